/*
 * Lays out one month as a grid of cells. The constructor asks SpecialCalendar for the first day's
 * weekday and the month's length, and each position maps to a day by subtracting that offset.
 * Cells before the first day and after the last are blank and disabled, and the count is rounded
 * up to whole weeks. getView and recoverStyle both call style, which colours today's cell.
 * setCheckedBackground overrides that look for a chosen cell until recoverStyle restores it.
 */
package com.talmetix.school.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talmetix.school.R;

import java.util.Calendar;

/**
 * One month as a grid of weeks: blank cells up to the first day's weekday, then a cell per day.
 * Today is marked; setCheckedBackground marks the chosen cell and recoverStyle undoes it.
 */
public class CalendarAdapter extends BaseAdapter {

    /** What a cell's tag holds. */
    public static class CalendarItemViewHolder {
        public TextView day;
        public boolean ifExistsAlert;
    }

    /** A day of the shown month. */
    public static class DateItem {
        private final int day;

        DateItem(int day) {
            this.day = day;
        }

        public int getDay() {
            return day;
        }
    }

    private final Context context;
    private final int showYear;
    private final int showMonth;
    /**
     * Number of blank cells before day 1, equal to the first day's weekday with Sunday as 0; it is
     * also day 1's grid position.
     */
    private final int startPosition;
    private final int daysOfMonth;

    /** The grid of a month, 1 to 12. */
    public CalendarAdapter(Context context, int year, int month) {
        this.context = context;
        this.showYear = year;
        this.showMonth = month;
        SpecialCalendar specialCalendar = new SpecialCalendar();
        this.startPosition = specialCalendar.getWeekdayOfMonth(year, month);
        this.daysOfMonth = specialCalendar.getDaysOfMonth(year, month);
    }

    public int getShowYear() {
        return showYear;
    }

    public int getShowMonth() {
        return showMonth;
    }

    /** The position of the month's first day. */
    public int getStartPositon() {
        return startPosition;
    }

    /** The position of the month's last day. */
    public int getEndPosition() {
        // For a month starting on Wednesday (3) with 31 days, the last day sits at 3 + 31 - 1 =
        // 33.
        return startPosition + daysOfMonth - 1;
    }

    public DateItem getDateByClickItem(int position) {
        // Any position gives a number. Padding cells give 0 or less, or a day past the month's
        // end; isEnabled marks those as disabled.
        return new DateItem(position - startPosition + 1);
    }

    @Override
    public int getCount() {
        // Rounds up to whole weeks: with start 3 and 31 days, (3 + 31 + 6) / 7 * 7 = 40 / 7 * 7 =
        // 35 cells, which is five rows.
        return (startPosition + daysOfMonth + 6) / 7 * 7;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Tells the grid that not every cell can be clicked, so it checks isEnabled for each
        // position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position >= getStartPositon() && position <= getEndPosition();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
            CalendarItemViewHolder holder = new CalendarItemViewHolder();
            holder.day = (TextView) convertView.findViewById(R.id.calendar_day);
            // The holder is made only with a new view. Recycled views keep theirs, and style and
            // setCheckedBackground read it through getTag.
            convertView.setTag(holder);
        }
        CalendarItemViewHolder holder = (CalendarItemViewHolder) convertView.getTag();
        int day = getDateByClickItem(position).getDay();
        // Padding cells get empty text.
        holder.day.setText(isEnabled(position) ? String.valueOf(day) : "");
        // Runs for every cell, so a recycled view drops a checked or today look left from its old
        // position. Padding days lie outside the month and never match today.
        style(convertView, day);
        return convertView;
    }

    /** Marks the chosen cell. */
    public void setCheckedBackground(View view) {
        // Only the look changes; the adapter records nothing, so the caller must remember the cell
        // to undo it later with recoverStyle.
        view.setBackgroundResource(R.color.calendar_checked);
        ((CalendarItemViewHolder) view.getTag()).day.setTextColor(context.getResources().getColor(R.color.white));
    }

    /** Gives a cell back its own look; position holds its grid position and its day. */
    public void recoverStyle(View view, int[] position) {
        // Restores the today or plain look using the day held in position[1].
        style(view, position[1]);
    }

    private void style(View view, int day) {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1 to compare with showMonth's 1-to-12 value.
        boolean isToday = today.get(Calendar.YEAR) == showYear && today.get(Calendar.MONTH) + 1 == showMonth
                && today.get(Calendar.DAY_OF_MONTH) == day;
        view.setBackgroundResource(isToday ? R.color.calendar_today : android.R.color.transparent);
        ((CalendarItemViewHolder) view.getTag()).day.setTextColor(context.getResources().getColor(isToday ? R.color.white : R.color.blackfont));
    }
}

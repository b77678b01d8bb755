/*
 * Reacts to a tap on a calendar day cell: it marks the tapped view through CalendarActivity.calV,
 * passes the previously tapped view and its saved position array to recoverStyle, and records the
 * new view and position in CalendarActivity's static fields for the next tap. It builds mDate from
 * the shown year and month and the tapped day, then either calls resetItems or empties the message
 * list, depending on the cell's alert flag.
 */
package com.talmetix.school.calendar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talmetix.school.R;
import com.talmetix.school.activity.CalendarActivity;

public class CalendarItemOnclickListener implements AdapterView.OnItemClickListener {
    private static final String TAG = CalendarItemOnclickListener.class.getCanonicalName();
    private Context context;
    public String mDate;
    private Activity activity;

    public CalendarItemOnclickListener(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The view's tag must be a CalendarItemViewHolder, or this cast throws ClassCastException.
        CalendarAdapter.CalendarItemViewHolder viewHolder = (CalendarAdapter.CalendarItemViewHolder)view.getTag();
        CalendarActivity.calV.getStartPositon();
        CalendarActivity.calV.getEndPosition();
        CalendarActivity.calV.setCheckedBackground (view);
        if (CalendarActivity.previousOnclickDateView != null  && CalendarActivity.previousOnclickDateView != view) {
            CalendarActivity.calV.recoverStyle(CalendarActivity.previousOnclickDateView, CalendarActivity.previousOnclickDateViewPosition);
        }
        // Saved only after the comparison above, so the next tap is compared against this cell.
        CalendarActivity.previousOnclickDateView = view;
        int scheduleDay = CalendarActivity.calV.getDateByClickItem(position).getDay();
        int scheduleYear = CalendarActivity.calV.getShowYear();
        int scheduleMonth = CalendarActivity.calV.getShowMonth();
        CalendarActivity.previousOnclickDateViewPosition[0] = position;
        CalendarActivity.previousOnclickDateViewPosition[1] = scheduleDay;
        // Slot 2 depends only on the shown year and month, not on the tapped day.
        CalendarActivity.previousOnclickDateViewPosition[2] = new SpecialCalendar().getWeekdayOfMonth(scheduleYear, scheduleMonth);
        mDate = scheduleYear + "-" + scheduleMonth  + "-" + scheduleDay;
        if(viewHolder.ifExistsAlert){
            // The month is passed minus one, so a shown month of 12 arrives as 11.
            resetItems (scheduleYear, scheduleMonth - 1, scheduleDay);
        }
        else  {
            ListView scrollView = (ListView)activity.findViewById(R.id.service_message_scroll_view_id);
            scrollView.setAdapter (null);
        }
    }
    public void resetItems (int year, int month, int day) {
    }
}

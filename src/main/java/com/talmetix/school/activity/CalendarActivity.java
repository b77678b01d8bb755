/*
 * Builds a new CalendarAdapter for each month shown and puts it in the grid. The previous and next
 * buttons read the shown year and month back from that adapter, so it is the only record of which
 * month is on screen. The adapter and the last tapped cell are static so that
 * CalendarItemOnclickListener can reach them, and both are reset whenever the month changes.
 */
package com.talmetix.school.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talmetix.school.R;
import com.talmetix.school.calendar.CalendarAdapter;
import com.talmetix.school.calendar.CalendarItemOnclickListener;

import java.util.Calendar;

/**
 * The calendar: a month's grid with today marked, moving to the previous and next month. A tap
 * on a day marks it, through CalendarItemOnclickListener and the shared fields below.
 */
public class CalendarActivity extends BaseActivity {

    /**
     * Replaced, never updated, on each month change. The arrow buttons read getShowYear and
     * getShowMonth from it, so it must be set before they can be tapped; onCreate sets it.
     */
    public static CalendarAdapter calV;

    /**
     * showMonth clears this, so no cell of the old grid stays as the chosen one.
     */
    public static View previousOnclickDateView;

    /** The chosen cell's grid position, its day and its month's first weekday. */
    public static int[] previousOnclickDateViewPosition = new int[3];

    private GridView gridView;

    private TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        ((TextView) findViewById(R.id.back_tv)).setText("日历");
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.calendar_title);
        gridView = (GridView) findViewById(R.id.calendar_grid);
        gridView.setOnItemClickListener(new CalendarItemOnclickListener(this, this));
        findViewById(R.id.calendar_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMonth(calV.getShowYear(), calV.getShowMonth() - 1);
            }
        });
        findViewById(R.id.calendar_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMonth(calV.getShowYear(), calV.getShowMonth() + 1);
            }
        });
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so adding 1 gives the 1-to-12 month that showMonth expects;
        // in January it passes 1.
        showMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    /** Shows a month, 1 to 12; 0 and 13 step into the year before and after. */
    private void showMonth(int year, int month) {
        // Example: "previous" from January of year Y calls showMonth(Y, 0), which becomes December
        // of Y-1. "Next" from December passes 13, which becomes January of Y+1.
        if (month < 1) {
            year--;
            month = 12;
        } else if (month > 12) {
            year++;
            month = 1;
        }
        previousOnclickDateView = null;
        calV = new CalendarAdapter(this, year, month);
        gridView.setAdapter(calV);
        title.setText(year + "年" + month + "月");
    }
}

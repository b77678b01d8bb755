/*
 * Answers month questions with java.util.Calendar. Each method sets the first of the month and
 * then reads one field.
 */
package com.talmetix.school.calendar;

import java.util.Calendar;

/**
 * Facts about the months of the Gregorian calendar that the month grid needs.
 */
public class SpecialCalendar {

    /** The number of days in the month (1 to 12) of the year. */
    public int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time, so only the date set below counts.
        calendar.clear();
        // Calendar months start at 0, so the 1-to-12 month is shifted down.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The weekday of the month's first day, 0 for Sunday to 6 for Saturday. */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}

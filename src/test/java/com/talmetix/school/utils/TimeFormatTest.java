/*
 * Checks TimeFormat against LocalDate.now(), so the expected values follow whatever day the test
 * runs.
 */
package com.talmetix.school.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.time.LocalDate;

public class TimeFormatTest {

    @Test
    public void todayAndItsParts() {
        LocalDate today = LocalDate.now();
        assertEquals(today.toString(), TimeFormat.getToday());
        assertEquals(today.getYear(), TimeFormat.getYear());
        assertEquals(today.getMonthValue(), TimeFormat.getMonth());
        assertEquals(today.getDayOfMonth(), TimeFormat.getDay());
        // getNowTime with no pattern gives the date, a space, then a two-digit hour, minute and
        // second.
        assertTrue(TimeFormat.getNowTime().matches(today + " \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(today.toString().replace("-", ""), TimeFormat.getNowTime("yyyyMMdd"));
    }

    @Test
    public void daysAgoAndYesterdayCountFromToday() {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        assertEquals(yesterday.getYear(), TimeFormat.getYesterdayYear());
        assertEquals(yesterday.getMonthValue(), TimeFormat.getYesterdayMonth());
        assertEquals(yesterday.getDayOfMonth(), TimeFormat.getYesterdayDay());
        // getDaysAgo adds its count to today, so -1 gives yesterday and 1 gives tomorrow.
        assertEquals(yesterday.toString(), TimeFormat.getDaysAgo(-1, "yyyy-MM-dd"));
        assertEquals(LocalDate.now().plusDays(1).toString(), TimeFormat.getDaysAgo(1, "yyyy-MM-dd"));
    }
}

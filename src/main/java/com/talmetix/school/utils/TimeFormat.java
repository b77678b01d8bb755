/*
 * Static helpers that format the current time, or a date shifted by whole days, with a new
 * SimpleDateFormat on each call, using the default time zone and locale. Each call reads the clock
 * on its own, so calling the year, month and day getters one after another around midnight can mix
 * two days. The int getters format a single field and parse it back, which drops leading zeros:
 * "05" becomes 5.
 */
package com.talmetix.school.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @Title:时间工具
 */
public class TimeFormat {

    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getNowTime() {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        Date date = new Date(System.currentTimeMillis());
        return sd.format(date);
    }

    /**
     * pattern uses SimpleDateFormat syntax; an invalid pattern makes the constructor throw
     * IllegalArgumentException.
     */
    public static String getNowTime(String pattern) {
        SimpleDateFormat sd = new SimpleDateFormat(pattern);// 设置日期格式
        Date date = new Date(System.currentTimeMillis());
        return sd.format(date);
    }

    /**
     * 获取今天日期
     *
     * @return
     */
    public static String getToday() {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        return sd.format(date);
    }

    /**
     * 获取年
     *
     * @return
     */
    public static int getYear() {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy");
        Date date = new Date(System.currentTimeMillis());
        return Integer.parseInt(sd.format(date));
    }

    /**
     * 获取月
     *
     * @return
     */
    public static int getMonth() {
        SimpleDateFormat sd = new SimpleDateFormat("MM");
        Date date = new Date(System.currentTimeMillis());
        return Integer.parseInt(sd.format(date));
    }

    /**
     * 获取日
     *
     * @return
     */
    public static int getDay() {
        SimpleDateFormat sd = new SimpleDateFormat("dd");
        Date date = new Date(System.currentTimeMillis());
        return Integer.parseInt(sd.format(date));
    }

    /**
     * 获取昨天年
     *
     * @return
     */
    public static int getYesterdayYear() {
        Calendar cal = Calendar.getInstance();
        // Calendar.add carries across month and year boundaries. On the first of a month,
        // yesterday's month is the previous one; on the first of January, yesterday's year is the
        // previous year.
        cal.add(Calendar.DATE, -1);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy");
        return Integer.parseInt(sd.format(cal.getTime()));
    }

    /**
     * 获取昨天月
     *
     * @return
     */
    public static int getYesterdayMonth() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        SimpleDateFormat sd = new SimpleDateFormat("MM");
        return Integer.parseInt(sd.format(cal.getTime()));
    }

    /**
     * 获取昨天日
     *
     * @return
     */
    public static int getYesterdayDay() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        SimpleDateFormat sd = new SimpleDateFormat("dd");
        return Integer.parseInt(sd.format(cal.getTime()));
    }

    /**
     * @param num 负值：前num天，正值：后num天
     * @param pattern 日期格式
     * @return 返回日期
     */
    public static String getDaysAgo(int num, String pattern) {
        Calendar cal = Calendar.getInstance();
        // For example, num -7 on day 10 of a month gives day 3 of the same month, and num -10
        // moves into the previous month. num 0 gives today.
        cal.add(Calendar.DATE, num);
        SimpleDateFormat sd = new SimpleDateFormat(pattern);
        return sd.format(cal.getTime());
    }
}

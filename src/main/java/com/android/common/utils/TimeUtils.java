/*
 * Formats dates and timestamps as text and renders the gap between two timestamps in Chinese
 * units. Today, yesterday, the first of this month and millisecond timestamps all go through
 * date2String. Day strings use yyyy-MM-dd, and millis2String(long) uses yyyy-MM-dd HH:mm:ss. All
 * output uses the device's default locale and time zone.
 */
package com.android.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    public static long getNowTimeMills() {
        return System.currentTimeMillis();
    }

    public static String getToday() {
        return date2String(new Date(), DAY_PATTERN);
    }

    /**
     * Yesterday.
     */
    public static String getLastDay() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so on the 1st of March this gives the
        // last day of February.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return date2String(calendar.getTime(), DAY_PATTERN);
    }

    /**
     * First day of the current month.
     */
    public static String getMouth() {
        Calendar calendar = Calendar.getInstance();
        // Only the day changes and the time of day stays, but the day pattern drops it.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return date2String(calendar.getTime(), DAY_PATTERN);
    }

    public static String date2String(Date date, String pattern) {
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String millis2String(long millis) {
        return millis2String(millis, DEFAULT_PATTERN);
    }

    public static String millis2String(long millis, String pattern) {
        return date2String(new Date(millis), pattern);
    }

    /**
     * The span between two times in Chinese units (天, 小时, 分钟, 秒, 毫秒), showing at most
     * {@code precision} units from the largest non-zero one, e.g. "3小时20分钟".
     */
    public static String getFitTimeSpan(long millis0, long millis1, int precision) {
        // Because of abs, the order of the two arguments doesn't matter.
        long span = Math.abs(millis0 - millis1);
        String[] units = {"天", "小时", "分钟", "秒", "毫秒"};
        long[] sizes = {86400000L, 3600000L, 60000L, 1000L, 1L};
        if (span == 0) {
            return 0 + units[4];
        }
        StringBuilder sb = new StringBuilder();
        // Units that are zero are skipped without using up precision. For example, 86,405,000 ms
        // with precision 2 gives 1天, skips the zero hours and minutes, then gives 5秒, so "1天5秒". A
        // precision of 0 or less returns "" for any non-zero span.
        for (int i = 0; i < units.length && precision > 0; i++) {
            if (span >= sizes[i]) {
                long count = span / sizes[i];
                span -= count * sizes[i];
                sb.append(count).append(units[i]);
                precision--;
            }
        }
        return sb.toString();
    }
}

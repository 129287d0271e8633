/*
 * Formats message and media times for display and parses UTC text into epoch ms. Patterns are
 * chosen by how far a date lies from now, and a 30-second window decides whether neighbouring
 * messages share a label. No state is kept between calls.
 */
package com.gardevik.dormelor.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示
 */
public class DateUtils {

    /**
     * Two messages this close (ms) share one time label.
     */
    private static final long INTERVAL_IN_MILLISECONDS = 30 * 1000;

    public static String DateToString(Date date, String pattern) {
        // Builds a new formatter on each call, so no format object is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * A UTC time written in the given pattern, as epoch milliseconds.
     */
    public static long utc2Local(String utcTime, String pattern) throws java.text.ParseException {
        // Locale.US keeps month and day names read in English whatever the device language. Text
        // that doesn't match the pattern throws ParseException.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.parse(utcTime).getTime();
    }

    /**
     * Today: "HH:mm"; this year: "MM-dd HH:mm"; else "yyyy-MM-dd HH:mm".
     */
    public static String getTimestampString(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        // The year is checked first because DAY_OF_YEAR alone would match the same day in another
        // year: 5 March of last year gets the full pattern.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return DateToString(date, pattern);
    }

    public static String getTimestampString(Date date, String pattern) {
        return DateToString(date, pattern);
    }

    /**
     * Today: "HH:mm"; else the date "yyyy-MM-dd".
     */
    public static String getFirstTimestamp(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        return DateToString(date, today ? "HH:mm" : "yyyy-MM-dd");
    }

    public static boolean isCloseEnough(long time1, long time2) {
        // The window is strict: times 29999 ms apart are close, 30000 ms apart are not, in either
        // order.
        return Math.abs(time1 - time2) < INTERVAL_IN_MILLISECONDS;
    }

    /**
     * A duration in ms as "mm:ss".
     */
    public static String toTime(int milliSecond) {
        // Minutes are not capped at 59, so 3,725,000 ms gives "62:05"; the sub-second rest is
        // dropped.
        int seconds = milliSecond / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

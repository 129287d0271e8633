package com.gardevik.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * Formats a time: an epoch time, or for patterns without a date (like "mm:ss") a duration in
     * milliseconds.
     */
    public static String timeToString(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        if (!pattern.contains("y") && !pattern.contains("d")) {
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return format.format(new Date(time));
    }

    public static String timeToString(long time, String pattern, String timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        return format.format(new Date(time));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" to epoch milliseconds (0 when it doesn't parse).
     */
    public static long stringToTime(String time) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
            } catch (ParseException | NullPointerException ignore) {
            }
        }
        return 0;
    }
}

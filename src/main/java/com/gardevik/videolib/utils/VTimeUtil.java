/*
 * Builds the yyyy-MM-dd day keys used by the recording timeline, from epoch milliseconds or from
 * separate parts.
 */
package com.gardevik.videolib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录像时间轴按天取数据，日期统一写成 yyyy-MM-dd
 */
public class VTimeUtil {
    public static String getDateOfLong(long time) {
        // Locale.US keeps the digits ASCII; the device's default time zone picks the day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    public static String concatSplitString(String year, String month, String day) {
        return year + "-" + pad(month) + "-" + pad(day);
    }

    private static String pad(String s) {
        // Only a one-character part gets a leading zero: "3" becomes "03", "12" stays.
        return s != null && s.length() == 1 ? "0" + s : s;
    }
}

/*
 * Millisecond durations: 3000 is three seconds, 60000 is one minute.
 */
package com.gardevik.dormelor.rtmp.constant;

/**
 * 时间相关常量
 */
public class TimeConstant {
    public static final int THREE_SECOND_BY_MILLI = 3000;
    public static final int ONE_MINUTE_BY_MILLI = 60000;
}

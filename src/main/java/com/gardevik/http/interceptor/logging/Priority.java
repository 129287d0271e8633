/*
 * Log levels for the logging printer. toInt maps each one to the matching android.util.Log
 * priority constant.
 */
package com.gardevik.http.interceptor.logging;

import android.util.Log;

/**
 * 日志输出级别，对应 android.util.Log 的级别
 */
public enum Priority {
    V(Log.VERBOSE), D(Log.DEBUG), I(Log.INFO), W(Log.WARN), E(Log.ERROR);

    private final int value;

    Priority(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}

/*
 * Sends error and info messages to the Android log under the caller's tag.
 */
package com.gardevik.playlib.util;

import android.util.Log;

/**
 * 视频模块日志
 */
public class DebugLog {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}

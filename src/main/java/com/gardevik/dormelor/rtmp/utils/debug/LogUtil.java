/*
 * Writes messages to the error log under one tag and can mirror them as short toasts, but isToast
 * returns false, so no toast is shown.
 */
package com.gardevik.dormelor.rtmp.utils.debug;

import android.util.Log;

import com.gardevik.dormelor.rtmp.utils.RtmpToastUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Log相关的工具类
 */
public class LogUtil {

    // 无需打印关键字
    public static Set<String> noPrintKey2List = new HashSet<String>() {
        {
            add("重新连接");
        }
    };

    public static void log(String text) {
        if (isLog()) {
            Log.e("waj", text);
        }
        toast(text);
    }

    public static void log(String method, Object text) {
        String log = method + "," + text;
        if (isLog()) {
            // The skip list is matched against method only, not against the text.
            if (!noPrintKey2List.contains(method)) {
                // Delegates to log(String), which toasts again, so when toasts are on a single
                // call shows two.
                log(log);
            }
        }
        toast(log);
    }

    public static void log(String text, Throwable e) {
        if (isLog()) {
            Log.e("waj", text, e);
        }
        toast(text);
    }

    private static void toast(String text) {
        try {
            if (isToast()) {
                RtmpToastUtils.showShort(text);
            }
        } catch (Exception e) {

        }
    }

    private static boolean isLog() {
        return true;
    }

    private static boolean isToast() {
        return false;
    }
}

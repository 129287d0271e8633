/*
 * Normalises strings returned by the video SDK and supplies the terminal identifier sent at login.
 */
package com.gardevik.playlib.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 视频模块公共方法
 */
public class CommonMethod {

    /**
     * SDK 返回的 C 字符串：截到第一个 '\0' 并去掉首尾空白
     */
    public static String toValidString(String s) {
        if (s == null) {
            return "";
        }
        int end = s.indexOf('\0');
        // With no '\0' the whole string is only trimmed, so "cam1\0xy" gives "cam1" and " cam1 "
        // also gives "cam1".
        return (end < 0 ? s : s.substring(0, end)).trim();
    }

    /**
     * 登录平台时上报的终端标识（新系统不再给出真实 MAC，取设备 ANDROID_ID）
     */
    public static String getMacAddress(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

package com.gardevik.dormelor;

import android.content.Context;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * JPush's callbacks: keeps the vendor push channel (platform) and its token, which the about and
 * Mine screens show and report.
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {
    private static String platformName = "";
    private static String platformToken = "";

    public static String getPlatformName() {
        return platformName;
    }

    public static String getPlatformToken() {
        return platformToken;
    }

    @Override
    public void onThirdPushTokenCallBack(Context context, String token, String platform) {
        platformName = platform;
        platformToken = token;
    }
}

package com.gardevik.dormelor;

import android.content.Context;
import android.content.Intent;

import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailEntity;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * JPush's callbacks: keeps the vendor push channel (platform) and its token, which the about and
 * Mine screens show and report; a tapped notification opens the splash with its message, which
 * LoginManager.loginSuccessToAutoPage opens after the login.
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

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        MsgDetailEntity msgDetailEntity = MsgDetailEntity.getNoteInfo(message.notificationExtras, message.notificationContent);
        if (msgDetailEntity != null) {
            Intent intent = msgDetailEntity.getMsgIntent();
            intent.setClass(context, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

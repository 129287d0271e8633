// Stand-in for JPush's receiver base class (push SDK, not served): the SDK calls it; this stand-in never does.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /** The vendor push channel's token, once JPush has registered this device there. */
    public void onThirdPushTokenCallBack(Context context, String token, String platform) {
    }

    /** The user tapped a notification that JPush showed. */
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}

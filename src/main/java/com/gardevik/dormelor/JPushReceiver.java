package com.gardevik.dormelor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gardevik.dormelor.models.response.JpushNotifaction;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The V1 screens' push receiver: a kick-out message makes every open handler hear "ForceLogout";
 * any other message goes on as the new-message broadcast that the message screens listen to; a
 * change of the network is told to every handler.
 */
public class JPushReceiver extends BroadcastReceiver {

    public interface EventHandler {
        void onReceiveCall(String cmd, String msg);

        void onNetChange(boolean isNetConnect);
    }

    public static List<EventHandler> ehList = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            boolean isNetConnect = info != null && info.isConnected();
            for (EventHandler handler : new ArrayList<>(ehList)) {
                handler.onNetChange(isNetConnect);
            }
            return;
        }
        JpushNotifaction notifaction = JpushNotifaction.getNoteInfo(intent.getExtras());
        if (notifaction == null) {
            return;
        }
        if (notifaction.isKickOut()) {
            for (EventHandler handler : new ArrayList<>(ehList)) {
                handler.onReceiveCall("ForceLogout", intent.getStringExtra(JPushInterface.EXTRA_ALERT));
            }
            return;
        }
        Intent newMessage = new Intent("com.yunjianzao.NEW_MESSAGE_BROADCAST_ACTION");
        newMessage.setPackage(context.getPackageName());
        newMessage.putExtra("com.yunjianzao.NEW_MESSAGE_EXTRA", intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
        context.sendOrderedBroadcast(newMessage, null);
    }
}

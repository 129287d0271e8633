/*
 * Static helpers for network tips. Two of them send "appSlow" or "reconnected" events to the front
 * end through RoomMessageSender using the caller's Handler, and two show the same short toast on
 * this device.
 */
package com.gardevik.dormelor.rtmp.netspeed;

import android.os.Handler;

import com.gardevik.dormelor.rtmp.helper.dto.AppSlow;
import com.gardevik.dormelor.rtmp.roommessage.RoomMessageSender;
import com.gardevik.dormelor.rtmp.utils.RtmpToastUtils;

import org.json.JSONObject;

public class NetTip {

    public static void sendNetSlowInfoToVideoReceiveUser(AppSlow data, Handler mHandler) {
        RoomMessageSender.sendMessageToFrontEnd(data, "appSlow", mHandler);

    }

    public static void sendNetReconnectedInfoToVideoReceiveUser(Handler mHandler) {
        RoomMessageSender.sendMessageToFrontEnd(new Object(), "reconnected", mHandler);

    }

    public static void receivedSendVideoNetSlowInfo(JSONObject jsonObject) {
        RtmpToastUtils.showShort("视频发送方网络不佳");
    }

    public static void probeSendVideoUserNoNet() {
        RtmpToastUtils.showShort("视频发送方网络不佳");
    }

}

/*
 * Sends data to the peer in two steps. sendMessageToFrontEnd wraps the data and type into a
 * RoomMessage whose content is JSON {"type": type, "data": data}, the shape RoomMessageReceiver
 * reads. It posts that RoomMessage to a Handler with what set to MSG_WHAT_SEND_ROOM_MESSAGE.
 * sendRoomMessage takes such a Message, reads obj back as a RoomMessage, and sends it through the
 * RTC room.
 */
package com.gardevik.dormelor.rtmp.roommessage;

import android.os.Handler;
import android.os.Message;

import cn.rongcloud.rtc.api.RCRTCRoom;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardevik.dormelor.rtmp.constant.HandlerConstant;

import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;

public class RoomMessageSender {
    public static void sendMessageToFrontEnd(Object data, String type, Handler handler) {
        // Any exception while building or posting is printed and swallowed, so nothing is sent and
        // the caller is not told.
        try {
            RoomMessage sendMessage = buildRoomMessage(data, type);
            Message msg = handler.obtainMessage();
            msg.what = HandlerConstant.MSG_WHAT_SEND_ROOM_MESSAGE;
            msg.obj = sendMessage;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendRoomMessage(RCRTCRoom mRCRTCRoom, Message msg) {
        RoomMessage sendMessage = (RoomMessage)msg.obj;
        // With no room the message is dropped silently. The callback below also ignores success
        // and error, so send failures are never reported.
        if (mRCRTCRoom == null) return;
        mRCRTCRoom.sendMessage(sendMessage, new IRongCoreCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {}

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) { }

            @Override
            public void onError(io.rong.imlib.model.Message message, IRongCoreEnum.CoreErrorCode coreErrorCode) {}
        });
    }

    private static RoomMessage buildRoomMessage(Object data, String type) {
        // Serializing and then reparsing with fastjson turns any bean or map into a JSONObject, so
        // it nests as an object under "data".
        JSONObject dataJsonObj = JSON.parseObject(JSON.toJSONString(data));
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("type", type);
        jsonObj.put("data", dataJsonObj);
        return new RoomMessage(jsonObj.toString());
    }
}

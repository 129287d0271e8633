/*
 * Sends a JSON string as a private IM text message to a single recipient. The send callbacks only
 * log, so the caller never learns whether delivery succeeded.
 */
package com.gardevik.dormelor.rtmp.immessage;

import android.util.Log;

import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ImMessageSender {

    public static void sendMessage(String jsonString, String RecipientId) {
        LogUtil.log(jsonString, RecipientId);
        // A PRIVATE conversation addressed by the recipient's user id, with the JSON carried as
        // plain text content.
        Message message = Message.obtain(RecipientId, Conversation.ConversationType.PRIVATE, TextMessage.obtain(jsonString));
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                Log.e("waj", message.toString());
            }

            @Override
            public void onSuccess(Message message) {
                Log.e("waj", message.toString());
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Log.e("waj", errorCode.toString());
            }
        });
    }
}

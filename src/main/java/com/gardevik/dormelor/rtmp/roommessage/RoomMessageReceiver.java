/*
 * Handles an incoming room message in a fixed path. It parses the message's content string as JSON
 * and reads its "type" field. Then, on the UI thread, it looks that type up in a handler map that
 * is rebuilt for every message. The map joins the activity's handlers for the sender with five
 * fixed handlers that show toasts or network tips. Content that fails to parse is logged and
 * dropped, and a type with no handler is ignored.
 */
package com.gardevik.dormelor.rtmp.roommessage;

import com.gardevik.dormelor.rtmp.BaseCallActivity;
import com.gardevik.dormelor.rtmp.netspeed.NetTip;
import com.gardevik.dormelor.rtmp.utils.RtmpToastUtils;
import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;
import com.gardevik.dormelor.rtmp.utils.interfas.MyConsumer;

import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RoomMessageReceiver {
    public static void receiveMessage(Message message, BaseCallActivity baseCallActivity) {
        // The cast assumes every message routed here carries a RoomMessage; any other content type
        // throws ClassCastException.
        RoomMessage getMeeetingMessage = (RoomMessage) message.getContent();
        JSONObject jsonObject = getContent(getMeeetingMessage);
        if (jsonObject == null) {
            return;
        }
        // optString yields "" when "type" is absent, and "" has no handler, so such messages do
        // nothing.
        String type = jsonObject.optString("type");
        LogUtil.log("收到web前端消息", type);
        LogUtil.log("收到web前端消息", jsonObject.toString());
        // Handlers show toasts and touch the activity, so dispatch is moved onto the UI thread.
        baseCallActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                receiveRoomMessage(jsonObject, type, message.getSenderUserId(), baseCallActivity);
            }
        });
    }

    /**
     *  获取json对象
     * */
    private static JSONObject getContent(RoomMessage getFaceMessage){
        try {
            return new JSONObject(getFaceMessage.getContent());
        } catch (Exception e) {
            LogUtil.log("构造json对象产生异常", e);
            return null;
        }
    }

    public static void receiveRoomMessage(JSONObject jsonObject, String type, String senderUserId, BaseCallActivity baseCallActivity) {
        Map<String, MyConsumer<JSONObject>> eventHandlerMap = new HashMap<>(8);
        //将跟消息发送(对端的)相关的回调方法加入map
        baseCallActivity.addEventHandlerToMap(senderUserId, eventHandlerMap);
        eventHandlerMap.put(RoomMessageType.TYPE_APP_SLOW, data -> {
            NetTip.receivedSendVideoNetSlowInfo(data);
        });
        eventHandlerMap.put(RoomMessageType.TYPE_TIP_USER, data -> RtmpToastUtils.showShort(data.optJSONObject("data").optString("description")));
        // Reads data.definition, so a "definition" of 720 shows "清晰度已切换至720P".
        eventHandlerMap.put(RoomMessageType.TYPE_RESOLUTION, data -> RtmpToastUtils.showShort("清晰度已切换至" + data.optJSONObject("data").optInt("definition") + "P"));
        eventHandlerMap.put(RoomMessageType.TYPE_MEETING_INTERRUPTION,data -> RtmpToastUtils.showShort("对方音视频被电话等程序中断，请等待恢复"));
        eventHandlerMap.put(RoomMessageType.TYPE_MEETING_RECOVERY,data -> RtmpToastUtils.showShort("对方音视频已恢复"));
        MyConsumer<JSONObject> handler = eventHandlerMap.get(type);
        if (handler != null) {
            handler.accept(jsonObject);
        }
    }
}

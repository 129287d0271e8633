/*
 * Static helpers that bring up the RongCloud IM session and send call signals over it.
 * getRongYunTokenFromSafeServer fetches token JSON on a background thread and posts the result to
 * the caller's Handler. initRongIMClient takes JSON holding token and appKey. It initialises the
 * SDK, stops RongCloud push, registers RoomMessage and then calls connect2Services. Progress is
 * reported to GlassUtil.initGlassCallbackContext whenever that is set. notifyFrontEndEnterRoom
 * builds an enterRoom command and sends it through ImMessageSender.
 */
package com.gardevik.dormelor.rtmp.rongyun;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.rtmp.constant.HandlerConstant;
import com.gardevik.dormelor.rtmp.helper.GlassUtil;
import com.gardevik.dormelor.rtmp.immessage.ImMessageListener;
import com.gardevik.dormelor.rtmp.immessage.ImMessageSender;
import com.gardevik.dormelor.rtmp.roommessage.RoomMessage;
import com.gardevik.dormelor.rtmp.utils.JsonUtil;
import com.gardevik.dormelor.rtmp.utils.NetUtil;
import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.push.RongPushClient;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class RongYunUtil {
    /**
     * Log tag shared by the Log calls in this class.
     */
    static final String TAG = "waj";

    /**
     * 判断是否连接了融云服务器
     */
    public static boolean isConnectRongYun() {
        // True only for CONNECTED; every other connection status returns false.
        return RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /**
     * 从安全服务器获取融云Token，结果通过mHandler回传。
     */
    public static void getRongYunTokenFromSafeServer(final String tokenUri, final String projectId, final String userId, final String name, final String portraitUri, final Handler mHandler, final CallbackContext callbackContext) {
        // 融云的Token和userId对应，Token需要由安全服务器跟userId一起生成。
        new Thread() {
            public void run() {
                LogUtil.log("hybrid","tokenUri:" + tokenUri);
                // This is a blocking network call, which is why it runs on its own thread; a null
                // result is handled as failure below.
                JSONObject tokenResult = NetUtil.requestConfigParam(tokenUri,
                        projectId, userId, name, portraitUri);

                if (tokenResult != null) {
                    // Adds projectId and userId to the response, so the Handler receives the
                    // request identity together with the token.
                    JsonUtil.put(tokenResult, "projectId", projectId);
                    JsonUtil.put(tokenResult, "userId", userId);
                    Log.i(TAG,"从明远处获取融云token: " + tokenResult.optString("token"));
                    if (callbackContext != null){
                        // The Cordova callback is answered before the Handler message is sent.
                        callbackContext.success("壳：从明远处获取融云token: " + tokenResult.optString("token"));
                    }

                    // what 10 means success, with the token JSON in obj. what MSG_WHAT_TOAST means failure,
                    // with a message string. mHandler must not be null on either path.
                    Message msg = mHandler.obtainMessage();
                    msg.what = 10;
                    msg.obj = tokenResult;
                    mHandler.sendMessage(msg);
                } else {
                    Log.i(TAG, "从明远处获取融云token: 失败");
                    if (callbackContext != null){
                        callbackContext.error("壳：从明远处获取融云token: 失败");
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = HandlerConstant.MSG_WHAT_TOAST;
                    msg.obj = "获取token异常";
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }


    /**
     * 初始化融云Client,必须调用此接口，SDK才能工作。
     * <p>
     * 参数：tokenObj 中包含 token 与 appKey
     */
    public static void initRongIMClient(JSONObject tokenObj) {
        try {
            String token = tokenObj.optString("token");
            String appKey = tokenObj.optString("appKey");
            // Init runs first, because registering RoomMessage and connecting below both use the
            // initialised client.
            RongIMClient.init(DormeLorApplication.getContext(), appKey, false);

            // Push is stopped here and again in connect2Services, both right after the connect
            // request and on a successful connect.
            RongYunUtil.cancelRongYunPush();

            Log.i(TAG, "-appkey-" + appKey);

            //注册融云自定义消息
            RongIMClient.registerMessageType(RoomMessage.class);


            // Success is reported before any connection is attempted, so connect2Services may
            // later report success or error on the same callback context.
            if (GlassUtil.initGlassCallbackContext != null) {
                GlassUtil.initGlassCallbackContext.success("壳：initRongIMClient: 初始化融云client成功");
            }
            //连接融云服务
            connect2Services(tokenObj);

        } catch (Exception e) {
            // Any exception from init, registration or starting the connect lands here. It is
            // logged and reported as an error on the callback context if one is set.
            Log.e(TAG, "initRongIMClient: 初始化融云client失败", e);
            if (GlassUtil.initGlassCallbackContext != null) {
                GlassUtil.initGlassCallbackContext.error("壳：initRongIMClient: 初始化融云client失败" + e.getMessage());
            }
        }
    }

    /**
     * 如果连接融云，不要注册融云推送，不然单方通信不流畅
     */
    public static void cancelRongYunPush() {
        RongPushClient.cancelPushHeartBeat(DormeLorApplication.getContext());
        RongPushClient.stopService(DormeLorApplication.getContext());
        RongPushClient.stopRongPush(DormeLorApplication.getContext());
    }

    public static void disconnectRongYunServer() {
        // Disconnects only when CONNECTED; other statuses are left alone.
        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {   // disconnect，不接收push
            RongIMClient.getInstance().disconnect();
        }
    }

    public static void connect2Services(JSONObject tokenObj) {
        String token = tokenObj.optString("token");
        // 建立与服务器的连接
        if (RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {   // disconnect，不接收push
            // Drops an existing connection before connecting again, so a second call replaces the
            // session.
            RongIMClient.getInstance().disconnect();
        }
        // Connect is asynchronous: the callbacks below fire later, after the lines following this
        // call have already run.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            /**
             * 连接融云失败
             */
            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                // The error code goes to the log and the callback context; no retry is made here.
                Log.i(TAG, "connect2Services: 连接融云失败：" + errorCode.toString());
                if (GlassUtil.initGlassCallbackContext != null) {
                    GlassUtil.initGlassCallbackContext.error("壳：connect2Services: 连接融云失败：" + errorCode.toString());
                }
            }

            /**
             * 连接融云成功
             * @param userid 当前 token 对应的用户 id
             */

            @Override
            public void onSuccess(String userid) {
                //每次登陆，都要取消融云的推送，如果连接了融云推送，单方通信很不流畅
                RongYunUtil.cancelRongYunPush();
                Log.i(TAG, "connect2Services: 连接融云成功");
                if (GlassUtil.initGlassCallbackContext != null) {
                    GlassUtil.initGlassCallbackContext.success("壳：connect2Services: 连接融云成功");
                }
            }

            // Database open status is ignored.
            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
            }
        });

        // Runs right after the connect request, not after success, and the IM message listener is
        // registered before the connection is confirmed.
        RongYunUtil.cancelRongYunPush();
        //接收IM即时消息
        ImMessageListener.listenImMessage();
    }

    /**
     * 向被呼叫端发送消息，提示被呼叫方去进入房间
     */
    public static void notifyFrontEndEnterRoom(String remoteUserId, String roomId) {

        try {
            // Builds an enterRoom command with the roomId and a millisecond timestamp, then sends
            // it as a JSON string to remoteUserId over IM.
            JSONObject msg = new JSONObject();
            msg.put("command", "enterRoom");
            msg.put("roomId", roomId);
            msg.put("timestamp", System.currentTimeMillis());
            ImMessageSender.sendMessage(msg.toString(), remoteUserId);
        } catch (JSONException e) {
            // Only JSON put failures are caught; in that case nothing is sent.
            Log.e(TAG, e.getStackTrace().toString());
        }
    }

}

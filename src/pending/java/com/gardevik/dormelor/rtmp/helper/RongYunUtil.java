/*
 * Bridges RongCloud messaging and a Cordova front end for call signalling. A token is fetched over
 * HTTP on a worker thread and handed to the caller's Handler. initRongIMClient then initialises
 * the client and connects, installing a listener that turns incoming "call" text messages into an
 * AnswerActivity and "hangUp" into closing that screen. Replies and notifications go out as JSON
 * text in private conversations, and an accepted call reaches the web page through injected
 * JavaScript. Progress is reported to GlassUtil.initGlassCallbackContext when it is set.
 */
package com.gardevik.dormelor.rtmp.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.gardevik.base.AppManager;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.plugins.beans.PluginExe;
import com.gardevik.dormelor.rtmp.AnswerActivity;
import com.gardevik.dormelor.rtmp.GlassCallActivity;
import com.gardevik.dormelor.rtmp.RoomGetFaceMessage;
import com.gardevik.dormelor.rtmp.SingleCallActivity;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.utils.activityHelper.ActivityResultHelper;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class RongYunUtil {

    final static String TAG = "waj";

    // 是否成功初始化连接融云
    private static boolean connectRongYun = false;

    public static boolean isConnectRongYun() {
        return connectRongYun;
    }

    public static void setConnectRongYun(boolean connectRongYun) {
        RongYunUtil.connectRongYun = connectRongYun;
    }

    /**
     * 前往安全后台服务器获取融云token
     */
    public static void getRongYunTokenFromSafeServer(final String tokenUri, final String projectId, final String userId, final String name, final String portraitUri, Handler mHandler, final CallbackContext initCordovaCallbackContext) {

        // The HTTP call blocks, so it runs on a new thread. mHandler must not be null, because
        // both outcomes post to it: success sends what=10 with the returned data object, and
        // failure sends what=-404 with an error string. The Cordova context, if given, is answered
        // before the Handler message is posted.
        new Thread() {

            @Override
            public void run() {

                JSONObject obj = requestConfigParam(tokenUri, projectId, userId, name, portraitUri);
                if (obj != null) {

                    Log.i(TAG, "从李四处获取融云token: " + "成功");
                    if (initCordovaCallbackContext != null) {
                        initCordovaCallbackContext.success("壳：从李四处获取融云token: " + JSON.toJSONString(obj));
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 10;
                    msg.obj = obj;
                    mHandler.sendMessage(msg);
                } else {
                    Log.i(TAG, "从李四处获取融云token: " + "失败");
                    if (initCordovaCallbackContext != null) {
                        initCordovaCallbackContext.error("壳：从李四处获取融云token: " + "失败");
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = -404;
                    msg.obj = "获取token异常";
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * RoomGetFaceMessage is registered after init and before connecting, so that type is known
     * when messages arrive. An exception from init, registration or starting the connection is
     * reported as an error on the glass callback context. The connection outcome itself arrives
     * later through connect2Services.
     */
    public static void initRongIMClient(String token, final String appKey) {
        try {
            RongIMClient.init(DormeLorApplication.getContext(), appKey, false);
            RongIMClient.registerMessageType(RoomGetFaceMessage.class);
            if (GlassUtil.initGlassCallbackContext != null) {
                GlassUtil.initGlassCallbackContext.success("壳：initRongIMClient: 初始化融云client成功");
            }
            connect2Services(token);
        } catch (Exception exception) {
            Log.e(TAG, "initRongIMClient: 初始化融云client失败", exception);
            if (GlassUtil.initGlassCallbackContext != null) {
                GlassUtil.initGlassCallbackContext.error("壳：initRongIMClient: 初始化融云client失败" + exception.getMessage());
            }
        }
    }

    /**
     * 连接融云服务器
     */
    public static void connect2Services(String token) {
        //如果是已连接状态，则先进行断开操作
        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            // Dropping an existing connection first makes a repeated call reconnect with the given
            // token instead of keeping the old session.
            RongIMClient.getInstance().disconnect();
        }
        // The result arrives asynchronously. Only success sets the connected flag; errors are
        // logged and passed to the glass callback context.
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {

            /**
             * 当连接成功之后
             * @param s 当前连接的用户id
             */
            @Override
            public void onSuccess(String s) {
                setConnectRongYun(true);
                Log.i(TAG, "connect2Services: 连接融云成功");
                if (GlassUtil.initGlassCallbackContext != null) {
                    GlassUtil.initGlassCallbackContext.success("壳：connect2Services: 连接融云成功");
                }
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode e) {
                Log.i(TAG, "connect2Services: 连接融云失败：" + e.toString());
                if (GlassUtil.initGlassCallbackContext != null) {
                    GlassUtil.initGlassCallbackContext.error("壳：connect2Services: 连接融云失败：" + e.toString());
                }
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus e) {

            }
        });

        // The listener is set statically on the client, so each call of this method replaces the
        // previous one. Only TextMessage content is handled: its text is parsed as a JSON object
        // whose "command" field picks the action, while the other fields describe the caller. The
        // listener returns false in every branch.
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(io.rong.imlib.model.Message message, int i) {
                Log.e("waj:onReceived", message.toString());

                if (message.getContent() instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) message.getContent();
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(textMessage.getContent());
                    final String userId = jsonObject.getString("userId");
                    final String userName = jsonObject.getString("userName");
                    final String tenantId = jsonObject.getString("tenantId");
                    final String projectId = jsonObject.getString("projectId");
                    final String roomType = jsonObject.getString("roomType");
                    final String refId = jsonObject.getString("refId");

                    String command = jsonObject.getString("command");

                    // A call is shown only when the foreground activity is a FragmentActivity,
                    // which ActivityResultHelper needs. Otherwise the call is dropped without any
                    // reply to the caller.
                    if ("call".equals(command)) { //若是呼叫
                        Activity activity = AppManager.getAppManager().currentActivity();
                        if (!(activity instanceof FragmentActivity)) {
                            return false;
                        }

                        //若未在通话中
                        if ((AnswerActivity.answerActivity == null)
                                && (GlassCallActivity.INSTANCE == null)
                                && (SingleCallActivity.INSTANCE == null)) {
                            // No call screen is open, so the caller's details are passed to
                            // AnswerActivity, and its result decides what happens next.
                            Intent intent = new Intent(activity, AnswerActivity.class);
                            intent.putExtra("remoteUserId", userId);
                            intent.putExtra("remoteUserName", userName);
                            intent.putExtra("remoteTenantId", tenantId);
                            intent.putExtra("remoteProjectId", projectId);
                            intent.putExtra("roomType", roomType);
                            intent.putExtra("refId", refId);
                            ActivityResultHelper.init((FragmentActivity) activity).startActivityForResult(intent, new ActivityResultHelper.Callback() {
                                @Override
                                public void onActivityResult(int resultCode, Intent data) {
                                    // Only RESULT_OK is acted on. A result of "ok" forwards the
                                    // call to the web page through the plugin, if one is
                                    // available, and any other result sends hangUp to the caller.
                                    // Other result codes send nothing.
                                    if (resultCode == Activity.RESULT_OK) {
                                        String remoteUserId = data.getStringExtra("remoteUserId");
                                        String remoteTenantId = data.getStringExtra("remoteTenantId");
                                        String remoteProjectId = data.getStringExtra("remoteProjectId");
                                        String roomType = data.getStringExtra("roomType");
                                        String refId = data.getStringExtra("refId");

                                        if ("ok".equals(data.getStringExtra("result"))) {

                                            PluginExe pluginExe = GlassUtil.mPluginExe == null ? null : GlassUtil.mPluginExe.get();
                                            if (pluginExe != null) {
                                                answer(pluginExe, remoteUserId, remoteTenantId, remoteProjectId, roomType, refId);
                                            }
                                        } else {
                                            notifyFrontEndHangup(remoteUserId);
                                        }
                                    }
                                }
                            });
                        } else {
                            // A call screen is already open, so the caller gets a "busing" reply
                            // instead.
                            try {
                                JSONObject object = new JSONObject();
                                object.put("command", "busing");
                                sendMessage(object.toString(), userId);
                            } catch (JSONException ex) {
                                Log.e(TAG, ex.getStackTrace().toString());
                            }
                        }

                    } else if ("hangUp".equals(command))//若是对方挂断视频
                    {
                        //若是接听界面
                        final AnswerActivity answerActivity = AnswerActivity.answerActivity;
                        // Only the answer screen reacts to a remote hang-up. The change is posted
                        // to the activity's UI thread because it touches that activity.
                        if (answerActivity != null) {
                            answerActivity.runOnUiThread(() -> answerActivity.remoteUserHangUp());
                        }
                    }
                }
                return false;
            }
        });
    }


    /**
     * 鹰眼项目确认接听
     */
    public static void answer(PluginExe pluginExe, String remoteUserId, String remoteTenantId, String remoteProjectId, String roomType, String refId) {
        Log.e(TAG, remoteUserId);
        // Puts the five call fields into one object. A JSONException is ignored, which keeps
        // whichever fields were already added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("remoteUserId", remoteUserId);
            jsonObject.put("remoteTenantId", remoteTenantId);
            jsonObject.put("remoteProjectId", remoteProjectId);
            jsonObject.put("roomType", roomType);
            jsonObject.put("refId", refId);
        } catch (JSONException ignore) {

        }
        // The injected script calls window.cordova_callback_telephone with the object only when
        // the page defines that function, so a page without it does nothing.
        pluginExe.sendJavascript("window.cordova_callback_telephone && window.cordova_callback_telephone(" + jsonObject.toString() + ");");
    }

    /**
     * 通知鹰眼进入房间
     */
    public static void notifyFrontEndEnterRoom(String remoteUserId, String roomId) {

        // Tells the remote user which room to join with an "enterRoom" command. A JSON failure is
        // only logged.
        try {
            JSONObject object = new JSONObject();
            object.put("command", "enterRoom");
            object.put("roomId", roomId);
            sendMessage(object.toString(), remoteUserId);
        } catch (JSONException e) {
            Log.e(TAG, e.getStackTrace().toString());
        }
    }

    /**
     * 通知鹰眼挂断
     */
    public static void notifyFrontEndHangup(String remoteUserId) {
        // Sends a bare "hangUp" command, the same command this class's listener treats as a remote
        // hang-up.
        try {
            JSONObject object = new JSONObject();
            object.put("command", "hangUp");
            sendMessage(object.toString(), remoteUserId);
        } catch (JSONException e) {
            Log.e(TAG, e.getStackTrace().toString());
        }
    }

    /**
     * Wraps the text in a private-conversation message to targetId. The callbacks only log, so
     * callers get no delivery or failure result.
     */
    private static void sendMessage(String message, String targetId) {
        io.rong.imlib.model.Message msg = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.PRIVATE, TextMessage.obtain(message));
        RongIMClient.getInstance().sendMessage(msg, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {
                //消息本地数据库存储成功的回调
                Log.e(TAG, message.toString());
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                //消息通过网络发送成功的回调
                Log.e(TAG, message.toString());
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                //消息发送失败的回调
                Log.e(TAG, errorCode.toString());
            }
        });
    }

    /**
     * 请求后台服务类
     */
    private static JSONObject requestConfigParam(String uri, String projectId, String userId, String name, String portraitUri) {
        // Runs synchronously on the calling thread. It posts the four fields as a JSON body to uri
        // with "?t=" plus the current milliseconds appended, so each request URL differs, and
        // returns the response's "data" object. A network error, a non-JSON body or an absent
        // "data" entry all yield null.
        try {
            OkHttpClient ok = ServiceCommon.defaultOkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            JSONObject param = new JSONObject();
            param.put("projectId", projectId);
            param.put("userId", userId);
            param.put("name", name);
            param.put("portraitUri", portraitUri);
            RequestBody body = RequestBody.create(JSON, param.toString());
            Request request = new Request.Builder().url(uri + "?t=" + System.currentTimeMillis()).post(body).build();
            Response response = ok.newCall(request).execute();
            JSONObject jsonObject = new JSONObject(response.body().string());
            return jsonObject.optJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}

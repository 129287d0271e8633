/*
 * Receives IM text messages, parses their JSON body into a Command and puts it in CommandQueue. It
 * executes the newest queued command at once while the app is in the foreground, or later through
 * onResume. A fresh call opens AnswerActivity when no call screen is open, and otherwise replies
 * "busing". The answer result is forwarded to the web page through a plugin JavaScript callback or
 * reported back to the caller as a hang-up. A hang-up closes the answer screen only if it comes
 * from the same remote user.
 */
package com.gardevik.dormelor.rtmp.immessage;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.gardevik.base.AppManager;
import com.gardevik.dormelor.plugins.beans.PluginExe;
import com.gardevik.dormelor.rtmp.AnswerActivity;
import com.gardevik.dormelor.rtmp.GlassCallActivity;
import com.gardevik.dormelor.rtmp.SingleCallActivity;
import com.gardevik.dormelor.rtmp.helper.GlassUtil;
import com.gardevik.dormelor.rtmp.rongyun.RongYunUtil;
import com.gardevik.utils.GLCAppUtils;
import com.gardevik.utils.activityHelper.ActivityResultHelper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.Objects;

import org.json.JSONException;

public class ImMessageListener {

    /**
     * 监听im消息
     */
    public static void listenImMessage() {
        // Registers a global receive listener, replacing any listener set earlier; call it once
        // after the IM client is set up.
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {
                Log.e("waj:onReceived", message.toString());
                // Every path returns false, and non-text messages are ignored.
                if (!(message.getContent() instanceof TextMessage)) {
                    return false;
                }
                JSONObject content;
                try {
                    // Malformed JSON throws a RuntimeException, and the message is then ignored; a
                    // null parse result is ignored below as well.
                    content = JSONObject.parseObject(((TextMessage) message.getContent()).getContent());
                } catch (RuntimeException e) {
                    return false;
                }
                if (content == null) {
                    return false;
                }
                // The sender id comes from the message envelope, while every other value comes
                // from the JSON body; keys that are missing become null.
                String userId = message.getSenderUserId();
                String userName = content.getString("userName");
                String tenantId = content.getString("tenantId");
                String projectId = content.getString("projectId");
                String roomType = content.getString("roomType");
                String refId = content.getString("refId");
                String command = content.getString("command");
                String callId = content.getString("callId");
                String roomId = content.getString("roomId");
                // The message's sent time becomes the command time that the timeout check below
                // relies on.
                CommandQueue.addCommand(new Command(callId, userId, userName, tenantId, projectId, roomType, refId, command, message.getSentTime(), message.getUId(), roomId));

                // In the background, commands wait in the queue until onResume, and only the
                // newest survives that wait.
                if (!GLCAppUtils.isAppIsInBackground()) {
                    executeCommand();
                }
                return false;
            }
        });
    }

    private static void executeCommand() {
        Command lastCommand = CommandQueue.getLastCommand();
        if (lastCommand == null) {
            return;
        }
        Long commandTime = lastCommand.getCommandTime();
        boolean isCallCommand = Objects.equals(lastCommand.getCommandType(), ImMessageType.COMMAND_CALL);

        // 呼叫命令 呼叫时间过去3分钟后无效
        final int CALL_TIME_OUT = 180 * 1000;
        boolean isCmdTimeOut = commandTime != null && (System.currentTimeMillis() - commandTime > CALL_TIME_OUT);
        if (isCallCommand && isCmdTimeOut) {
            return;
        }

        if (ImMessageType.COMMAND_CALL.equals(lastCommand.getCommandType())) {
            called(lastCommand.getRemoteUserId(), lastCommand.getRemoteUserName(), lastCommand.getRemoteTenantId(), lastCommand.getRemoteProjectId(), lastCommand.getRoomType(), lastCommand.getRefId(), lastCommand.getRoomId());
        } else if (ImMessageType.COMMAND_HANGUP.equals(lastCommand.getCommandType())) {
            AnswerActivity answerActivity = AnswerActivity.INSTANCE;
            // A hang-up acts only when the open answer screen was started for the same remote
            // user; call ids are not compared here.
            if (answerActivity != null && Objects.equals(lastCommand.getRemoteUserId(), answerActivity.getIntent().getStringExtra("remoteUserId"))) {
                hangup();
            }
        }
    }

    private static void hangup() {
        final AnswerActivity answerActivity = AnswerActivity.INSTANCE;
        if (answerActivity != null) {
            // Posted to the answer activity's UI thread, because this may run from the IM receive
            // callback.
            answerActivity.runOnUiThread(() -> {
                answerActivity.remoteUserHangUp();
            });
        }
    }

    private static void called(String remoteUserId, String remoteUserName, String remoteTenantId, String remoteProjectId, String roomType, String refId, String roomId) {
        Activity activity = AppManager.getAppManager().currentActivity();
        // 除AnswerActivity和CallActivity外的应用
        if (canAnswer(activity)) {
            synchronized (RongYunUtil.class) {
                if (canAnswer(activity)) {
                    answer(remoteUserId, remoteUserName, remoteTenantId, remoteProjectId, roomType, refId, activity, roomId);
                }
            }
        } else {
            // When the current screen cannot answer, the caller is told "busing" and nothing is
            // shown locally.
            try {
                org.json.JSONObject temp = new org.json.JSONObject();
                temp.put("command", ImMessageType.COMMAND_BUSING);
                ImMessageSender.sendMessage(temp.toString(), remoteUserId);
            } catch (JSONException e) {
                Log.e("waj", e.getStackTrace().toString());
            }
        }
    }

    /**
     * Requires a FragmentActivity, because answer casts to it for ActivityResultHelper, and
     * requires that none of the three call screens has a live INSTANCE.
     */
    private static boolean canAnswer(Activity activity) {
        return activity instanceof FragmentActivity && AnswerActivity.INSTANCE == null && GlassCallActivity.INSTANCE == null && SingleCallActivity.INSTANCE == null;
    }

    private static void answer(String remoteUserId, String remoteUserName, String remoteTenantId, String remoteProjectId, String roomType, String refId, Activity activity, String roomId) {
        Log.e("waj", "answer activity 启动命令已经发出");
        Intent intent = new Intent(activity, AnswerActivity.class);
        intent.putExtra("remoteUserId", remoteUserId);
        intent.putExtra("remoteUserName", remoteUserName);
        intent.putExtra("remoteTenantId", remoteTenantId);
        intent.putExtra("remoteProjectId", remoteProjectId);
        intent.putExtra("roomType", roomType);
        intent.putExtra("refId", refId);
        intent.putExtra("roomId", roomId);
        // Only RESULT_OK is handled. A "result" of "ok" forwards the call to the web page, any
        // other value sends a hang-up to the caller, and other result codes do nothing.
        ActivityResultHelper.init((FragmentActivity) activity).startActivityForResult(intent, new ActivityResultHelper.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent intent) {
                if (resultCode == Activity.RESULT_OK) {
                    String remoteUserId = intent.getStringExtra("remoteUserId");
                    String remoteTenantId = intent.getStringExtra("remoteTenantId");
                    String remoteProjectId = intent.getStringExtra("remoteProjectId");
                    String roomType = intent.getStringExtra("roomType");
                    String refId = intent.getStringExtra("refId");
                    String result = intent.getStringExtra("result");
                    String roomId = intent.getStringExtra("roomId");
                    if ("ok".equals(result)) {
                        // If no plugin is available, the accepted call is silently not forwarded.
                        PluginExe pluginExe = GlassUtil.mPluginExe == null ? null : GlassUtil.mPluginExe.get();
                        if (pluginExe != null) {
                            answer(pluginExe, remoteUserId, remoteTenantId, remoteProjectId, roomType, refId, roomId);
                        }
                    } else {
                        notifyFrontEndHangup(remoteUserId);
                    }
                }
            }
        });
    }

    public static void answer(PluginExe pluginExe, final String remoteUserId, String remoteTenantId, String remoteProjectId, String roomType, String refId, String roomId) {
        Log.e("waj", remoteUserId);
        org.json.JSONObject remoteUserObject = new org.json.JSONObject();
        try {
            remoteUserObject.put("remoteUserId", remoteUserId);
            remoteUserObject.put("remoteTenantId", remoteTenantId);
            remoteUserObject.put("remoteProjectId", remoteProjectId);
            remoteUserObject.put("roomType", roomType);
            remoteUserObject.put("refId", refId);
            remoteUserObject.put("roomId", roomId);
        } catch (JSONException ignored) {
        }
        // The window.cordova_callback_telephone && guard makes the script a no-op when the page
        // has not defined that function.
        pluginExe.sendJavascript("window.cordova_callback_telephone && window.cordova_callback_telephone(" + remoteUserObject.toString() + ");");
    }

    /**
     * 发送挂断消息给呼叫方
     *
     * @param remoteUserId 呼叫方id
     */
    public static void notifyFrontEndHangup(String remoteUserId) {
        try {
            org.json.JSONObject temp = new org.json.JSONObject();
            temp.put("command", ImMessageType.COMMAND_HANGUP);
            ImMessageSender.sendMessage(temp.toString(), remoteUserId);
        } catch (JSONException e) {
            Log.e("waj", e.getStackTrace().toString());
        }
    }

    /**
     * Runs whatever command queued up while the app was in the background, subject to the same
     * timeout and busy rules.
     */
    public static void onResume() {
        executeCommand();
    }
}

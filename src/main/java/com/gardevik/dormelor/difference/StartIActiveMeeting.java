/*
 * Starts a video meeting from a Cordova plugin call. It reads the JS argument object into a
 * MeetingInfo and installs a static listener on Login1Activity that turns login failures into
 * error results. It then logs in either with a token or with the full meeting info. The callback
 * first gets an OK result marked keep-callback, so the listener can still send an error on the
 * same callback later. Log lines go through withoutSecrets so passwords and the token are not
 * written out, and results use the code/message JSON from getResultJson.
 */
package com.gardevik.dormelor.difference;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.com.lanrator.utils.MeetingListBack;
import cn.com.lanrator.utils.StartMeeting;
import cn.com.lanrator.vo.MeetingInfo;

import com.gardevik.utils.GsonUtils;
import com.gardevik.utils.LogUtils;
import com.gallelor.android.ActiveMeeting7.Login1Activity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * @描述 iactive调用类
 */

public class StartIActiveMeeting {

    private static final String TAG = "StartIActiveMeeting";

    /**
     * activeJObject must not be null: a null value gets through the logging and the swallowed type
     * step, but the roomId read below throws NullPointerException.
     */
    public void start(Context context, JSONObject activeJObject, CallbackContext activeCallbackContext) {

        LogUtils.e(TAG, "startMeeting js args", GsonUtils.toJson(withoutSecrets(activeJObject)));

        //开启会议
        StartMeeting startMeeting = new StartMeeting();
        MeetingInfo info = new MeetingInfo();
        info.head = "activemeeting";

        info.srvIP = "master.lanrator.com.cn";
        info.serverUTF8 = 0;
        //匿名登陆,type: 是否匿名登陆：0-否；1-是
        try {
            // The type arrives as a string, so "1" gives 1. A missing key (optString returns "")
            // or a non-numeric value throws NumberFormatException, which is swallowed, and
            // isAnonymous keeps whatever MeetingInfo starts with.
            info.isAnonymous = Integer.valueOf(activeJObject.optString("type"));
        } catch (Exception e) {
        }
        //会议室号码
        info.roomId = activeJObject.optInt("roomId", -1);
        //会议室密码
        info.roompass = activeJObject.optString("roompass");
        //姓名
        info.username = activeJObject.optString("username");

        //密码
        info.userpass = activeJObject.optString("userpass");

        //企业名称
        info.enterprisename = activeJObject.optString("enterprisename");
        //服务器地址
        info.srvIP = activeJObject.optString("srvIP", "master.lanrator.com.cn");
        // The port is kept as a string and falls back to "11010" when srvPort is absent.
        info.servertcpport = activeJObject.optString("srvPort", "11010");

        // encodeUserPwd is copied as-is into m_bMD5, with "0" when absent.
        info.m_bMD5 = activeJObject.optString("encodeUserPwd", "0");
        // optString gives "" for a missing token, which sends the flow to the info-based start
        // below.
        String token = activeJObject.optString("token");
        // The listener below captures this value and its methods run after start has returned, so
        // each listener reports to the callback of the call that installed it.
        final CallbackContext callbackContext = activeCallbackContext;
        //会议回收监听
        Login1Activity.m_MeetingListBack = new MeetingListBack() {
            @Override
            public void finishMeetingwaittingBack(int i) {
                Log.e(TAG, "finishMeetingwaittingBack");
            }

            @Override
            public void finishMeetingsuccessBack() {
                Log.e(TAG, "finishMeetingsuccessBack");
                // Clearing the shared static slot drops this listener, so events from a later
                // session are not reported to this call's callback. The slot is also cleared on
                // login error, password error and server logout, while the other events only log
                // or do nothing.
                Login1Activity.m_MeetingListBack = null;
            }

            @Override
            public void OnLoginErrorCallback(int i, String s) {
                // Reported as code 2 with a fixed message; the error code i and text s from the
                // login are not passed on to JS.
                dispatchErrorOfIActive(callbackContext, getResultJson(2, "用户登录出错"));
                Login1Activity.m_MeetingListBack = null;
            }

            @Override
            public void finishMeetingListBack() {
                Log.e(TAG, "finishMeetingListBack");
            }

            @Override
            public void Meetinglistback() {
                Log.e(TAG, "Meetinglistback");
            }

            @Override
            public void OnLogoutServer() {
                Login1Activity.m_MeetingListBack = null;
            }

            @Override
            public void MeetingOtherPartyHangUp() {
                Log.e(TAG, "MeetingOtherPartyHangUp");
            }

            @Override
            public void MeetingpassError() {
                Log.e(TAG, "MeetingpassError");
                // A wrong room password is reported the same way as a login error, with code 2.
                dispatchErrorOfIActive(callbackContext, getResultJson(2, "用户登录出错"));
                Login1Activity.m_MeetingListBack = null;
            }

            @Override
            public void onMeetInvite(Activity activity, int i) {

            }

            @Override
            public void EndingMeeting() {

            }

            @Override
            public void Medicaladvice() {
                Log.e(TAG, "Medicaladvice");
            }

            @Override
            public void ClickUploadPhoto() {
                Log.e(TAG, "ClickUploadPhoto");
            }

            @Override
            public void MeetingP2PUserLoginOut(int i) {

            }

            @Override
            public void MySelfExitMeeting() {

            }
        };

        // With a non-empty token the login gets only the server address and the token, so the
        // room, user and port fields of info are not used on this path.
        if (!TextUtils.isEmpty(token)) {
            startMeeting.ActiveMeeting_LoginServerToken(context, info.srvIP, token, "");
        } else {
            startMeeting.start(context, info);
        }
        LogUtils.e(TAG, "startMeeting iactive", "roomId=" + info.roomId + ", srvIP=" + info.srvIP
                + ", srvPort=" + info.servertcpport + ", username=" + info.username);

        if (activeCallbackContext != null) {
            // Code 0 is sent right after the login call is issued, before any listener event.
            // setKeepCallback(true) keeps the JS callback open so an error from the listener can
            // still arrive.
            PluginResult startedResult = new PluginResult(PluginResult.Status.OK, getResultJson(0, "成功回调"));
            startedResult.setKeepCallback(true);
            activeCallbackContext.sendPluginResult(startedResult);
        }
    }


    /**
     * Returns true when args is null, without any callback. It also returns true at the first
     * listed key that is missing, null, empty as text, or neither Integer nor String, and reports
     * only that key as error code 0; iType 1 selects the anonymous-login message prefix and any
     * other value the host-login one. An exception while reading a key is logged and the loop goes
     * on to the next key, so that key counts as valid.
     */
    private boolean hasNullArg(JSONObject args, String[] items, CallbackContext callbackContext, int iType) {
        if (args == null) {
            return true;
        }
        String msg = "主持人会议登录参数错误(";
        if (iType == 1) {
            msg = "匿名登录参数错误(";
        }
        for (String item : items) {
            if (!args.has(item)) {
                if (callbackContext != null) {
                    callbackContext.error(getResultJson(0, msg + "缺少参数" + item + ")"));
                    LogUtils.eTag(TAG, "arg is " + withoutSecrets(args));

                }
                return true;
            }
            try {
                // isNull is true for JSONObject.NULL, and an empty string fails the text check. A
                // boolean or a number stored as Long or Double fails the type check.
                if (args.isNull(item)
                        || TextUtils.isEmpty(args.get(item).toString())) {
                    if (callbackContext != null) {
                        callbackContext.error(getResultJson(0, msg + "缺少参数" + item + ")"));
                        LogUtils.eTag(TAG, "arg is " + withoutSecrets(args));
                    }
                    return true;
                } else if (!(args.get(item) instanceof Integer)
                        && !(args.get(item) instanceof String)) {
                    if (callbackContext != null) {
                        callbackContext.error(getResultJson(0, msg + "传入参数" + item + "错误)"));
                        LogUtils.eTag(TAG, "arg is " + withoutSecrets(args));
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.eTag(TAG, "arg is " + withoutSecrets(args));
            }
        }
        return false;
    }

    //日志用的参数副本，去掉密码和token
    private JSONObject withoutSecrets(JSONObject args) {
        // Builds a new object with every key except userpass, roompass and token; a null args
        // gives null. The values are put as the same objects, so nested JSON objects are shared
        // with args.
        if (args == null) {
            return null;
        }
        JSONObject copy = new JSONObject();
        Iterator<String> keys = args.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!"userpass".equals(key) && !"roompass".equals(key) && !"token".equals(key)) {
                try {
                    copy.put(key, args.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return copy;
    }

    /**
     * Builds the {code, message} object used for the results sent to JS from this class: code 0
     * for the start result and for argument errors, code 2 for login failures.
     */
    private JSONObject getResultJson(int code, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("message", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * With a null callback the error is dropped silently.
     */
    private void dispatchErrorOfIActive(CallbackContext activeCallbackContext, JSONObject msg) {
        if (activeCallbackContext != null) {
            activeCallbackContext.error(msg);
        }
    }
}

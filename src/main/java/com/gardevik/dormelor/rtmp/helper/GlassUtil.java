/*
 * Sets up the glasses SDK and builds a main-thread Handler that routes two kinds of message: a
 * token response, passed to RongYunUtil.initRongIMClient, and error text, shown as a toast.
 * getHandler stores the plugin in a static weak reference and returns a new handler. initGlassSDK
 * configures NetUtil, initialises the SDK, and then requests a token from the server, passing that
 * handler so the reply can return as a message. The callback context is stored in a static field
 * and answered with success or error.
 */
package com.gardevik.dormelor.rtmp.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.valvivia.glass.sdk.ALGlassSDK;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.mvvm.ui.miniapp.ICTPMiniAppInfo;
import com.gardevik.dormelor.plugins.beans.PluginExe;
import com.gardevik.dormelor.rtmp.constant.HandlerConstant;
import com.gardevik.dormelor.rtmp.rongyun.RongYunUtil;
import com.gardevik.dormelor.rtmp.utils.NetUtil;
import com.gardevik.dormelor.rtmp.utils.RtmpToastUtils;
import com.gardevik.utils.StringUtils;

import java.lang.ref.WeakReference;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

public class GlassUtil {
    public static CallbackContext initGlassCallbackContext;
    static final String TAG = "waj";
    /**
     * The weak reference keeps this static field from holding the plugin alive. Volatile makes a
     * new value written on one thread visible on others.
     */
    public static volatile WeakReference<PluginExe> mPluginExe;

    public static Handler getHandler(PluginExe pluginExe) {
        // Each call overwrites the stored plugin, so only the most recent one is referenced.
        mPluginExe = new WeakReference<>(pluginExe);
        // Bound to the main looper, so handleMessage runs on the UI thread whatever thread sends
        // the message.
        Handler handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message m) {
                super.handleMessage(m);
                switch (m.what) {
                    // Messages with what 10 must carry a JSONObject in obj; any other type makes
                    // the cast throw on the main thread.
                    case 10:
                        //获取token成功
                        JSONObject response = (JSONObject) m.obj;
                        RongYunUtil.initRongIMClient(response);
                        break;

                    // what MSG_WHAT_TOAST carries an error object, whose toString is shown as a centred
                    // toast.
                    case HandlerConstant.MSG_WHAT_TOAST:
                        //错误信息
                        RtmpToastUtils.showLongOnCenter(m.obj.toString());
                        break;
                    default:break;
                }
            }
        };
        return handler;
    }
    public static void initGlassSDK(String tokenUri, String projectId, String userId, String name, String portraitUri, String subBaseUri, Handler mHandler, CallbackContext callbackContext, ICTPMiniAppInfo miniAppInfo) {
        initGlassCallbackContext = callbackContext;
        try {
            // A blank subBaseUri is passed on as the empty string.
            NetUtil.setMiniAppInfo(miniAppInfo, StringUtils.isBlank(subBaseUri) ? "" : subBaseUri);
            ALGlassSDK.init(DormeLorApplication.getContext());
            Log.i(TAG, "initGlassSDK: " + String.format("tokenUri:%s, projectId:%s, userId:%s, name:%s, portraitUri:%s",
                    tokenUri, projectId, userId, name, portraitUri));

            // Success is sent as soon as this request call returns without throwing. It confirms
            // the setup, not that a token has arrived.
            RongYunUtil.getRongYunTokenFromSafeServer(tokenUri, projectId, userId, name, portraitUri, mHandler, callbackContext);

            if (callbackContext != null) {
                callbackContext.success("壳：初始化眼镜sdk成功");
            }
        } catch (Exception e) {
            // Any exception from the steps above is reported through error instead. Without a
            // callback context it is silently dropped.
            if (callbackContext != null) {
                callbackContext.error("壳：初始化眼镜sdk失败，" + e.getMessage());
            }
        }
    }
}

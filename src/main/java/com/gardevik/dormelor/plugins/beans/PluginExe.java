/*
 * Gives plugin action handlers shared wiring: the host plugin calls initialize with the Cordova
 * interface, web view and owning BaseCordovaPlugin, then dispatches execute with the action name
 * and arguments. Handlers reply through the CallbackContext, often with the envelopes from
 * getSuccessJson ({code:0,data}) and getErrorJson ({code,message}). Messages are routed either to
 * a CordovaView or to the web view's plugin manager. Rx subscriptions passed to addSubscribe are
 * collected so releaseSubscribes can dispose them together.
 */
package com.gardevik.dormelor.plugins.beans;

import com.gardevik.dormelor.mvvm.ui.miniapp.ICTPMiniAppInfo;
import com.gardevik.lib_miniapp.miniapp.BaseCordovaPlugin;
import com.gardevik.lib_miniapp.miniapp.CordovaView;
import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PluginExe implements ICTPMiniAppInfo {


    /**
     * Shared result codes: the 13xx values cover generic failures and 1400 a skipped login, while
     * getSuccessJson writes 0 for success.
     */
    public static final int UNKNOWN_ERROR = 1300;

    /*
     * Parameter errors
     */
    public static final int PARAMETER_ERROR = 1301;

    /*
     * Permission denial
     */
    public static final int PERMISSION_DENIED = 1302;

    /*
     * User cancellation
     */
    public static final int USER_CANCEL = 1303;

    /*
     *  The object is not found.
     */
    public static final int NOT_FOUND = 1304;

    /*
     *  Feature not supported.
     */
    public static final int FUNC_NOT_SUPPORT = 1305;

    /*
     * login skip
     */
    public static final int USER_SKIP = 1400;
    public CordovaInterface cordova;
    public CordovaWebView webView;
    public BaseCordovaPlugin cordovaPlugin;
    /**
     * Created lazily by addSubscribe, so it stays null for plugins that never subscribe.
     */
    private CompositeDisposable mPluginDisposable;

    /**
     * Set by initialize only when the plugin's view implements ICTPMiniAppInfo; getMiniAppInfo
     * returns it as is, so it may be null.
     */
    public ICTPMiniAppInfo mMiniAppInfo;

    /**
     * Sets the context of the Command.
     * @param cordova               The CordovaInterface.
     * @param webView               The CordovaWebView.
     * @param cordovaPlugin         The BaseCordovaPlugin associated with the plugin.
     */
    public void initialize(CordovaInterface cordova, CordovaWebView webView, BaseCordovaPlugin cordovaPlugin) {
        this.webView = webView;
        this.cordova = cordova;
        this.cordovaPlugin = cordovaPlugin;
        if (cordovaPlugin != null && cordovaPlugin.getCordovaView() instanceof ICTPMiniAppInfo) {
            mMiniAppInfo = (ICTPMiniAppInfo) cordovaPlugin.getCordovaView();
        }
    }

    /**
     * Executes the request.
     *
     * @param action          The action to execute.
     * @param args            The exec() arguments.
     * @param callbackContext The callback context used when calling back into JavaScript.
     */
    public abstract void execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException;

    public void postMessage(String action, Object data ,CallbackContext callbackContext) {
        // A CordovaView handles the message itself and receives the callback context; any other
        // view gets only the action and data through the plugin manager.
        if (cordovaPlugin.getCordovaView() instanceof CordovaView) {
            cordovaPlugin.getCordovaView().onPluginMessage(action, data, callbackContext);
        }else {
            webView.getPluginManager().postMessage(action, data);
        }
    }

    public void sendJavascript(String statement) {
        if (cordovaPlugin.getCordovaView() instanceof CordovaView) {
            ( cordovaPlugin.getCordovaView()).sendJavascript(statement);
        }else {
            // Outside a CordovaView the statement is posted as a message named sendJavascript
            // rather than evaluated here.
            webView.getPluginManager().postMessage("sendJavascript", statement);
        }
    }

    /**
     * Picks the success overload by runtime type, so arrays and objects reach JS as JSON and
     * anything else as its toString() text; a null context is ignored.
     */
    public void executeSuccess(CallbackContext callbackContext, Object data) {
        if (callbackContext == null) return;
        if (data instanceof JSONArray) {
            callbackContext.success((JSONArray) data);
        }else if (data instanceof JSONObject) {
            callbackContext.success((JSONObject) data);
        }else {
            callbackContext.success(data.toString());
        }
    }

    public static JSONObject getSuccessJson() {
        return getSuccessJson(null);
    }

    public static <T> JSONObject getSuccessJson(T data) {
        return getSuccessJson(data, false);
    }

    /**
     * Null data gives just {code:0}; a JSONObject or JSONArray is stored under data directly.
     */
    public static <T> JSONObject getSuccessJson(T data, boolean urlEncode) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (data != null) {
            if (data instanceof JSONObject || data instanceof JSONArray) {
                try {
                    json.put("data", data);
                } catch (Exception e) {
                }
                return json;
            }

            // Other values become text, via toString when urlEncode is true or Gson otherwise,
            // then are parsed back as a JSON object or array if possible; failing both, the text
            // itself is stored. For example the Integer 5 yields data "5", and the String abc
            // keeps Gson's surrounding quotes unless urlEncode is set.
            String jsonString = null;
            if (urlEncode) {
                jsonString = data.toString();
                data = (T) jsonString;
            } else {
                jsonString = new Gson().toJson(data);
                data = (T) jsonString;
            }

            Object mObject = null;
            try {
                mObject = new JSONObject(jsonString);
            } catch (JSONException e) { //nothing to do
            }

            if (mObject == null) {
                try {
                    mObject = new JSONArray(jsonString);
                } catch (JSONException e) { //nothing to do
                }
            }

            if (mObject != null) {
                data = (T) mObject;
            }

            try {
                json.put("data", data);
            } catch (Exception e) {
            }
        }

        return json;
    }

    /**
     * A null msg leaves the message key out, because JSONObject.put removes the key for a null
     * value.
     */
    public static JSONObject getErrorJson(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void addSubscribe(Disposable disposable) {
        if(mPluginDisposable == null) {
            mPluginDisposable = new CompositeDisposable();
        }
        mPluginDisposable.add(disposable);
    }

    /**
     * clear disposes every collected subscription but keeps the container usable, so addSubscribe
     * works again afterwards.
     */
    public void releaseSubscribes() {
        if(null != mPluginDisposable ){
            mPluginDisposable.clear();
        }
    }

    @Override
    public ICTPMiniAppInfo getMiniAppInfo() {
        return mMiniAppInfo;
    }

}

/*
 * Dispatches named actions sent from a Cordova web page to native Android work and reports each
 * outcome through the Cordova CallbackContext. execute switches on the action string. Some actions
 * are handed on unchanged through postMessage. Others run inline, such as vibration, UUID creation
 * and the version check. Network, upload, permission, dialog and activity-result actions finish
 * later on Cordova's thread pool, in Rx subscribers or in activity callbacks, each holding the
 * same callbackContext. Values inherited from PluginExe (app id, tenant id, service URL, app
 * table) feed shortcut links, request URLs and the static getContextInfo JSON, and preloading
 * hands the callback to PreloadDownloadListener, which answers when the download ends.
 */
package com.gardevik.dormelor.plugins.beans;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.DormeLorConfig;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.difference.ShareUtil;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.database.AppVersionTable;
import com.gardevik.dormelor.mvvm.entity.AppEntity;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.manager.ApkManager;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.OrgManager;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.manager.TaskManager;
import com.gardevik.dormelor.mvvm.ui.miniapp.ICTPMiniAppInfo;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppActivity;
import com.gardevik.dormelor.mvvm.ui.miniapp.SandboxInfo;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.BacklogDetailFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.UploadUrlBean;
import com.gardevik.dormelor.mvvm.ui.work.orgtree.OrgTreeSelectFragment;
import com.gardevik.dormelor.mvvm.widget.GCordovaView;
import com.gardevik.dormelor.plugins.email.EmailSender;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.dormelor.utils.NetworkUtils;
import com.gardevik.dormelor.utils.UploadUtils;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.dialog.Dialog;
import com.gardevik.lib_xunfei.IFlyManager;
import com.gardevik.localehelper.LocaleHelper;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.StatusBarUtils;
import com.gardevik.utils.SystemUtils;
import com.gardevik.utils.UrlUtil;
import com.gardevik.utils.activityHelper.ActivityResultHelper;
import com.gardevik.utils.activityHelper.PermissionUtils;
import com.gardevik.videolib.views.video.VideoDataEvent;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action handler built on PluginExe; it relies on the inherited cordova and cordovaPlugin fields
 * and on getSuccessJson/getErrorJson to shape every reply.
 */
public class ActionPluginExe extends PluginExe {

    private static final String TAG = "ActionPluginExe";

    /**
     * Set to the callback of the latest execute call; the branches below use the callbackContext
     * parameter directly, so asynchronous replies go to the call that started them even if a later
     * call overwrites this field.
     */
    private CallbackContext mCallbackContext;

    /**
     * Copies okhttp response headers into a flat JSON object keyed by header name. JSONObject.put
     * replaces an existing key, so a header repeated with several values keeps only its last
     * value; e.g. two Set-Cookie lines leave just the second. Any failure stops copying and
     * returns what was gathered so far, so the caller always gets an object.
     */
    private JSONObject responseHeadJson(Headers headers) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0, size = headers.size(); i < size; i++) {
                object.put(headers.name(i), headers.value(i));
            }
        } catch (Exception e) {
            //do nothing
        }
        return object;
    }

    @Override
    public void execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        mCallbackContext = callbackContext;
        switch (action) {
            case "rotateView":
            case "controlLeftSideMenu":
            case "showLeftSideMenu":
            case "showNotifyView":
            case "reload":
            case "initBluetooth":
            case "updateTitlebar":
            case "resetRotatedView":
            case "startGPS":
            case "stopGPS":
                // No reply is sent here; the action, args and callback are handed to postMessage
                // together.
                postMessage(action, args, callbackContext);
                break;
            case "getConnectedWifi":
                // Without a Wi-Fi connection the call succeeds with an empty map and no permission
                // is requested; only a connected device goes through getWifiInfo's permission
                // flow.
                if (NetworkUtils.isWifiConnected(cordova.getActivity())) {
                    getWifiInfo(action, callbackContext);
                } else {
                    callbackContext.success(getSuccessJson(new HashMap<>()));
                }
                break;
            case "hideCustomToolButton":
            case "showCustomToolButton":
                postMessage(action, args, callbackContext);
                // Unlike the first group, these actions are answered with success right after
                // forwarding, whatever postMessage does.
                callbackContext.success(getSuccessJson());
                break;
            case "createDesktopShortcut":
                /**
                 *  {
                 *      name, //(可选)快捷方式名称 默认当前应用名称
                 *      currentTenant, //(可选)true -- 创建当前租户快捷方式； false -- 创建不绑定租户快捷方式；默认false
                 *      iconUrl, //(可选)快捷方式图标url 默认当前应用图标
                 *      param//(可选)传递给小应用的参数
                 *  }
                 */
                JSONObject obj = args.optJSONObject(0);
                // A missing or non-object first argument is treated as empty, so every option
                // falls back to its default.
                if (obj == null) obj = new JSONObject();
                // Defaults come from the current app's table: the app name for the label and the
                // app icon URL for the image.
                String name = obj.optString("name", getAppTable().getAppName());
                boolean currentTenant = obj.optBoolean("currentTenant");
                String iconUrl = obj.optString("iconUrl", getAppTable().getAppIconURL());
                String param = obj.optString("param");

                Bitmap bitmap = null;
                try {
                    // Blocks the calling thread until Glide loads the icon as a bitmap; any load
                    // failure leaves bitmap null and ends in the 1300 error below.
                    bitmap = Glide.with(cordova.getActivity()).asBitmap().load(iconUrl).submit().get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty name (e.g. name passed as "") or an icon that could not be loaded fails
                // before any shortcut work starts.
                if (null == bitmap || TextUtils.isEmpty(name)) {
                    callbackContext.error(getErrorJson(1300, AssetsUtil.getString(R.string.unknow)));
                    return;
                }
                // Builds the deep link the shortcut opens. Example with appId A, currentTenant
                // true, tenant T and param {x:1}: the query becomes
                // action=openApp&appId=A&tenantId=T&param=%7Bx%3A1%7D.
                String appUrl = "dormelor://xmgl.gardevik.com?action=openApp&appId=" + getAppId();
                if (currentTenant) {
                    appUrl += "&tenantId=" + getTenantId();
                }
                if (!TextUtils.isEmpty(param)) {
                    // The one-argument URLEncoder.encode uses form encoding with the platform
                    // default charset, so spaces become '+'.
                    appUrl += "&param=" + URLEncoder.encode(param);
                }
                Intent intent = MiniAppActivity.getDesktopShortcutIntent(cordova.getActivity(), appUrl);
                // Refreshes splash info for this app by passing its table as a one-element list
                // before the shortcut is added.
                ApkManager.getInstance().updateAppSplashInfo(Arrays.asList(getAppTable()), true);
                // SystemUtils reports the outcome as a status string, which the subscriber maps to
                // a reply: success to success, "not supported" to 1305, "no permission" to 1302,
                // "exist" to 1301, anything else to 1300.
                SystemUtils.addDesktopShortcut(cordova.getActivity(), getAppId(), name, bitmap, intent, AssetsUtil.getString(R.string.camera_watermark_quick_error))
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String result) throws Exception {
                                if ("success".equals(result)) {
                                    callbackContext.success(getSuccessJson());
                                } else if ("not supported".equals(result)) {
                                    callbackContext.error(getErrorJson(1305, "Not supported on this OS."));
                                } else if ("no permission".equals(result)) {
                                    callbackContext.error(getErrorJson(1302, AssetsUtil.getString(R.string.no_permission)));
                                } else if ("exist".equals(result)) {
                                    callbackContext.error(getErrorJson(1301, "The shortcut already exists."));
                                } else {
                                    callbackContext.error(getErrorJson(1300, AssetsUtil.getString(R.string.unknow)));
                                }
                            }
                        });
                break;

            case "vibrate":
                // args must hold an object with a numeric time field; getLong throws JSONException
                // if it is missing, which ends this branch.
                JSONObject jb = args.getJSONObject(0);
                long time = jb.getLong("time");
                // A time of 0 is replaced by 500 ms, so {time:0} vibrates for half a second; no
                // path of this branch replies to the page.
                if (time == 0l) {
                    time = 500l;
                }

                AudioManager audioManager = (AudioManager) cordova.getActivity().getSystemService(Context.AUDIO_SERVICE);
                //获取手机的模式：常规、静音、震动
                int ringerMode = audioManager.getRingerMode();
                //静音模式下不震动
                if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
                    // Vibrates for the requested number of milliseconds in normal and vibrate
                    // ringer modes.
                    Vibrator vibrator = (Vibrator) cordova.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(time);
                }
                break;
            case "voiceStatus":
                // Forwards a voice-callback status to EventBus subscribers; any parsing failure is
                // swallowed and no reply is sent to the page.
                try {
                    JSONObject jJson = args.getJSONObject(0);
                    String cameraId = jJson.optString("cameraId");

                    String method = jJson.optString("method");
                    // status defaults to 0 and is posted as a string, e.g. 2 becomes "2".
                    int status = jJson.optInt("status", 0);
                    EventBus.getDefault().post(new VideoDataEvent("VOICE_CALLBACK_RESULT", cameraId, method, status + ""));
                } catch (Exception e) {
                }
                break;
            case "ajax":
                // The fields url, data and type are required and throw JSONException when absent,
                // while headers is optional. data becomes the body only for POST, PUT and DELETE;
                // any other type leaves okhttp's default GET.
                JSONObject jsonObject = args.getJSONObject(0);
                String url = jsonObject.getString("url");
                String postData = jsonObject.getString("data");
                JSONObject parameter = jsonObject.optJSONObject("headers");
                String method = jsonObject.getString("type");
                Resources resources = DormeLorApplication.getContext().getResources();
                // An empty url or a missing network is rejected at once with a plain string error,
                // before any thread is used.
                if (TextUtils.isEmpty(url)) {
                    callbackContext.error(resources.getString(R.string.ma96b14eee68d47de4e4c69bdcadf6827));
                    break;
                }
                if (!CommonUtils.isNetworkConnected(DormeLorApplication.getContext())) {
                    callbackContext.error(resources.getString(R.string.m2c70250990128dd0cc9ec41ab3328b16));
                    break;
                }
                // The request runs on Cordova's thread pool because okhttp's execute() blocks;
                // url, method, postData and parameter are captured as effectively final locals.
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // code stays empty unless the request fully succeeds; any value other than
                        // "200" at the end, including empty after an exception, triggers the error
                        // reply.
                        String code = "";
                        String responseString = null;
                        Exception exception = null;
                        try {
                            // A path such as /api/x is joined to the service URL via
                            // UrlUtil.concat; any value starting with http, including https, is
                            // used as is.
                            String requestUrl = url;
                            /**
                             * 如果请求路径以http开头，则不补充服务域名，直接请求
                             */
                            if (!requestUrl.startsWith("http")) {
                                requestUrl = UrlUtil.concat(getServiceURL(), requestUrl);
                            }
                            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                            Request.Builder builder = new Request.Builder()
                                    .url(requestUrl);
                            // Verb matching is case-sensitive: "post" is sent as a GET without a
                            // body.
                            if (method.equals("POST")) {
                                RequestBody body = RequestBody.create(mediaType, postData);
                                builder.post(body);
                            } else if (method.equals("PUT")) {
                                RequestBody body = RequestBody.create(mediaType, postData);
                                builder.put(body);
                            } else if (method.equals("DELETE")) {
                                RequestBody body = RequestBody.create(mediaType, postData);
                                builder.delete(body);
                            }
                            if (parameter != null) {
                                for (Iterator<String> it = parameter.keys(); it.hasNext(); ) {
                                    String key = it.next();
                                    builder.addHeader(key, parameter.optString(key));
                                }
                            }
                            Request request = builder.build();
                            Response response = getOkHttpClient().newCall(request).execute();
                            // The body is read once here into responseString so it is available
                            // both for parsing and for the error report.
                            if (response.body() != null) {
                                responseString = response.body().string();
                            }
                            // Success needs a 2xx status and a body that parses as a JSON object.
                            // A non-JSON body, or a JSON array, throws JSONException and leaves
                            // code empty, so the page gets the error reply.
                            if (response.isSuccessful() && response.body() != null) {
                                JSONObject json = new JSONObject(responseString);
                                code = "200";
                                callbackContext.success(json);
                            } else {
                                code = String.valueOf(response.code());
                            }
                        } catch (Exception e) {
                            exception = e;
                        }
                        // The page gets one error message with the requested url appended.
                        // Failures other than socket timeouts, including plain non-2xx responses
                        // where exception is null, are also reported through ShareUtil.
                        if (!"200".equals(code)) {
                            callbackContext.error(resources.getString(R.string.ma057a081145fb0cf2c80d3e4dcc53c4a) + url);
                            if (!(exception instanceof SocketTimeoutException)) {
                                // Example: a 500 with body {"m":1} produces "code:500" then
                                // "responseString:{"m":1}", each line ending with a newline.
                                StringBuilder detailString = new StringBuilder();
                                detailString.append("code:").append(code).append("\n");
                                if (responseString != null) {
                                    detailString.append("responseString:").append(responseString).append("\n");
                                }
                                ShareUtil.reportError(exception, action, args.toString(),
                                        "AjaxError",
                                        detailString.toString());
                            }
                        }
                    }
                });
                break;
            case "ajax2":
                // Unlike ajax, ajax2 reports every outcome through success with a code field: 0
                // for a successful response and -1 for validation, HTTP, parse or transport
                // failures. The page must inspect code rather than rely on the error callback.
                JSONObject jsonObject1 = args.getJSONObject(0);
                String url1 = jsonObject1.getString("url");
                String postData1 = jsonObject1.getString("data");
                JSONObject parameter1 = jsonObject1.optJSONObject("headers");
                // The HTTP verb comes from method here, not from type as in ajax; dataType chooses
                // json, text or base64 decoding of the body, defaulting to json.
                String method1 = jsonObject1.getString("method");
                jsonObject1.optInt("timeout", 3000);
                String dataType = jsonObject1.optString("dataType", "json");
                // Validation failures use the same {code:-1, message, data:""} shape as later
                // failures and are delivered via success.
                if (TextUtils.isEmpty(url1)) {
                    String tips = DormeLorApplication.getContext().getResources().getString(R.string.ma96b14eee68d47de4e4c69bdcadf6827);
                    JSONObject errJson = new JSONObject();
                    errJson.put("code", -1);
                    errJson.put("message", tips);
                    errJson.put("data", "");
                    callbackContext.success(errJson);
                    break;
                }
                if (!CommonUtils.isNetworkConnected(DormeLorApplication.getContext())) {
                    String tips = DormeLorApplication.getContext().getResources().getString(R.string.m2c70250990128dd0cc9ec41ab3328b16);
                    JSONObject errJson = new JSONObject();
                    errJson.put("code", -1);
                    errJson.put("message", tips);
                    errJson.put("data", "");
                    callbackContext.success(errJson);
                    break;
                }
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String requestUrl = url1;
                            if (!requestUrl.startsWith("http")) {
                                requestUrl = UrlUtil.concat(getServiceURL(), url1);
                            }

                            OkHttpClient okHttpClient = getOkHttpClient();
                            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                            Request.Builder builder = new Request.Builder().url(requestUrl);
                            // As in ajax, matching is case-sensitive and any other value, such as
                            // GET or "post", builds a bodiless GET.
                            if ("POST".equals(method1)) {
                                RequestBody body = RequestBody.create(mediaType, postData1);
                                builder.post(body);
                            } else if ("PUT".equals(method1)) {
                                RequestBody body = RequestBody.create(mediaType, postData1);
                                builder.put(body);
                            } else if ("DELETE".equals(method1)) {
                                RequestBody body = RequestBody.create(mediaType, postData1);
                                builder.delete(body);
                            }
                            if (parameter1 != null) {
                                for (Iterator<String> it = parameter1.keys(); it.hasNext(); ) {
                                    String key = it.next();
                                    builder.addHeader(key, parameter1.optString(key));
                                }
                            }
                            Request request = builder.build();
                            Response response = okHttpClient.newCall(request).execute();

                            // For a 2xx response the reply data carries status, final url, headers
                            // and the body decoded per dataType.
                            if (response.isSuccessful()) {
                                try {
                                    JSONObject successJson = new JSONObject();
                                    successJson.put("code", 0);
                                    successJson.put("message", "");
                                    JSONObject responseDataJson = new JSONObject();
                                    responseDataJson.put("status", response.code());
                                    responseDataJson.put("url", response.request().url());
                                    responseDataJson.put("headers", responseHeadJson(response.headers()));
                                    // A dataType other than json, text or base64 never puts data
                                    // on successJson, so the page gets code 0 with no data field.
                                    if (dataType.equals("json")) {
                                        JSONObject jsonData = new JSONObject(response.body().string());
                                        responseDataJson.put("data", jsonData);
                                        successJson.put("data", responseDataJson);
                                    } else if (dataType.equals("text")) {
                                        responseDataJson.put("data", response.body().string());
                                        successJson.put("data", responseDataJson);

                                    } else if (dataType.equals("base64")) {
                                        // NO_WRAP keeps the Base64 text on one line, e.g. the
                                        // bytes of "hi" become "aGk=".
                                        String base64Data = Base64.encodeToString(response.body().bytes(), Base64.NO_WRAP);
                                        responseDataJson.put("data", base64Data);
                                        successJson.put("data", responseDataJson);
                                    }
                                    callbackContext.success(successJson);
                                } catch (Exception parseException) {
                                    // reading or parsing the body failed: report like an unsuccessful response
                                    JSONObject failJson = new JSONObject();
                                    // If the body cannot be read or parsed, the reply mirrors a
                                    // failed HTTP call: code -1 with the status reason phrase in
                                    // data instead of the body.
                                    failJson.put("code", -1);
                                    failJson.put("message", "");
                                    JSONObject responseDataJson = new JSONObject();
                                    responseDataJson.put("status", response.code());
                                    responseDataJson.put("data", response.message());
                                    responseDataJson.put("url", response.request().url());
                                    responseDataJson.put("headers", responseHeadJson(response.headers()));
                                    failJson.put("data", responseDataJson);
                                    callbackContext.success(failJson);
                                }
                            } else {
                                // Despite the variable name, this is the non-2xx reply: code is -1
                                // and data holds the status, reason phrase, url and headers.
                                JSONObject successJson = new JSONObject();
                                successJson.put("code", -1);
                                successJson.put("message", "");
                                JSONObject responseDataJson = new JSONObject();
                                responseDataJson.put("status", response.code());
                                responseDataJson.put("data", response.message());
                                responseDataJson.put("url", response.request().url());
                                responseDataJson.put("headers", responseHeadJson(response.headers()));
                                successJson.put("data", responseDataJson);
                                callbackContext.success(successJson);
                            }
                            // Closing here releases the response; it is reached only when no
                            // exception escaped the branches above.
                            response.close();
                        } catch (Exception e) {
                            try {
                                JSONObject errJson = new JSONObject();
                                errJson.put("code", -1);
                                errJson.put("message", e.getMessage());
                                // The cast selects put(String, Object); given null, Android's
                                // JSONObject removes the key, so this reply has no data field.
                                errJson.put("data", (Object) null);
                                callbackContext.success(errJson);
                            } catch (Exception e1) {

                            }
                        }
                    }
                });
                break;
            case "updateStatusBar":
                // barStyle "dark" asks for dark status bar content, and any other value, including
                // a missing one, asks for light. Cordova calls execute off the UI thread, so the
                // change is posted to it, and a false result is reported as an Android version
                // that is too low.
                JSONObject jsonParams = args.getJSONObject(0);
                String barStyle = jsonParams.optString("barStyle");
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean result = StatusBarUtils.setAndroidNativeLightStatusBar(cordova.getActivity(), "dark".equals(barStyle));
                        if (!result) {
                            callbackContext.error(getErrorJson(2001, "android version is too low"));
                        } else {
                            callbackContext.success(getSuccessJson());
                        }
                    }
                });
                break;
            case "getGuid":
                // Replies with the bare random UUID string (36 characters with hyphens), not
                // wrapped in getSuccessJson.
                String uuid = UUID.randomUUID().toString();
                callbackContext.success(uuid);
                break;
            case "sendSystemEmail":
                // EmailSender receives args, callback and activity and returns an enum result
                // synchronously; SUCCESS maps to success, HAS_NO_ACTIVITY to 2001, any other value
                // to 1300.
                EmailSender.RESULT email = new EmailSender(args, callbackContext, cordova.getActivity()).send();
                switch (email) {
                    case SUCCESS:
                        callbackContext.success(getSuccessJson());
                        break;
                    case HAS_NO_ACTIVITY:
                        callbackContext.error(getErrorJson(2001, "has no email app"));
                        break;
                    default:
                        callbackContext.error(getErrorJson(1300, "unknown"));
                        break;
                }
                break;
            case "showChangeOrgView":
                // Opens OrgTreeSelectFragment inside ContainerActivity and waits for its result;
                // the activity must be a FragmentActivity or the cast throws ClassCastException.
                final FragmentActivity cordovaActivity = (FragmentActivity) cordova.getActivity();
                Bundle bundle = new Bundle();
                // intent_info_key is the same key the result intent uses to hand back the chosen
                // OrgEntity.
                bundle.putString("intent_info_key", "");
                Intent intent1 = new Intent(cordovaActivity, ContainerActivity.class);
                intent1.putExtra("fragment", OrgTreeSelectFragment.class.getCanonicalName());
                intent1.putExtra("bundle", bundle);
                ActivityResultHelper.init(cordovaActivity)
                        .startActivityForResult(intent1,
                                (resultCode, data) -> {
                                    // RESULT_OK is expected to carry an OrgEntity under
                                    // intent_info_key; any other result code, such as backing out,
                                    // is reported as 1303.
                                    if (resultCode == Activity.RESULT_OK) {
                                        OrgEntity o = (OrgEntity) data.getSerializableExtra("intent_info_key");
                                        callbackContext.success(getSuccessJson(o));
                                    } else {
                                        callbackContext.error(getErrorJson(1303, AssetsUtil.getString(R.string.m04dec6c60579327bef9bb0fe35921b82)));
                                    }
                                });
                break;
            case "changeOrg":
                //跨服务或切换租户不能切换组织
                if (isCrossServer() || isCrossTenant()) {
                    callbackContext.error(getErrorJson(1305, "This function is not supported in cross server"));
                    return;
                }
                JSONObject successJson = args.optJSONObject(0);
                String orgId = successJson.optString("id");
                successJson.optString("name");
                successJson.optString("type");
                // The stream is composed with RxUtils.bindToLifecycle on the current activity. A
                // model whose isSuccess is false and a thrown error both become 2001 carrying
                // their message.
                OrgManager.getInstance().changeOrg(orgId)
                        .compose(RxUtils.bindToLifecycle(cordova.getActivity()))
                        .subscribe(bindingModel -> {
                                    if (bindingModel.isSuccess()) {
                                        callbackContext.success(getSuccessJson());
                                    } else {
                                        callbackContext.error(getErrorJson(2001, bindingModel.getErrorMsg()));
                                    }
                                },
                                e -> callbackContext.error(getErrorJson(2001, e.getMessage())));
                break;
            case "preloadApp":
                JSONObject jsonApp = args.optJSONObject(0);
                String appId1 = jsonApp.optString("appId");
                // Looks the app up by id. A null or AppEntity.ERROR entity gives 1304 and a stream
                // error gives 1300. Otherwise the tenant-specific app table is pre-downloaded and
                // PreloadDownloadListener answers when the download ends; this inside the lambda
                // is still this ActionPluginExe.
                ProductManager.getInstance().getAppTable(appId1)
                        .subscribe(entity -> {
                                    if (entity == null || entity == AppEntity.ERROR) {
                                        callbackContext.error(getErrorJson(1304, AssetsUtil.getString(R.string.app_not_found)));
                                    } else {
                                        CommonUtils.preDownload(entity.getAppTable(getTenantId()), new PreloadDownloadListener(this, callbackContext));
                                    }
                                },
                                throwable -> callbackContext.error(getErrorJson(1300, throwable.getMessage()))
                        );
                break;
            case "getContextInfo":
                // This instance serves as the ICTPMiniAppInfo source, and the plugin's view must
                // be a GCordovaView for the cast.
                callbackContext.success(getContextInfo(this, (GCordovaView) cordovaPlugin.getCordovaView()));
                break;
            case "stopIFlyListening":
                // Speech recognition is skipped in the Gsite flavor, where neither start nor stop
                // sends any reply.
                if (!DormeLorConfig.isProductFlavorGsite()) {
                    IFlyManager.Companion.getInstance().stopIFlyListening(false);
                }
                break;
            case "startIFlyListening":
                if (!DormeLorConfig.isProductFlavorGsite()) {
                    // args[0] is the save name and args[1] a JSON object string that fastjson
                    // parses into a raw HashMap passed on as config.
                    String saveName = args.getString(0);
                    HashMap config = JSON.parseObject(args.getString(1), HashMap.class);
                    IFlyManager.Companion.getInstance().startIFlyListening(cordova.getActivity(), saveName, config, new IFlyManager.FlyListener() {
                        @Override
                        public void onResult(String result, boolean isLast) {
                            // Partial results keep the callback open so the same JS callback fires
                            // repeatedly; the result with isLast true closes it. Example: three
                            // partial results then a final one give the page four calls.
                            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, result);
                            if (!isLast) {
                                pluginResult.setKeepCallback(true);
                            }
                            callbackContext.sendPluginResult(pluginResult);
                        }

                        @Override
                        public void onError(String msg) {
                            callbackContext.error(msg);
                        }
                    });
                }
                break;
            case "isHomepageApp":
                JSONObject appParams = args.getJSONObject(0);
                // An empty appId falls back to the current app's id; the reply is {isHomepageApp:
                // true or false} from comparing it with the stored homepage id.
                String appId = appParams.optString("appId");
                if (TextUtils.isEmpty(appId)) {
                    appId = getAppId();
                }
                Map<String, Object> result = new HashMap<>();
                result.put("isHomepageApp", CommonSp.getHomepageAppId().equals(appId));
                callbackContext.success(getSuccessJson(result));
                break;
            case "setAsHomepage":
                // The reply waits for the user: only confirm stores this app as the homepage,
                // while cancel replies 1303.
                CommonDialog.showCommonDialog(new CommonDialog.CommonDialogListener() {
                    @Override
                    public void confirmClick(Dialog dialog) {
                        dialog.dismissAllowingStateLoss();
                        CommonSp.setHomepageAppId(getAppId());
                        callbackContext.success(getSuccessJson());
                    }

                    @Override
                    public void cancelClick(Dialog dialog) {
                        dialog.dismissAllowingStateLoss();
                        callbackContext.error(getErrorJson(1303, "用户取消"));
                    }
                }, null, DormeLorApplication.getContext().getResources().getString(R.string.product_homepage_notice));
                break;
            case "showFlowDetail":
                /**
                 *
                 * taskId,
                 * processInstanceId, circulationId
                 * type 1 -- 我发起的
                 * tenantId
                 * noTaskList true不要多任务  false显示多任务
                 */
                try {
                    // Any exception in this block, including a missing args object, is turned into
                    // a 1300 error by the catch at the end.
                    JSONObject jsonV2 = args.getJSONObject(0);
                    String taskId = jsonV2.optString("taskId");
                    String processInstanceId = jsonV2.optString("processInstanceId");
                    String circulationId = jsonV2.optString("circulationId");
                    int type = jsonV2.optInt("type", 0);
                    String tenantId = jsonV2.optString("tenantId");
                    boolean noTaskList = jsonV2.optBoolean("noTaskList", false);
                    // Without a tenantId the current app's tenant is used.
                    if (TextUtils.isEmpty(tenantId)) {
                        tenantId = getTenantId();
                    }
                    // For another tenant, authCrossTenant must yield a non-empty id. result1 is
                    // read right after subscribe, so only an id emitted during subscribe counts; a
                    // later emission leaves it false and the call fails with 1302.
                    if (!Objects.equals(tenantId,ProductManager.getInstance().getCurrentTenantId())) {
                        AtomicBoolean result1 = new AtomicBoolean(false);
                        authCrossTenant(tenantId).subscribe(id -> result1.set(!TextUtils.isEmpty(id)));
                        if (!result1.get()) {
                            callbackContext.error(getErrorJson(1302, AssetsUtil.getString(R.string.no_permission)));
                            return;
                        }
                    }
                    // With the H5 task flow switch on, TaskManager builds the detail intent and
                    // the method returns after starting it; otherwise the native
                    // BacklogDetailFragment path below is used.
                    if (FeatureSwitchUtils.isUseH5TaskFlow()) {
                        Intent taskIntent;
                        // Without a taskId the mode depends on type: 1 opens the "launch" view and
                        // any other value the "done" view. With a taskId, the overload without a
                        // mode string is used.
                        if (TextUtils.isEmpty(taskId)) {
                            if (type == 1) {
                                taskIntent = TaskManager.Companion.getInstance().getTaskFlowDetailPageIntent(cordova.getActivity(), taskId, processInstanceId, circulationId,"launch", SandboxInfo.getSandboxInfo(getServiceURL(), tenantId), noTaskList);
                            } else {
                                taskIntent = TaskManager.Companion.getInstance().getTaskFlowDetailPageIntent(cordova.getActivity(), taskId, processInstanceId, circulationId, "done", SandboxInfo.getSandboxInfo(getServiceURL(), tenantId), noTaskList);
                            }
                        } else {
                            taskIntent= TaskManager.Companion.getInstance().getTaskFlowDetailPageIntent(cordova.getActivity(), taskId, processInstanceId, circulationId, SandboxInfo.getSandboxInfo(getServiceURL(), tenantId), noTaskList);
                        }
                        ActivityResultHelper.init((FragmentActivity) cordova.getActivity()).startActivityForResult(taskIntent, new ActivityResultHelper.Callback() {
                            @Override
                            public void onActivityResult(int resultCode, Intent data) {
                                // Any result code, including cancel, is reported as success once
                                // the detail page closes.
                                callbackContext.success(getSuccessJson());
                            }
                        });
                        return;
                    }

                    BacklogDetailEntity entity1 = new BacklogDetailEntity();
                    entity1.id = taskId;
                    entity1.processInstanceId = processInstanceId;
                    entity1.circulationId = circulationId;

                    // backlogType picks the native page variant. With no taskId, processInstanceId
                    // becomes the id and the type is my_start_backlog for type 1, backlog_history
                    // otherwise. With a taskId it is backlog_need_read when circulationId is set,
                    // else backlog. Example: empty taskId with type 0 gives backlog_history.
                    String backlogType = "";
                    //无待办ID 使用流程id
                    if (TextUtils.isEmpty(taskId)) {
                        entity1.id = processInstanceId;
                        backlogType = (type == 1 ? "my_start_backlog" : "backlog_history");
                    } else {
                        backlogType = TextUtils.isEmpty(circulationId) ? "backlog" :
                                "backlog_need_read";
                    }
                    Bundle p = BacklogDetailFragment.getParamBundle(entity1, backlogType);
                    Intent i1 = new Intent(cordova.getActivity(), ContainerActivity.class);
                    i1.putExtra("bundle", p);
                    i1.putExtra("fragment", BacklogDetailFragment.class.getCanonicalName());
                    ActivityResultHelper.init((FragmentActivity) cordova.getActivity()).startActivityForResult(i1, new ActivityResultHelper.Callback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            callbackContext.success(getSuccessJson());
                        }
                    });
                }catch (Exception e) {
                    callbackContext.error(getErrorJson(1300, e.getMessage()));
                }
                break;
            case "getNetWorkType":
                // Replies with the network type name string directly, not wrapped in
                // getSuccessJson.
                callbackContext.success(NetworkUtils.getNetWorkTypeName(cordova.getActivity()));
                break;
            case "checkAppVersion":
                // "checkAppVersion", "[{'androidPromptVersion':'1.1.1', 'androidForceVersion':'1.1.2', 'promptMessage':'', 'forceMessage':''}]"
                JSONObject checkJson = args.getJSONObject(0);
                String promptVersion = checkJson.optString("androidPromptVersion");
                String forceVersion = checkJson.optString("androidForceVersion");
                String promptMessage = checkJson.optString("promptMessage");
                String forceMessage = checkJson.optString("forceMessage");
                // The running version used in both comparisons is this literal string.
                String appVersion = "2.9.7(11530)";
                // The force check runs first: if the app is older than forceVersion, checkVersion
                // is called with false and forceMessage and the method returns without answering
                // the page. Otherwise, after a valid or absent promptVersion, the call ends in
                // success even when a prompt dialog was shown.
                if (!TextUtils.isEmpty(forceVersion)) {
                    if (!Pattern.matches("^\\d+\\.\\d+\\.\\d+", forceVersion)) {
                        callbackContext.error(getErrorJson(1301, AssetsUtil.getString(R.string.error_version_format)));
                        return;
                    }
                    if (CommonUtils.compareVersion(appVersion, forceVersion) < 0) {
                        // 弹出强制升级dialog
                        ApkManager.getInstance().checkVersion(cordova.getActivity(), false, forceMessage);
                        return;
                    }
                }
                if (!TextUtils.isEmpty(promptVersion)) {
                    if (!Pattern.matches("^\\d+\\.\\d+\\.\\d+", promptVersion)) {
                        callbackContext.error(getErrorJson(1301, AssetsUtil.getString(R.string.error_version_format)));
                        return;
                    }
                    if (CommonUtils.compareVersion(appVersion, promptVersion) < 0) {
                        // 弹出提示升级dialog
                        ApkManager.getInstance().checkVersion(cordova.getActivity(), true, promptMessage);
                    }
                }
                callbackContext.success(getSuccessJson());
                break;
            case "uploadFile": {
                /**
                 * 上传文件
                 * @param fileUrls  fileUrls[ { gcloudUploadUrl:xxxxxxxxx,   //上传地址
                 *                              fileUrl:xxxxxxxxx }          //文件下载地址
                 *                ] json数组
                 *
                 *                || fileUrls:["xxxx","xxxx"] //文件路径数组
                 *
                 * @param moduleName 云盘模块名（可选，默认cloudtplus/android）
                 * @param isPublic 是否是公有云（默认true）
                 * @param isShowProgressTips 是否展示进度提示
                 */
                JSONObject fileJsonObject = args.getJSONObject(0);
                // fileUrls may be an array of objects with fileUrl and gcloudUploadUrl, or an
                // array of path strings; the type of the first element decides which path runs.
                JSONArray fileJsonArray = fileJsonObject.optJSONArray("fileUrls");
                if (fileJsonArray == null || fileJsonArray.length() == 0) {
                    callbackContext.error(getErrorJson(1301, " parameter error:fileUrls"));
                    break;
                }
                //判断当前数据格式
                if (fileJsonArray.optJSONObject(0) != null) {
                    //json对象数组 -- key:fileUrl,gcloudUploadUrl
                    List<JSONObject> jsonObjects = new ArrayList<>(fileJsonArray.length());
                    for (int j = 0; j < fileJsonArray.length(); j++) {
                        jsonObjects.add(fileJsonArray.optJSONObject(j));
                    }
                    // Each object uploads in its own stream on an io thread through flatMap, so
                    // uploads run concurrently and results arrive in completion order, not input
                    // order. toList waits for all of them, and any single failure ends the whole
                    // call with 1300.
                    Observable
                            .fromIterable(jsonObjects)
                            .flatMap(fileObject -> Observable.just(fileObject)
                                    .flatMap(jsonObj -> UploadUtils.rxUpLoadFile2GCloud(jsonObj.optString("fileUrl"),
                                            jsonObj.optString("gcloudUploadUrl"),
                                            getMiniAppInfo().getCloudToken(),
                                            getMiniAppInfo().getServiceURL()).subscribeOn(Schedulers.io()))
                            )
                            .toList()
                            .map(uploadResults -> {
                                // Collects the per-file result objects into the JSONArray sent as
                                // success data.
                                JSONArray result1 = new JSONArray();
                                for (JSONObject j : uploadResults) {
                                    result1.put(j);
                                }
                                return result1;
                            }).subscribe(json -> callbackContext.success(getSuccessJson(json)),
                            throwable -> callbackContext.error(getErrorJson(1300, throwable.getMessage())));


                    break;
                }

                // In the string form, fileUrls is read back as its JSON text and reparsed by
                // fastjson into a list of paths, e.g. ["/a.jpg","/b.png"].
                String fileUrl = fileJsonObject.optString("fileUrls");
                String moduleName = fileJsonObject.optString("moduleName", "dormelor/android");
                boolean isPublic = fileJsonObject.optBoolean("isPublic", true);
                boolean isShowProgressTips = fileJsonObject.optBoolean("isShowProgressTips", true);
                List<String> paths = JSON.parseArray(fileUrl, String.class);

                // The upload product code prefers the app's product code, then its appId; pmpp is
                // used when both are empty or there is no app table.
                AppTable appTable = getAppTable();
                String productCode;
                if (appTable != null) {
                    if (!TextUtils.isEmpty(appTable.getProductCode())) {
                        productCode = appTable.getProductCode();
                    } else if (!TextUtils.isEmpty(appTable.getAppId())) {
                        productCode = appTable.getAppId();
                    } else {
                        productCode = "pmpp";
                    }
                } else {
                    productCode = "pmpp";
                }
                // When isShowProgressTips is true a progress dialog is shown on subscribe; the
                // activity must be a MiniAppActivity for these casts.
                CommonUtils.uploadFile(productCode, moduleName, isPublic, paths)
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                if (isShowProgressTips) {
                                    ((MiniAppActivity) cordova.getActivity()).showDialog("");
                                }
                            }
                        })
                        .compose(RxUtils.schedulersTransformer())
                        .subscribe(new Consumer<UploadUrlBean>() {
                            @Override
                            public void accept(UploadUrlBean uploadUrlBean) throws Exception {
                                // WAITING emissions are intermediate and ignored; any other bean
                                // answers with its signatures and dismisses the dialog.
                                if (UploadUrlBean.WAITING != uploadUrlBean) {
                                    callbackContext.success(getSuccessJson(uploadUrlBean.getSignatures()));
                                    ((MiniAppActivity) cordova.getActivity()).dismissDialog();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The dialog is dismissed on error as well, even if it was never
                                // shown because tips were off.
                                callbackContext.error(getErrorJson(1300, throwable.getMessage()));
                                ((MiniAppActivity) cordova.getActivity()).dismissDialog();
                            }
                        });
            }
            break;
            case "getWifiList":
                // Unlike getConnectedWifi, the list request always goes through the permission
                // flow, with no connection check.
                getWifiInfo(action, callbackContext);
                break;
            default:
                postMessage(action, args, callbackContext);
                break;
        }
    }

    /**
     * Builds the context object a page receives from the app info plus app-wide settings. Missing
     * optional org or table fields become empty strings. Any exception while filling stops there
     * and returns the partly built object, so later keys may be absent.
     */
    public static JSONObject getContextInfo(ICTPMiniAppInfo appInfo, GCordovaView gCordovaView) {
        String appId = appInfo.getAppId();
        JSONObject jsonObject = new JSONObject();
        String tenantId = appInfo.getTenantId();
        String tenantName = appInfo.getTenantName();
        // srcTenantId is exposed only when the login's source tenant differs from the current one;
        // an equal or unavailable value becomes empty.
        String srcTenantId = "";
        try {
            String currentTenantId = appInfo.getTenantId();
            srcTenantId = LoginManager.getInstance().xSrcTenantId;
            if (srcTenantId.equals(currentTenantId)) {
                srcTenantId = "";
            }
        } catch (Exception e) {
            srcTenantId = "";
        }
        try {
            jsonObject.put("edition", "geip");
            jsonObject.put("kind", DormeLorApplication.getContext().getString(R.string.customized_app_kind));
            jsonObject.put("account", appInfo.getAccount());
            jsonObject.put("userId", appInfo.getUserId());
            jsonObject.put("userName", appInfo.getUserName());
            jsonObject.put("tenantId", tenantId);
            // tenantName falls back to tenantId, e.g. an empty name with id T gives tenantName T.
            jsonObject.put("tenantName", TextUtils.isEmpty(tenantName) ? tenantId : tenantName);
            // serverId is the lower-cased service URL; a null service URL throws here and cuts off
            // the remaining keys.
            jsonObject.put("serverId", appInfo.getServiceURL().toLowerCase());
            jsonObject.put("appId", appId);
            jsonObject.put("managerId", appInfo.getManagerId());
            jsonObject.put("tenantAdmin", appInfo.isTenantAdmin());
            jsonObject.put("mobilePhone", appInfo.getUserMobilePhone());
            jsonObject.put("regionCode", CommonSp.getUserRegionCode());
            jsonObject.put("appVersion", DormeLorApplication.getAppVersion());
            jsonObject.put("geipToken", appInfo.getTenantToken());
            jsonObject.put("language", LocaleHelper.getInstance().getAppLanguageString(gCordovaView.getContext()));
            jsonObject.put("email", appInfo.getUserEmail());
            jsonObject.put("device_description", Build.MANUFACTURER + "-" + Build.MODEL);
            jsonObject.put("gcloudToken", appInfo.getCloudToken());
            jsonObject.put("gcloudUserId", appInfo.getCloudUserId());
            // Both spellings carry the same top safe-area value.
            jsonObject.put("statusBarHight", gCordovaView.getSafeAreaTop());
            jsonObject.put("statusBarHeight", gCordovaView.getSafeAreaTop());
            jsonObject.put("safeAreaBotom", 0);
            // The boolean read-point flag is sent as 1 or 0.
            jsonObject.put("notificationRedDot", DormeLorApplication.getJpushNotifiReadPoint() ? 1 : 0);
            jsonObject.put("srcTenantId", srcTenantId);
            OrgEntity currentOrg = appInfo.getCurrentOrg();
            jsonObject.put("orgId", currentOrg != null && currentOrg.id != null ? currentOrg.id : "");
            jsonObject.put("orgFullId", currentOrg != null && currentOrg.fullId != null ? currentOrg.fullId : "");
            jsonObject.put("orgName", currentOrg != null && currentOrg.name != null ? currentOrg.name : "");
            AppTable appTable = appInfo.getAppTable();
            jsonObject.put("productCode", appTable != null && appTable.getProductCode() != null ? appTable.getProductCode() : "");
            jsonObject.put("projectId", currentOrg != null && currentOrg.projectId != null ? currentOrg.projectId : "");
            jsonObject.put("orgType", currentOrg != null && currentOrg.type != null ? currentOrg.type : "");
            jsonObject.put("bindMenuAuthCode", appTable != null && !TextUtils.isEmpty(appTable.getBindMenuAuthCode()) ? appTable.getBindMenuAuthCode() : "");
            jsonObject.put("menuAuthoritiesInfo", appTable != null && !TextUtils.isEmpty(appTable.getMenuAuthorities()) ? appTable.getMenuAuthorities() : "");
            // Upload settings come from the tenant DB row that matches appId and the lower-cased
            // host; with no row, autoUpload and wwanUpload are omitted.
            AppVersionTable appVersionTable = TenantDBHelper.getInstance().getAppVersionByAppidAndServerId(appId, appInfo.getHost().toLowerCase());
            if (appVersionTable != null) {
                jsonObject.put("autoUpload", appVersionTable.getAutoUpload());
                jsonObject.put("wwanUpload", appVersionTable.getOptNetwork());
            }
            jsonObject.put("containerType", appInfo.containerType());
        } catch (Exception e) {

        }
        return jsonObject;
    }

    /**
     * Obtains location permission, then answers with the connected network's info or with the scan
     * list, depending on action. Android Q and later use PermissionUtils.requestGpsPermission,
     * while older versions request ACCESS_COARSE_LOCATION through RxPermissions on the main
     * thread. A denied permission gives 1302, and any action other than the two names sends
     * nothing.
     */
    private void getWifiInfo(String action, CallbackContext callbackContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PermissionUtils.requestGpsPermission().subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        if ("getConnectedWifi".equals(action)) {
                            HashMap<String, String> netWorkInfo = NetworkUtils.getConnectWifiInfo(cordova.getActivity().getApplication());
                            callbackContext.success(getSuccessJson(netWorkInfo));
                        } else if ("getWifiList".equals(action)) {
                            List<com.alibaba.fastjson.JSONObject> wifiInfoList = NetworkUtils.getWifiList(cordova.getActivity().getApplication());
                            callbackContext.success(getSuccessJson(wifiInfoList));
                        }
                    } else {
                        callbackContext.error(getErrorJson(1302, AssetsUtil.getString(R.string.no_permission)));
                    }
                }
            });
        } else {
            Observable
                    .just(action)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Function<String, Observable<Permission>>() {
                        @Override
                        public Observable<Permission> apply(String s) throws Exception {
                            RxPermissions rxPermissions = new RxPermissions((FragmentActivity) cordova.getActivity());
                            return rxPermissions.requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION);
                        }
                    }).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    if (permission.granted) {
                        //获取链接wifi的信息
                        if ("getConnectedWifi".equals(action)) {
                            HashMap<String, String> netWorkInfo = NetworkUtils.getConnectWifiInfo(cordova.getActivity().getApplication());
                            callbackContext.success(getSuccessJson(netWorkInfo));
                        } else if ("getWifiList".equals(action)) {
                            List<com.alibaba.fastjson.JSONObject> wifiInfoList = NetworkUtils.getWifiList(cordova.getActivity().getApplication());
                            callbackContext.success(getSuccessJson(wifiInfoList));
                        }
                    } else {
                        callbackContext.error(getErrorJson(1302, AssetsUtil.getString(R.string.no_permission)));
                    }
                }
            });
        }
    }

    /**
     * Scans the manager's pinned shortcuts for an exact id match and returns false when none is
     * pinned.
     */
    private boolean hasShortcutOfAppId(ShortcutManager manager, String id) {
        List<ShortcutInfo> shortcutInfos = manager.getPinnedShortcuts();
        for (ShortcutInfo shortcutInfo : shortcutInfos) {
            if (shortcutInfo.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same rule as getContextInfo: returns the login's source tenant id only when it
     * differs from this app's tenant, else empty. Any exception, e.g. a null source id, also
     * yields empty.
     */
    private String getSrcTenantId() {
        String str = "";
        try {
            String currentTenantId = getTenantId();
            String srcTenantId = LoginManager.getInstance().xSrcTenantId;
            if (!srcTenantId.equals(currentTenantId)) {
                str = srcTenantId;
            }
        } catch (Exception e) {
        }
        return str;
    }

}

/*
 * Hosts a Cordova mini app in a WebView. openApp resolves the app's URL through MiniAppConfig and
 * appends language and tenant query parameters. loadUrl then syncs cookies, picks a cache mode
 * from connectivity and fills ${key} placeholders before handing the URL to the Cordova base view.
 * Requests whose path holds the local-resource tag are answered from files under the app's disk
 * directory instead of the network. Lifecycle hooks, page messages, EventBus events and a
 * connectivity broadcast receiver become calls to window.cordova_callback_notification in the
 * page. The constructor registers with EventBus and the receiver, and onDestroy unregisters both,
 * so each view must be destroyed to stop receiving events.
 */
package com.gardevik.dormelor.mvvm.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.DormeLorConfig;
import com.gardevik.dormelor.bluetooth.print.PrintMsgEvent;
import com.gardevik.dormelor.difference.AnalyticsWebInterface;
import com.gardevik.dormelor.difference.ShareUtil;
import com.gardevik.dormelor.models.database.OfflineRecord;
import com.gardevik.dormelor.mvvm.entity.SessionResult;
import com.gardevik.dormelor.mvvm.event.DebugEvent;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.ui.miniapp.ICTPMiniAppInfo;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.plugins.beans.ActionPluginExe;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.upload.UploadService;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.NetworkUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.http.cookie.JavaNetCookieJar;
import com.gardevik.lib_miniapp.miniapp.CordovaView;
import com.gardevik.localehelper.LocaleHelper;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.SystemUtils;
import com.gardevik.utils.UrlUtil;
import com.gardevik.videolib.views.video.VideoDataEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import okhttp3.Cookie;
import org.apache.cordova.CallbackContext;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class GCordovaView extends CordovaView implements ICTPMiniAppInfo {

    /**
     * Reports how openApp ended: success with no error, or failure together with the destroyed
     * flag current at that moment and the exception's message.
     */
    public interface OpenResultCallback {
        void callBack(boolean isSuccess, boolean isDestroyed, String error);
    }


    /**
     * Path marker for requests served from local files; shouldInterceptRequest takes everything
     * after it, minus one separator character, as the relative file path.
     */
    public static String LOCAL_TAG = "ctp-local-resource";

    /**
     * Set by openApp and refreshCurrentPage; the next onPageFinished clears the engine history
     * once and resets it, so Back does not lead to pages from before the reload.
     */
    public boolean clearHistory = false;
    /**
     * True between onPause and the next onResume.
     */
    private boolean onPause = false;
    /**
     * Config of the currently opened app, null until openApp runs; checkSession and
     * onOfflineFileUploaded test it first for that reason.
     */
    private MiniAppConfig mMiniAppConfig;
    private NetworkChangeReceiver mNetworkChangeReceiver;

    // WebView的devicePixelRatio
    private volatile float mDeviceRatio = -1;

    /**
     * Top safe-area inset stored exactly as given to setSafeAreaTop; getSafeAreaTop divides it by
     * the page's devicePixelRatio.
     */
    private float mSafeAreaTop;

    /**
     * Every constructor ends here. It resets the pause flag, registers this view with EventBus and
     * registers the connectivity receiver on the context; both registrations are undone only in
     * onDestroy.
     */
    public GCordovaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initArguments();
        initEvent();
        addNetworkChangeReceiver(); // 注册监听广播

    }

    public GCordovaView(Context context) {
        this(context, null);
    }

    public GCordovaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void openApp(MiniAppConfig miniAppConfig) {
        openApp(miniAppConfig, true);
    }

    public void openApp(MiniAppConfig miniAppConfig, boolean isCheckAppMd5) {
        openApp(miniAppConfig, isCheckAppMd5, null);
    }

    public void openApp(MiniAppConfig miniAppConfig, boolean isCheckAppMd5, OpenResultCallback callback) {
        // Set before loading so that the first page to finish wipes the history left by the
        // previous app.
        clearHistory = true;
        mMiniAppConfig = miniAppConfig;
        // The resolved URL is loaded in doOnNext after the schedulers transformer, and only then
        // is success reported. On error the callback, if given, gets the current isDestroyed value
        // and the message; with no callback the message is shown as a toast.
        miniAppConfig.getUrl(isCheckAppMd5, false)
                .compose(RxUtils.bindToLifecycle(getContext()))
                .compose(RxUtils.schedulersTransformer())
                .doOnNext(url -> loadUrl(addUrlParams(url)))
                .subscribe(s -> {
                    if (callback != null) callback.callBack(true, false, null);
                }, error -> {
                    error.printStackTrace();
                    if (callback != null) {
                        callback.callBack(false, isDestroyed, error.getMessage());
                    } else {
                        ToastUtils.showShort(error.getMessage());
                    }
                });
        // Runs right after subscribing, so the event is reported whether or not the URL later
        // resolves.
        miniAppConfig.reportEvent();
    }

    /**
     * 添加携带url过来的参数值，如国际化、切换租户后对应请求所需
     */
    private String addUrlParams(String url) {
        // Each parameter is added only when its name is not already in the URL, so values already
        // carried are never overwritten. An exception keeps the URL as built up to that point,
        // which may hold the language but not the tenant.
        try {
            // 添加语言
            if (!url.contains("geipLanguage=")) {
                String geipLanguage = "geipLanguage=" + LocaleHelper.getInstance().getAppLanguageString(getContext());
                url = UrlUtil.concatQuery(url, geipLanguage);
            }

            // 添加srcTenantId
            if (!url.contains("srcTenantId=")) {
                // srcTenantId gets LoginManager's source tenant id only when this app's tenant
                // token equals LoginManager's source tenant token; otherwise the parameter is
                // still added with an empty value, as srcTenantId=.
                String tenantId = Objects.equals(mMiniAppConfig.getTenantToken(),
                        LoginManager.getInstance().xSrcTenantToken) ? LoginManager.getInstance().xSrcTenantId : "";
                String tenantIdParam = "srcTenantId=" + tenantId;
                url = UrlUtil.concatQuery(url, tenantIdParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    private void initArguments() {
        if (onPause) {
            onPause = false;
        }
    }

    protected void initEvent() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        super.init();
        // appView is created by super.init(), so the analytics interface can only be attached
        // after that call.
        WebView webView = (WebView) appView.getView();
        AnalyticsWebInterface.addInterface(webView);
    }

    @Override
    public void loadUrl(String url) {
        // Cookies stored locally for this URL are copied into the WebView cookie store before
        // loading, so the page's requests carry the same session.
        List<Cookie> cookie = JavaNetCookieJar.getLocalCookie(url);
        JavaNetCookieJar.setWebViewCookie(url, cookie);
        // Offline, the WebView is forced to serve only from cache. Once online again,
        // LOAD_CACHE_ONLY is switched back to LOAD_DEFAULT, while any other mode set elsewhere is
        // kept.
        if (!NetworkUtils.isAvailable()) {
            getWebView().getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        } else if (getWebView().getSettings().getCacheMode() == WebSettings.LOAD_CACHE_ONLY) {
            getWebView().getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        // Placeholders of the form ${key} are replaced key by key with values from the context
        // info JSON, and the loop stops early once no "${" remains. For example a key k with value
        // "a b" turns ${k} into a+b. Placeholders with no matching key stay in the URL unchanged.
        if (!TextUtils.isEmpty(url) && url.contains("${")) {
            JSONObject infoJsonObject = ActionPluginExe.getContextInfo(this, this);
            Iterator<String> iterator = infoJsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = infoJsonObject.optString(key);
                // The one-argument encode uses the platform default charset and turns spaces into
                // '+'.
                value = URLEncoder.encode(value);
                url = url.replaceAll("\\$\\{" + key + "\\}", value);
                if (!url.contains("${"))
                    break;
            }
        }
        super.loadUrl(url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Resends the red-dot state whenever the host delivers a new intent.
        notifyRedChanged();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is told it is in the foreground before the pause flag is reset and the red-dot
        // state is resent.
        sendJsNotificationCallback("_DN_PAGE_FOREGROUND", null);
        if (onPause) {
            onPause = false;
        }
        notifyRedChanged();
    }

    // 检测session信息是否有效，并做处理
    protected void checkSession() {
        // Skipped entirely when offline or before any app has been opened.
        if (!CommonUtils.isNetworkConnected(getContext())) {
            return;
        }
        if (mMiniAppConfig == null) {
            return;
        }
        // Session state is checked for this app's tenant; each result passes through flatMap and
        // then doOnNext, while errors end as a toast.
        LoginManager.getInstance().checkSession(mMiniAppConfig.getTenantId())
                .compose(RxUtils.bindToLifecycle(getContext()))
                .compose(RxUtils.schedulersTransformer())
                .flatMap(new Function<SessionResult, ObservableSource<SessionResult>>() {
                    @Override
                    public ObservableSource<SessionResult> apply(SessionResult sessionResult) throws Exception {
                        // For an external app whose session is valid, valid after relogin or valid
                        // after a tenant switch, the result is replaced by the app's own external
                        // check, mapped to EXTERNAL_VALID_SESSION or EXTERNAL_INVALID_SESSION.
                        // Every other result passes through unchanged.
                        if (mMiniAppConfig.isExternal() && (sessionResult.equals(SessionResult.VALID_SESSION)
                                || sessionResult.equals(SessionResult.RELOGIN_VALID_SESSION)
                                || sessionResult.equals(SessionResult.RECHANGE_TENANT_VALID_SESSION))) {
                            return mMiniAppConfig.checkExternal()
                                    .map(aBoolean -> {
                                        if (aBoolean)
                                            return SessionResult.EXTERNAL_VALID_SESSION;
                                        return SessionResult.EXTERNAL_INVALID_SESSION;
                                    });
                        } else {
                            return Observable.just(sessionResult);
                        }
                    }
                })
                .doOnNext(new Consumer<SessionResult>() {
                    @Override
                    public void accept(SessionResult sessionResult) throws Exception {
                        // RELOGIN_VALID_SESSION has no break, so after telling the page about the
                        // relogin it falls through and also refreshes. Tenant-switch and
                        // external-valid results only refresh; all other results, including
                        // EXTERNAL_INVALID_SESSION, do nothing.
                        switch (sessionResult) {
                            case RELOGIN_VALID_SESSION: //重登成功，刷新token
                                sendJsNotificationCallback("_DN_NOTIFICATION_RELOGIN", null);
                            case RECHANGE_TENANT_VALID_SESSION:
                            case EXTERNAL_VALID_SESSION:
                                refreshCurrentPage();
                                break;

                        }
                    }
                }).subscribe(new Consumer<SessionResult>() {
            @Override
            public void accept(SessionResult sessionResult) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort(throwable.getMessage());
            }
        });
    }

    /**
     * @description 刷新当前页面方法
     */
    private void refreshCurrentPage() {
        if (!appView.getUrl().startsWith("file://")) {
            clearHistory = true;
            loadUrl(appView.getUrl());
        }
        mMiniAppConfig.reportEvent();
    }

    private void reloadApp() {
        // Reopens the current config without the MD5 check, which again clears history and re-adds
        // the URL parameters.
        openApp(mMiniAppConfig, false);
    }

    @Override
    protected WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) throws Exception {
        // Only the URL path is inspected. A path without the local tag returns null, which lets
        // the WebView load the request normally.
        String url = request.getUrl().getPath();
        int indexOf = url.indexOf(LOCAL_TAG);
        if (indexOf > -1) {
            // The +1 skips the separator after the tag: for path /x/ctp-local-resource/index.html,
            // subUrl is index.html. If the tag ends the path, substring throws.
            String subUrl = url.substring(indexOf + LOCAL_TAG.length() + 1);
            String fileDir = FileUtils.getDiskFileDir(getContext());

            //dormelor.js从/apps/cloudtplus目录读取
            if (subUrl.contains("dormelor.js")) {
                // Any path mentioning dormelor.js is served from the shared apps/dormelor
                // directory, whatever folder the page asked for.
                InputStream inputStream = new FileInputStream(fileDir + "/apps/dormelor/dormelor.js");
                return new WebResourceResponse("application/javascript", "UTF-8", 200, "OK", request.getRequestHeaders(), inputStream);
            }

            String subFix = MimeTypeMap.getFileExtensionFromUrl(subUrl);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(subFix); // 匹配的mimeType

            if (TextUtils.isEmpty(mimeType)) mimeType = "*/*";

            //cordova资源存放在/apps/dormelor，其他资源用appId区分
            if (subUrl.contains("cordova/android")) {
                // Everything before "cordova/android" is dropped, so Cordova files resolve under
                // apps/dormelor whatever prefix the page used.
                subUrl = subUrl.substring(subUrl.indexOf("cordova/android"));
                InputStream inputStream = openFileInDir(fileDir + "/apps/dormelor/", subUrl);
                return new WebResourceResponse(mimeType, "UTF-8", 200, "OK", request.getRequestHeaders(), inputStream);
            } else {
                // Other resources resolve under apps/<host>/<appId>/, with the host used as the
                // tenant directory name. On a pad, when the app table has a pad URL, the _pad
                // directory is used instead, e.g. apps/t1/a1_pad/.
                String tenantId = getHost();
                String appId = getAppId();

                String basePath = fileDir + "/apps/" + tenantId + "/";
                String appPath = appId;

                if (SystemUtils.isPad() && getAppTable() != null
                        && !TextUtils.isEmpty(getAppTable().getPadUrl())) {
                    appPath = appPath + "_pad";
                }

                InputStream inputStream = openFileInDir(basePath + appPath + "/", subUrl);

                return new WebResourceResponse(mimeType, "UTF-8", 200, "OK", request.getRequestHeaders(), inputStream);
            }

        }
        return null;
    }

    /**
     * Both paths are made canonical, which resolves ".." and symlinks. The file must then lie
     * strictly inside baseDir: base itself and anything outside throw FileNotFoundException. For
     * example, base "/d/apps/dormelor" with "../x.js" resolves to "/d/apps/x.js" and is
     * rejected.
     */
    private static InputStream openFileInDir(String baseDir, String relativePath) throws IOException {
        File base = new File(baseDir).getCanonicalFile();
        File file = new File(base, relativePath).getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new FileNotFoundException(relativePath);
        }
        return new FileInputStream(file);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the pause and tells the page it has gone to the background.
        onPause = true;
        sendJsNotificationCallback("_DN_PAGE_BACKGROUND", null);
    }

    @Override
    public ICTPMiniAppInfo getMiniAppInfo() {
        return mMiniAppConfig;
    }

    @Override
    public Object onMessage(String id, final Object data) {
        switch (id) {
            case "onPageStarted":
                // Runs on the UI thread. The page's devicePixelRatio is queried only while no
                // positive value is stored; an unparsable or non-positive answer stores 1, so once
                // any answer arrives later pages skip the query.
                post(() -> {
                    WebView webView = (WebView) appView.getView();
                    if (mDeviceRatio <= 0) {
                        long startTime = System.currentTimeMillis();
                        webView.evaluateJavascript("(function(){return window.devicePixelRatio})()", s -> {
                            try {
                                mDeviceRatio = Float.valueOf(s);
                            } catch (Exception e) {
                            }
                            if (mDeviceRatio <= 0) mDeviceRatio = 1;
                            Log.e(TAG, "devicePixelRatio spend " + (System.currentTimeMillis() - startTime) + "ms");
                        });
                    }

                });
                break;
            case "onPageFinished":
                if (clearHistory) {
                    clearHistory = false;
                    appView.getEngine().clearHistory();
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A second, posted check clears history again when the message data equals
                        // a specific string resource.
                        if (data != null
                                && data.equals(AssetsUtil.getString(com.gardevik.dormelor.R.string.m7e36c5ad9d31ac70d09b46868605dbcc))) {
                            appView.getEngine().clearHistory();
                        }
                    }
                });
                // Each finished page is sent the red-dot state and, when debug is enabled in the
                // config, gets the vConsole script.
                notifyRedChanged();
                if (DormeLorConfig.getOpenDebug()){
                    addVConsole();
                }
                break;
            case "onReceivedError":
                // A load error swaps the view to the shared error page on the UI thread and
                // reports the error; data must be non-null here because toString is called on it.
                post(() -> {
                    String loadErrorUrl = CloudTAddress.getLoadErrorUrl();
                    appView.loadUrlIntoView(loadErrorUrl, true);
                });
                ShareUtil.reportError(data.toString(), "cordova_onReceivedError");
                break;
        }
        // The base class still handles every message after these cases.
        return super.onMessage(id, data);
    }

    @Override
    public void onPluginMessage(String id, Object data, CallbackContext callbackContext) {
        switch (id) {
            case "reload":
                // A plugin "reload" message reopens the app on the UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        reloadApp();
                    }
                });
                break;
        }
        super.onPluginMessage(id, data, callbackContext);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOfflineFileUploaded(OfflineRecord offlineRecord) {
        // Only uploads whose tenant id and app id both match the open app are announced; the
        // record id is sent as the notification data.
        if (offlineRecord != null && mMiniAppConfig != null && mMiniAppConfig.getTenantId() != null
                && mMiniAppConfig.getAppId() != null &&
                mMiniAppConfig.getTenantId().equals(offlineRecord.getTenantId()) &&
                mMiniAppConfig.getAppId().equals(offlineRecord.getAppId())) {
            // 发送消息到 js,告知 js 数据已经完成同步到服务器端，在app内得到应用通知，然后js根据返回数据做其他操作
            sendJsNotificationCallback("_DN_AUTOUPLOAD_SUCCESS", offlineRecord.getRecordId());

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintMsg(PrintMsgEvent event) {
        // Only type 2 print messages are shown, as a toast; every other type is ignored.
        switch (event.type) {
            case 2:
                ToastUtils.showShort(getContext(), event.msg);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoDataEvent(VideoDataEvent event) {
        // Voice-on passes the first data element; voice-off sends an empty string, which
        // sendJsNotificationCallback turns into a call with no data argument.
        if (event.type.equals("_DN_TURN_ON_VOICE")) {
            sendJsNotificationCallback("_DN_TURN_ON_VOICE", event.data[0]);
        } else if (event.type.equals("_DN_TURN_OFF_VOICE")) {
            sendJsNotificationCallback("_DN_TURN_OFF_VOICE", "");
        }
    }

    /**
     * True from onDestroy until the next onCreate; passed to OpenResultCallback on failure and
     * returned by isDestroy.
     */
    private boolean isDestroyed = false;

    @Override
    public void onCreate() {
        isDestroyed = false;
        super.onCreate();
    }

    /*
     * 添加onDestroy方法，避免内部类的泄露
     * */
    @Override
    public void onDestroy() {
        // The flag is set before the base teardown runs. Unregistering from EventBus and the
        // receiver balances the constructor's registration, and any EventBus exception is
        // swallowed.
        isDestroyed = true;
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }

        removeNetworkChangeReceiver();
    }

    public boolean isDestroy() {
        return isDestroyed;
    }

    /**
     * Builds a call to window.cordova_callback_notification, guarded so nothing runs if the page
     * has not defined it. Null or empty data sends only the name; otherwise data is URL-encoded,
     * e.g. "a b" arrives as 'a+b', so the page must decode it. Does nothing before appView exists.
     */
    public void sendJsNotificationCallback(String result, String data) {
        if (appView == null) {
            return;
        }

        if (TextUtils.isEmpty(data)) {
            appView.sendJavascript("window.cordova_callback_notification && window.cordova_callback_notification('" + result + "');");
        } else {
            data = URLEncoder.encode(data);
            appView.sendJavascript("window.cordova_callback_notification && window.cordova_callback_notification('" + result + "','" + data + "');");
        }
    }

    /**
     * 网络变化监听广播
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        /**
         * On an available network, queued uploads start and the page gets _DN_APP_ONLINE with the
         * network type name. Without one, uploads stop and _DN_APP_OFFLINE is sent only when the
         * type name equals a specific string resource; any other name sends nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {

                //自动上传
                UploadService.startUpload(context);

                //处理js回调事件
                String netWorkTypeName = NetworkUtils.getNetWorkTypeName(getContext());
                sendJsNotificationCallback("_DN_APP_ONLINE", netWorkTypeName);

            } else {
                // 网络断开
                String netWorkTypeName = NetworkUtils.getNetWorkTypeName(getContext());
                if (netWorkTypeName.equals(DormeLorApplication.getContext().getResources().getString(com.gardevik.dormelor.R.string.m9b997ff1bcf74e8c7990d8787cba1d5f))) {
                    UploadService.stopAllUploads();
                    sendJsNotificationCallback("_DN_APP_OFFLINE", netWorkTypeName);
                }

            }

        }
    }

    private void addNetworkChangeReceiver() {
        // Registers at most once. The field also serves as the flag removeNetworkChangeReceiver
        // checks, so unregistering is never attempted twice.
        if (mNetworkChangeReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mNetworkChangeReceiver = new NetworkChangeReceiver();
            getContext().registerReceiver(mNetworkChangeReceiver, filter);
        }
    }

    private void removeNetworkChangeReceiver() {
        if (mNetworkChangeReceiver != null) {
            getContext().unregisterReceiver(mNetworkChangeReceiver);
            mNetworkChangeReceiver = null;
        }
    }

    private float getDeviceRatio() {
        // Falls back to 1 when the ratio has not been measured yet. The fallback is not stored,
        // so the onPageStarted query still runs.
        if (mDeviceRatio <= 0) {
            Log.e(TAG, "mDeviceRatio is null");
            return 1;
        }
        return mDeviceRatio;
    }

    /**
     * 获取安全区域顶部高度
     *
     * @return 按devicePixelRatio换算后的安全区域顶部高度
     */
    public float getSafeAreaTop() {
        // Zero returns early without touching the ratio. Otherwise 96 with a ratio of 3 gives 32,
        // and 96 before the ratio is known gives 96.
        if (mSafeAreaTop == 0.f) return 0.f;
        return mSafeAreaTop / getDeviceRatio();
    }

    public void setSafeAreaTop(float safeAreaTop) {
        mSafeAreaTop = safeAreaTop;
    }

    /**
     * EventBus payload; posting one makes receiveNotificationEvent forward its type and data to
     * the page.
     */
    public static class Notification {
        private String type;
        private String data;

        public Notification(String type, String data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * debug模式开启vconsole
     */
    @Subscribe
    public void receiveDebugEvent(DebugEvent event) {
        // No threadMode is set, so EventBus calls this on the posting thread.
        if (event.isOpen) {
            addVConsole();
        } else {
            clearVConsole();
        }
    }

    /**
     * 发送通知到jssdk
     */
    @Subscribe
    public void receiveNotificationEvent(Notification event) {
        sendJsNotificationCallback(event.type, event.data);
    }


    /**
     * 注入vconsole
     */
    public void addVConsole() {
        // JavaScript is enabled first so the injected script runs. It appends a script tag with a
        // fixed id and creates the console once that script loads; clearVConsole finds the tag and
        // the console object by those same names.
        if (getWebView() != null) {
            getWebView().getSettings().setJavaScriptEnabled(true);
            getWebView().evaluateJavascript("var script = document.createElement('script');\n" +
                    "script.type = 'text/javascript';\n" +
                    "script.id = '__vc_script_';\n" +
                    "script.onload = function() {\n" +
                    "    window.__vc_ = new window.VConsole();\n" +
                    "};\n" +
                    "script.src = 'https://aecloud-test.example/mobile-apps/static/applet-js/vconsole.js';\n"
                    + "document.getElementsByTagName('body')[0].appendChild(script);", data -> {
            });
        }
    }

    /**
     * 删除vconsole
     */
    public void clearVConsole() {
        if (getWebView() != null) {
            // Optional chaining makes this do nothing when the console or the script tag is
            // absent.
            getWebView().evaluateJavascript("window.__vc_?.destroy(); \n" +
                    "document.getElementById('__vc_script_')?.remove();", data -> {
            });
        }
    }


    /**
     * Exposed to page JavaScript as injectedObject by initSetting; WebView calls it on a
     * background thread and each message goes straight to the stored callback.
     */
    public class MyJavascriptInterface {
        @JavascriptInterface
        public void postMessage(String data) {
            if (callBack != null) {
                callBack.callBack(data);
            }
        }
    }

    private PostMessageCallBack callBack;

    public interface PostMessageCallBack {
        void callBack(String data);
    }

    /**
     * Stores the callback, exposes MyJavascriptInterface and replaces the message listener. On
     * each finished page it installs a window message handler that forwards, as a JSON string,
     * only messages whose data.code equals the literal checked in the script.
     */
    public void initSetting(PostMessageCallBack callback) {
        this.callBack = callback;
        WebView webView = (WebView) appView.getView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new MyJavascriptInterface(), "injectedObject");

        setOnMessageListener(new OnMessageListener() {
            @Override
            public Object onMessage(String id, Object data, CallbackContext callbackContext) {
                switch (id) {
                    case "onPageFinished":
                        webView.evaluateJavascript("javascript:(function () {\n" +
                                "   function receiveMessage(event){\n" +
                                "       var data = event.data;\n" +
                                "       console.log(\"receiveEvent\",data)\n" +
                                "       if(data.code === \"flow.todoTask.formControl.compelete\"){\n" +
                                "           injectedObject.postMessage(JSON.stringify(event.data));\n" +
                                "       }\n" +
                                "   }\n" +
                                "    window.addEventListener(\"message\",receiveMessage,false);\n" +
                                "})();", data1 -> {
                        });
                        break;
                }
                return null;
            }
        });
    }

    /**
     * data is inserted as raw JavaScript, so it must already be a valid expression such as a JSON
     * object literal; it is posted to the page's own window with target origin *.
     */
    public void postMessage(String data) {
        WebView webView = (WebView) appView.getView();
        webView.evaluateJavascript("javascript:postMessage(" + data + ",'*')", data1 -> {
        });
    }

    public WebView getWebView() {
        // Returns null until the Cordova view exists.
        if (appView != null) {
            return (WebView) appView.getView();
        }
        return null;
    }

    private void notifyRedChanged() {
        // Sends "red" when the application reports an unread push point; otherwise null data,
        // which sends the notification with no argument.
        sendJsNotificationCallback("_DN_NOTIFICATION_RED_CHANGED",
                DormeLorApplication.getJpushNotifiReadPoint() ? "red" : null);
    }
}

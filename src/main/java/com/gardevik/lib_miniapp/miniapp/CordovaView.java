/*
 * Hosts a Cordova web view inside a FrameLayout and drives it from a lifecycle owner that this
 * view observes. On ON_CREATE, init parses config.xml into preferences and plugin entries, builds
 * the interface object and the engine, installs an intercepting web view client, adds the WebView
 * as a child and applies settings and a chrome client. Each later lifecycle event is forwarded to
 * the Cordova web view's matching handle method and is skipped while appView is null. Messages
 * reach the host through OnMessageListener, and page title and progress reach it through
 * OnWebViewLifeListener. Back handling and getCurrentValidUrl hide history entries for launchUrl
 * and errorUrl.
 */
package com.gardevik.lib_miniapp.miniapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.gardevik.lib_miniapp.R;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.LogUtils;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 这是一个包装了{@link CordovaWebView}的容器组件
 * Cordova的加载页面、回调、拦截等逻辑、配置文件解析、插件物理读取都在这里面
 * <p>
 */
public class CordovaView extends FrameLayout implements LifecycleObserver {
    public static String TAG = "CordovaView";
    /**
     * onMessage passes a null callback context and returns the listener's value to Cordova, while
     * onPluginMessage passes the plugin's context and ignores the return value.
     */
    public interface OnMessageListener{
        Object onMessage(String id, Object data, CallbackContext callbackContext);
    }

    /**
     * Every method has an empty default, so implementers override only what they need. onInit
     * fires before zoom and file access settings are applied, so those settings, if changed in
     * onInit, are overwritten.
     */
    public interface OnWebViewLifeListener {
        default public void onInit(WebView view) {};
        default public void onProgress(WebView view, int progress) {};
        default public void onReceivedTitle(WebView view, String title) {}
    }

    /**
     * Read from the url XML attribute. It is loaded on ON_CREATE, and canGoBack treats it as a
     * history entry the user cannot return to.
     */
    protected String launchUrl;
    protected CordovaWebView appView;
    // 这个接口很复杂，把跟Activity有关的方法都包含了
    protected CordovaViewInterfaceImpl cordovaInterface;
    /**
     * Filled by loadConfig and handed to appView.init.
     */
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaPreferences preferences;
    protected OnMessageListener mOnMessageListener;
    private OnWebViewLifeListener mOnWebViewLifeListener;
    /** 当导航错误的时候，跳转到的地址 */
    protected String errorUrl;
    /**
     * Passed to handlePause and handleResume; true keeps the web view's JavaScript timers running
     * while paused.
     */
    protected boolean keepRunning = true;
    /** 支持缩放，默认是true */
    protected boolean mEnableZoom = true;
    /**
     * Created in initWebView; every file-chooser callback of the chrome client delegates to it.
     */
    private WebOpenFileChooserHelper mWebOpenFileChooserHelper;

    public CordovaView(Context context) {
        this(context, null);
    }

    public CordovaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CordovaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When an attribute is absent, the urls stay null, so onCreate loads nothing, and zoom
        // defaults to true.
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CordovaView,
                defStyleAttr, 0);
        launchUrl = a.getString(R.styleable.CordovaView_url);
        errorUrl = a.getString(R.styleable.CordovaView_errorUrl);
        mEnableZoom = a.getBoolean(R.styleable.CordovaView_zoomEnable, true);
        a.recycle();
    }

    public void setOnWebViewLifeListener(OnWebViewLifeListener onWebViewLifeListener) {
        mOnWebViewLifeListener = onWebViewLifeListener;
    }

    public void setOnMessageListener(OnMessageListener onMessageListener) {
        mOnMessageListener = onMessageListener;
    }




    /**
     * Runs only if this view has been added as an observer to the owner's lifecycle, which is also
     * true of the other annotated lifecycle methods.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // If loadUrl already created the web view, it keeps its config and interface and is not
        // built a second time.
        if (appView == null) {
            init();
        }
        // 加载一个默认的url
        if (!TextUtils.isEmpty(launchUrl)) {
            loadUrl(launchUrl);
        }
    }

    protected void init() {
        // Order matters: loadConfig fills preferences and pluginEntries, which makeWebViewEngine
        // and appView.init read. The interface must exist before appView.init hands it to the web
        // view.
        loadConfig();
        cordovaInterface = makeCordovaInterface();
        appView = this.makeWebView();
        // If the engine already reports itself initialized, this block is skipped, so the custom
        // web view client is installed only on first setup.
        if (!appView.isInitialized()) {
            appView.init(cordovaInterface, pluginEntries, preferences);
            ((SystemWebView) appView.getView()).setWebViewClient(new SystemWebViewClient((SystemWebViewEngine) appView.getEngine()) {
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                    try {
                        WebResourceResponse response = CordovaView.this.shouldInterceptRequest(webView, request);
                        if (response != null) {
                            return response;
                        }
                    } catch (Exception ex) {
                        LogUtils.e(CordovaView.TAG, "Error occurred while loading a file.", ex);
                    }
                    return super.shouldInterceptRequest(webView, request);
                }
            });
        }
        // 为容器添加WebView组件
        this.createViews();
        // 分发插件初始化的回调
        cordovaInterface.onCordovaInit(appView.getPluginManager());
    }

    /**
     * 解析配置文件，得到所有插件列表（{@link #pluginEntries}）、配置列表（{@link #preferences}）
     */
    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        // The context must be an Activity. The extras of the launching intent are attached to the
        // parsed preferences.
        Activity activity = (Activity) this.getContext();
        if(activity != null) {
            parser.parse(activity);
            Log.e(TAG, "loadConfig: parser.parse" );
            preferences = parser.getPreferences();
            preferences.setPreferencesBundle(activity.getIntent().getExtras());
        }
        pluginEntries = parser.getPluginEntries();
    }

    protected void createViews() {
        // 将WebView控件作为子View添加到容器中。WebView的父View必须没有，否则容易报错
        appView.getView().setId(100);
        //appView.getView is the actual WebView created by the appView
        appView.getView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(appView.getView());
        // Runs after the view is attached, and its first step calls the listener's onInit with the
        // WebView.
        initWebView();
        // 让WebView获取焦点，这样再点击返回键就不会进入到系统Launcher中了
        appView.getView().requestFocusFromTouch();
    }

    /**
     * 创建WebView组件
     * @return
     */
    protected CordovaWebView makeWebView() {
        // The engine is built from preferences, so loadConfig must run before this.
        return new CordovaViewImpl(this.makeWebViewEngine(), this);
    }

    /**
     * 创建WebViewEngine引擎
     * @return
     */
    protected CordovaWebViewEngine makeWebViewEngine() {
        return CordovaViewImpl.createEngine(this.getContext(), preferences);
    }

    /**
     * 创建对象的接口
     * @return
     */
    protected CordovaViewInterfaceImpl makeCordovaInterface() {
        // This anonymous override routes messages to CordovaView.onMessage and the listener, so
        // the base class's handling of the exit id no longer applies.
        return new CordovaViewInterfaceImpl((Activity) this.getContext(), this) {
            @Override
            public Object onMessage(String id, Object data) {
                return CordovaView.this.onMessage(id, data);
            }
        };
    }

    /**
     *
     * @param url 页面的资源地址，例如：
     *            1.www/main.html
     *            2.https://www.example.com
     */
    public void loadUrl(String url) {
        // Initializing here lets loadUrl run before ON_CREATE. In that case onCreate skips init
        // but still loads launchUrl.
        if (appView == null) {
            init();
        }
        String currentUrl = appView.getUrl();
        // The url is compared as an exact string with the current one. A match reloads the page
        // and clears history, so no new history entry is added.
        if(!TextUtils.isEmpty(currentUrl) && currentUrl.equals(url)){
            reload();
        }else {
            // true asks Cordova to recreate its plugins for the new page.
            appView.loadUrlIntoView(url, true);
        }
    }

    /**
     * 重新加载当前页面
     */
    private void reload() {
        // History is cleared before the reload, and any failure is only printed.
        try {
            this.appView.clearHistory();
            ((WebView) this.appView.getView()).reload();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 拦截back按键的事件，达到不让回退到启动页的效果
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK
                || appView.isButtonPlumbedToJs(KeyEvent.KEYCODE_BACK)
                || canGoBack()) {
            return super.dispatchKeyEvent(event);
        }

        return false;
    }

    /**********
     * Cordova.js
     *
     **********/

    /**
     * Send JavaScript statement back to JavaScript.
     * (This is a convenience method)
     *
     * @param message
     */
    public void sendJavascript(String message) {
        // Before init the message is dropped.
        if (appView == null) {return;}
        appView.sendJavascript(message);
    }


    /**
     * 此时可能会获取不到focus，这会导致键盘收不回的问题，那么就在{@link #onResume()}中重新request一下
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @CallSuper
    protected void onPause() {
        LOG.d(TAG, "Paused the activity.");
        if (this.appView != null) {
            // If there is an activity that started for result and main activity is waiting for callback
            // result, we shouldn't stop WebView Javascript timers, as activity for result might be using them
            boolean keepRunning = this.keepRunning || this.cordovaInterface.activityResultCallback != null;
            this.appView.handlePause(keepRunning);
        }
    }

    @CallSuper
    protected void onNewIntent(Intent intent) {
        // No lifecycle annotation, so the host must call this from its own onNewIntent.
        if (this.appView != null) {
            this.appView.onNewIntent(intent);
        }

    }

    /**
     * 此时可能会获取不到focus，这会导致键盘收不回的问题，所有这里要重新request一下
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @CallSuper
    protected void onResume() {
        LOG.d(TAG, "Resumed the activity.");
        if (this.appView == null) {
            return;
        }
        // Force window to have focus, so application always
        // receive user input.
        Context parent = this.getContext();
        Activity activity = null;
        if(parent instanceof Activity){
            activity = (Activity) parent;
        }
        if(activity == null){
            return;
        }
        if (!activity.getWindow().getDecorView().hasFocus()) {
            activity.getWindow().getDecorView().requestFocus();
        }
        this.appView.handleResume(this.keepRunning);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @CallSuper
    protected void onStop() {
        LOG.d(TAG, "Stopped the activity.");

        if (this.appView == null) {
            return;
        }
        this.appView.handleStop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @CallSuper
    protected void onStart() {
        LOG.d(TAG, "Started the activity.");

        if (this.appView == null) {
            return;
        }
        this.appView.handleStart();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy()
    {
        LOG.d(TAG, "CordovaActivity.onDestroy()");
        // The WebView is removed from the container before it is destroyed. shutdownNow interrupts
        // plugin tasks that are still running, and exceptions from either step are swallowed.
        this.removeAllViews();

        if (this.appView != null) {
            try {
                this.appView.handleDestroy();
                this.cordovaInterface.getThreadPool().shutdownNow();
            }catch (Exception e){}
        }
    }

    public Object onMessage(String id, Object data) {
        if (mOnMessageListener != null) {
            // Returns whatever the listener returns, or null when no listener is set.
            return mOnMessageListener.onMessage(id, data, null);
        }
        return null;
    }

    public void onPluginMessage(String id, Object data, CallbackContext context) {
        if (mOnMessageListener != null) {
            // The listener's return value is discarded here, so plugins must answer through the
            // callback context.
            mOnMessageListener.onMessage(id, data, context);
        }
    }



    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // 由于cordova还有一些配置常量是在Bundle中添加，故要解析状态并还原
        if (state instanceof  Bundle) {
            Bundle restoreState = (Bundle) state;
            super.onRestoreInstanceState(restoreState.getParcelable("superInstanceState"));
            cordovaInterface.restoreInstanceState(restoreState);
        }else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        // The view's own state is nested under superInstanceState, and the interface adds the
        // waiting callback service and plugin state beside it.
        state.putParcelable("superInstanceState", superState);
        cordovaInterface.onSaveInstanceState(state);
        return state;
    }


    @CallSuper
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.appView == null) {return;}
        PluginManager pm = this.appView.getPluginManager();
        if (pm != null) {
            pm.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Pinch zoom follows mode, while the on-screen zoom buttons are always hidden. A null appView
     * or a null mode throws, the exception is caught, and the method returns false.
     */
    public boolean enableZoom(Boolean mode) {
        try {
            WebView webView = (WebView) appView.getView();
            // 这里使用setBuiltInZoomControls方法让webview支持缩放
            webView.getSettings().setBuiltInZoomControls(mode);
            webView.getSettings().setSupportZoom(mode);
            webView.getSettings().setDisplayZoomControls(false);

            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * 参数类型必须是字符串。因为函数参数默认就是用逗号分割的，如果你传入了Json对象参数，会有歧义，
     * 建议外部先封装json对象，得到json字符串，用双引号包裹，之后再传入
     * @param functionName 函数名
     * @param args         函数参数列表
     */
    public void callJsFunction(String functionName, String... args) {
        // Arguments are joined with commas and inserted as raw script, so strings must carry their
        // own quotes. For example, callJsFunction("show", "'a'", "1") sends window.show &&
        // window.show('a',1);. The guard skips the call when window has no such function, and with
        // no arguments the call is show().
        StringBuilder realParams = new StringBuilder("");
        for (int i = 0; i < args.length; i++) {
            String param = args[i];
            realParams.append(param);
            if (i != args.length - 1) {
                realParams.append(",");
            }
        }
        appView.sendJavascript("window." + functionName + " && window." + functionName + "(" + realParams + ");");
    }

    public void goBack() {
        // Goes back without the launchUrl and errorUrl checks that canGoBack applies.
        appView.getEngine().goBack();
    }

    public boolean canGoBack() {
        if (appView == null) {
            return false;
        }
        // 堆栈中只有两条记录，且index=1的地址是launchUrl或errorUrl时，不应该回退
        if (!appView.canGoBack()) {
            return false;
        }
        WebBackForwardList list = ((WebView)appView.getView()).copyBackForwardList();
        if (list.getSize() == 2) {
            // For example, with the history [launchUrl, errorUrl], the size is 2 and index 1 is
            // errorUrl, so the result is false. A null original url also blocks going back.
            String url = list.getItemAtIndex(1).getOriginalUrl();
            if (isCannotBackUrl(url)) {
                return false;
            }
        }
        // Any history of three or more entries allows going back, whatever the urls are.
        return list.getSize() > 1;
    }

    /**
     * 返回合法的URL地址，在一些地址（例如errorUrl）跳转的时候，不去记录在堆栈中，这跟
     * {@link #canGoBack()}对应
     * @return
     */
    public String getCurrentValidUrl() {
        if (appView == null) {
            return null;
        }
        WebView webView = ((WebView)appView.getView());
        WebBackForwardList list = webView.copyBackForwardList();
        // For example, with the history [page A, errorUrl], the method returns page A's url rather
        // than the error page's. Any other history size returns the WebView's current url.
        if (list.getSize() == 2) {
            // 如果堆栈中两个地址，且index=1的地址是errorUrl，就认为index=0才是合法的地址
            String url = list.getItemAtIndex(1).getOriginalUrl();
            if (isErrorUrl(url)) {
                return list.getItemAtIndex(0).getUrl();
            }
        }
        return webView.getUrl();
    }

    private boolean isCannotBackUrl(String url) {
        return url == null || url.equals(launchUrl) || isErrorUrl(url);
    }

    private boolean isErrorUrl(String url) {
        return url != null && url.equals(errorUrl);
    }

    private void initWebView() {
        WebView view = (WebView) appView.getView();
        if (mOnWebViewLifeListener != null) {
            mOnWebViewLifeListener.onInit(view);
        }
        view.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // Zoom is applied after the listener's onInit, so the XML attribute wins over zoom
        // settings made there.
        this.enableZoom(mEnableZoom);

        // Pages may read file and content-provider urls, and secure pages may load some insecure
        // resources in compatibility mode.
        view.getSettings().setAllowFileAccess(true);
        view.getSettings().setAllowContentAccess(true);
        view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // The context must be a FragmentActivity.
        mWebOpenFileChooserHelper = new WebOpenFileChooserHelper((FragmentActivity) getContext(), AssetsUtil.getString(R.string.res_file));

        // Extending Cordova's chrome client keeps its behaviour, and calling super first lets
        // Cordova act before the listener is told of the title or progress.
        view.setWebChromeClient(new SystemWebChromeClient((SystemWebViewEngine)appView.getEngine()) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mOnWebViewLifeListener != null) {
                    mOnWebViewLifeListener.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mOnWebViewLifeListener != null) {
                    mOnWebViewLifeListener.onProgress(view, newProgress);
                }
            }

            // These openFileChooser overloads are not part of the public WebChromeClient API, so
            // they carry no @Override. Older WebView versions find them by signature.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mWebOpenFileChooserHelper.openFileChooser(uploadMsg, acceptType);
            }

            public boolean onShowFileChooser (WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return  mWebOpenFileChooserHelper.onShowFileChooser(mWebView, filePathCallback, fileChooserParams);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mWebOpenFileChooserHelper.openFileChooser(uploadMsg, acceptType, capture);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mWebOpenFileChooserHelper.openFileChooser(uploadMsg);
            }
        });
    }

    /**
     * Subclasses override this to serve their own responses. Null lets Cordova load the request
     * normally, and an exception is logged by the client in init before the same fallback.
     */
    protected WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) throws Exception {
        return null;
    }
}

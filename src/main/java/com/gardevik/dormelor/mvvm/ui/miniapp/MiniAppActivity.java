/*
 * Hosts one mini app in a full-screen CordovaView (binding.gcvApp), configured by a MiniAppConfig
 * passed as a Serializable extra, and forwards desktop-shortcut deep links to SplashActivity.
 * Script messages arrive through onMessage, which drives the title bar colours, the extra buttons,
 * rotation and the exit alert. The ordered list mBarBtns is shared state: the synchronized button
 * methods change it, and updateBarButtons redraws it on the main thread, either as the recycler
 * rows or behind the "more" bottom menu. Most handlers read mMiniAppConfig without a null check,
 * so they rely on initView having found a config.
 */
package com.gardevik.dormelor.mvvm.ui.miniapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.AppManager;
import com.gardevik.base.BaseApplication;
import com.gardevik.base.V2BaseActivity;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.SplashActivity;
import com.gardevik.dormelor.databinding.ActivityMiniAppBinding;
import com.gardevik.dormelor.difference.ShareUtil;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.manager.ApkManager;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.OrgManager;
import com.gardevik.dormelor.mvvm.ui.login.SplashParam;
import com.gardevik.dormelor.plugins.beans.PluginExe;
import com.gardevik.dormelor.rtmp.immessage.ImMessageListener;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.EventTrackUtil;
import com.gardevik.dormelor.utils.NetworkUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.dialog.Dialog;
import com.gardevik.dialog.ListDialog;
import com.gardevik.dialog.base.BaseAdapter;
import com.gardevik.dialog.base.BindViewHolder;
import com.gardevik.lib_miniapp.miniapp.CordovaView;
import com.gardevik.utils.AndroidBug.AndroidBug5497Workaround;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ScreenUtils;
import com.gardevik.utils.StatusBarUtils;
import com.gardevik.utils.SystemUtils;
import com.gardevik.utils.UrlUtil;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see MiniAppConfig
 * 整个小程序界面就是一个full的CordovaView
 */
public class MiniAppActivity extends V2BaseActivity<ActivityMiniAppBinding, MiniAppViewModel> implements CordovaView.OnMessageListener, ApkManager.NeedCheckAppUpdate {
    /**
     * Extra key holding the MiniAppConfig as a Serializable; initView reads it back with
     * getSerializableExtra.
     */
    private static final String INTENT_KEY_APP_CONFIG = "intent_key_app_config";
    /**
     * Boolean extra set only by getDesktopShortcutIntent; when true, onCreate and onNewIntent pass
     * the deep-link data to SplashActivity instead of opening an app here.
     */
    private static final String INTENT_KEY_SHORTCUT = "intent_key_shortcut";

    /**
     * Current app configuration, set in initView from the intent and replaced by openScanUrl;
     * updateTitlebar messages also store the title colours in it so later redraws reuse them.
     */
    private MiniAppConfig mMiniAppConfig;
    /**
     * JSON text of the last button given to showCustomToolButton; it is sent back to the script
     * unchanged when the share or touch button is clicked, so it is refreshed even when that
     * button is already shown.
     */
    private String mCustomToolButtonInfo = "";
    /**
     * Created lazily by updateBarButtons the first time system buttons are hidden; it and the
     * unfold adapter wrap the same mBarBtns list, so one notifyDataSetChanged per adapter shows
     * any change.
     */
    MiniAppButtonAdapter mBarButtonAdapter;
    MiniAppUnfoldButtonAdapter mBarUnfoldButtonAdapter;

    /**
     * Changes driven by script messages run under the activity monitor, either as synchronized
     * methods or in a synchronized block, so list edits do not interleave.
     */
    List<TitleBarBtn> mBarBtns = new ArrayList<>();
    private boolean exitAlertShow;//设置为true,则退出应用的时候会弹框提示
    /**
     * addSmartCustomer compares getProductCode() with these codes; only these products get the
     * smart customer button, and only when CloudTAddress.isGSiteCloud() is false.
     */
    private String[] smartCustomerAppCode = {"safe", "inspection", "labor"};//需要添加智能客服按钮的产品code

    /**
     * Title and message for setExitAlertDialog, set together with exitAlertShow by the "exitAlert"
     * message; both stay empty until then.
     */
    private String exitAlertTitle = "";
    private String exitAlertContent = "";

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_mini_app;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * Same intent as actionStart builds, returned unstarted and without the transition, for
     * callers that start it themselves.
     */
    public static Intent getActionStartIntent(Context context, MiniAppConfig config) {
        Intent intent = new Intent(context, MiniAppActivity.class);
        intent.putExtra(INTENT_KEY_APP_CONFIG, config);
        return intent;
    }

    /**
     * The slide-up enter transition can only be set on an Activity, so a plain Context starts the
     * screen with the default animation.
     */
    public static void actionStart(Context context, MiniAppConfig config) {
        Intent intent = new Intent(context, MiniAppActivity.class);
        intent.putExtra(INTENT_KEY_APP_CONFIG, config);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_up_in_enter, R.anim.push_up_in_out);
        }
    }

    /**
     * Builds the shortcut deep link, loads the app icon as a Bitmap through Glide's blocking
     * submit().get() inside map, then lets SystemUtils.addDesktopShortcut place it. Icon-load
     * exceptions are caught and printed. The activity is cast to LifecycleProvider, so callers
     * must pass an activity that implements it or the cast throws ClassCastException. Each known
     * result string ("success", "exist", "not supported", "no permission") maps to its own toast,
     * and any other string gets the generic one.
     */
    public static void addDesktopShortcut(Activity activity, AppTable appTable) {
        // The link carries action openApp and the app id; a later launch is parsed back by
        // LoginManager.getSplashParam in onNewIntent.
        Intent shortcutIntent = getDesktopShortcutIntent(activity, String.format("dormelor://xmgl.gardevik.com?action=openApp&appId=%s", appTable.getAppId()));

        ApkManager.getInstance().updateAppSplashInfo(Arrays.asList(appTable), true);

        Observable.just("")
                .map(s -> {
                    Bitmap bitmap = null;
                    try {
                        bitmap = Glide.with(activity).asBitmap().load(appTable.getAppIconURL()).submit().get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return bitmap;
                })
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycleUtilDestroy((LifecycleProvider) activity))
                .flatMap(bitmap -> SystemUtils.addDesktopShortcut(activity, appTable.getAppId(), appTable.getAppName(), bitmap,
                        shortcutIntent, AssetsUtil.getString(R.string.camera_watermark_quick_error)))
                .subscribe((s) -> {
                    Log.e("Ss", "initRv: " + s);
                    if ("success".equals(s)) {
                        ToastUtils.showShort(R.string.v2_tip_commit_success);
                    } else if ("exist".equals(s)) {
                        ToastUtils.showShort(R.string.v2_workbench_most_use_added);
                    } else if ("not supported".equals(s)) {
                        ToastUtils.showShort(R.string.m04af7c5e0a17a7ff1afa484b09c5b490);
                    } else if ("no permission".equals(s)) {
                        ToastUtils.showShort(R.string.app_tip_no_permission_shortcut);
                    } else {
                        ToastUtils.showShort(R.string.unknow);
                    }
                });
    }

    /**
     * Explicit intent back to this activity with ACTION_VIEW and the given URI.
     * FLAG_ACTIVITY_SINGLE_TOP lets an instance already on top get the launch in onNewIntent
     * rather than a new instance, and the shortcut extra marks it for splash routing.
     */
    public static Intent getDesktopShortcutIntent(Activity activity, String data) {
        Intent shortcutIntent = new Intent(activity, MiniAppActivity.class);
        shortcutIntent.setData(Uri.parse(data));
        shortcutIntent.setAction(Intent.ACTION_VIEW);
        shortcutIntent.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        shortcutIntent.putExtra(INTENT_KEY_SHORTCUT, true);

        return shortcutIntent;
    }

    /**
     * A shortcut intent has no config extra, so initView returns early for it and this branch
     * hands the URI to SplashActivity and finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(INTENT_KEY_SHORTCUT, false)) {
            startSplashActivity(getIntent().getData());
        }
    }

    @Override
    protected void initView() {
        // Transparent status bar with dark text, white navigation bar with dark icons, set before
        // any view is configured.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();

        // With no config, a shortcut launch returns quietly because onCreate already forwards it;
        // any other launch shows a toast and returns with nothing loaded and no listeners
        // attached.
        mMiniAppConfig = (MiniAppConfig) getIntent().getSerializableExtra(INTENT_KEY_APP_CONFIG);
        if (mMiniAppConfig == null) {
            if (getIntent().getBooleanExtra(INTENT_KEY_SHORTCUT, false)) {
                return;
            } else {
                ToastUtils.showShort(R.string.m8ebf015d583d695d09136c08221d9687);
                return;
            }
        }

        updateLeftBtn();

        // Registering the CordovaView as a lifecycle observer lets it follow the activity's
        // lifecycle, and the safe-area top passes the status bar height to the page.
        getLifecycle().addObserver(binding.gcvApp);
        binding.gcvApp.setOnMessageListener(this);
        binding.gcvApp.setSafeAreaTop(StatusBarUtils.getStatusBarHeight());
        // Toolbar back first steps back through web history; only with no history left does it act
        // as system back, where the exit alert may appear.
        binding.v2tbToolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.gcvApp.canGoBack()) {
                    binding.gcvApp.goBack();
                } else {
                    onBackPressed();
                }
            }
        });
        // A page title replaces the toolbar title unless the config is fixed-title with a
        // non-empty title; empty page titles are ignored. Example: fixed true, title "Demo" keeps
        // "Demo"; fixed true, title "" shows page titles.
        binding.gcvApp.setOnWebViewLifeListener(new CordovaView.OnWebViewLifeListener() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!mMiniAppConfig.isFixedTitle() || TextUtils.isEmpty(mMiniAppConfig.getTitle())) {
                    if (!TextUtils.isEmpty(title)) {
                        binding.v2tbToolbar.setTitle(title);
                    }
                }
            }
        });

        // Close goes through onBackPressed so the exit alert rule still applies when web history
        // is empty.
        binding.flToobarMiniClose.setOnClickListener(view -> onBackPressed());
        binding.flToobarMiniMore.setOnClickListener(view -> showBottomMenu());

        // Passing -1 as the background is a non-null Integer, and as an ARGB int -1 is 0xFFFFFFFF,
        // so the toolbar starts opaque white with its tint untouched.
        updateTitlebar(mMiniAppConfig.getTitle(), null, -1);
        fullScreen(mMiniAppConfig.isFullScreen());

        // Waits for login before opening the app. After a 50 ms delay, map passes when there is no
        // network, no account is configured, or the user is logged in; otherwise it throws and
        // retry() resubscribes the whole chain, delay included, so it polls about every 50 ms. If
        // no value arrives within 30 s, timeout plus onErrorReturn still emit true, so the app
        // opens either way. The chain is bound to the activity's lifecycle through
        // RxUtils.bindToLifecycle.
        Observable.just("openApp")
                .compose(RxUtils.bindToLifecycle((Context) this))
                .delay(50, TimeUnit.MILLISECONDS)
                .map(s -> {
                    if (!NetworkUtils.isAvailable() ||
                            !DormeLorApplication.isAccountConfigured() ||
                            LoginManager.getInstance().isLogined()) {
                        return true;
                    }
                    throw new RuntimeException("not login");
                })
                .retry()
                .timeout(30, TimeUnit.SECONDS)
                .onErrorReturn(e -> true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    binding.gcvApp.openApp(mMiniAppConfig, true);
                });
        AndroidBug5497Workaround.assistActivity(this);

        // isFullScreen may be null, and Boolean.TRUE.equals counts null as false; an app id of
        // "-1" is reported as "local.test".
        EventTrackUtil.openAppEvent(false, Boolean.TRUE.equals(mMiniAppConfig.isFullScreen()),
                mMiniAppConfig.getProductCode(), "-1".equals(mMiniAppConfig.getAppId()) ? "local.test" : mMiniAppConfig.getAppId(), mMiniAppConfig.getAppName());
    }

    /**
     * onNewIntent does not call setIntent, so getIntent() still returns the first launch intent.
     * First the notification red-dot state is pushed to the script ("red" or null). Then a
     * shortcut intent restarts through the splash unless it names the same app id and either has
     * an empty tenant or the same tenant. Example: current app A, shortcut for B gives splash;
     * shortcut for A with a blank tenantId keeps the page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //通知js新消息标记读取
        if (DormeLorApplication.getJpushNotifiReadPoint()) {
            binding.gcvApp.sendJsNotificationCallback("_DN_NOTIFICATION_RED_CHANGED", "red");
        } else {
            binding.gcvApp.sendJsNotificationCallback("_DN_NOTIFICATION_RED_CHANGED", null);
        }

        if (intent.getBooleanExtra(INTENT_KEY_SHORTCUT, false)) {
            SplashParam param = LoginManager.getInstance().getSplashParam(intent);
            if (!Objects.equals(param.appId, mMiniAppConfig.getAppId())
                    || (!TextUtils.isEmpty(param.tenantId) && !Objects.equals(param.tenantId, mMiniAppConfig.getTenantId()))) {
                startSplashActivity(intent.getData());
            }
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a SplashActivity already in the task and clears everything
     * above it; finish() takes this screen off the stack so back does not return here.
     */
    private void startSplashActivity(Uri data) {
        Intent sp = new Intent(this, SplashActivity.class);
        sp.setAction(Intent.ACTION_VIEW);
        sp.setData(data);
        sp.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(sp);
        finish();
    }

    /**
     * 扫一扫获取的url用cordova打开。
     *
     * @param scanResult
     */
    private void openScanUrl(String scanResult) {
        try {
            if (!CommonUtils.isNetworkConnected(this)) {
                ToastUtils.showShort(AssetsUtil.getString(R.string.mb6fd2d48bde4b627231715ccb1cf11bb));
                return;
            }
            mMiniAppConfig = new MiniAppConfig(scanResult);
            binding.gcvApp.openApp(mMiniAppConfig, false);
        } catch (Exception e) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.m813fe6c3cce7ed2039a4cf10b147a336));
        }
    }

    /**
     * Dispatches plugin messages by id; unknown ids fall through and every path returns null. View
     * work is posted with runOnUiThread, which runs at once on the main thread and queues
     * otherwise. Cases that read data expect it to be a JSONArray.
     */
    @Override
    public Object onMessage(String id, final Object data, CallbackContext callbackContext) {
        switch (id) {
            case "updateTitlebar": {
                // Argument layout: 0 background colour, 2 tint for title and buttons, 3 title
                // (null when JSON null), 4 button list; index 1 is not read. The colours are
                // stored in the config before posting, so updateLeftBtn and later redraws see
                // them.
                JSONArray params = (JSONArray) data;
                String title = !params.isNull(3) ? params.optString(3) : null;//标题文字
                Integer backgroundColor = AssetsUtil.getColor(params.optString(0));
                Integer tintColor = AssetsUtil.getColor(params.optString(2));   //title和按钮的颜色
                mMiniAppConfig.setTitleTint(tintColor);
                mMiniAppConfig.setTitleBackground(backgroundColor);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTitlebar(title, tintColor, backgroundColor);
                        updateLeftBtn();
                    }
                });
                // Runs only when a button array is present, and clear() then drops every entry,
                // including scan, share, touch and smart customer; updateBarButtons adds the smart
                // customer button back. Each type is TitleBarBtn.TYPE_CUSTOM plus "_" and the
                // index, which barBtnClick splits to recognise custom buttons.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (MiniAppActivity.this) {
                            JSONArray buttons = params.optJSONArray(4);//按钮列表
                            if (buttons != null) {
                                mBarBtns.clear();
                                for (int i = 0; i < buttons.length(); ++i) {
                                    JSONObject button = buttons.optJSONObject(i);
                                    mBarBtns.add(new TitleBarBtn(button.optString("title"), TitleBarBtn.TYPE_CUSTOM + "_" + i, button.optString("icon")));
                                }
                                updateBarButtons();
                            }
                        }
                    }
                });
                break;
            }
            case "showCustomToolButton":
                // Only the first object of the first array argument is used; a missing or empty
                // array leaves the buttons unchanged.
                JSONArray dataArray = (JSONArray) data;
                final JSONArray buttons = dataArray.optJSONArray(0);
                JSONObject button = null;
                if (buttons != null && buttons.length() > 0) {
                    button = buttons.optJSONObject(0);
                }
                if (button != null) {
                    showCustomToolButton(button);
                }
                break;
            case "hideCustomToolButton":
                hideCustomToolButton();
                break;
            case "showScanButton":
                showScanButton();
                break;
            case "hideScanButton":
                hideScanButton();
                break;
            // Full-screen is reapplied only in portrait, so a landscape layout set by rotateView
            // is left alone. A full-screen app also forces system buttons hidden, which switches
            // updateBarButtons to the recycler layout.
            case "onPageStarted":
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    fullScreen(mMiniAppConfig.isFullScreen());
                }
                if (mMiniAppConfig.isFullScreen() != null && mMiniAppConfig.isFullScreen()) {
                    mMiniAppConfig.setHideSystemButton(true);
                }
                updateBarButtons();
                break;
            // The back arrow depends on canGoBack, which changes once a page has loaded.
            case "onPageFinished":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateLeftBtn();
                    }
                });
                break;
            // The side-menu request is handled as a back press, with the same exit-alert rule.
            case "showLeftSideMenu":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                });
                break;
            // Undoes rotateView: reapplies full-screen, shows the button row and fixed status bar,
            // restores both system bars, locks portrait, then replies success to the script.
            case "resetRotatedView":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullScreen(mMiniAppConfig.isFullScreen());
                        binding.rlMiniBtns.setVisibility(View.VISIBLE);
                        if (mMiniAppConfig.isFullScreen() != null && mMiniAppConfig.isFullScreen()) {
                            mMiniAppConfig.setHideSystemButton(true);
                        }
                        updateBarButtons();
                        binding.vFixedStatusbar.setVisibility(View.VISIBLE);
                        ImmersionBar.with(MiniAppActivity.this)
                                .hideBar(BarHide.FLAG_SHOW_BAR) // 显示状态栏和导航栏
                                .init();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        callBackRotatedView(callbackContext);
                    }
                });

                break;
            // Reads the first object; showStatusBar, hideTitleBar and clockwise default to false
            // through optBoolean. clockwise true requests LANDSCAPE, false REVERSE_LANDSCAPE. A
            // missing or non-object first element makes getJSONObject throw, answered with error
            // 1003. hideTitleBar false does not re-show a hidden title bar.
            case "rotateView":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = ((JSONArray) data).getJSONObject(0);
                            boolean isShowStatusBar = obj.optBoolean("showStatusBar");
                            boolean hideTitleBar = obj.optBoolean("hideTitleBar");
                            boolean clockwise = obj.optBoolean("clockwise");
                            if (isShowStatusBar) {
                                //显示状态栏
                                showBaseStatusBar();
                                ImmersionBar.with(MiniAppActivity.this)
                                        .hideBar(BarHide.FLAG_SHOW_BAR) // 显示状态栏和导航栏
                                        .init();
                            } else {
                                //隐藏状态栏
                                hideBaseStatusBar();
                                binding.vFixedStatusbar.setVisibility(View.GONE);
                                ImmersionBar.with(MiniAppActivity.this)
                                        .hideBar(BarHide.FLAG_HIDE_STATUS_BAR) // 隐藏状态栏
                                        .init();
                            }
                            if (hideTitleBar) {
                                binding.v2tbToolbar.setVisibility(View.GONE);
                                binding.rlMiniBtns.setVisibility(View.GONE);
                            }
                            if (clockwise) {//false 向左横屏，true 向右横屏
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            } else {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            }
                            callBackRotatedView(callbackContext);
                        } catch (JSONException e) {
                            callbackContext.error(PluginExe.getErrorJson(1003, e.getMessage()));
                        }
                    }
                });
                break;
            // Closes at once, without the exit alert that onBackPressed would apply.
            case "exit":
                finish();
                break;
            // The stored values are read by onBackPressed; "show" defaults to false. Any failure,
            // including data that is not a JSONArray, is answered with error 1300.
            case "exitAlert":
                try {
                    JSONObject obj = ((JSONArray) data).getJSONObject(0);
                    exitAlertShow = obj.optBoolean("show", false);
                    exitAlertTitle = obj.optString("title");
                    exitAlertContent = obj.optString("message");
                    callbackContext.success(PluginExe.getSuccessJson());
                } catch (Exception e) {
                    callbackContext.error(PluginExe.getErrorJson(1300, e.getMessage()));
                }
                break;
        }
        return null;
    }

    /**
     * Replies success to the script after a short Observable.timer delay, using the schedulers
     * from RxUtils.schedulersTransformer.
     */
    private void callBackRotatedView(CallbackContext callbackContext) {
        //通知js结果
        Observable.timer(100, TimeUnit.MICROSECONDS)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        callbackContext.success(PluginExe.getSuccessJson());
                    }
                });
    }

    /**
     * Portrait height of the web view, recorded once at the first configuration change after it
     * has been measured. The larger of width and height is taken, so a view measured as 1080 x
     * 1920 gives 1920 whichever side is long. -1 means not yet recorded.
     */
    private int webHeightOfPortrait = -1;

    /**
     * Sampled before super.onConfigurationChanged, while the view still has its old size. Outside
     * portrait the height is the real screen height minus the toolbar height when it is visible
     * and the status bar height when vStatusbar is visible; for example 1080 - 132 - 72 = 876.
     * Portrait uses the recorded height, and uses the same formula only when nothing was recorded.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (webHeightOfPortrait < 0 && binding.gcvApp.getMeasuredHeight() > 0) {
            webHeightOfPortrait = Math.max(binding.gcvApp.getWidth(), binding.gcvApp.getMeasuredHeight());
        }

        super.onConfigurationChanged(newConfig);
        //按当前方向重新计算网页高度，竖屏优先使用记录的竖屏高度
        int sbHeight, h;
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            sbHeight = StatusBarUtils.getStatusBarHeight();
            h = ScreenUtils.getRealScreenHeight();
            if (binding.v2tbToolbar.getVisibility() == View.VISIBLE) {
                h -= binding.v2tbToolbar.getLayoutParams().height;
            }
            if (binding.vStatusbar.getVisibility() == View.VISIBLE) {
                h -= sbHeight;
            }
        } else {
            h = webHeightOfPortrait;
            if (h <= 0) {
                sbHeight = StatusBarUtils.getStatusBarHeight();
                h = ScreenUtils.getRealScreenHeight();
                if (binding.v2tbToolbar.getVisibility() == View.VISIBLE) {
                    h -= binding.v2tbToolbar.getLayoutParams().height;
                }
                if (binding.vStatusbar.getVisibility() == View.VISIBLE) {
                    h -= sbHeight;
                }
            }
        }

        // Outside portrait the content is shifted right by the status bar height, and the margin
        // goes back to 0 in portrait.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.rlContent.getLayoutParams();
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.leftMargin = CommonUtils.getStatusBarHeight(BaseApplication.getInstance());
        } else {
            layoutParams.leftMargin = 0;
        }
        binding.rlContent.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams appLayoutParams = binding.gcvApp.getLayoutParams();
        appLayoutParams.height = h;
        binding.gcvApp.setLayoutParams(appLayoutParams);
    }

    /**
     * Does nothing while the toolbar is hidden, as in full-screen, but updateTitlebar messages
     * have already saved the colours in the config. An empty text keeps the current title. A tint
     * recolours the toolbar, the more and close icons (SRC_ATOP filter) and both adapters. A
     * background colour also paints mBaseStatusBar, so the status bar area matches.
     */
    public void updateTitlebar(String text, Integer tint, Integer backgroundColor) {
        if (binding.v2tbToolbar != null && binding.v2tbToolbar.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(text)) {
                binding.v2tbToolbar.setTitle(text);
            }
            if (tint != null) {
                binding.v2tbToolbar.setTintColor(tint);
                //从资源里面读取drawable，对drawable进行处理
                Drawable drawable1 = getResources().getDrawable(R.drawable.v2_svg_dot_more);
                // 设置你想要改变的颜色
                int color = tint;
                drawable1.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                binding.ebtMore.setBackground(drawable1);

                Drawable drawable2 = getResources().getDrawable(R.drawable.v2_svg_close);
                // 设置你想要改变的颜色
                drawable2.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                binding.ebtClose.setBackground(drawable2);

                if (mBarButtonAdapter != null) {
                    mBarButtonAdapter.setColor(tint);
                }
                if (mBarUnfoldButtonAdapter != null) {
                    mBarUnfoldButtonAdapter.setColor(tint);
                }
            }
            if (backgroundColor != null) {
                binding.v2tbToolbar.setBackgroundColor(backgroundColor);
                if (mBaseStatusBar != null) {
                    mBaseStatusBar.setBackgroundColor(backgroundColor);
                }
            }
        }
    }

    /**
     * A null flag counts as not full-screen, so the toolbar and base status bar are shown.
     */
    private void fullScreen(Boolean fullscreen) {
        if (fullscreen != null && fullscreen) {
            binding.v2tbToolbar.setVisibility(View.GONE);
            hideBaseStatusBar();
        } else {
            binding.v2tbToolbar.setVisibility(View.VISIBLE);
            showBaseStatusBar();
        }
    }

    /**
     * Clearing after super drops everything saved, including view and fragment state, so a
     * recreated activity starts from an empty bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * Overriding finish makes every close path, including the "exit" message and the alert dialog,
     * play the push_up_out exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        //设置退出动画
        overridePendingTransition(0, R.anim.push_up_out);
    }

    /**
     * Copies mBarBtns so that appending CANCEL does not change the shared list. The dialog is
     * attached to AppManager's current activity, which must be a FragmentActivity. The first row
     * gets the top-corner background, and choosing the "cancel" item only dismisses.
     */
    private void showBottomMenu() {
        List<TitleBarBtn> btns = new ArrayList(mBarBtns);
        btns.add(TitleBarBtn.CANCEL);
        new ListDialog.Builder(((FragmentActivity) AppManager.getAppManager().currentActivity()).getSupportFragmentManager())
                .setListLayoutRes(R.layout.dialog_list_common, LinearLayoutManager.VERTICAL)
                .setDialogAnimationRes(R.style.dialogTranslateAnimateStyle)
                .setScreenWidthAspect(1f)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(new BaseAdapter<TitleBarBtn>(R.layout.dialog_list_common_item, btns) {
                    @Override
                    protected void onBind(BindViewHolder holder, int position, TitleBarBtn titleBarBtn) {
                        holder.setText(R.id.tv_content, titleBarBtn.title);
                        TextView tv = (TextView) holder.getView(R.id.tv_content);
                        tv.setTextColor(MiniAppActivity.this.getResources().getColorStateList(R.color.tv_color_selector));
                        if (position == 0) {
                            holder.setBackgroundRes(R.id.tv_content, R.drawable.top_corner_selector_bg);
                        } else {
                            holder.setBackgroundRes(R.id.tv_content, R.drawable.dialog_item_bg_selector);
                        }

                    }
                })
                .setOnAdapterItemClickListener(new BaseAdapter.OnAdapterItemClickListener<TitleBarBtn>() {
                    @Override
                    public void onItemClick(BindViewHolder holder, int position, TitleBarBtn titleBarBtn, ListDialog dialog) {
                        if (!"cancel".equals(titleBarBtn.type)) {
                            barBtnClick(titleBarBtn);
                        }
                        dialog.dismissAllowingStateLoss();
                    }

                }).create().show();
    }

    /**
     * Removes any existing smart customer entry before inserting it at the front, so it is never
     * listed twice and always comes first. Example: [SCAN, SHARE, SMART] becomes [SMART, SCAN,
     * SHARE]. updateBarButtons calls it on every redraw.
     */
    private synchronized void addSmartCustomer() {
        if (CloudTAddress.isGSiteCloud() || !Arrays.asList(smartCustomerAppCode).contains(getProductCode())) {
            return;
        }
        Iterator<TitleBarBtn> iterator = mBarBtns.iterator();
        while (iterator.hasNext()) {
            if ("smartCustomer".equals(iterator.next().type)) {
                iterator.remove();
                break;
            }
        }
        mBarBtns.add(0, TitleBarBtn.SMART_CUSTOMER);
    }

    /**
     * Without an app table this returns "", which matches none of the product codes.
     */
    private String getProductCode() {
        AppTable app = mMiniAppConfig.getAppTable();
        return app != null ? app.getProductCode() : "";
    }

    /**
     * Any type other than "share" counts as touch, and only one of the two is shown. If the
     * opposite one is present it is replaced at its index; otherwise the button goes to index 1
     * when SCAN is in the list, else 0. Example: [SCAN] plus share gives [SCAN, SHARE], and a
     * later touch gives [SCAN, TOUCH].
     */
    private synchronized void showCustomToolButton(JSONObject button) {
        String type = button.optString("type");//share，touch
        mCustomToolButtonInfo = button.toString();
        TitleBarBtn customBtn = "share".equals(type) ? TitleBarBtn.SHARE : TitleBarBtn.TOUCH;
        if (mBarBtns.contains(customBtn)) {
            return;
        }
        TitleBarBtn oppositeBtn = "share".equals(type) ? TitleBarBtn.TOUCH : TitleBarBtn.SHARE;
        int index = mBarBtns.indexOf(oppositeBtn);
        if (index == -1) {
            //默认按钮：扫一扫、自定义按钮（分享或eap）
            index = mBarBtns.contains(TitleBarBtn.SCAN) ? 1 : 0;
        } else {
            mBarBtns.remove(index);
        }
        mBarBtns.add(index, customBtn);
        updateBarButtons();
    }

    /**
     * Removes both kinds, since only one can be present, then redraws.
     */
    private synchronized void hideCustomToolButton() {
        mBarBtns.remove(TitleBarBtn.SHARE);
        mBarBtns.remove(TitleBarBtn.TOUCH);
        updateBarButtons();
    }

    /**
     * Scan is appended at the end and the bar is redrawn only when the list changed;
     * hideScanButton below follows the same rule.
     */
    private synchronized void showScanButton() {
        if (!mBarBtns.contains(TitleBarBtn.SCAN)) {
            mBarBtns.add(TitleBarBtn.SCAN);
            updateBarButtons();
        }
    }

    private synchronized void hideScanButton() {
        if (mBarBtns.remove(TitleBarBtn.SCAN)) {
            updateBarButtons();
        }
    }

    /**
     * Posted to the main thread because adapters and views are touched. In hidden-system-button
     * mode the more and close buttons are hidden and the buttons appear in a horizontal row, where
     * MORE toggles the vertical unfold list. Both adapters are created once, in #262626 unless a
     * title tint is set, and later calls only notify them. Otherwise more is shown only when the
     * list is non-empty and close is always shown.
     */
    private void updateBarButtons() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addSmartCustomer();
                if (mMiniAppConfig.isHideSystemButton() != null && mMiniAppConfig.isHideSystemButton()) {
                    binding.flToobarMiniMore.setVisibility(View.GONE);
                    binding.flToobarMiniClose.setVisibility(View.GONE);

                    if (mBarButtonAdapter == null) {
                        mBarButtonAdapter = new MiniAppButtonAdapter(mBarBtns);
                        int barIconColor = Color.parseColor("#262626");
                        if (mMiniAppConfig.getTitleTint() != null) {
                            barIconColor = mMiniAppConfig.getTitleTint();
                        }
                        mBarButtonAdapter.setColor(barIconColor);
                        binding.rvBtns.setVisibility(View.VISIBLE);
                        binding.rvBtns.setLayoutManager(new LinearLayoutManager(MiniAppActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        binding.rvBtns.setAdapter(mBarButtonAdapter);
                        mBarButtonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                TitleBarBtn item = (TitleBarBtn) adapter.getItem(position);
                                if (item == TitleBarBtn.MORE) {
                                    binding.rvUnfoldBtns.setVisibility(binding.rvUnfoldBtns.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                                } else {
                                    barBtnClick(item);
                                }
                            }
                        });
                    } else {
                        mBarButtonAdapter.notifyDataSetChanged();
                    }

                    if (mBarUnfoldButtonAdapter == null) {
                        mBarUnfoldButtonAdapter = new MiniAppUnfoldButtonAdapter(mBarBtns);
                        int unfoldIconColor = Color.parseColor("#262626");
                        if (mMiniAppConfig.getTitleTint() != null) {
                            unfoldIconColor = mMiniAppConfig.getTitleTint();
                        }
                        mBarUnfoldButtonAdapter.setColor(unfoldIconColor);
                        binding.rvUnfoldBtns.setLayoutManager(new LinearLayoutManager(MiniAppActivity.this));
                        binding.rvUnfoldBtns.setAdapter(mBarUnfoldButtonAdapter);
                        mBarUnfoldButtonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                TitleBarBtn item = (TitleBarBtn) adapter.getItem(position);
                                barBtnClick(item);
                            }
                        });
                        // Tapping the web view collapses the unfold list.
                        binding.gcvApp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                binding.rvUnfoldBtns.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        mBarUnfoldButtonAdapter.notifyDataSetChanged();
                    }

                } else {
                    binding.flToobarMiniMore.setVisibility(mBarBtns.size() > 0 ? View.VISIBLE : View.GONE);
                    binding.flToobarMiniClose.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The alert appears only when enabled and the web view has no history left; otherwise the
     * default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (exitAlertShow && !binding.gcvApp.canGoBack()) {
            setExitAlertDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Confirm dismisses and finishes, cancel only dismisses; dismissAllowingStateLoss avoids the
     * IllegalStateException a normal dismiss throws after state is saved.
     */
    public void setExitAlertDialog() {
        CommonDialog.showCommonDialog(new CommonDialog.CommonDialogListener() {
            @Override
            public void confirmClick(Dialog dialog) {
                dialog.dismissAllowingStateLoss();
                finish();
            }

            @Override
            public void cancelClick(Dialog dialog) {
                dialog.dismissAllowingStateLoss();
            }
        }, exitAlertTitle, exitAlertContent);
    }

    /**
     * Acts only when the config asks for the left menu icon. The back arrow is tinted with the
     * title tint, or black when none is set, and is shown only while the web view has history.
     * With the flag off the toolbar back button is left as it is.
     */
    private void updateLeftBtn() {
        if (mMiniAppConfig.leftShowMenuIcon) {
            Integer color = mMiniAppConfig.getTitleTint() == null ? Color.BLACK : mMiniAppConfig.getTitleTint();
            if (binding.gcvApp.canGoBack()) {
                Drawable drawable1 = getResources().getDrawable(R.drawable.v2_svg_arrow_left);
                drawable1.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                binding.v2tbToolbar.setLeftDrawable(drawable1);
                binding.v2tbToolbar.findViewById(R.id.fl_toolbar_back).setVisibility(View.VISIBLE);
            } else {
                binding.v2tbToolbar.findViewById(R.id.fl_toolbar_back).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scan and share or touch hand off to script callbacks. Smart customer opens a separate mini
     * app: in the format string %% gives a literal %, so the token goes in as "bearer%20<token>",
     * together with the current org's id and project and the product code, joined to the service
     * URL.
     */
    private void barBtnClick(TitleBarBtn button) {
        if (button == TitleBarBtn.SCAN) {
            scan();
        } else if (button == TitleBarBtn.SHARE || button == TitleBarBtn.TOUCH) {//分享/EAP 按钮点击
            binding.gcvApp.callJsFunction("cordova_callback_showCustomToolButton_onClick", mCustomToolButtonInfo);
        } else if (button == TitleBarBtn.SMART_CUSTOMER) {//智能客服
            String token = mMiniAppConfig.getMiniAppInfo().getTenantToken();
            OrgEntity org = (OrgEntity) OrgManager.getInstance().getCurrentOrg().getValue();
            String path = String.format("/knowledge/robot-mobile/mobile/home?token=bearer%%20%s&orgId=%s&projectId=%s&productCode=%s", token, org.id, org.projectId, getProductCode());
            String url = UrlUtil.concat(mMiniAppConfig.getServiceURL(), path);
            MiniAppConfig config = new MiniAppConfig.Builder().setAppId("ctp.ai.customer.service").setUrl(url).build();
            config.startApp(this);
        } else if (button.type != null && button.type.startsWith("custom_")) {//自定义按钮点击
            String[] ts = button.type.split("_");
            if (ts.length > 1) {
                //序号须为数字
                Integer.parseInt(ts[1]);
                binding.gcvApp.callJsFunction("cordova_callback_updateTitlebar_onClick", JSONObject.quote(button.title));
            }
        }
    }

    /**
     * 扫一扫
     */
    private void scan() {
        // Scanning is left to the page: only the script callback is invoked here.
        binding.gcvApp.callJsFunction("cordova_callback_scanButton");
    }

    /**
     * Every result is forwarded to ShareUtil after the base handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImMessageListener.onResume();
    }

    private void addAppToMost() {
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (LoginManager.getInstance().isLogined()) {
            EventTrackUtil.loginEventComplete();
        }
    }
}

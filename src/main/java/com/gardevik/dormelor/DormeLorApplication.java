/*
 * Sets up the whole app when it starts in its main process, and gives the rest of the code typed
 * static access to the default SharedPreferences. onCreate does database, push, share and
 * reflection setup on RxJava io threads, and puts global handlers and lifecycle callbacks in place
 * on the main thread. The callbacks move one watermark view between activities, check the session
 * or return to SplashActivity when the app comes to the foreground, run an update check, and turn
 * an encoded clipboard link into a SplashActivity launch. The static fields are assigned only in
 * onCreate of the main process, so every static accessor needs that to have happened first. The
 * application is its own LifecycleOwner and is moved to RESUMED when setup ends.
 */
package com.gardevik.dormelor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.CursorWindow;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.multidex.MultiDex;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSRegisterCallBack;

import com.applozic.mobicomkit.Applozic;
import com.bumptech.glide.Glide;
import com.gardevik.base.AppManager;
import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.difference.ShareUtil;
import com.gardevik.dormelor.frame.CTPAutoAdaptStrategy;
import com.gardevik.dormelor.models.cloudt.CloudBean;
import com.gardevik.dormelor.mvvm.manager.ApkManager;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.NoCheckSession;
import com.gardevik.dormelor.mvvm.widget.GCordovaView;
import com.gardevik.dormelor.mvvm.widget.systemwatermarkview.CTPSystemWatermarkView;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.CryptoUtils;
import com.gardevik.dormelor.utils.EventTrackUtil;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.dormelor.utils.NetworkUtils;
import com.gardevik.http.HttpManager;
import com.gardevik.http.interceptor.logging.LoggingInterceptor;
import com.gardevik.http.interceptor.logging.Priority;
import com.gardevik.lib_miniapp.miniapp.BaseCordovaPlugin;
import com.gardevik.localehelper.LocaleHelper;
import com.gardevik.localehelper.delegates.LocaleHelperApplicationDelegate;
import com.gardevik.system.GActivityLifecycleCallbacks;
import com.gardevik.system.GNetworkBroadcastReceiver;
import com.gardevik.utils.LogUtils;
import com.gardevik.utils.RxUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.Completable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.ScreenUtils;

public class DormeLorApplication extends Application implements LifecycleOwner {

    /**
     * Keys in the default SharedPreferences for login, update, push, private-cloud and device
     * settings. Renaming one leaves any value already saved under the old key unreadable.
     */
    private static final String GL_CLOUDTOKEN = "gl_cloudToken";
    private static final String GL_USERID = "gl_userId";

    private static final String LOGIN_USER_ID = "loginUserId";
    private static final String LOGIN_USER_NAME = "loginUserName";
    private static final String LOGIN_MOBILE_NUMBER = "loginMobileNumber";
    private static final String LOGIN_TOKEN_ID = "loginTokenId";
    private static final String LOGIN_SEQUENCE = "loginSequence";
    private static final String ISNEEDRELOGIN = "isNeedReLogin";
    private static final String AUTH_COOKIES = "auth_cookies";
    private static final String LOGIN_BIND_ID = "loginBindId";
    private static final String LOGIN_ACCOUNT = "loginAccount";
    private static final String SHORTCUTBADGE = "shortcutbadge";
    private static final String UPDATE_VERSION_HIGHEST = "updateVersionHighest";
    private static final String UPDATE_VERSION_LOWEST = "updateVersionLowest";
    private static final String UPDATE_NOT_REMIND_VERSION = "updateNotRemindVersion";
    private static final String UPDATE_NOT_REMIND = "updateNotRemind";
    private static final String CANCLE_VERSION_HIGHEST = "cancleVersionHighest";
    private static final String PRIVATE_CLOUD_ENABLED = "privateCloudEnabled";
    private static final String PRIVATE_CLOUD_ENABLED_SECURE_PROTOCOL = "privateCloudEnabledSecureProtocol";
    private static final String PRIVATE_CLOUD_ADDRESS = "privateCloudAddress";
    private static final String JPUSHREGISTRATIONID = "jpushRegistrationid";
    private static final String JPUSHNOTIFIREADPOINT = "jpushNotifiReadPoint";
    private static final String FIRSTUSETHISAPP = "firstUseThisApp";
    private static final String DEFAULT_BLUETOOTH_DEVICE_ADDRESS = "default_bluetooth_device_address";
    private static final String DEFAULT_BLUETOOTH_DEVICE_NAME = "default_bluetooth_device_name";
    private static final String QRLOGINSELECTTENANTID = "qrLoingSelectTenantId";
    private static final String CAMERA_MAX_RESOLUTION = "camera_max_resolution";
    /**
     * Display density, copied from the display metrics during onCreate. It is 0 before that.
     */
    public static float viewDensity ;

    private static final String TAG = "GL";
    /**
     * Assigned in onCreate only after shouldInit() passes, so in any other process these remain
     * null.
     */
    private static Context sContext;
    private static Application sApplication;
    private static SharedPreferences sDefaultSharedPreferences;
    /**
     * One editor is shared by every setter. Each setter calls commit(), which writes synchronously
     * on the caller's thread and also commits any puts left pending by another caller.
     */
    private static SharedPreferences.Editor sharedPreferencesEditor;


    /**
     * Wraps the base context with the stored locale in attachBaseContext and applies it again in
     * onConfigurationChanged.
     */
    private LocaleHelperApplicationDelegate localeAppDelegate = new LocaleHelperApplicationDelegate();

    /**
     * Set when the class loads. The two Log.e calls in onCreate print the milliseconds elapsed
     * since then.
     */
    public static long startTime = System.currentTimeMillis();
    /**
     * Starts in INITIALIZED. onCreate moves it to RESUMED at its end, so LiveData observed with
     * this owner is delivered only after setup finishes.
     */
    private final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);


    static {
        //设置SmartRefreshLayout的刷新样式，需要在setContentView前设置
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // The static block runs at class load, before any activity exists. Every
            // SmartRefreshLayout that sets no header or footer of its own gets these: a classic
            // header with the last-update time hidden, and a classic footer whose drawables are
            // size 20.
            layout.setPrimaryColorsId(R.color.v2_gray_background_color, R.color.textColorGray);
            ClassicsHeader classicsHeader = new ClassicsHeader(context);
            classicsHeader.setEnableLastTime(false);
            return classicsHeader;
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context).setDrawableSize(20));
    }



    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "app onCreate: " + (System.currentTimeMillis() - startTime));
        // Other processes of the app also create this Application. For them onCreate stops here,
        // and every static field stays unset.
        if (!shouldInit())
            return;//主进程进行初始化

        // First io-thread job. Nothing later in onCreate waits for it, and onErrorComplete(true)
        // turns any exception into completion, so a failure here is silent and does not reach the
        // RxJava error handler.
        Completable.fromRunnable(() -> {
            //在Completable中做主进程初始化，例如数据库、文件等
            BaseApplication.setApplication(this);
            Glide.with(this);
            TenantDBHelper.getInstance();
            ServiceCommon.updateUserAgent();
        }).onErrorComplete(throwable -> true).subscribeOn(Schedulers.io()).subscribe();

        // Assigned before the preferences lookup, which uses sContext.
        sApplication = this;
        sContext = this.getApplicationContext();
        //屏幕适配初始化回调,AutoSize会自动适配横竖屏

        registerComponentCallbacks(new ComponentCallbacks() {//屏幕旋转时候需要处理
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // Refreshes the AutoSize screen sizes when the device rotates.
                autoSizeRefresh(newConfig);
            }

            @Override
            public void onLowMemory() {

            }
        });
        //初始化屏幕适配配置，CTP的横竖屏适配是根据屏幕的宽高自动适配，故此处的baseOnWidth需要设置为false
        AutoSizeConfig.getInstance().setAutoAdaptStrategy(new CTPAutoAdaptStrategy()).setBaseOnWidth(false);
        // Must come before getOpenDebug() on the next lines and before the second background job,
        // which reads isFirstUse().
        sDefaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(sContext);
        sharedPreferencesEditor = sDefaultSharedPreferences.edit();
        BaseApplication.setApplication(this);
        // Copies the stored debug switch into DormeLorConfig. initLog and the logging interceptor
        // read it from there, so this has to run first.
        DormeLorConfig.setOpenDebug(getOpenDebug());


        // Second io-thread job. preInit always runs. Share init, push registration and the QQ
        // permission call run only when this is not the first use, or on the Gsite flavor.
        Completable.fromRunnable(() -> {
            ShareUtil.preInit();
            if (!isFirstUse() || DormeLorConfig.isProductFlavorGsite()) {
                ShareUtil.init();
                initJiGuang(getApplication());
                ShareUtil.openQQPermission();
            }
            try {
                // Sets the CursorWindow size field by reflection to 50 * 1024 * 1024 = 52,428,800
                // bytes. If the field cannot be found or set, the exception is printed and the job
                // goes on.
                Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
                field.setAccessible(true);
                field.set(null, 50 * 1024 * 1024);
            } catch (Exception e) {
                e.printStackTrace();
            }
        })
                .onErrorComplete(throwable -> true)
                .subscribeOn(Schedulers.io()).subscribe();

        // Runs after setOpenDebug so the log-to-file switch and filter levels use the stored debug
        // flag.
        initLog();

        //获取屏幕密度
        viewDensity=getResources().getDisplayMetrics().density;
        //RxJava2 设置异常捕获回调
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) throws Exception {
                LogUtils.e(t);
                t.printStackTrace();
                ShareUtil.reportError(t, "RxJavaPlugins");
            }
        });

        // On the Gsite flavor the saved chat id is reset to an empty string at every start, before
        // the chat SDK is initialised.
        if (DormeLorConfig.isProductFlavorGsite()) {
            //如果是海外版，设置Applozic（客服SDK）对应的聊天ID,这里需要设置为空
            setApplozicChatId("");
            Applozic.init(this, "YOUR_APPLOZIC_APP_ID");
        }

        //系统级别水印显示的工具类
        LoginManager.getInstance().mSystemWatermarkMutableLiveData.observe(this, (systemWatermarkConfig) -> {
            if (ctpSystemWatermarkView == null)
                ctpSystemWatermarkView = new CTPSystemWatermarkView(getApplication());
            ctpSystemWatermarkView.setWatermarkConfig(systemWatermarkConfig);
        });

        registerActivityLifecycleCallbacks(new GActivityLifecycleCallbacks(!isFirstUse()) {

            // preClipMessage holds the last clipboard text that was not handled, so the same text
            // is not decoded again. checkedUpdate, once true, stops every later update check for
            // the life of the process.
            String preClipMessage = null;
            boolean checkedUpdate = false;


            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                // Screen sizes can change between activities, for example after rotating while in
                // the background, so they are recomputed for each new activity.
                autoSizeRefresh(activity.getResources().getConfiguration());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                // There is one watermark view instance for every activity. A View can have only
                // one parent, so it is detached from the previous activity's content view before
                // being appended here. addView at index -1 adds it as the last child, drawn over
                // the content.
                if (ctpSystemWatermarkView == null)
                    ctpSystemWatermarkView = new CTPSystemWatermarkView(getApplication());
                ViewGroup contentView = activity.findViewById(android.R.id.content);
                //如果已经有水印的时候就不需要再次添加了
                if (contentView.indexOfChild(ctpSystemWatermarkView) > -1) {
                    // It is already attached, for example when this activity is restarted, so
                    // nothing needs moving.
                    return;
                }
                ViewParent viewParent = ctpSystemWatermarkView.getParent();
                if (viewParent != null) {
                    ((ViewGroup) viewParent).removeView(ctpSystemWatermarkView);
                }
                contentView.addView(ctpSystemWatermarkView, -1);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                ViewGroup contentView = activity.findViewById(android.R.id.content);
                // Removing it on stop frees the view for the next activity's onActivityStarted.
                contentView.removeView(ctpSystemWatermarkView);
            }

            /**
             * 应用切换到前台运行时触发
             * @param activity
             * @param isInitialize
             */
            @Override
            public void onForeground(Activity activity, boolean isInitialize) {
                // Acts only when the network is up, the activity does not implement the
                // NoCheckSession marker, and a bind id is stored (see isAccountConfigured).
                if (NetworkUtils.isAvailable() && !(activity instanceof NoCheckSession) && isAccountConfigured()) {
                    if (LoginManager.getInstance().isLogined()) {
                        //对于按home键回到桌面的情况，不会重启Activity，所以不需要重复登录，通过checkSession保证当前没有变成失效状态的Cookie
                        LoginManager.getInstance().checkSession(DormeLorApplication.getContext());
                    } else {
                        //激活时，如果帐号已配置并且没有登录，则回到SplashActivity自动登录
                        Intent intent = new Intent(activity, SplashActivity.class);
                        // CLEAR_TOP with SINGLE_TOP finishes every activity above an existing
                        // SplashActivity in the task and hands the intent to that instance instead
                        // of creating a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(intent);
                    }
                }
            }

            /**
             * 应用切换到后台运行时触发
             * @param activity
             */
            @Override
            public void onBackground(Activity activity) {
                // Going to the background cancels the login event that EventTrackUtil is tracking.
                EventTrackUtil.loginEventCancel();
            }

            @Override
            public void onActivityPostResumed(Activity activity) {
                super.onActivityPostResumed(activity);


                // Only activities implementing NeedCheckAppUpdate trigger the check. checkedUpdate
                // becomes true when a dialog is shown or the result is neither update nor
                // mustUpdate. If an update is found while the activity is finishing, the flag
                // stays false and the next qualifying activity checks again.
                if (activity instanceof ApkManager.NeedCheckAppUpdate && !checkedUpdate) {
                    //Activity继承NeedCheckAppUpdate接口时，在Resumed时触发，检查更新
                    ApkManager.getInstance().needUpdateApk().compose(RxUtils.schedulersTransformer())
                            .subscribe((checkUpdateResult) -> {
                                switch (checkUpdateResult) {
                                    case update:
                                    case mustUpdate:
                                        //防止finish以后还有对话框出现
                                        if (!activity.isFinishing()) {
                                            checkedUpdate = true;
                                            ApkManager.getInstance().showUpdateDialog(activity, checkUpdateResult);
                                        }
                                        break;
                                    default:
                                        checkedUpdate = true;
                                }
                            });
                }
            }

            /**
             * 拿到剪切板里面的内容
             * @param activity
             * @param clipboardManager
             * @param text
             */

            @Override
            public void onClipboardMessage(Activity activity, ClipboardManager clipboardManager, CharSequence text) {
                String textMsg = text.toString();
                //确保同样的文字内容，只会被识别一次，下次复制必须是不同的内容
                boolean clearMsg = !textMsg.equals(preClipMessage) && handlerCup(activity, clipboardManager, text);
                if (clearMsg) {
                    preClipMessage = null;
                } else {
                    preClipMessage = textMsg;
                }
            }
        });
        //注册网络状态变化监听器
        registerReceiver(new GNetworkBroadcastReceiver() {
            @Override
            public void onAvailable(boolean available) {
                // When connectivity returns, the session is checked again unless the top activity
                // implements NoCheckSession.
                if (available && !(AppManager.getAppManager().currentActivity() instanceof NoCheckSession)) {
                    LoginManager.getInstance().checkSession(DormeLorApplication.getContext());
                }
            }
        }, GNetworkBroadcastReceiver.intentFilter);

        //网页调用设备能力插件执行时的回调，完成数据埋点、打印和错误上报的功能
        BaseCordovaPlugin.setOnExecuteListener(new BaseCordovaPlugin.OnExecuteListener() {
            @Override
            public void preExecute(BaseCordovaPlugin plugin, String action, String args) {
                if (!DormeLorConfig.isProductFlavorGsite()) {
                    // The event name is "PluginSimpleName.action". The mini-app info is passed
                    // only when the plugin's view is a GCordovaView, and null otherwise. Tracking
                    // and logging are skipped on the Gsite flavor.
                    EventTrackUtil.apiCallEvent(plugin.getClass().getSimpleName() + "." + action, plugin.getCordovaView() instanceof GCordovaView ? ((GCordovaView) plugin.getCordovaView()).getMiniAppInfo() : null);
                    LogUtils.e(action, args);
                }
            }

            @Override
            public void onError(BaseCordovaPlugin plugin, String action, String args, Exception e) {
                // Errors are reported on every flavor, with the plugin action and its raw args.
                ShareUtil.reportError(e, plugin.getClass().getSimpleName() + "." + action, args, "CordovaPluginError");
            }
        });


        //设置日志拦截器、请求头拦截器和自动登录拦截器
        HttpManager.setInterceptors(new LoggingInterceptor(DormeLorConfig.getOpenDebug(), true, "LoggingInterceptor", Priority.D, true, Integer.MAX_VALUE, (priority, tag, message) -> LogUtils.eTag(tag, message)), new ServiceCommon.HeaderInterceptor(null), new ServiceCommon.AutoLoginInterceptor());//重新设置所有拦截器
        HttpManager.getInstance().setServiceUrl(CloudTAddress.getServiceURL());//重新设置ServiceUrl

        //关闭hide api警告
        closeDetectedProblemApiDialog();

        Log.e(TAG, "app onCreate end " + (System.currentTimeMillis() - startTime));

        //app初始化完毕
        if (getLifecycle() instanceof LifecycleRegistry) {
            ((LifecycleRegistry) getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
        }
    }

    private void closeDetectedProblemApiDialog() {
        // Runs only on API 28 and above. Each reflective step has its own try, so a failure in the
        // first does not skip the second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //反射禁止弹窗 通过反射获取到mHiddenApiWarningShown 变量，然后设置 可访问，再然后设置值为true
            try {
                //获取 PackageParser$Package 类的构造方法并设置可访问
                Class aClass = Class.forName("android.content.pm.PackageParser$Package");
                // Loads the platform's PackageParser$Package class and makes its String
                // constructor accessible. Any exception is printed and ignored.
                Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //获取到currentActivityThread方法
                Class activityThreadClass;
                activityThreadClass = Class.forName("android.app.ActivityThread");
                Method activityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
                activityThreadMethod.setAccessible(true);
                // Gets the ActivityThread of the current process through its static
                // currentActivityThread method, then sets its mHiddenApiWarningShown field to
                // true.
                Object activityThreadObj = activityThreadMethod.invoke(null);

                Field mHiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThreadObj, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取云+帐号规则二维码内容并访问。
     *
     * @param currentActivity 当前Activity
     * @param clipboard       剪切板Manager
     * @param text            剪切板内容
     * @return 是否已处理成功。
     */
    private boolean handlerCup(Activity currentActivity, ClipboardManager clipboard, CharSequence text) {
        //剪切板内容是否为云+帐号规则
        String plainText = CryptoUtils.desDecode(text.toString());
        if (!TextUtils.isEmpty(plainText) && plainText.startsWith("dormelor://")) {
            Uri nowCloudTAccount = Uri.parse(plainText);
            // When SplashActivity is already in front, the link is attached to its intent only if
            // the intent carries no data yet, so a login already in progress wins.
            if (currentActivity instanceof SplashActivity) {
                if (currentActivity.getIntent().getData() == null) {
                    //SplashActivity里处理免登信息，如果有正在登录的，就放弃
                    currentActivity.getIntent().setData(nowCloudTAccount);
                }
            } else {
                //跳转回SplashActivity即可完成自动登陆
                Intent intent = new Intent(currentActivity, SplashActivity.class);
                intent.setData(nowCloudTAccount);
                // Every open activity is finished first, so the SplashActivity started next begins
                // a fresh stack carrying the link as its data.
                AppManager.getAppManager().finishAllActivity();
                currentActivity.startActivity(intent);
            }
            //清空剪切板
            clipboard.setPrimaryClip(ClipData.newPlainText(null, null));
            // The clipboard is emptied in both branches, so the same link cannot fire again.
            return true;
        }
        return false;
    }


    //多进程处理
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Returns true only when some running process has this pid and its name equals the
            // package name. The main process takes the package name, so secondary processes, whose
            // names differ, return false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void attachBaseContext(Context base) {
        // The default locale is chosen by flavor: US English for Gsite and Simplified Chinese
        // otherwise. It must be set before the delegate wraps the base context.
        LocaleHelper.getInstance().setDefaultLocale(DormeLorConfig.isProductFlavorGsite() ? Locale.US : Locale.SIMPLIFIED_CHINESE);
        super.attachBaseContext(localeAppDelegate.attachBaseContext(base));
        // Comes after super.attachBaseContext because MultiDex needs the base context to be
        // attached.
        MultiDex.install(this);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the delegate apply the stored locale again after any configuration change.
        localeAppDelegate.onConfigurationChanged(this,newConfig);
    }

    public static Context getContext() {
        return sContext;
    }
    public static Application getApplication() {
        return sApplication;
    }

    public static boolean isAccountConfigured() {
        // True when a non-empty bind id is stored. setBindId("") makes it false again.
        return !TextUtils.isEmpty(sDefaultSharedPreferences.getString(LOGIN_BIND_ID, ""));
    }

    public static String getDeviceId_2() {
        //优先使用ANDROID ID，
        //如果获取到的是空，则使用CommonSp中保存的ID
        String deviceId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID is used when it is non-empty, otherwise the id saved in CommonSp.
        return TextUtils.isEmpty(deviceId) ? CommonSp.getDeviceId() : deviceId;
    }

    public static void saveLoginAccount(String name) {
        sharedPreferencesEditor.putString(LOGIN_ACCOUNT, name).commit();
    }

    public static String getLoginAccount() {
        return sDefaultSharedPreferences.getString(LOGIN_ACCOUNT, "");
    }

    public static String getLoginUserName() {
        return sDefaultSharedPreferences.getString(LOGIN_USER_NAME, "");
    }

    public static void setLoginUserName(String name) {
        sharedPreferencesEditor.putString(LOGIN_USER_NAME, name).commit();
    }

    public static void setCloudLoginResult(String token, String userId) {
        // Token and user id are written together in one commit.
        sharedPreferencesEditor.putString(GL_CLOUDTOKEN, token).putString(GL_USERID, userId).commit();
    }

    public static String getCloudToken() {
        return sDefaultSharedPreferences.getString(GL_CLOUDTOKEN, "");
    }

    public static String getCloudUserId() {
        return sDefaultSharedPreferences.getString(GL_USERID, "");
    }


    public static String getLoginUserTelNumber() {
        return sDefaultSharedPreferences.getString(LOGIN_MOBILE_NUMBER, "");
    }

    public static void setLoginUserTelNumber(String telNumber) {
        sharedPreferencesEditor.putString(LOGIN_MOBILE_NUMBER, telNumber);
        sharedPreferencesEditor.commit();
    }

    public static String getAppVersion() {
        return sDefaultSharedPreferences.getString("versionName", "");
    }

    public static void setAppVersion(String versionName) {
        sharedPreferencesEditor.putString("versionName", versionName);
        sharedPreferencesEditor.commit();
    }

    public static boolean getApplozicFlag() {
        return sDefaultSharedPreferences.getBoolean("applozicFlag", true);
    }

    public static void setApplozicFlag(boolean flag) {
        sharedPreferencesEditor.putBoolean("applozicFlag", flag);
        sharedPreferencesEditor.commit();
    }

    public static String getApplozicChatId() {
        return sDefaultSharedPreferences.getString("applozicChatId", "");
    }

    public static void setApplozicChatId(String applozicUserId) {
        sharedPreferencesEditor.putString("applozicChatId", applozicUserId);
        sharedPreferencesEditor.commit();
    }

    public static String getUserEmail() {
        return sDefaultSharedPreferences.getString("userEmail", "");
    }

    public static void setUserEmail(String email) {
        sharedPreferencesEditor.putString("userEmail", email);
        sharedPreferencesEditor.commit();
    }

    public static void saveAutoLoginInfo(String userId, String userName, String telNumber, String loginTokenId, int loginSequence) {
        sharedPreferencesEditor.putString(LOGIN_USER_ID, userId);
        sharedPreferencesEditor.putString(LOGIN_USER_NAME, userName);
        sharedPreferencesEditor.putString(LOGIN_MOBILE_NUMBER, telNumber);
        sharedPreferencesEditor.putString(LOGIN_TOKEN_ID, loginTokenId);
        sharedPreferencesEditor.putInt(LOGIN_SEQUENCE, loginSequence);
        //记录本次登录的时间
        sharedPreferencesEditor.putLong(ISNEEDRELOGIN, System.currentTimeMillis());
        sharedPreferencesEditor.commit();
    }

    public static void saveLoginSequence(int loginSequence) {
        sharedPreferencesEditor.putInt(LOGIN_SEQUENCE, loginSequence).commit();
    }

    public static long getJustLoginTime() {
        return sDefaultSharedPreferences.getLong(ISNEEDRELOGIN, 0);
    }

    public static void setCookie(String cookies) {
        sharedPreferencesEditor.putString(AUTH_COOKIES, cookies).commit();
    }

    public static String getCookie() {
        return sDefaultSharedPreferences.getString(AUTH_COOKIES, "");
    }

    public static String getUserId_2() {
        return sDefaultSharedPreferences.getString(LOGIN_USER_ID, "");
    }
    public static void setUserId(String userId) {
        sharedPreferencesEditor.putString(LOGIN_USER_ID, userId).commit();
    }


    public static boolean isV2() {
        // Reads LoginManager's in-memory tenant token rather than a stored preference.
        return !TextUtils.isEmpty(LoginManager.getInstance().mTenantToken);
    }

    /**
     * 获取二维码扫描返回的tenantId（获取二维码scanTenantId）
     * @return
     */
    public static String getQrloginselecttenantid() {
        return sDefaultSharedPreferences.getString(QRLOGINSELECTTENANTID, "");
    }

    public static void setQrloginselecttenantid(String scanTenantId) {
        sharedPreferencesEditor.putString(QRLOGINSELECTTENANTID, scanTenantId).commit();
    }


    public static void saveLoginInfo(String userId, String userName, String telNumber, String loginTokenId, String bindId, int loginSequence) {
        // The bind id is overwritten only when a non-empty one is given, so a login without a bind
        // id keeps the earlier value.
        if (!TextUtils.isEmpty(bindId)) {
            setBindId(bindId);
        }
        saveAutoLoginInfo(userId, userName, telNumber, loginTokenId, loginSequence);
    }

    public static String getBindId() {
        return sDefaultSharedPreferences.getString(LOGIN_BIND_ID, "");
    }

    public static void setBindId(String bindId) {
        sharedPreferencesEditor.putString(LOGIN_BIND_ID, bindId).commit();
        // Clearing the bind id also clears the remembered login name in CommonSp.
        if (TextUtils.isEmpty(bindId)) {
            CommonSp.setInputLoginName("");
        }
    }

    public static void setBadge(int num) {
        sharedPreferencesEditor.putInt(SHORTCUTBADGE, num).commit();
    }

    public static int getBadge() {
        return sDefaultSharedPreferences.getInt(SHORTCUTBADGE, 0);
    }

    public static int getLoginSequence() {
        // Defaults to 1 when no sequence has been saved.
        return sDefaultSharedPreferences.getInt(LOGIN_SEQUENCE, 1);
    }

    public static void setApkVersion(String versionH, String versionL) {
        sharedPreferencesEditor.putString(UPDATE_VERSION_HIGHEST, versionH);
        sharedPreferencesEditor.putString(UPDATE_VERSION_LOWEST, versionL);
        sharedPreferencesEditor.commit();
    }

    public static String getApkVersionHighest() {
        return sDefaultSharedPreferences.getString(UPDATE_VERSION_HIGHEST, "");
    }

    public static String getApkVersionLowest() {
        return sDefaultSharedPreferences.getString(UPDATE_VERSION_LOWEST, "");
    }


    public static boolean getCancelVersionUpdate() {
        // The flag counts only when the stored marker equals 11530, which setCancelVersionUpdate
        // always writes. If nothing was saved, the marker reads 0 and this returns false.
        return sDefaultSharedPreferences.getInt(UPDATE_NOT_REMIND_VERSION, 0) == 11530 && sDefaultSharedPreferences.getBoolean(UPDATE_NOT_REMIND, false);
    }

    public static void setCancelVersionUpdate(boolean cancle) {
        sharedPreferencesEditor.putBoolean(UPDATE_NOT_REMIND, cancle);
        sharedPreferencesEditor.putInt(UPDATE_NOT_REMIND_VERSION, 11530);
        sharedPreferencesEditor.commit();
    }

    /**
     * 保存取消升级的最高版本
     *
     * @param cancelHighVersion
     */
    public static void setCancelHighVersion(String cancelHighVersion) {
        sharedPreferencesEditor.putString(CANCLE_VERSION_HIGHEST, cancelHighVersion);
        sharedPreferencesEditor.commit();
    }

    public static String getCancelHighVersion() {
        return sDefaultSharedPreferences.getString(CANCLE_VERSION_HIGHEST, "");
    }

    public static boolean getEnabledPrivateCloud() {
        // Reads the selection from CloudHelper, not the PRIVATE_CLOUD_ENABLED key that
        // setEnabledPrivateCloud writes.
        return CloudBean.CloudHelper.getInstance().isPrivateCloudSelected();
    }

    public static void setEnabledPrivateCloud(boolean enabled) {
        sharedPreferencesEditor.putBoolean(PRIVATE_CLOUD_ENABLED, enabled).commit();
    }

    public static boolean getEnabledSecureProtocol() {
        return sDefaultSharedPreferences.getBoolean(PRIVATE_CLOUD_ENABLED_SECURE_PROTOCOL, false);
    }

    public static void setEnabledSecureProtocol(boolean enabled) {
        sharedPreferencesEditor.putBoolean(PRIVATE_CLOUD_ENABLED_SECURE_PROTOCOL, enabled).commit();
    }

    public static String getPrivateCloudAddress() {
        return sDefaultSharedPreferences.getString(PRIVATE_CLOUD_ADDRESS, "");
    }

    public static void setPrivateCloudAddress(String address) {
        sharedPreferencesEditor.putString(PRIVATE_CLOUD_ADDRESS, address).commit();
    }


    public static String getJpushRegistrationId() {
        // Returns "unknown" until initJiGuang stores a token or registration id.
        return sDefaultSharedPreferences.getString(JPUSHREGISTRATIONID, "unknown");
    }

    public static void setJpushRegistrationId(String registration_id) {
        sharedPreferencesEditor.putString(JPUSHREGISTRATIONID, registration_id).commit();
    }

    public static boolean getJpushNotifiReadPoint() {
        return sDefaultSharedPreferences.getBoolean(JPUSHNOTIFIREADPOINT, false);
    }

    /**
     * 是否显示通知红点
     *
     * @param isShowR
     */
    public static void setJpushNotifiReadPoint(boolean isShowR) {
        sharedPreferencesEditor.putBoolean(JPUSHNOTIFIREADPOINT, isShowR).commit();
    }

    /**
     * 第一次使用app
     *
     * @return
     */
    public static boolean isFirstUse() {
        // Stays true until changeFirstUseFlag writes false. onCreate uses it to decide whether the
        // share and push setup runs.
        return sDefaultSharedPreferences.getBoolean(FIRSTUSETHISAPP, true);
    }

    /**
     * 下次不再是第一次使用
     */
    public static void changeFirstUseFlag() {
        sharedPreferencesEditor.putBoolean(FIRSTUSETHISAPP, false).commit();
    }


    public static void setDefaultBluetoothDeviceAddress(String address) {
        sharedPreferencesEditor.putString(DEFAULT_BLUETOOTH_DEVICE_ADDRESS, address).commit();
    }

    public static void setDefaultBluetoothDeviceName(String name) {
        sharedPreferencesEditor.putString(DEFAULT_BLUETOOTH_DEVICE_NAME, name).commit();
    }

    public static String getDefaultBluethoothDeviceAddress() {
        return sDefaultSharedPreferences.getString(DEFAULT_BLUETOOTH_DEVICE_ADDRESS, "");
    }

    public static String getDefaultBluetoothDeviceName() {
        return sDefaultSharedPreferences.getString(DEFAULT_BLUETOOTH_DEVICE_NAME, "");
    }

    public static void setCameraMaxResolution(String resolution) {
        sharedPreferencesEditor.putString(CAMERA_MAX_RESOLUTION, resolution).commit();
    }

    public static String getCameraMaxResolution() {
        return sDefaultSharedPreferences.getString(CAMERA_MAX_RESOLUTION, "");
    }


    /**
     * 根据key设置SharedPreferences中对应的值
     *
     * @param key
     * @param value
     */
    public static void setSharedPreferencesValue(String key, String value) {
        // Generic access to the same file and shared editor. A key passed here can overwrite any
        // of the named keys above. Missing keys read back as "".
        sharedPreferencesEditor.putString(key, value).commit();
    }

    public static String getSharedPreferencesValue(String key) {
        return sDefaultSharedPreferences.getString(key, "");
    }


    private static final String DEBUG_MODE = "key_open_debug";

    /**
     * The single watermark view shared across activities. It is created lazily either by the
     * config observer or by the first onActivityStarted, both of which run on the main thread.
     */
    CTPSystemWatermarkView ctpSystemWatermarkView = null;

    /**
     * 保存是否处于调试模式
     *
     * @param isDebug 是否是调试模式
     */
    public static void setDebug(boolean isDebug) {
        sharedPreferencesEditor.putBoolean(DEBUG_MODE, isDebug).commit();
    }

    /**
     * 获取系统是否处于调试模式的设置
     *
     * @return 系统是否处于调试模式
     */
    public static boolean getOpenDebug() {
        // Defaults to false. onCreate copies it into DormeLorConfig once at start, so a later
        // setDebug does not change the config read by initLog and the logging interceptor in this
        // process.
        return sDefaultSharedPreferences.getBoolean(DEBUG_MODE, false);
    }

    /**
     * 初始化 LogUtils
     */
    public void initLog() {
        // 默认格式化打印  配置
        LogUtils.getConfig()
                .setConsoleSwitch(false) // 是否在Logcat中打印日志
                .setLogHeadSwitch(true) // 是否显示日志的头信息
                .setLog2FileSwitch(DormeLorConfig.getOpenDebug()) // 是否将日志写入文件
                .setDir("") // 设置日志写入的目录
                .setFilePrefix("gardevik-cloudt") // 设置日志写入文件的前缀
                .setFileExtension(".log") // 设置日志写入文件的后缀
                .setBorderSwitch(false) // 在Logcat中打印日志时，是否显示边框
                .setSingleTagSwitch(true) // 在无边框模式下，所有日志是否都使用一个tag
                .setConsoleFilter(LogUtils.getLogFilterLevel(DormeLorConfig.getOpenDebug())) // Logcat的日志输出级别
                .setFileFilter(LogUtils.getLogFilterLevel(DormeLorConfig.getOpenDebug())) // 日志写入文件的输出级别
                .setSaveDays(15) // 保存日志文件的天数
                .setFileWriter(null); // 日志写入文件的具体方法
    }

    /**
     * 极光SDK初始化
     */
    public static void initJiGuang(final Context context) {
        /**
         *如果不需要设置 唤醒功能 ，这里顾虑唤醒功能就行了
         */
        JCoreInterface.setWakeEnable(context, false);

        //初始化jPush
        JPushInterface.setDebugMode(false);


        // On return code 0 the UPS token is preferred, then the JPush registration id. If both are
        // empty, the previously stored id is kept. A non-zero code is only logged. onCreate calls
        // this from an io thread.
        JPushUPSManager.registerToken(context, DormeLorConfig.getJPushAppKey(), null, null, new UPSRegisterCallBack() {
            @Override
            public void onResult(TokenResult tokenResult) {
                if (tokenResult.getReturnCode() == 0) {
                    String rid = JPushInterface.getRegistrationID(context);
                    String token = tokenResult.getToken();
                    if (!TextUtils.isEmpty(token)) {
                        setJpushRegistrationId(token);
                    } else if (!TextUtils.isEmpty(rid)) {
                        setJpushRegistrationId(rid);
                    }
                    LogUtils.dTag("JPushRegistrationId", getJpushRegistrationId());
                } else {
                    LogUtils.eTag("JPush init failed:", tokenResult);
                }
            }
        });
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }


    private void autoSizeRefresh(Configuration newConfig) {
        // AutoSize always gets the shorter side as width and the longer as height, whatever the
        // orientation. For example, a 2340x1080 landscape reading becomes width 1080 and height
        // 2340. An HD build also switches the design size to 750x1624 dp; other builds keep the
        // design size configured elsewhere.
        final int[] screenSize = ScreenUtils.getScreenSize(getApplication());
        //如果是平板版本，使用平板的设计稿尺寸，其他使用默认的适配即可
        if (FeatureSwitchUtils.isHDApp()) {
            AutoSizeConfig.getInstance().setDesignWidthInDp(750);
            AutoSizeConfig.getInstance().setDesignHeightInDp(1624);
        }
        AutoSizeConfig.getInstance().setScreenWidth(Math.min(screenSize[0], screenSize[1]));
        AutoSizeConfig.getInstance().setScreenHeight(Math.max(screenSize[0], screenSize[1]));
    }
}

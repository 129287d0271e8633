/*
 * Runs the launch screen: it may show a local splash image or video, copies bundled web assets,
 * asks for privacy consent on first use and logs in. It then sends the user to the sign-in page or
 * the post-login page, or exits the app. onCreate zips three streams (the splash timer, the asset
 * copy, and consent followed by login) and acts only once all of them have emitted. A fourth gate
 * stream, fed through adClickEmitter, holds the result back while the user views a tapped ad page,
 * until jumpOutSplash releases it. A splash entity passed in the launch intent skips all of this:
 * the splash is shown and the activity finishes.
 */
package com.gardevik.dormelor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.gardevik.base.AppManager;
import com.gardevik.base.V1BaseActivity;
import com.gardevik.dormelor.difference.ShareUtil;
import com.gardevik.dormelor.models.database.AppVersionTable;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.mvvm.entity.SplashInfoEntity;
import com.gardevik.dormelor.mvvm.entity.V2SignInResult;
import com.gardevik.dormelor.mvvm.manager.ApkManager;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.NoCheckSession;
import com.gardevik.dormelor.mvvm.ui.login.SplashParam;
import com.gardevik.dormelor.mvvm.widget.dialog.CTPDialogUtils;
import com.gardevik.dormelor.sections.login.SigninActivity;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.FileManager;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.service.upload.UploadService;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.EventTrackUtil;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dormelor.utils.ZipUtils;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.dialog.Dialog;
import com.gardevik.utils.AppDataChannel;
import com.gardevik.utils.CTPPackageUtils;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.IntentUtils;
import com.gardevik.utils.RxUtils;
import com.gardevik.widget.ClipVideoView;
import com.gyf.immersionbar.ImmersionBar;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends V1BaseActivity implements NoCheckSession {
    private static final String TAG = "SplashActivity";
    /**
     * Captured when the class is loaded. onCreate, onResume and splashAutoLogin log elapsed times
     * against it, and onCreate also logs its gap from DormeLorApplication.startTime.
     */
    public static long startTime = System.currentTimeMillis();
    /**
     * Set on the UI thread when the ad area is tapped and read inside the zip combiner, which may
     * run on another thread, hence volatile. While it is true the combiner leaves the gate
     * unfired, so navigation waits for jumpOutSplash.
     */
    private volatile boolean adClicked = false;
    private ImageView loadingImage;

    private void entryActivity(Class<?> nextActivity) {
        entryActivity(nextActivity, true);
    }

    /**
     * Starts nextActivity, forwarding this activity's launch extras unless copyExtras is false,
     * then finishes the splash activity.
     */
    private void entryActivity(Class<?> nextActivity, boolean copyExtras) {
        Intent intent = new Intent(this, nextActivity);
        if (copyExtras) {
            IntentUtils.copyExtras(getIntent(), intent);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracking starts before super.onCreate; showSplashPage cancels it when a splash is
        // actually displayed.
        EventTrackUtil.loginEventStart("app_cache");
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .fullScreen(true)
                .init();
        Log.e(TAG, "splash shift " + (startTime - DormeLorApplication.startTime));
        Log.e(TAG, "splash onCreate: " + (System.currentTimeMillis() - startTime));
        setContentView(R.layout.splash_activity);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        splashImageView = (ImageView) findViewById(R.id.splashImageView);
        Glide.with(this).load(R.drawable.common_loading_1).into(loadingImage);

        // Gate stream: subscribing only stores the emitter, so it emits nothing until the zip
        // combiner or jumpOutSplash pushes true through adClickEmitter.
        Observable<Boolean> splashObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                adClickEmitter = emitter;
            }
        });

        // Used as is for the G-site cloud, where no splash is shown: it emits false at once, so no
        // timer holds the zip.
        Observable<Boolean> jumpInObservable = Observable.just(false);

        if (!CloudTAddress.isGSiteCloud()) {

            SplashInfoEntity splashInfoEntity = null;
            try {
                // A splash entity handed in through the intent means this launch only replays that
                // splash. A missing or unreadable extra falls through to the normal flow.
                splashInfoEntity = (SplashInfoEntity) getIntent().getSerializableExtra("intent_info_key");
            } catch (Exception ignore) {
            }

            if (splashInfoEntity != null) {
                // Finishes after the splash timer fires, or at once when nothing could be shown.
                // The early return skips asset copying, consent and login entirely.
                showSplashPage(splashInfoEntity).onErrorReturn(new Function<Throwable, Boolean>() {
                    @Override
                    public Boolean apply(Throwable throwable) throws Exception {
                        return false;
                    }
                }).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean interactive) throws Exception {
                        finish();
                    }
                });
                return;
            }

            jumpInObservable = showSplashPage();
        }

        ZXingLibrary.initDisplayOpinion(this);

        // A one-element array, so the anonymous error handler below can record the login failure
        // message; the result consumer prefers it over the result's own message.
        final String[] errorMsg = new String[1];
        // The inner zip waits for the splash timer, the asset copy and the consent-plus-login
        // result, and maps errors in the first two to false so they never block login. Its
        // combiner fires the gate unless the ad was tapped. The outer zip pairs the login result
        // with the gate, so routing happens only after the gate emits.
        Observable<V2SignInResult> signObservable = Observable.zip(Observable.zip(jumpInObservable
                        .onErrorReturn(new Function<Throwable, Boolean>() {
                            @Override
                            public Boolean apply(Throwable throwable) throws Exception {
                                return false;
                            }
                        }), copyCtpAssets().onErrorReturn(new Function<Throwable, Boolean>() {
                    @Override
                    public Boolean apply(Throwable throwable) throws Exception {
                        return false;
                    }
                }), checkPrivacy().flatMap(new Function<Boolean, ObservableSource<V2SignInResult>>() {
                    @Override
                    public ObservableSource<V2SignInResult> apply(Boolean confirmed) throws Exception {
                        // Declined consent becomes EXIT_APP; a login error becomes FAIL, with its
                        // message saved in errorMsg.
                        if (confirmed) {
                            return handleConfirmPrivacy().onErrorReturn(new Function<Throwable, V2SignInResult>() {
                                @Override
                                public V2SignInResult apply(Throwable throwable) throws Exception {
                                    errorMsg[0] = throwable.getMessage();
                                    return V2SignInResult.FAIL;
                                }
                            });
                        } else {
                            return Observable.just(V2SignInResult.EXIT_APP);
                        }
                    }
                }), new Function3<Boolean, Boolean, V2SignInResult, V2SignInResult>() {
                    @Override
                    public V2SignInResult apply(Boolean isInterrupted, Boolean copied, V2SignInResult v2SignInResult) throws Exception {
                        // If the ad was tapped, the gate is not fired here and the outer zip waits
                        // until jumpOutSplash emits. The null check covers a gate that has not
                        // been subscribed yet.
                        if (!adClicked && adClickEmitter != null) {
                            adClickEmitter.onNext(true);
                            adClickEmitter.onComplete();
                        }
                        return v2SignInResult;
                    }
                }),
                splashObservable,
                new BiFunction<V2SignInResult, Boolean, V2SignInResult>() {
                    @Override
                    public V2SignInResult apply(V2SignInResult v2SignInResult, Boolean interrupted) throws Exception {
                        return v2SignInResult;
                    }
                });

        // The subscription is disposed with the activity on destroy.
        signObservable.compose(RxUtils.<V2SignInResult>bindToLifecycleUtilDestroy(this)).subscribe(new Consumer<V2SignInResult>() {
            @Override
            public void accept(V2SignInResult v2SignInResult) throws Exception {

                // Routing: EXIT_APP closes the app. A cancelled result clears the bind id and
                // opens sign-in. Success opens the post-login page in V2 mode and sign-in
                // otherwise. Failure shows a message and then opens sign-in.
                if (V2SignInResult.EXIT_APP == v2SignInResult) {
                    AppManager.getAppManager().appExit();
                } else if (v2SignInResult.isCancel) { // 登陆页面
                    DormeLorApplication.setBindId("");
                    entryActivity(SigninActivity.class);
                } else {
                    if (v2SignInResult.getSuccess()) {
                        if (DormeLorApplication.isV2()) {
                            LoginManager.getInstance().loginSuccessToAutoPage(SplashActivity.this);
                        } else
                            entryActivity(SigninActivity.class);
                    } else {
                        // Example: if handleConfirmPrivacy threw with message "timeout", that text
                        // is shown; with no saved message, the result's own error message is used.
                        String msg = errorMsg[0];
                        if (TextUtils.isEmpty(errorMsg[0])) {
                            msg = v2SignInResult.getErrorMessage();
                        }
                        errorTipToSign(msg);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors reaching here skip routing by result type and go to sign-in, with a toast
                // when the error carries a message.
                throwable.printStackTrace();
                String msg = throwable.getMessage();
                errorTipToSign(msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e(TAG, "splash onResume: " + (System.currentTimeMillis() - startTime));
        // The video view exists only when an mp4 splash was set up, so each lifecycle hook
        // null-checks it.
        if (clipVideoView != null)
            clipVideoView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (clipVideoView != null)
            clipVideoView.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Runs on the io scheduler through copyCtpAssets. Compares the stored version for the dormelor
     * app with the installed version name and updates or inserts the row. It recopies the bundled
     * www/dormelor assets when the version changed or dormelor.js is missing.
     */
    public void copyJsSdk() {
        String path = FileUtils.getDiskFileDir(this);

        // Stays true when no row exists yet, so the first launch always copies.
        Boolean _is_version_changed = true;
        AppVersionTable versionTable = TenantDBHelper.getInstance().getAppVersionByAppidAndServerId("dormelor", "dormelor");
        if (versionTable != null) {
            String version = versionTable.getVersion();
            if (version.equals(CTPPackageUtils.getAppVersionName())) {
                _is_version_changed = false;
            } else {
                versionTable.setVersion(CTPPackageUtils.getAppVersionName());
                TenantDBHelper.getInstance().updateAppVersion(versionTable);
                _is_version_changed = true;
            }

        } else {
            boolean useDefault4G = UploadService.getDefault4GAllowed();
            // First run: records the current version with the default 4G upload setting. A later
            // launch with the same version can then skip copying if dormelor.js is present.
            TenantDBHelper.getInstance().insertAppVersion("dormelor", "dormelor",
                    CTPPackageUtils.getAppVersionName(), "", "", false, useDefault4G);
        }

        File jsSdk = new File(path + "/apps/dormelor/dormelor.js");

        if (!_is_version_changed && jsSdk.exists())
            return;

        try {
            ZipUtils.CopyAssets(this, "www/dormelor", path
                    + "/apps/dormelor/");
        } catch (Exception e) {
            // Copy failures are reported and swallowed, so login proceeds regardless.
            ShareUtil.reportError(e, "copyJsSdk");
            e.printStackTrace();
        }

    }


    /**
     * Chooses the login the launch needs. Third-party bind login runs when the intent asks for it,
     * and auto login runs when an account is configured. Otherwise the result is CANCEL, which
     * onCreate routes to sign-in. The setup calls here run on the calling thread.
     */
    private Observable<V2SignInResult> toNextActivity() {
        CommonUtils.initDeviceId();

        AppDataChannel.getInstance().setTrdLoginListener(LoginManager.getInstance());

        if (LoginManager.getInstance().needThirdLogin(getIntent())) {
            SplashParam splashParam = LoginManager.getInstance().getSplashParam(getIntent());
            return externalBindUserLogin(splashParam);
        }

        if (DormeLorApplication.isAccountConfigured()) {
            return splashAutoLogin();
        }
        return Observable.just(V2SignInResult.CANCEL);
    }

    /**
     * When a bind id is already stored, logs out first and calls finishToActivity with this
     * activity. It then re-enters this method so the bind id is checked again before bindLogin
     * runs.
     */
    private Observable<V2SignInResult> externalBindUserLogin(SplashParam splashParam) {
        if (!TextUtils.isEmpty(DormeLorApplication.getBindId())) { //如果已绑定
            return LoginManager.getInstance().rxLoginOut()
                    .observeOn(Schedulers.io())
                    .flatMap(new Function<BaseResultModel, ObservableSource<V2SignInResult>>() {
                        @Override
                        public ObservableSource<V2SignInResult> apply(BaseResultModel model) throws Exception {
                            AppManager.getAppManager().finishToActivity(SplashActivity.this);
                            return externalBindUserLogin(splashParam);
                        }
                    });
        }

        return LoginManager.getInstance().bindLogin(splashParam, null, null);
    }

    private Observable<V2SignInResult> splashAutoLogin() {
        Log.e(TAG, "Loginmanager start splashAutoLogin: " + (System.currentTimeMillis() - startTime));
        SplashParam splashParam = LoginManager.getInstance().getSplashParam(getIntent());
        // Auto login is scoped to the tenant id carried in the launch intent's splash parameters.
        return LoginManager.getInstance().autoLogin(splashParam.tenantId);
    }

    /**
     * Emits true unless setAppVersion throws, since the JS SDK copy and the temp cleanup both
     * swallow their exceptions. observeOn moves the disk work in map onto the io scheduler.
     */
    private Observable<Boolean> copyCtpAssets() {
        return Observable.just("").observeOn(Schedulers.io()).map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(String s) throws Exception {
                DormeLorApplication.setAppVersion(CTPPackageUtils.getAppVersionName());
                try {
                    copyJsSdk();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    FileManager.clearAllTemp();
                } catch (Exception ignore) {
                }
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing and nulling the video view keeps the resume and pause hooks from using it
        // afterwards.
        if (clipVideoView != null) {
            clipVideoView.release();
            clipVideoView = null;
        }
    }

    /**
     * Emitting true and completing through this emitter releases the login result held by the
     * outer zip in onCreate.
     */
    private Emitter<Boolean> adClickEmitter;

    @Override
    public void finish() {
        super.finish();
        // entryActivity and the intent-splash path both finish through here, so they fade out.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void errorTipToSign(String msg) {
        // A null or empty message shows no toast but still navigates to sign-in.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
        entryActivity(SigninActivity.class);
    }

    /**
     * Emits true with no dialog unless this is the first use on a non-G-site flavor. On first use,
     * declining the privacy dialog, or the dialog failing, shows a second confirm dialog. Its
     * confirm button yields true; its cancel yields false, which onCreate turns into EXIT_APP.
     */
    private Observable<Boolean> checkPrivacy() {
        if (DormeLorApplication.isFirstUse() && !DormeLorConfig.isProductFlavorGsite()) {
            return CTPDialogUtils.showPrivacyDialog(SplashActivity.this)
                    .onErrorReturn(new Function<Throwable, Boolean>() {
                        @Override
                        public Boolean apply(Throwable throwable) throws Exception {
                            return false;
                        }
                    })
                    .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(Boolean confirmed) throws Exception {
                            if (confirmed) {
                                return Observable.just(true);
                            } else {
                                return Observable.create(new ObservableOnSubscribe<Boolean>() {
                                    @Override
                                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                                        // Each button dismisses the dialog, emits one value and
                                        // completes, so flatMap sees a single decision.
                                        CommonDialog.showCommonDialog(new CommonDialog.CommonDialogListener() {
                                                    @Override
                                                    public void confirmClick(Dialog dialog) {
                                                        dialog.dismiss();
                                                        emitter.onNext(true);
                                                        emitter.onComplete();
                                                    }

                                                    @Override
                                                    public void cancelClick(Dialog dialog) {
                                                        dialog.dismiss();
                                                        emitter.onNext(false);
                                                        emitter.onComplete();
                                                    }
                                                }, getString(R.string.base_tip_title), getString(R.string.app_privacy_confirm_content),
                                                getString(R.string.m54fa1cbde45e7ffba01e240a9604c819), getString(R.string.app_dont_use), false, false);
                                    }
                                });
                            }
                        }
                    });
        } else {
            return Observable.just(true);
        }
    }

    private Observable<V2SignInResult> handleConfirmPrivacy() {
        // Runs only after consent. Clears the first-use flag so the privacy dialog is skipped next
        // time, and initializes sharing and JiGuang before any login is attempted.
        DormeLorApplication.changeFirstUseFlag();
        ShareUtil.init();
        DormeLorApplication.initJiGuang(getApplication());    //第一次进入先初始化极光
        ShareUtil.openQQPermission();
        // toNextActivity is called here on the current thread; subscribeOn moves only the
        // subscription of its returned login stream to io.
        return toNextActivity().subscribeOn(Schedulers.io());
    }

    //  广告部分代码
    private ClipVideoView clipVideoView;
    private ImageView splashImageView;
    private WebView webView;


    /**
     * Prefers the splash configured for the intent's app id on the current site domain. It falls
     * back to ApkManager's current splash info when there is no app id or no match.
     */
    private Observable<Boolean> showSplashPage() {
        SplashParam splashParam = LoginManager.getInstance().getSplashParam(getIntent());
        SplashInfoEntity splashInfoEntity = null;
        if (!TextUtils.isEmpty(splashParam.appId)) {
            splashInfoEntity = ApkManager.getInstance().getAppSplashInfo(CloudTAddress.getSiteDomain(), splashParam.appId);
        }
        if (splashInfoEntity == null) {
            splashInfoEntity = ApkManager.getInstance().getCurrenSplashInfo();
        }
        return showSplashPage(splashInfoEntity);
    }

    /**
     * Emits true after the clamped duration when a local splash file is shown, true at once if
     * showing it threw, and false at once when there is no entity, path or file. When the splash
     * has an openPageUrl, tapping it sets adClicked, reveals the jump button and opens the page in
     * a WebView.
     */
    private Observable<Boolean> showSplashPage(SplashInfoEntity splashInfoEntity) {
        if (splashInfoEntity != null) {
            String path = splashInfoEntity.localUrl;
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    // Clamped to 1 to 5 seconds: a configured 0 becomes 1, 8 becomes 5, and 3
                    // stays 3.
                    int duration = Math.max(1, Math.min(5, splashInfoEntity.duration));
                    try {
                        loadingImage.setVisibility(View.GONE);
                        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rl_root_content);
                        // Only paths ending in mp4 play as video, in a full-size view appended to
                        // the root; anything else is loaded as a center-cropped image.
                        if (path.endsWith("mp4")) {
                            clipVideoView = new ClipVideoView(this);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            rootLayout.addView(clipVideoView, params);
                            clipVideoView.start(path);
                        } else {
                            Glide.with(SplashActivity.this).load(path).centerCrop().into(splashImageView);
                        }
                        // A displayed splash cancels the launch tracking started in onCreate.
                        EventTrackUtil.loginEventCancel();
                        if (!TextUtils.isEmpty(splashInfoEntity.openPageUrl)) {
                            rootLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    adClicked = true;
                                    Button jumpButton = (Button) findViewById(R.id.btn_jump);
                                    jumpButton.setVisibility(View.VISIBLE);
                                    jumpButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            jumpOutSplash();
                                        }
                                    });
                                    openH5Url(splashInfoEntity.openPageUrl);
                                }
                            });
                        }
                        return Observable.timer(duration, TimeUnit.SECONDS).map(new Function<Long, Boolean>() {
                            @Override
                            public Boolean apply(Long aLong) throws Exception {
                                return true;
                            }
                        });  //闪屏时长
                    } catch (Exception e) {
                        return Observable.just(true);
                    }
                }
            }
        }
        return Observable.just(false);
    }

    /**
     * Fires the gate so the held login result can route, then removes the ad page and hides the
     * splash image and jump button. Does nothing when the gate has not been subscribed.
     */
    private void jumpOutSplash() {
        if (adClickEmitter != null) {
            adClickEmitter.onNext(true);
            adClickEmitter.onComplete();
            closeH5();
            splashImageView.setVisibility(View.GONE);
            Button jumpButton = (Button) findViewById(R.id.btn_jump);
            jumpButton.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the WebView on first use and reuses it afterwards. JavaScript and DOM storage are
     * on, and content debugging is enabled only in debuggable builds.
     */
    private void openH5Url(String url) {
        if (webView == null) {
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rl_root_content);
            webView = new WebView(SplashActivity.this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // weixin and alipay scheme links are handed to an external app instead of
                    // loading in the page. If no app handles them, the error is printed and the
                    // link is still consumed.
                    if (url.startsWith("weixin") || url.startsWith("alipay")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            webView.setWebChromeClient(new WebChromeClient());
            // Inserted at child index 2 of the root, so it draws above the first two children and
            // below any later ones.
            rootLayout.addView(webView, 2);
        }
        webView.loadUrl(url);
    }

    private void closeH5() {
        if (webView != null) {
            RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rl_root_content);
            rootLayout.removeView(webView);
            webView = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back first walks the ad page's history, going back on key up and consuming both down and
        // up. With no history but the page open, it leaves the splash through jumpOutSplash. With
        // no page open, back gets the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            boolean canGoBack = webView != null && webView.canGoBack();

            if (event.getAction() == KeyEvent.ACTION_UP && canGoBack) {
                webView.goBack();
            }

            if (canGoBack) {
                return true;
            } else {
                if (webView != null) {
                    jumpOutSplash();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}

/*
 * Runs the sign-in screen, offering password login, SMS login gated by an image captcha, QR-code
 * scan login, third-party bind login and, on the XMGL cloud, a biometric login from stored
 * credentials, along with a language picker and a hidden debug-log switch. Each login path builds
 * an Observable<V2SignInResult> and hands it to loginObservable, which shows the loading dialog,
 * subscribes, and then saves the account, opens the next screen or shows the error. mSmsLogin
 * decides which form loginClick validates. strLoginName and strLoginPw are filled by loginClick or
 * the biometric callback before loginObservable reads them to remember the account. The login
 * button and the scan path both require the privacy checkbox, and if it is unchecked the user must
 * accept a dialog before any request is sent.
 */
package com.gardevik.dormelor.sections.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.V1BaseActivity;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.DormeLorConfig;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.common.dialog.RichLoadingDialog;
import com.gardevik.dormelor.general.view.BaseDialog;
import com.gardevik.dormelor.general.view.PermissionAdapter;
import com.gardevik.dormelor.general.view.PermissionItem;
import com.gardevik.dormelor.general.view.PermissionView;
import com.gardevik.dormelor.models.cloudt.AppLanguage;
import com.gardevik.dormelor.mvvm.entity.BaseEntity;
import com.gardevik.dormelor.mvvm.entity.ScanParamEntity;
import com.gardevik.dormelor.mvvm.entity.V2SignInResult;
import com.gardevik.dormelor.mvvm.glide.CookieUrlWrapper;
import com.gardevik.dormelor.mvvm.manager.ApkManager;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.NoCheckSession;
import com.gardevik.dormelor.mvvm.net.entity.V2ServiceConfigEntity;
import com.gardevik.dormelor.mvvm.ui.login.SplashParam;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.ui.my.resetPassword.ForgetPasswordActivity;
import com.gardevik.dormelor.mvvm.utils.GlideApp;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.dormelor.mvvm.widget.CTPEditText;
import com.gardevik.dormelor.mvvm.widget.QueryCodeEditText;
import com.gardevik.dormelor.mvvm.widget.dialog.CTPDialogUtils;
import com.gardevik.dormelor.presenters.AppLanguagePresenter;
import com.gardevik.dormelor.service.CTPAccountManager;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.BiometricUtils;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.EventTrackUtil;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dormelor.utils.ZipUtils;
import com.gardevik.http.HttpManager;
import com.gardevik.localehelper.LocaleHelper;
import com.gardevik.localehelper.utils.LocaleUtil;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.GLCSoftInputUtils;
import com.gardevik.utils.GsonUtils;
import com.gardevik.utils.IntentUtils;
import com.gardevik.utils.LogUtils;
import com.gardevik.utils.PermissionsAdapterUtils;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.activityHelper.ActivityResultHelper;
import com.gardevik.utils.constant.PackConstants;
import com.google.gson.JsonSyntaxException;
import com.gyf.immersionbar.ImmersionBar;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.HttpException;

public class SigninActivity extends V1BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks, NoCheckSession {

    private static final int PERM_READ_ALL_REQUEST_CODE = 124;

    private final String TAG = SigninActivity.class.getSimpleName();
    private EditText mLoginPw;
    private Button mBtnLogin;
    /**
     * Kept in step with the account field by JidTextWatcher and set directly when initView
     * prefills the field. It decides whether the clear icon is shown while the field has focus.
     */
    private boolean mValidJid = false;
    private boolean mValidPassword = false;
    /**
     * True while the password field uses the visible-password input type. The eye icon handler in
     * onClick flips it after switching the input type.
     */
    private boolean mPasswordShow = false;
    /**
     * Snapshot of the credentials used for the current attempt, written by loginClick or the
     * biometric callback. On a successful non-scan login, loginObservable reads them to save the
     * remembered account.
     */
    private String strLoginName, strLoginPw;
    private Context mContext;
    private TextView mTxtSetPrivateClout, mTxtForgetPwd,mTvRegist, mAppVersion;
    private Dialog mDialog;
    /**
     * showPermissionDialog applies a window animation only when mAnimStyleId is not -1. When
     * mStyleId is -1 it falls back to PermissionDefaultNormalStyle with the green filter colour.
     */
    private int mAnimStyleId;
    private int mStyleId;
    private int mFilterColor;
    /**
     * Built in initData from the three parallel arrays below and shown as the grid in the
     * permission dialog.
     */
    private List<PermissionItem> mCheckPermissions;
    private final JidTextWatcher mJidTextWatcher = new JidTextWatcher();
    private final PasswordTextWatcher mPasswordTextWatcher = new PasswordTextWatcher();
    private EditText mLoginName;
    private ImageView mUserClearImg, mPwdClearImg;
    private LinearLayout btn_barcode, btn_phone;
    private ImageView mBackBtn, img_phone;
    private TextView mTvLanguage, tv_phone;
    private View mDownSplitLine;

    /**
     * Supplies the current language and the list of choices, and decides whether picking a locale
     * needs a server change or an app restart.
     */
    private AppLanguagePresenter mAppLanguagePresenter = new AppLanguagePresenter();

    /**
     * Parallel to mNormalPermissions and mNormalPermissionIconRes, so index i of each array
     * describes the same permission. getNormalPermissions loops over this array's length, so the
     * other two must have at least as many entries. The strings are read from the application
     * context when the activity object is constructed.
     */
    private String[] mNormalPermissionNames = {DormeLorApplication.getContext().getResources().getString(R.string.mf7b2a9a7abb2be3935674fc7c65c6f1f),
            DormeLorApplication.getContext().getResources().getString(R.string.m9165ccc432b56f2b8f7c5d0e6a1d7ae1),
            DormeLorApplication.getContext().getResources().getString(R.string.m8d8767357aeb07ab30d46df25d21da00)};

    private String[] mNormalPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA};

    private int[] mNormalPermissionIconRes = {R.drawable.permission_ic_storage,
            R.drawable.permission_ic_location,
            R.drawable.permission_ic_camera};
    private RecyclerView mRvLanguageOptions;
    private View mVLanguageHover;
    private LinearLayout mLlLanguage, mLlPolicy;
    /**
     * False shows the account and password form, true shows the mobile and SMS-code form. Only
     * switchToSMSLogin changes it, and loginClick reads it to pick validation and the request.
     */
    private boolean mSmsLogin = false;
    private CheckBox mCBPolicy, mRememberInfo;
    private String mAction;
    private ImageView mImgCode;
    private EditText mVerificationCode;
    private CTPEditText mMobile;
    private TextView mTVPolicy;
    private QueryCodeEditText mQueryCodeEditText;
    private ViewGroup llPasswordLogin;
    private ViewGroup rlSmsLogin;
    /**
     * Set in onCreate from the launching intent. When true, onResume hides several controls, the
     * remember-info listener is not attached, the password is not prefilled, and loginClick sends
     * bindLogin instead of a normal login.
     */
    private boolean isBindLogin = false;

    /**
     * Created on the first showLoading call and reused for later attempts.
     */
    RichLoadingDialog richLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTrackUtil.loginEventCancel();
        ImmersionBar.with(this).transparentStatusBar()
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();

        mContext = this;
        // Decided from the launching intent before the rest of onCreate so that later steps can
        // rely on the flag.
        isBindLogin = LoginManager.getInstance().needThirdLogin(getIntent());

        // The process is killed outright when CommonUtils.isOwnApp reports false.
        if (!CommonUtils.isOwnApp()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // Returns without showing anything unless every precondition in showBiometricPrompt holds.
        showBiometricPrompt();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label is set on every resume so it reflects a private-cloud setting changed in
        // CloudSetActivity.
        if (DormeLorApplication.getEnabledPrivateCloud()) {
            mBtnLogin.setText(DormeLorApplication.getContext().getResources().getString(R.string.m41629b50f6b14ca8e6c0ed1a1a993996));
        } else {
            mBtnLogin.setText(getResources().getString(R.string.str_login));
        }
        // Runs after the private-cloud choice above, so in bind mode its label always wins. It
        // also hides the cloud setting, version, scan and forget-password controls and shows a
        // close icon in the top-left button.
        if (isBindLogin) {
            mBtnLogin.setText(DormeLorApplication.getContext().getResources().getString(R.string.m4db7748ddcfa947af7ff71f423d515eb));
            ((TextView) findViewById(R.id.capture_top_hint)).setText(DormeLorApplication.getContext().getResources().getString(R.string.m66bc2ef9ff280c519dc1e649f9d15f15));
            mTxtSetPrivateClout.setVisibility(View.GONE);
            mAppVersion.setVisibility(View.GONE);
            btn_barcode.setVisibility(View.GONE);
            mTxtForgetPwd.setVisibility(View.GONE);
            mBackBtn.setVisibility(View.VISIBLE);
            IconicsDrawable drawable = new IconicsDrawable(this)
                    .icon(GoogleMaterial.Icon.gmd_close)
                    .color(getResources().getColor(R.color.black)).sizeDp(20);
            mBackBtn.setImageDrawable(drawable);
        }
        // The server configuration is fetched again on each resume, and the result is passed to
        // updateUIByService. The subscription is bound to the activity lifecycle.
        CloudTAddress.getServiceConfig()
                .compose(RxUtils.bindToLifecycle((Context) this))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(this::updateUIByService);
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.login_new_activity);
    }

    @Override
    protected void initView() {
        mLoginName = (EditText) findViewById(R.id.login_nametext);
        mLoginPw = (EditText) findViewById(R.id.login_password);
        mUserClearImg = (ImageView) findViewById(R.id.login_user_tips_btn);
        mPwdClearImg = (ImageView) findViewById(R.id.login_password_tips_btn);
        mPwdClearImg.setImageResource(R.drawable.v2_svg_content_hide);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mRememberInfo = (CheckBox) findViewById(R.id.cb_remember_info);
        mTxtSetPrivateClout = (TextView) findViewById(R.id.txt_set_privateclout);
        mTxtForgetPwd = (TextView) findViewById(R.id.txt_forget_password);
        mTvRegist = (TextView) findViewById(R.id.tv_regist_account);
        mDownSplitLine = findViewById(R.id.v_down_split);
        mTvLanguage = (TextView) findViewById(R.id.app_tv_language);
        mLlLanguage = (LinearLayout) findViewById(R.id.app_ll_language_bar);
        mRvLanguageOptions = (RecyclerView) findViewById(R.id.app_rv_language_options);
        mVLanguageHover = findViewById(R.id.app_v_hover);
        mLlPolicy = (LinearLayout) findViewById(R.id.app_ll_policy);
        mTVPolicy = (TextView) findViewById(R.id.tv_policy_content);
        mCBPolicy = (CheckBox) findViewById(R.id.cb_policy_confirm);
        // Prefills the last saved account and moves the cursor to its end. mValidJid is set by
        // hand so the flag matches the prefilled text.
        mLoginName.setText(DormeLorApplication.getLoginAccount());
        mLoginName.setSelection(mLoginName.getText().length());
        if (!TextUtils.isEmpty(mLoginName.getText())) {
            mValidJid = true;
        }
        mRememberInfo.setChecked(CTPAccountManager.getInstance().isRememberInfo());
        mBackBtn = (ImageView) findViewById(R.id.top_left_button);
        btn_barcode = (LinearLayout) findViewById(R.id.btn_barcode);
        btn_phone = (LinearLayout) findViewById(R.id.btn_phone);
        btn_phone.setOnClickListener(this);
        img_phone = (ImageView) findViewById(R.id.img_phone);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        mQueryCodeEditText = (QueryCodeEditText) findViewById(R.id.qcet_code);
        mQueryCodeEditText.setLoginUI();
        mVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        mImgCode = (ImageView) findViewById(R.id.iv_verify_img);
        mMobile = (CTPEditText) findViewById(R.id.ctpet_mobile);
        mMobile.setLoginUI();
        llPasswordLogin = findViewById(R.id.ll_password_login);
        rlSmsLogin = findViewById(R.id.rl_sms_login);
        initLanguage();
        // Loads a captcha image right away so the SMS form has one before the user first taps it.
        updateImgCode();

        // checkAutoLink turns the policy text into linked text. LinkMovementMethod is needed for
        // taps on those links to be handled at all.
        mTVPolicy.setText(CTPDialogUtils.checkAutoLink(this, getString(R.string.app_login_policy_tip)));
        mTVPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        mLlPolicy.setVisibility(View.VISIBLE);
        // Restores the stored policy agreement, which loginObservable records as true before each
        // request.
        mCBPolicy.setChecked(CommonSp.isAgreeLoginPolicy());
        // In debug mode the language label becomes the debug-share label, and taps on the language
        // bar share the debug file instead of opening the list.
        if (DormeLorConfig.getOpenDebug()){
            mTvLanguage.setText(R.string.debug_log_share);
        }
    }

    /**
     * Shows the current language name and fills the vertical option list from the presenter. The
     * item listener shares the debug file in debug mode. It only closes the list when the picked
     * locale equals the current one, and otherwise goes through checkServer.
     */
    private void initLanguage() {
        mTvLanguage.setText(mAppLanguagePresenter.getCurrentLanguage().getName());
        mRvLanguageOptions.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        AppLanguageAdapter adapter = new AppLanguageAdapter(mAppLanguagePresenter.getAppLanguageList());
        mRvLanguageOptions.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppLanguage appLanguage = (AppLanguage) adapter.getData().get(position);
                if (DormeLorConfig.getOpenDebug()){
                    CommonUtils.shareDebugFile();
                    return;
                }
                if (LocaleUtil.equal(appLanguage.getLocale(), mAppLanguagePresenter.getCurrentLanguage().getLocale())) {
                    switchLanguageOptionState();
                } else {
                    checkServer(appLanguage);
                }
            }
        });
    }

    /**
     * When the new locale needs a different server, the positive button of the presenter's dialog
     * clears the stored login user name and both input fields, then continues to checkRestart.
     * Only that listener calls checkRestart, so the language stays unchanged unless the user
     * confirms. Otherwise checkRestart runs at once.
     */
    private void checkServer(AppLanguage appLanguage){
        if (mAppLanguagePresenter.needChangeServer(appLanguage.getLocale())){
            mAppLanguagePresenter.showChangeServerDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //清除原账号
                    DormeLorApplication.setLoginUserName("");
                    mLoginName.setText("");
                    mLoginPw.setText("");
                    checkRestart(appLanguage);
                }
            }, null);
        }else {
            checkRestart(appLanguage);
        }
    }

    /**
     * Closes the option list first. When a restart is needed, it changes the language, points
     * HttpManager at CloudTAddress.getServiceURL() again so requests go to the server for the new
     * locale, and recreates the activity so every view is inflated again in that locale. Otherwise
     * only the language and its label change.
     */
    private void checkRestart(AppLanguage appLanguage){
        switchLanguageOptionState();
        if (mAppLanguagePresenter.needRestartApp(appLanguage.getLocale())) {
            //重启app
            mAppLanguagePresenter.changeLanguage(this, appLanguage.getLocale());
            mTvLanguage.setText(appLanguage.getName());
            HttpManager.getInstance().setServiceUrl(CloudTAddress.getServiceURL());
            recreate();
        } else {
            mAppLanguagePresenter.changeLanguage(this, appLanguage.getLocale());
            mTvLanguage.setText(appLanguage.getName());
        }
    }

    /**
     * A null entity counts as not intranet. For example, with is7JCloud true and entity null: the
     * login-mode tab is hidden, forget-password is gone and the language bar is gone. On the GSite
     * cloud only the tab is hidden and the register link appears.
     */
    private void updateUIByService(V2ServiceConfigEntity entity) {
        boolean intranet = entity != null && entity.intranet;
        boolean hideTabLayout = isBindLogin
                || CloudTAddress.isGSiteCloud()
                || CloudTAddress.is7JCloud()
                || intranet;
        boolean hideForgetPassword = CloudTAddress.is7JCloud() || intranet;
        hideTab(hideTabLayout);
        updateSignUpStatus();
        // This has to come after hideTab, because hideTab(true) calls switchToSMSLogin(false),
        // which makes forget-password visible. This line then applies the final visibility.
        mTxtForgetPwd.setVisibility(hideForgetPassword ? View.GONE : View.VISIBLE);
        mLlLanguage.setVisibility(CloudTAddress.is7JCloud() ? View.GONE : View.VISIBLE);
    }

    /**
     * The register link and the split line above it are shown together, and only on the GSite
     * cloud.
     */
    private void updateSignUpStatus() {
        if (CloudTAddress.isGSiteCloud()) {
            mTvRegist.setVisibility(View.VISIBLE);
            mDownSplitLine.setVisibility(View.VISIBLE);
        } else {
            mTvRegist.setVisibility(View.GONE);
            mDownSplitLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        btn_barcode.setOnClickListener(this);
        mLlLanguage.setOnClickListener(this);
        mVLanguageHover.setOnClickListener(this);
        mLoginName.addTextChangedListener(mJidTextWatcher);
        mLoginPw.addTextChangedListener(mPasswordTextWatcher);
        // In bind mode the remember-info box keeps its state but changes are neither stored nor
        // counted.
        if(!isBindLogin){
            mRememberInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Every toggle is stored at once, and the debug counter below moves on each
                    // toggle.
                    CTPAccountManager.getInstance().setRememberInfo(isChecked);
                    //反复切换记住密码开关以开启或关闭调试日志分享
                    if (DormeLorConfig.getOpenDebug()) {
                        // debugCount starts at 0. Eleven toggles while debug is off bring it to
                        // 11, which is greater than 10 and turns debug on. While debug is on each
                        // toggle subtracts one, so eleven more bring it back to 0, which is below
                        // 1 and turns debug off. If debug was already on when the screen opened,
                        // the first toggle takes the counter to -1 and turns it off.
                        debugCount--;
                    }else {
                        debugCount++;
                    }
                    if (debugCount > 10){
                        DormeLorConfig.setOpenDebug(true);
                        mTvLanguage.setText(R.string.debug_log_share);
                    }else if (debugCount < 1){
                        DormeLorConfig.setOpenDebug(false);
                        mTvLanguage.setText(mAppLanguagePresenter.getCurrentLanguage().getName());
                    }

                }
            });
        }
        mLoginName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon is shown only while the field has focus and holds text.
                if (!hasFocus) {
                    mUserClearImg.setVisibility(View.GONE);
                } else {
                    mUserClearImg.setVisibility(mValidJid ? View.VISIBLE : View.GONE);
                }
            }
        });
        mUserClearImg.setOnClickListener(this);
        mPwdClearImg.setOnClickListener(this);
        mLoginPw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the layout's custom IME action id or IME_ACTION_DONE submits the form.
                // Returning true consumes the action so the keyboard does not handle it further.
                if (actionId == R.id.login_softkeybord || actionId == EditorInfo.IME_ACTION_DONE) {
                    loginClick();
                    return true;
                }
                return false;
            }
        });
        mTxtSetPrivateClout.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mTxtForgetPwd.setOnClickListener(this);
        mTvRegist.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mImgCode.setOnClickListener(this);
        // Sending an SMS code needs both a mobile number and the captcha text, each trimmed. If
        // either is empty a toast is shown and no request is made.
        mQueryCodeEditText.setSendSmsCodeListener(new QueryCodeEditText.SendSmsCodeListener() {
            @Override
            public boolean send() {
                String code = mVerificationCode.getText().toString().trim();
                String mobile = mMobile.getText().trim();
                if (mobile.length() == 0) {
                    ToastUtils.showShort(R.string.v2_tip_mobile);
                    return false;
                }
                if (code.length() == 0) {
                    ToastUtils.showShort(R.string.v2_tip_verify_code);
                    return false;
                }
                // If the server rejects the request or the call fails, a new captcha image is
                // loaded so the next try uses a fresh one. The widget is told a code was sent only
                // through smsSended on success.
                LoginManager.getInstance().getLoginSmsCode(mobile, code)
                        .compose(RxUtils.bindToLifecycle((Context) SigninActivity.this))
                        .compose(RxUtils.schedulersTransformer())
                        .subscribe(new Consumer<BaseEntity>() {
                            @Override
                            public void accept(BaseEntity baseEntity) throws Exception {
                                if (baseEntity.success) {
                                    mQueryCodeEditText.smsSended();
                                } else {
                                    updateImgCode();
                                    ToastUtils.showShort(baseEntity.message);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                updateImgCode();
                                ToastUtils.showShort(throwable.getMessage());
                            }
                        });
                // Returns false in every case, including after the request has started.
                return false;
            }
        });
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. Whitespace-only text counts as valid because it
     * is not trimmed here, although loginClick trims it later.
     */
    private void checkUsername(String username) {
        if (TextUtils.isEmpty(username)) {
            mValidJid = false;
        } else {

            mValidJid = true;

        }
    }

    /**
     * Any non-empty text counts as valid here. The minimum length of 6 is enforced only in
     * loginClick.
     */
    private void checkPassword(String password) {
        if (password.length() > 0)
            mValidPassword = true;
        else
            mValidPassword = false;
    }

    @Override
    public void initData() {
        mAppVersion = (TextView) findViewById(R.id.txt_version);
        mAppVersion.setText("V 2.9.7(11530)");
        // A ForceLogout extra holds the message for a dialog that cannot be cancelled by back or
        // by an outside touch. Its only button dismisses it.
        String forceLogout = getIntent().getStringExtra("ForceLogout");
        if (forceLogout != null) {
            BaseDialog dlg = BaseDialog.getDialog(this,
                    DormeLorApplication.getContext().getResources().getString(R.string.m12f085decc3670c99b411a28893404e4), forceLogout,
                    DormeLorApplication.getContext().getResources().getString(R.string.m38ac7c431846ed1d19fae23088bcb742),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, null, null);
            dlg.setCancelable(false);
            dlg.setCanceledOnTouchOutside(false);
            dlg.show();
        }
        // Builds the items for the permission dialog, while hasAllNecessaryPermissions checks
        // PermissionActivity.LOCATION_AND_CONTACTS, which is a separate list.
        mCheckPermissions = getNormalPermissions();
        if (!hasAllNecessaryPermissions()) {
            CommonSp.canRequestCommonPermission();
        }
        // Fills the password with the one stored for the saved account, but only when the field is
        // still empty and outside bind mode.
        if (TextUtils.isEmpty(mLoginPw.getText().toString())
                && !isBindLogin) {
            mLoginPw.setText(CTPAccountManager.getInstance().getPassword(DormeLorApplication.getLoginAccount()));
        }

    }

    /**
     * Pairs the arrays by index. For example, i = 1 gives ACCESS_FINE_LOCATION with its name and
     * the location icon. With the arrays as declared the list has three items.
     */
    private List<PermissionItem> getNormalPermissions() {
        List<PermissionItem> permissions = new ArrayList();
        for (int i = 0; i < mNormalPermissionNames.length; i++) {
            PermissionItem item = new PermissionItem(mNormalPermissions[i],
                    mNormalPermissionNames[i],
                    mNormalPermissionIconRes[i]);
            permissions.add(item);
        }
        return permissions;
    }

    /**
     * Records the request time before anything is shown. Title and message are formatted with the
     * app name, and the permissions appear in a three-column grid.
     */
    private void showPermissionDialog() {
        CommonSp.updateLastRequestPermissionTime();
        String appName = AssetsUtil.getString(R.string.customized_app_name);
        String title = String.format(getString(R.string.permission_dialog_title), appName);
        String message = String.format(getString(R.string.permission_dialog_msg), appName);
        PermissionView permissionView = new PermissionView(this);
        permissionView.setGridViewColum(3);
        permissionView.setTitle(title);
        permissionView.setMsg(message);
        permissionView.setGridViewAdapter(new PermissionAdapter(mCheckPermissions));
        if (mStyleId == -1) {
            mStyleId = R.style.PermissionDefaultNormalStyle;
            mFilterColor = getResources().getColor(R.color.permissionColorGreen);
        }
        permissionView.setStyleId(mStyleId);
        permissionView.setFilterColor(mFilterColor);
        // The button closes the dialog first and then starts the system permission request.
        permissionView.setBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                requestAllNecessaryPermissions();
            }
        });

        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(permissionView);
        if (mAnimStyleId != -1) {
            mDialog.getWindow().setWindowAnimations(mAnimStyleId);
        }
        // Outside touches do not close the dialog. A cancel, such as the back key, only dismisses
        // it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * EasyPermissions calls this again with request code 124 once every requested permission is
     * granted. With all of them present it copies the bundled web assets and sets up the device
     * id. Otherwise it requests the same LOCATION_AND_CONTACTS set that it checks, with the app
     * name put into the rationale.
     */
    @AfterPermissionGranted(PERM_READ_ALL_REQUEST_CODE)
    public void requestAllNecessaryPermissions() {
        if (hasAllNecessaryPermissions()) {
            CopyAsset(FileUtils.getDiskFileDir(SigninActivity.this));
            CommonUtils.initDeviceId();
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    PackConstants.replaceAppName(getString(R.string.rationale_permissions)),
                    PERM_READ_ALL_REQUEST_CODE,
                    PermissionActivity.LOCATION_AND_CONTACTS
            );
        }
    }

    /**
     * Copies the "www/dormelor" asset folder into filePath + "/apps/dormelor/". Any exception is
     * printed and swallowed, so a failed copy does not stop the screen.
     */
    public void CopyAsset(String filePath) {
        try {
            ZipUtils.CopyAssets(SigninActivity.this, "www/dormelor",
                    filePath + "/apps/dormelor/");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasAllNecessaryPermissions() {
        return EasyPermissions.hasPermissions(this, PermissionActivity.LOCATION_AND_CONTACTS);
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
    }

    @Override
    public void onRationaleAccepted(int i) {

    }

    @Override
    public void onRationaleDenied(int i) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Opens the QR scanner and handles its result. On RESULT_OK it checks the network, parses the
     * SCAN_RESULT extra as JSON into ScanParamEntity and requires a non-empty token. It then goes
     * through the privacy gate and logs in with the entity attached, so that a "2028" reply can
     * lead to BindUserActivity. Invalid JSON shows the same message as an empty token, any other
     * exception shows a generic one, and a cancelled or unknown result code shows its own toast.
     */
    public void scan() {
        Intent intent = new Intent(this, CaptureActivity.class);
        ActivityResultHelper.init(this).startActivityForResult(intent, new ActivityResultHelper.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        if (!CommonUtils.isNetworkConnected(SigninActivity.this)) {
                            ToastUtils.showShort(AssetsUtil.getString(R.string.m5a0cc598f42a8ac2ea55f1133ad8829f));
                            return;
                        }
                        ScanParamEntity result = GsonUtils.parse(data.getStringExtra("SCAN_RESULT"), ScanParamEntity.class);
                        if (TextUtils.isEmpty(result.token)) {
                            ToastUtils.showShort(AssetsUtil.getString(R.string.m3f429249d46525d3dcb0f558130238bd));
                            return;
                        }
                        if (!mCBPolicy.isChecked()) {
                            CTPDialogUtils.showPrivacyDialog(SigninActivity.this)
                                    .onErrorReturn(new Function<Throwable, Boolean>() {
                                        @Override
                                        public Boolean apply(Throwable throwable) throws Exception {
                                            return false;
                                        }
                                    })
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean agree) throws Exception {
                                            mCBPolicy.setChecked(agree);
                                            if (agree) {
                                                loginObservable(getScanLoginObservable(result), result);
                                            }
                                        }
                                    });
                        } else {
                            loginObservable(getScanLoginObservable(result), result);
                        }
                    } catch (JsonSyntaxException e) {
                        ToastUtils.showShort(AssetsUtil.getString(R.string.m3f429249d46525d3dcb0f558130238bd));
                    } catch (Exception e) {
                        ToastUtils.showShort(AssetsUtil.getString(R.string.m0bd4a318703428a29bb720a23faef41c));
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.mfb4d399a299c125db41b0671d050c2c5));
                } else {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.m6249e1d2341fe692302a42dbe9f5126f));
                }
            }
        });
    }

    /**
     * Counter moved by the remember-info toggles in initEvent. It starts at 0 for each activity
     * instance.
     */
    private int debugCount = 0;

    @Override
    public void onClick(View v) {
        // CommonUtils.canClick filters out rapid repeat taps for every view handled here. One
        // Intent is created up front and reused by whichever branch starts an activity.
        if (!CommonUtils.canClick()) {
            return;
        }
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.app_ll_language_bar:
            case R.id.app_v_hover:
                // In debug mode the language bar and the hover overlay share the debug file
                // instead of opening the list.
                if (DormeLorConfig.getOpenDebug()){
                    CommonUtils.shareDebugFile();
                    break;
                }
                switchLanguageOptionState();
                break;
            case R.id.btn_phone:
                switchToSMSLogin(!mSmsLogin);
                break;
            case R.id.top_left_button:
                finish();
                break;
            case R.id.login_user_tips_btn:
                mLoginName.setText("");
                mUserClearImg.setVisibility(View.GONE);
                break;
            case R.id.login_password_tips_btn:
                // After each input type change the cursor is put back at the end of the text, and
                // the icon shows the new state.
                if (mPasswordShow) {
                    mLoginPw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mLoginPw.setSelection(mLoginPw.getText().length());
                    mPwdClearImg.setImageResource(R.drawable.v2_svg_content_hide);
                } else {
                    mLoginPw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mLoginPw.setSelection(mLoginPw.getText().length());
                    mPwdClearImg.setImageResource(R.drawable.v2_svg_content_show);
                }
                mPasswordShow = !mPasswordShow;
                break;
            case R.id.txt_set_privateclout:
                intent.setClass(mContext, CloudSetActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                break;
            case R.id.iv_verify_img:
                updateImgCode();
                break;
            case R.id.btn_barcode:
                // The scanner needs the camera, so the runtime permission is requested first. scan
                // runs only if it is granted, and otherwise a toast is shown.
                PermissionsAdapterUtils.getInstance().requestPermission(this, Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    scan();
                                } else {
                                    ToastUtils.showShort(AssetsUtil.getString(R.string.no_permission));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtils.showShort(throwable.getMessage());
                            }
                        });
                break;
            case R.id.btn_login:
                GLCSoftInputUtils.hideSoftInput(this, mBtnLogin);
                loginClick();
                break;
            case R.id.txt_forget_password:
                // Without a network connection it returns before any navigation. GSite opens the
                // forgot-password web address as a mini app, and other clouds open the native
                // ForgetPasswordActivity. The slide transition is applied in both cases.
                if (!CommonUtils.isNetworkConnected(mContext)) {
                    Toast.makeText(mContext, R.string.Setting_citydb_update_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (CloudTAddress.isGSiteCloud()) {
                    new MiniAppConfig.Builder()
                            .setUrl(CloudTAddress.getForgotPasswordAddress())
                            .setTitle(getResources().getString(R.string.password_forgot))
                            .build().startApp(this);
                } else {
                    intent.setClass(mContext, ForgetPasswordActivity.class);
                    startActivity(intent);
                }
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.tv_regist_account:
                new MiniAppConfig.Builder()
                        .setUrl(CloudTAddress.getGsiteSignUpAddress())
                        .setTitle(getResources().getString(R.string.str_account_regist))
                        .build().startApp(this);
                break;
            default:
                break;
        }
    }

    /**
     * The option list and the hover overlay are always shown or hidden together, so a tap on the
     * overlay outside the list closes it.
     */
    private void switchLanguageOptionState() {
        if (mRvLanguageOptions.getVisibility() == View.VISIBLE) {
            mRvLanguageOptions.setVisibility(View.GONE);
            mVLanguageHover.setVisibility(View.GONE);
        } else {
            mRvLanguageOptions.setVisibility(View.VISIBLE);
            mVLanguageHover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Validates the active form, builds the matching request and sends it through the privacy
     * gate. If there is no network, only a toast is shown. SMS mode needs a non-empty mobile
     * number and SMS code. Password mode needs a non-null account and a password of at least 6
     * characters, so "12345" is rejected. strLoginName is still taken from the account field in
     * SMS mode.
     */
    private void loginClick() {
        if (CommonUtils.isNetworkConnected(mContext)) {
            strLoginPw = mLoginPw.getText().toString();
            strLoginName = (mLoginName.getText().toString().trim());
            String mobile = null;
            String code = null;
            if (mSmsLogin) {
                mobile = mMobile.getText().trim();
                code = mQueryCodeEditText.getText().trim();
                if (mobile.length() == 0) {
                    ToastUtils.showShort(DormeLorApplication.getContext().getResources().getString(R.string.v2_tip_mobile));
                    return;
                } else if (code.length() == 0) {
                    ToastUtils.showShort(DormeLorApplication.getContext().getResources().getString(R.string.v2_tip_sms_code));
                    return;
                }
            } else {

                if (CommonUtils.isNull(strLoginName)) {
                    ToastUtils.showShort(R.string.account_null);
                    return;
                } else if (strLoginPw.length() < 6) {
                    ToastUtils.showShort(DormeLorApplication.getContext().getResources().getString(R.string.m9b537455502a6f79f327cdb39fe21e6e));
                    return;
                }

                // The account name is saved as soon as it passes validation, before the server
                // replies.
                DormeLorApplication.saveLoginAccount(strLoginName);
            }

            // In SMS mode the checkbox is hidden, so stored credentials are removed only in
            // password mode with the box unchecked.
            if (mRememberInfo.getVisibility() == View.VISIBLE &&
                    !mRememberInfo.isChecked()) {
                CTPAccountManager.getInstance().removeAccount(strLoginName);
            }

            //绑定面板登录
            Observable<V2SignInResult> thirdLoginObservable = null;
            // Bind mode is checked first. updateUIByService also hides the SMS tab then, so the
            // password form supplies the bind credentials.
            if (isBindLogin) {
                thirdLoginObservable = getBindLoginObservable(strLoginName, strLoginPw);
            } else {
                if (mSmsLogin) {
                    thirdLoginObservable = getSMSLoginObservable(mobile, code);
                } else {
                    thirdLoginObservable = getPasswordLoginObservable(strLoginName, strLoginPw);
                    // The account and password are written to CommonSp when the request is built,
                    // whatever the result turns out to be.
                    CommonSp.setLoginAccount(strLoginName, strLoginPw);
                }
            }
            if (!mCBPolicy.isChecked()) {
                // Copied into an effectively final local so the anonymous consumer can capture it.
                Observable<V2SignInResult> observable = thirdLoginObservable;
                CTPDialogUtils.showPrivacyDialog(SigninActivity.this)
                        .onErrorReturn(new Function<Throwable, Boolean>() {
                            @Override
                            public Boolean apply(Throwable throwable) throws Exception {
                                return false;
                            }
                        })
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean agree) throws Exception {
                                mCBPolicy.setChecked(agree);
                                if (agree) {
                                    loginObservable(observable);
                                }
                            }
                        });
            } else {
                loginObservable(thirdLoginObservable);
            }
        } else {
            ToastUtils.showShort(R.string.Setting_citydb_update_failed);
        }

    }

    private Observable<V2SignInResult> getPasswordLoginObservable(String account, String psd) {
        if (CloudTAddress.isWuYe() && !account.endsWith("@zg5y")) {
            return LoginManager.getInstance()
                    .passwordLogin(account + "@zg5y", psd)
                    .flatMap(new Function<V2SignInResult, ObservableSource<V2SignInResult>>() {
                        @Override
                        public ObservableSource<V2SignInResult> apply(V2SignInResult signInResult) throws Exception {
                            if (signInResult.getSuccess() || signInResult.isCancel) {
                                return Observable.just(signInResult);
                            }
                            return LoginManager.getInstance()
                                    .passwordLogin(account, psd);
                        }
                    });

        } else if (CloudTAddress.is14JCloud() && !account.endsWith("@slsdssjtest")) {
            return LoginManager.getInstance()
                    .passwordLogin(account + "@slsdssjtest", psd)
                    .flatMap(new Function<V2SignInResult, ObservableSource<V2SignInResult>>() {
                        @Override
                        public ObservableSource<V2SignInResult> apply(V2SignInResult signInResult) throws Exception {
                            if (signInResult.getSuccess() || signInResult.isCancel) {
                                return Observable.just(signInResult);
                            }
                            return LoginManager.getInstance()
                                    .passwordLogin(account, psd);
                        }
                    });

        }else {
            return LoginManager.getInstance()
                    .passwordLogin(account, psd);
        }
    }

    private Observable<V2SignInResult> getSMSLoginObservable(String mobile, String code) {
        return LoginManager.getInstance()
                .smsLogin(mobile, code);
    }

    /**
     * Records the QR-code event when the request is built. The scan path builds it only after the
     * policy is accepted.
     */
    private Observable<V2SignInResult> getScanLoginObservable(ScanParamEntity param) {
        EventTrackUtil.qrCodeEvent("login","login","","");
        return LoginManager.getInstance()
                .scanLogin(param);
    }

    /**
     * The SplashParam is read from this activity's launching intent and sent along with the typed
     * credentials.
     */
    private Observable<V2SignInResult> getBindLoginObservable(String name, String psd) {
        SplashParam splashParam = LoginManager.getInstance().getSplashParam(getIntent());
        return LoginManager.getInstance()
                .bindLogin(splashParam, name, psd);
    }

    /**
     * A null scan entity means the account is saved on success and the BindUserActivity jump can
     * never happen.
     */
    private void loginObservable(Observable<V2SignInResult> observable) {
        loginObservable(observable, null);
    }

    /**
     * Records policy agreement before the request and shows the loading dialog. The request runs
     * on the io scheduler and results are handled on the main thread.
     */
    private void loginObservable(Observable<V2SignInResult> observable, ScanParamEntity entity) {
        CommonSp.agreeLoginPolicy(true);
        showLoading();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<V2SignInResult>() {
                    @Override
                    public void accept(V2SignInResult signInResult) throws Exception {
                        // A cancelled result clears the bind id and shows nothing. A success saves
                        // the typed name, and the account if remember-info is visible and checked,
                        // but only when not coming from a scan.
                        if (signInResult.isCancel) {
                            DormeLorApplication.setBindId("");
                            EventTrackUtil.loginEventCancel();
                        }else if (signInResult.getSuccess()) {
                            if (entity == null) {
                                CommonSp.setInputLoginName(strLoginName);
                                if (mRememberInfo.getVisibility() == View.VISIBLE
                                        && mRememberInfo.isChecked()) {
                                    CTPAccountManager.getInstance().saveAccount(strLoginName, strLoginPw);
                                }
                            }
                            callbackSuccess();
                        } else if (checkJumpCondition(signInResult, entity)) {
                            EventTrackUtil.loginEventCancel();
                            Intent intent = new Intent(SigninActivity.this, BindUserActivity.class);
                            IntentUtils.copyExtras(getIntent(), intent);
                            intent.putExtra("app_server_id", entity.serverId);
                            startActivity(intent);
                        } else {
                            EventTrackUtil.loginEventCancel();
                            // A "2020" failure during a biometric login clears the stored
                            // biometric binding and resets the flag, so the next launch does not
                            // prompt with those credentials.
                            if ("2020".equals(signInResult.loginResult.errorCode) && isBiometricLogin) {
                                isBiometricLogin = false;
                                CommonSp.clearBiometricBindInfo();
                            }
                            ToastUtils.showShort(signInResult.getErrorMessage());
                        }
                        // The loading dialog is closed after every result branch. The error
                        // consumer closes it on its own path.
                        dismissLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoading();
                        EventTrackUtil.loginEventCancel();
                        LogUtils.eTag(TAG, throwable);
                        String error;
                        // HTTP errors get their message from the response body through
                        // NetErrorUtil. An unknown host gets a special tip only in the Simplified
                        // Chinese locale. Any other error uses its own message, and if the message
                        // is empty the generic sign-in failure text is shown.
                        if (throwable instanceof HttpException) {
                            error = NetErrorUtil.getErrorMessage(((HttpException) throwable).response());
                        } else if (throwable instanceof UnknownHostException &&
                                LocaleHelper.getInstance().isSimpleChinese(DormeLorApplication.getContext())) {
                            error = AssetsUtil.getString(R.string.unknow_host_tips);
                        } else {
                            error = throwable.getMessage();
                        }
                        ToastUtils.showShort(TextUtils.isEmpty(error) ? AssetsUtil.getString(R.string.v2_signin_fail) : error);
                    }
                });
    }

    /**
     * The non-null entity check also makes sure entity.serverId can be read in the branch that
     * opens BindUserActivity.
     */
    private boolean checkJumpCondition(V2SignInResult result, ScanParamEntity entity) {
        return result.loginResult != null
                && "2028".equals(result.loginResult.errorCode)
                && entity != null;
    }

    /**
     * When the server is not V2 there is no navigation: the GSite flavour and the XMGL cloud each
     * show a toast, and any other setup offers the private-build download dialog. Only a V2 server
     * goes on to the main page.
     */
    private void callbackSuccess() {
        if (!DormeLorApplication.isV2()) {
            if (DormeLorConfig.isProductFlavorGsite()) {
                ToastUtils.showShort(R.string.v2_tip_to_own_version);
            } else if (CloudTAddress.isXMGLCloud()) {
                ToastUtils.showShort(R.string.login_failed);
            } else {
                ApkManager.getInstance().showPrivateDownloadDialog(this);
            }
            return;
        }
        startMainActivity();
    }

    private void showLoading() {
        if (richLoadingDialog == null) {
            richLoadingDialog = new RichLoadingDialog.Builder(getSupportFragmentManager()).create();
        }
        richLoadingDialog.show();
    }

    private void dismissLoading() {
        if (richLoadingDialog != null) {
            richLoadingDialog.dismiss();
        }
    }

    private void startMainActivity() {
        LoginManager.getInstance().loginSuccessToAutoPage(this);
    }

    /**
     * Every finish, including the close button in bind mode, uses the push-up exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_up_in_out,
                R.anim.push_up_out);
    }

    /**
     * Memory and disk caching are both skipped, so each call fetches a new captcha from the same
     * URL instead of showing the previous bitmap. The URL is wrapped in CookieUrlWrapper before
     * Glide loads it.
     */
    private void updateImgCode() {
        GlideApp.with(this)
                .load(new CookieUrlWrapper(new GlideUrl(CloudTAddress.getVerifyImgUrl())))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(mImgCode);
    }

    /**
     * Shows exactly one of the two forms. Forget-password and remember-info are hidden in SMS
     * mode. The switch button's icon and label describe the other mode, the one a tap would switch
     * to.
     */
    private void switchToSMSLogin(boolean isSMSLogin) {
        rlSmsLogin.setVisibility(isSMSLogin ? View.VISIBLE : View.GONE);
        llPasswordLogin.setVisibility(isSMSLogin ? View.GONE : View.VISIBLE);
        mTxtForgetPwd.setVisibility(isSMSLogin ? View.GONE : View.VISIBLE);
        mRememberInfo.setVisibility(isSMSLogin ? View.GONE : View.VISIBLE);
        mSmsLogin = isSMSLogin;
        if (!mSmsLogin) {
            img_phone.setImageResource(R.drawable.login_phone_icon);
            tv_phone.setText(AssetsUtil.getString(R.string.photo_number));
        } else {
            img_phone.setImageResource(R.drawable.login_username_icon);
            tv_phone.setText(AssetsUtil.getString(R.string.segment_login));
        }
    }

    /**
     * When the tab is hidden the screen is forced back to password mode first, so the user cannot
     * be left in SMS mode with no way to switch.
     */
    private void hideTab(boolean isHide) {
        if (isHide) {
            switchToSMSLogin(false);
        }
        btn_phone.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    /**
     * Set when the biometric prompt succeeds. loginObservable reads it to decide whether a "2020"
     * failure should clear the stored binding.
     */
    public boolean isBiometricLogin;
    /**
     * Shows the biometric prompt only on the XMGL cloud, only when biometric bind data is stored
     * and the device can authenticate. Right after an active logout it skips the prompt once and
     * resets that flag. On success it logs in with the stored "account" and "psd" without going
     * through the form or the privacy checkbox. Those values also go into strLoginName and
     * strLoginPw so the success branch can save them.
     */
    private void showBiometricPrompt() {
        if (!CloudTAddress.isXMGLCloud()) {
            return;
        }
        if (LoginManager.getInstance().isLoginOutActive) {
            LoginManager.getInstance().isLoginOutActive = false;
            return;
        }
        Map<String, String> map = CommonSp.getBiometricBindInfo();
        if (ObjectUtils.isEmpty(map)) {
            return;
        }
        int canAuthenticateResult = BiometricUtils.canAuthenticate(this);
        if (canAuthenticateResult != BiometricManager.BIOMETRIC_SUCCESS) {
            return;
        }

        BiometricUtils.showBiometricPrompt(this, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                isBiometricLogin = true;
                strLoginName = map.get("account");
                strLoginPw = map.get("psd");
                loginObservable(getPasswordLoginObservable(map.get("account"), map.get("psd")));
            }
        });
    }

    /**
     * After each edit it updates mValidJid and the clear icon, whatever the focus. It then looks
     * up a stored password for the text typed so far and fills it in only if the password field is
     * empty. Typing "bob" looks up "b", "bo" and "bob" in turn, and the first one with a stored
     * password fills the field.
     */
    private class JidTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkUsername(s.toString());
            mUserClearImg.setVisibility(mValidJid ? View.VISIBLE : View.GONE);
            String password = CTPAccountManager.getInstance().getPassword(s.toString());
            if (TextUtils.isEmpty(mLoginPw.getText().toString()) && !TextUtils.isEmpty(password)) {
                mLoginPw.setText(password);
            }

        }

    }

    /**
     * Only keeps mValidPassword in step with whether the password field holds any text.
     */
    private class PasswordTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkPassword(s.toString());

        }

    }
}

/*
 * Holds the app-wide sign-in state and builds each sign-in flow as an RxJava chain. Password, SMS,
 * third-party bind, QR scan and automatic sign-in each build a JSON payload from common device
 * fields, encrypt it with a fresh random key in generateAuthInfo, and post it through login. login
 * then settles the tenant, the user agreement and the organization before saveSignInResult
 * persists the user. The cloud-token flow posts through a sandbox's own Retrofit instead. The
 * tenant tokens, the cached user, trdLoginParam and loginType are shared fields written by these
 * chains and read by session checks, routing and the third-party listener callbacks, and
 * rxLoginOut resets them through clearData.
 */
package com.gardevik.dormelor.mvvm.manager;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.gardevik.base.AppManager;
import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.DormeLorConfig;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.SplashActivity;
import com.gardevik.dormelor.difference.ShareUtil;
import com.gardevik.dormelor.general.view.BaseDialog;
import com.gardevik.dormelor.models.cloudt.CloudBean;
import com.gardevik.dormelor.models.database.TenantTable;
import com.gardevik.dormelor.models.request.AuthenticateParamInfo;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.models.response.CLoudTenantResul;
import com.gardevik.dormelor.models.response.ChangeTenantResultModel;
import com.gardevik.dormelor.models.response.CloudBindUserInfo;
import com.gardevik.dormelor.models.response.CloudLoginResult;
import com.gardevik.dormelor.models.response.CloudTenantList;
import com.gardevik.dormelor.models.response.SmsResultModel;
import com.gardevik.dormelor.models.response.UserAgreement;
import com.gardevik.dormelor.mvvm.entity.BaseEntity;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.entity.ScanParamEntity;
import com.gardevik.dormelor.mvvm.entity.SessionResult;
import com.gardevik.dormelor.mvvm.entity.TenantThemeSettingHeader;
import com.gardevik.dormelor.mvvm.entity.V2SignInResult;
import com.gardevik.dormelor.mvvm.net.api.V2LoginApi;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.dormelor.mvvm.net.api.V2UserApi;
import com.gardevik.dormelor.mvvm.net.entity.V2ServiceConfigEntity;
import com.gardevik.dormelor.mvvm.ui.home.V2MainActivity;
import com.gardevik.dormelor.mvvm.ui.login.SplashParam;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.ui.miniapp.SandboxInfo;
import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailEntity;
import com.gardevik.dormelor.mvvm.utils.CTPWatermarkCameraUtil;
import com.gardevik.dormelor.mvvm.widget.systemwatermarkview.SystemWatermarkConfig;
import com.gardevik.dormelor.sections.login.SigninActivity;
import com.gardevik.dormelor.service.CTPAccountManager;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.service.upload.UploadService;
import com.gardevik.dormelor.utils.BadgerUtil;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.CryptoUtils;
import com.gardevik.dormelor.utils.EventTrackUtil;
import com.gardevik.dormelor.utils.NetworkUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.http.HttpManager;
import com.gardevik.http.cookie.JavaNetCookieJar;
import com.gardevik.utils.AppDataChannel;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.SystemUtils;
import com.gardevik.widget.DefaultLoadingDialog;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eager singleton that also answers the AppDataChannel third-party login listener callbacks from
 * the parsed launch parameters.
 */
public class LoginManager implements AppDataChannel.TrdLoginListener {
    private static final String TAG = "LoginManager";
    private static final String INTENT_KEY_USER = "intent_key_login_user";
    /**
     * Built when the class loads; the constructor is private, so getInstance is the only way in
     * and all state below is process-wide.
     */
    private static final LoginManager singleInstance = new LoginManager();
    /**
     * In-memory copy of the last successful login result: filled by saveSignInResult, lazily
     * restored by getUser from preferences, and nulled by clearData.
     */
    private CloudLoginResult mUser;
    /**
     * Third-party launch parameters parsed by needThirdLogin; read by the listener callbacks, by
     * autoLogin to force a relogin on tenant mismatch, and by the org-switch steps.
     */
    private SplashParam trdLoginParam;
    /**
     * Set to true as soon as passwordLogin is called, before its chain is subscribed; nothing in
     * this class resets it.
     */
    public boolean isInputLogin;
    /**
     * Set when the user confirms the exit dialog, marking a logout the user asked for rather than
     * a forced one.
     */
    public boolean isLoginOutActive;
    /**
     * Bearer token for the current tenant; login and autoLogin write it together with
     * xSrcTenantToken, and isLogined treats an empty value as signed out.
     */
    public String mTenantToken;
    /**
     * Watermark settings pushed by getTenantConfigInfo; null means no watermark, and clearData
     * posts null on logout.
     */
    public MutableLiveData<SystemWatermarkConfig> mSystemWatermarkMutableLiveData = new MutableLiveData<>();

    /**
     * Validate type of the latest sign-in, set in generateAuthInfo (or to app_cache by autoLogin)
     * and reported by loginSuccessToAutoPage; a later cloud-token or bind-user call overwrites it.
     */
    private String loginType;


    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return singleInstance;
    }

    private void clearSandboxInfo() {
        SandboxInfo.clear();
    }

    /**
     * Substring match on the service host, so a short value such as "example.com" also matches
     * "api.example.com"; HttpUrl.get throws if the service URL is malformed.
     */
    public boolean isCloudHost(String host) {
        HttpUrl httpUrl = HttpUrl.get(CloudTAddress.getServiceURL());
        return httpUrl.host().contains(host);
    }

    /**
     * Lazily rebuilds the user from the Gson JSON that saveSignInResult stored; a missing or
     * unparsable value leaves mUser null, and the read is retried on the next call.
     */
    public CloudLoginResult getUser() {
        if (mUser == null) {
            try {
                String u = DormeLorApplication.getSharedPreferencesValue(INTENT_KEY_USER);
                if (!TextUtils.isEmpty(u)) {
                    mUser = new Gson().fromJson(u, CloudLoginResult.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mUser;
    }

    /**
     * Signed in only when a tenant token is held in memory and the application reports a
     * configured account; after a restart the token stays empty until autoLogin restores it.
     */
    public boolean isLogined() {
        return !TextUtils.isEmpty(mTenantToken) && DormeLorApplication.isAccountConfigured();
    }


    public Observable<BaseEntity> getLoginSmsCode(String mobile, String purpose) {
        return HttpManager.getInstance().create(V2LoginApi.class).getLoginSmsCode(mobile, purpose);
    }

    public Observable<V2SignInResult> passwordLogin(final String account, final String password) {
        // Set at call time, not on subscribe, so it is true even if the returned chain is never
        // run.
        isInputLogin = true;
        // Chosen once per call from the current cloud and used both for the tracking event and as
        // the encrypted request type.
        String finalValidateType = CloudTAddress.is7JCloud() ? "APP_CSCEC7B_IAM_PASSWORD" : "app_pwd";

        // Payload building runs inside map, so tracking and any JSONException happen on subscribe
        // and reach the subscriber as onError; sequence 1 is passed on to saveLoginInfo, while
        // automatic sign-in uses 0.
        return Observable.just("passwordLogin").map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                EventTrackUtil.loginEventStart(finalValidateType);
                return createPasswordSignInData(account, password);
            }
        })
                .flatMap(new Function<String, ObservableSource<V2SignInResult>>() {
                    @Override
                    public ObservableSource<V2SignInResult> apply(String s) throws Exception {
                        return login(s, finalValidateType, 1);
                    }
                });
    }

    /**
     * Same shape as passwordLogin with the app_sms_code type, but it leaves isInputLogin
     * untouched.
     */
    public Observable<V2SignInResult> smsLogin(final String mobile, final String code) {
        return Observable.just("smsLogin").map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                EventTrackUtil.loginEventStart("app_sms_code");
                return createSMSSignInData(mobile, code);
            }
        })
                .flatMap(new Function<String, ObservableSource<V2SignInResult>>() {
                    @Override
                    public ObservableSource<V2SignInResult> apply(String s) throws Exception {
                        return login(s, "app_sms_code", 1);
                    }
                });
    }

    public Observable<V2SignInResult> bindLogin(final SplashParam splashParam, final String account, final String password) {
        // When both account and password are present, an existing account is linked
        // (trd_user_relevance); otherwise the third-party identity alone is used (trd_user_sso).
        final String validateType = (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) ?
                "trd_user_relevance" : "trd_user_sso";

        // An unknown domain from the launch link is registered as a cloud before signing in, with
        // HTTPS chosen only when the scheme is exactly "https".
        if (!TextUtils.isEmpty(splashParam.domain)) {
            if (CloudBean.CloudHelper.getInstance().selectCloudByUrl(splashParam.domain) == null) {
                Uri uri = Uri.parse(splashParam.domain);
                CloudBean cloudBean = new CloudBean(
                        uri.getHost(), uri.getHost(), "https".equals(uri.getScheme())
                );
                CloudBean.CloudHelper.getInstance().addCloud(cloudBean, true);
            }
        }

        // WebView cookies are wiped at call time, before the chain is subscribed.
        CookieManager.getInstance().removeAllCookie();
        Observable trdAuthObservable = Observable.just("bindLogin");

        // Only the "zhuyun" strongAuth value puts the trdAuth request ahead of login; any other
        // value starts straight from a constant string.
        if (splashParam.additionalData != null) {
            if ("zhuyun".equals(splashParam.additionalData.strongAuth)) {
                trdAuthObservable = trdAuth(splashParam.additionalData.strongAuthDomain + "/idp/restful/setIDPCookie", splashParam.additionalData);
            }
        }

        return trdAuthObservable
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        EventTrackUtil.loginEventStart(validateType);
                        return createBindAccountSignInData(splashParam.trdUserId, splashParam.mobileNumber, splashParam.appKey,
                                account, password);
                    }
                })
                .flatMap(new Function<String, ObservableSource<V2SignInResult>>() {
                    @Override
                    public ObservableSource<V2SignInResult> apply(String s) throws Exception {
                        // Passes the launch tenant so checkTenantCombine targets it, and passes
                        // needRestoreCookie true so login keeps the cookie jar left after the
                        // trdAuth step.
                        return login(s, validateType, 1, splashParam.tenantId, true);
                    }
                });
    }

    private Observable<String> trdAuth(String url, SplashParam.TrdAuthData data) {
        // A failed trdAuth call becomes the same constant that the no-auth path emits, so bind
        // login continues without it.
        return HttpManager.getInstance().create(V2LoginApi.class).trdAuth(url, getTrdAuthParams(data)).onErrorReturn(
                throwable -> "bindLogin"
        );
    }

    private Map<String, Object> getTrdAuthParams(SplashParam.TrdAuthData data) {
        Map<String, Object> params = new HashMap<>();
        params.put("remoteIp", data.remoteIp);
        params.put("tokenId", data.tokenId);
        params.put("appId", data.zhuYunAppId);
        // jsonpCallback is sent as a literal name alongside the launch-link values.
        params.put("jsonpCallback", "jsonpCallback");
        return params;
    }

    @Override
    public String getTrdAuthHost() {
        // Returns only the host part of strongAuthDomain, or null when no launch parameters with
        // that domain were parsed.
        if (trdLoginParam != null &&
                trdLoginParam.additionalData != null &&
                !TextUtils.isEmpty(trdLoginParam.additionalData.strongAuthDomain)) {
            Uri uri = Uri.parse(trdLoginParam.additionalData.strongAuthDomain);
            return uri.getHost();
        } else {
            return null;
        }
    }

    @Override
    public String getAuthTokenId() {
        // Unlike getTrdAuthHost, the missing case yields an empty string instead of null.
        if (trdLoginParam != null &&
                trdLoginParam.additionalData != null &&
                !TextUtils.isEmpty(trdLoginParam.additionalData.tokenId)) {
            return trdLoginParam.additionalData.tokenId;
        } else {
            return "";
        }
    }

    @Override
    public String getCurrentHost() {
        return CloudTAddress.getSiteDomain();
    }

    public Observable<V2SignInResult> gepsBindLogin(final String phone, final String userName) {
        // A non-empty userName means registering a new account (trd_user_register); otherwise the
        // phone is bound to an existing one (trd_user_bind).
        final String validateType = !TextUtils.isEmpty(userName) ? "trd_user_register" : "trd_user_bind";

        return Observable.just("gepsBindLogin").map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                EventTrackUtil.loginEventStart(validateType);
                return createGepsBindAccountSignInData(phone, userName);
            }
        })
                .flatMap(new Function<String, ObservableSource<V2SignInResult>>() {
                    @Override
                    public ObservableSource<V2SignInResult> apply(String s) throws Exception {
                        // No target tenant is given, so checkTenantCombine falls back to the
                        // locally selected tenant.
                        return login(s, validateType, 1, null, false);
                    }
                });
    }

    public Observable<V2SignInResult> scanLogin(ScanParamEntity qrResult) {
        String scheme = qrResult.scheme;
        String host = qrResult.host;
        // Strips every trailing slash or backslash, so "h.example//" becomes "h.example".
        while (host != null && ((host).endsWith("/") || (host).endsWith("\\"))) {
            host = host.substring(0, host.length() - 1);
        }
        // Removes any ":-1" text from the host, so "h.example:-1" becomes "h.example" before the
        // URL is built.
        host = host != null ? host.replace(":-1", "") : null;
        String url = qrResult.scheme + "://" + host;
        HttpUrl httpUrl = null;
        try {
            httpUrl = HttpUrl.parse(url);
        } catch (Exception e) {
        }
        // An unparsable address throws at call time, outside the Observable, so callers must catch
        // it rather than rely on onError.
        if (null == httpUrl) {
            throw new RuntimeException(AssetsUtil.getString(R.string.m8e2220130b963ba9e40b9f40971e018f));
        }
        CloudBean cloudBean = CloudBean.CloudHelper.getInstance().selectCloudByUrl(url);
        if (null == cloudBean) {
            cloudBean = new CloudBean(
                    host, host, "https".equals(scheme)
            );
            CloudBean.CloudHelper.getInstance().addCloud(cloudBean, true);
        }

        // Only type "cloud" yields cloud_qr_code; any other or null type is treated as a
        // third-party QR code.
        final String validateType =
                "cloud".equals(qrResult.type) ? "cloud_qr_code" : "trd_qr_code";
        return Observable.just(qrResult).map(
                new Function<ScanParamEntity, String>() {
                    @Override
                    public String apply(ScanParamEntity qrResult) throws Exception {
                        EventTrackUtil.loginEventStart(validateType);
                        return createScanSignInData(qrResult, validateType);
                    }
                }
        ).flatMap(new Function<String, ObservableSource<V2SignInResult>>() {
                      @Override
                      public ObservableSource<V2SignInResult> apply(String jsonParam) throws Exception {
                          return login(jsonParam, validateType, 1);
                      }
                  }
        );
    }


    public Observable<V2SignInResult> autoLogin() {
        return autoLogin(null);
    }

    /**
     * @param tenantId 将要切换的租户ID
     */
    public Observable<V2SignInResult> autoLogin(String tenantId) {
        // Offline path: no request is made. It waits for the current-org lookup, whose errors
        // become OrgEntity.EMPTY, then restores the tokens from storage and builds a result from
        // the cached user with sequence 0.
        if (!NetworkUtils.isAvailable(BaseApplication.getInstance())) {
            EventTrackUtil.loginEventStart("offline", false);
            return OrgManager.getInstance().getCurrentOrgObservable().onErrorReturn(e -> OrgEntity.EMPTY)
                    .map(entity -> {
                        mTenantToken = xSrcTenantToken = CommonSp.getTenantToken();
                        xSrcTenantId = ProductManager.getInstance().getCurrentTenantId();
                        return new V2SignInResult(getUser(), null, null, null, 0);
                    });
        }
        Log.e(TAG, "autoLogin start " + (System.currentTimeMillis() - SplashActivity.startTime));
        String bindId = DormeLorApplication.getBindId();
        // Without a bind id there is nothing to renew, so the caller gets V2SignInResult.FAIL at
        // once.
        if (TextUtils.isEmpty(bindId)) {
            return Observable.just(V2SignInResult.FAIL);
        }
        String tenantToken = CommonSp.getTenantToken();
        String currentResultId;
        // An explicit tenant id overrides the current one, which lets a tenant switch reuse this
        // method.
        if (TextUtils.isEmpty(tenantId)) {
            currentResultId = ProductManager.getInstance().getCurrentTenantId();
        } else {
            currentResultId = tenantId;
        }
        Observable<Boolean> observable;
        // The cached session is tried only when both the token and the tenant exist and
        // daysSinceLastLogin is below 5; otherwise a full sign-in follows.
        if (TextUtils.isEmpty(tenantToken) || TextUtils.isEmpty(currentResultId)) {
            observable = Observable.just(false);
        } else if (daysSinceLastLogin() >= 5) {
            //超过五天则重新登录
            observable = Observable.just(false);
        } else {
            // Tokens are installed before checkSession so the request is sent with them; if the
            // session proves invalid, login replaces them.
            LoginManager.getInstance().xSrcTenantToken = LoginManager.getInstance().mTenantToken = tenantToken;
            xSrcTenantId = currentResultId;
            Log.e(TAG, "autoLogin checkSession start " + (System.currentTimeMillis() - SplashActivity.startTime));
            observable = HttpManager.getInstance().create(V2ServiceApi.class)
                    .checkSession(bindId, currentResultId)
                    .map(result -> {
                        Log.e(TAG, "autoLogin checkSession end " + (System.currentTimeMillis() - SplashActivity.startTime));
                        // Valid only when the call succeeds with data and includeV2Tenant is
                        // exactly FALSE, so a null flag counts as invalid; retry(3) allows up to
                        // four attempts before errors become false.
                        return result.success && result.data != null && Boolean.FALSE.equals(result.data.includeV2Tenant);
                    }).retry(3).onErrorReturn(e -> false);
        }
        final String finalCurrentResultId = currentResultId;
        return observable.flatMap((Function<Boolean, ObservableSource<V2SignInResult>>) isSessionValid -> {
            Log.e(TAG, "Loginmanager autologin success: " + (System.currentTimeMillis() - SplashActivity.startTime));
            if (trdLoginParam != null && !TextUtils.isEmpty(trdLoginParam.tenantId)
                    && !trdLoginParam.tenantId.equals(ProductManager.getInstance().getCurrentTenantId())) {
                //租户切换的情况下，重新登录
                isSessionValid = false;
            }
            if (isSessionValid) {
                // Cache path: a synthetic success result with no token data is returned, because
                // the tokens were already restored above, and tenant config is fetched in the
                // background.
                loginType = "app_cache";
                V2SignInResult result = new V2SignInResult();
                result.loginResult = new CloudLoginResult();
                result.loginResult.success = true;
                ShareUtil.onProfileSignIn(DormeLorApplication.getUserId_2());

                getTenantConfigInfo();

                // Same as the final org step in login: if the launch link names another org,
                // switch to it, and keep the success result even when the switch fails.
                return Observable.just(result).flatMap((Function<V2SignInResult, ObservableSource<V2SignInResult>>) signedIn ->
                        OrgManager.getInstance().getCurrentOrgId("Bearer " + tenantToken).flatMap((Function<String, ObservableSource<V2SignInResult>>) currentOrgId -> {
                            if (trdLoginParam != null && !TextUtils.isEmpty(trdLoginParam.orgId)
                                    && !trdLoginParam.orgId.equals(currentOrgId)) {
                                return OrgManager.getInstance().changeOrg(trdLoginParam.orgId).map(changeResult -> signedIn).onErrorReturn(e -> signedIn);
                            } else {
                                return Observable.just(signedIn);
                            }
                        }));
            } else {
                EventTrackUtil.loginEventStart("app_sso", false);
                // Full renewal: the bind id is sent as the token in an app_sso request with
                // sequence 0, targeting the tenant chosen above; subscribeOn moves payload
                // building and login onto the io scheduler.
                return Observable.just("autoLogin").subscribeOn(Schedulers.io()).map(new AutoSignInDataFunction(this, bindId))
                        .flatMap(new LoginWithSequenceFunction(this, "app_sso", 0, finalCurrentResultId));
            }
        });
    }

    public Observable<CLoudTenantResul> bindUser(final ScanParamEntity qrResult, final boolean force) {
        // Payload building and encryption run on the computation scheduler, and the request runs
        // on io.
        return Observable.just(qrResult).observeOn(Schedulers.computation())
                .map(new Function<ScanParamEntity, String>() {
                    @Override
                    public String apply(ScanParamEntity qrResult) throws Exception {
                        return createInnerBindData(qrResult, force);
                    }
                }).map(new Function<String, AuthenticateParamInfo>() {
                    @Override
                    public AuthenticateParamInfo apply(String s) throws Exception {
                        // generateAuthInfo also writes this empty type into the shared loginType
                        // field.
                        return generateAuthInfo(s, "").authInfo;
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<AuthenticateParamInfo, ObservableSource<CLoudTenantResul>>() {
                    @Override
                    public ObservableSource<CLoudTenantResul> apply(AuthenticateParamInfo authenticateParamInfo) throws Exception {
                        return HttpManager.getInstance().create(V2ServiceApi.class)
                                .bindUser(authenticateParamInfo);
                    }
                });
    }

    /**
     * Signs in to a sandbox through the sandbox's own Retrofit, so the main tokens and saved user
     * are not written as login writes them; only generateAuthInfo's write to loginType is shared.
     */
    public Observable<V2SignInResult> gTokenLogin(SandboxInfo sandboxInfo, String gToken) {
        return Observable.just("gTokenLogin").map(s ->
                createGTokenSignInData(gToken, sandboxInfo.getTenantId())
        ).map(s -> generateAuthInfo(s, "app_cloud_token_sso"))
                .flatMap(info ->
                        sandboxInfo.getRetrofit().create(V2LoginApi.class).login(info.authInfo)
                                .map(loginResult -> new V2SignInResult(loginResult, "app_cloud_token_sso", info.key, info.iv, 1))
                ).map(v2SignInResult -> {
                    // On success the sandbox keeps its own tenant token, bind id, identity fields
                    // and the original cloud token; a failed result passes through and leaves the
                    // sandbox unchanged.
                    if (v2SignInResult.getSuccess()) {
                        sandboxInfo.sandBoxTenantToken = v2SignInResult.loginResult.data.userToken;
                        sandboxInfo.sandBoxBindId = v2SignInResult.bindId;
                        sandboxInfo.sandBoxType = "GEIP";
                        sandboxInfo.sandBoxTenantName = v2SignInResult.loginResult.data.tenantName;
                        sandboxInfo.sandBoxAccount = v2SignInResult.loginResult.data.account;
                        sandboxInfo.sandBoxUserId = v2SignInResult.loginResult.userId;
                        sandboxInfo.sandBoxUserName = v2SignInResult.loginResult.data.userName;
                        sandboxInfo.sandBoxMobilePhone = v2SignInResult.loginResult.data.mobileNumber;
                        sandboxInfo.sandBoxEmail = v2SignInResult.loginResult.data.email;
                        sandboxInfo.sandBoxCloudToken = gToken;
                        sandboxInfo.sandBoxCloudUserId = v2SignInResult.loginResult.data.account_cloud_id;
                    }
                    return v2SignInResult;
                });
    }

    public Observable<V2SignInResult> gTokenLogin(String url, String gToken, String tenantId) {
        HttpUrl httpUrl = null;
        try {
            httpUrl = HttpUrl.parse(url);
        } catch (Exception e) {
        }
        // An unparsable URL yields FAIL rather than an error; the sandbox is looked up by the
        // normalized URL string and the tenant.
        if (null == httpUrl) {
            return Observable.just(V2SignInResult.FAIL);
        }
        SandboxInfo sandboxInfo = SandboxInfo.getSandboxInfo(httpUrl.toString(), tenantId);
        return gTokenLogin(sandboxInfo, gToken);
    }

    public void checkSession(Context context) {
        // Runs the current-tenant check on the io scheduler; only KICKED_OUT gets a reaction, the
        // forced-logout dialog, and errors are just printed.
        Observable.just("checkSession").map(s -> ProductManager.getInstance().getCurrentTenantId()).flatMap(this::checkSession)
                .subscribeOn(Schedulers.io()).subscribe(new Consumer<SessionResult>() {
            @Override
            public void accept(SessionResult result) throws Exception {
                if (result.equals(SessionResult.KICKED_OUT)) {
                    onForceLoginOut(AssetsUtil.getString(R.string.m2f4d8862cfe7e7ccb394276a7b13ced5));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    public Observable<SessionResult> checkSession(String tenantId) {
        return checkSession(tenantId, true);
    }

    /**
     * Checks run in order: no bind id is always invalid; with no in-memory session the answer
     * comes from autoLogin when allowed; otherwise the server decides.
     */
    public Observable<SessionResult> checkSession(String tenantId, boolean isLoginIfSessionInvalid) {
        if (TextUtils.isEmpty(DormeLorApplication.getBindId())) {
            return Observable.just(SessionResult.INVALID_SESSION);
        }

        if (!isLogined()) {
            if (isLoginIfSessionInvalid) {
                return LoginManager.getInstance().autoLogin().map(v2SignInResult -> {
                    if (v2SignInResult.getSuccess()) {
                        return SessionResult.RELOGIN_VALID_SESSION;
                    }
                    return SessionResult.INVALID_SESSION;
                });
            }
            return Observable.just(SessionResult.INVALID_SESSION);
        }

        return HttpManager.getInstance().create(V2ServiceApi.class)
                .checkSession(DormeLorApplication.getBindId(), tenantId)
                .flatMap(new Function<BaseResultModel, ObservableSource<SessionResult>>() {
                    @Override
                    public ObservableSource<SessionResult> apply(BaseResultModel o) throws Exception {
                        // A null or successful reply counts as VALID_SESSION; only a failed reply
                        // is examined by its error code.
                        if (o != null) {
                            if (!o.isSuccess()) {
                                switch (o.errorCode) {
                                    case "ERR$KICKED_OUT":
                                        // Reported as is so the caller can force a logout; nothing
                                        // is renewed.
                                        return Observable.just(SessionResult.KICKED_OUT);
                                    case "ERR$INVALID_SESSION":
                                        if (isLoginIfSessionInvalid) {
                                            return LoginManager.getInstance().autoLogin().map(
                                                    new Function<V2SignInResult, SessionResult>() {
                                                        @Override
                                                        public SessionResult apply(V2SignInResult result) throws Exception {
                                                            if (result.getSuccess()) {
                                                                return SessionResult.RELOGIN_VALID_SESSION;
                                                            }
                                                            return SessionResult.INVALID_SESSION;
                                                        }
                                                    }
                                            );
                                        } else {
                                            return Observable.just(SessionResult.INVALID_SESSION);
                                        }
                                    // A lost tenant context is repaired by switching back to the
                                    // given tenant, which reports RECHANGE_TENANT_VALID_SESSION on
                                    // success; an empty tenant id cannot be repaired.
                                    case "ERR$INVALID_TENANT_CONTEXT":
                                        if (TextUtils.isEmpty(tenantId)) {
                                            return Observable.just(SessionResult.INVALID_SESSION);
                                        }
                                        CloudTenantList.Participant participant = ProductManager.getInstance().getCurrentParticipant(tenantId);
                                        return
                                                ProductManager.getInstance().changeTenant(
                                                        tenantId, participant).map(new Function<BaseResultModel, SessionResult>() {
                                                    @Override
                                                    public SessionResult apply(BaseResultModel changeTenantResultModel) throws Exception {
                                                        if (changeTenantResultModel.isSuccess()) {
                                                            return SessionResult.RECHANGE_TENANT_VALID_SESSION;
                                                        }
                                                        return SessionResult.INVALID_SESSION;
                                                    }
                                                });
                                    // Any other error code counts as an invalid session and
                                    // nothing is renewed.
                                    default:
                                        return Observable.just(SessionResult.INVALID_SESSION);
                                }
                            }
                        }
                        return Observable.just(SessionResult.VALID_SESSION);
                    }
                });
    }

    /**
     * Confirming exit flags a logout the user asked for, logs out, then drops the saved account
     * from the account store; cancel only closes the dialog.
     */
    public void showLoginOutDialog() {
        BaseDialog.getDialog(AppManager.getAppManager().currentActivity(),
                AssetsUtil.getString(R.string.dialog_back_selfdestroy),
                null,
                AssetsUtil.getString(R.string.cancel_btn),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, AssetsUtil.getString(R.string.btn_exit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isLoginOutActive = true;
                        dialog.cancel();
                        loginOut();
                        CTPAccountManager.getInstance().removeAccount(DormeLorApplication.getLoginAccount());
                    }
                }).show();
    }

    public void onForceLoginOut(final String message) {
        // A current activity is needed only to reach the UI thread; the dialog itself goes on
        // whatever activity AppManager reports when the runnable runs.
        if (AppManager.getAppManager().currentActivity() == null) {
            return;
        }

        AppManager.getAppManager().currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = null;
                if (AppManager.getAppManager().isActivity()) {
                    activity = AppManager.getAppManager().currentActivity();
                }

                // The dialog cannot be dismissed without its button, so logout happens only
                // through that button; with no activity, a toast is shown and logout runs at once.
                if (activity != null) {
                    final BaseDialog dialog = BaseDialog.getDialog(activity,
                            AssetsUtil.getString(R.string.m12f085decc3670c99b411a28893404e4),
                            message,
                            DormeLorApplication.getContext().getResources().getString(R.string.m38ac7c431846ed1d19fae23088bcb742),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    loginOut();
                                }
                            }, null, null);

                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    // A finishing activity gets no dialog.
                    if (!activity.isFinishing()) {
                        dialog.show();
                    }
                } else {
                    ToastUtils.showShort(R.string.m12f085decc3670c99b411a28893404e4);
                    loginOut();
                }
            }
        });
    }

    public void loginOut() {
        // Navigation waits for rxLoginOut to emit, which happens after clearData; NEW_TASK is
        // needed because the application context is not an activity.
        rxLoginOut().subscribe(model -> {
            AppManager.getAppManager().finishAllActivity();
            Context context = DormeLorApplication.getContext();
            Intent intent = new Intent(context, SigninActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    public Observable<BaseResultModel> rxLoginOut() {
        // These steps run when rxLoginOut is called, not when it is subscribed: notifications are
        // cleared, a loading dialog is shown, and mini apps, uploads and profile tracking are
        // stopped.
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        final DefaultLoadingDialog dialog;
        if (AppManager.getAppManager().currentActivity() != null) {
            dialog = new DefaultLoadingDialog(AppManager.getAppManager().currentActivity(), AssetsUtil.getString(R.string.hold_on));
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog = null;
        }
        MiniAppConfig.logoutGeps();
        UploadService.stopAllUploads();
        ShareUtil.onProfileSignOff();
        String bindId = DormeLorApplication.getBindId();
        Observable observable;
        // The server logout is sent only when a bind id exists; otherwise a ready SUCCESS model is
        // emitted.
        if (!TextUtils.isEmpty(bindId)) {
            observable = HttpManager.getInstance().create(V2UserApi.class).loginOut(bindId, CommonSp.getDeviceId());
        } else {
            observable = Observable.just(BaseResultModel.SUCCESS);
        }
        // Server errors map to SUCCESS, so once the chain is subscribed the dialog is always
        // dismissed and local data always cleared.
        return observable.onErrorReturn(throwable -> BaseResultModel.SUCCESS
        ).compose(RxUtils.schedulersTransformer())
                .map(baseResultModel -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    clearData();
                    return baseResultModel;
                });
    }

    public boolean needThirdLogin(Intent mIntent) {
        // Must run before sign-in: it stores the parsed launch parameters in trdLoginParam, which
        // the org and tenant checks and the listener callbacks read later.
        trdLoginParam = getSplashParam(mIntent);
        return trdLoginParam.needThirdLogin();
    }

    public SplashParam getSplashParam(Intent mIntent) {
        // Always returns a new object, left empty when the intent or its data URI is missing; it
        // does not touch the trdLoginParam field.
        SplashParam trdLoginParam = new SplashParam();
        if (mIntent != null) {
            Uri uri = mIntent.getData();
            if (uri != null) {
                trdLoginParam.action = uri.getQueryParameter("action");
                trdLoginParam.trdUserId = uri.getQueryParameter("trdUserId");
                trdLoginParam.mobileNumber = uri.getQueryParameter("mobileNumber");
                trdLoginParam.appKey = uri.getQueryParameter("appKey");

                trdLoginParam.tenantId = uri.getQueryParameter("tenantId");
                trdLoginParam.orgId = uri.getQueryParameter("orgId");
                trdLoginParam.appId = uri.getQueryParameter("appId");
                // productId is the fallback query name for appId.
                if (TextUtils.isEmpty(trdLoginParam.appId)) {
                    trdLoginParam.appId = uri.getQueryParameter("productId");
                }
                trdLoginParam.domain = uri.getQueryParameter("domain");

                String data = uri.getQueryParameter("additionalData");
                if (!TextUtils.isEmpty(data)) {
                    // additionalData is a JSON string parsed with fastjson into TrdAuthData;
                    // malformed JSON throws here.
                    trdLoginParam.additionalData = JSON.parseObject(data, SplashParam.TrdAuthData.class);
                }

                trdLoginParam.param = uri.getQueryParameter("param");
            }
        }
        return trdLoginParam;
    }

    public void loginSuccessToAutoPage(Activity activity) {
        // Routes after sign-in in priority order: a notification detail from the intent, then a
        // mini app named by the launch link, then the watermark quick entrance, then the stored
        // homepage mini app, and last the main screen.
        EventTrackUtil.loginEvent(loginType, DormeLorApplication.getUserId_2());
        Log.e(TAG, "Loginmanager start loginSuccessToAutoPage: " + (System.currentTimeMillis() - SplashActivity.startTime));
        UploadService.startUpload(activity);
        MsgDetailEntity msgDetailEntity = MsgDetailEntity.getNoteInfo(activity.getIntent());
        if (msgDetailEntity != null) {
            msgDetailEntity.intoDetailActivity(activity, true, true);
        } else {
            SplashParam splashParam = getSplashParam(activity.getIntent());
            if (splashParam.needOpenApp()) {
                // The launch link's tenant falls back to the locally selected one.
                if (TextUtils.isEmpty(splashParam.tenantId)) {
                    splashParam.tenantId = TenantDBHelper.getInstance().getSelectedTenantId();
                }
                MiniAppConfig.Builder mBuilder = new MiniAppConfig.Builder().setTenantId(splashParam.tenantId)
                        .setLeftMenuIcon(true).setAppId(splashParam.appId);
                if (!TextUtils.isEmpty(splashParam.param)) {
                    mBuilder.setParam("gldTrdParamer=" + splashParam.param);
                }
                mBuilder.build().startApp(activity, true, false, true);
            } else if (isQuickEntrance(activity.getIntent())) {
                // Requires a FragmentActivity; on success the main screen is stacked under the
                // camera intent, and on error only the main screen opens.
                CTPWatermarkCameraUtil.getWatermarkIntent(((FragmentActivity) activity)).subscribe(intent -> {
                    activity.startActivities(new Intent[]{new Intent(activity, V2MainActivity.class), intent});
                    activity.finish();
                }, throwable -> {
                    V2MainActivity.actionStart(activity, V2MainActivity.class);
                    activity.finish();
                });
            } else {
                // A homepage id without the built-in navigation prefix names a mini app, which
                // opens in the current tenant; the activity is not finished on the mini-app paths.
                if (!CommonSp.getHomepageAppId().startsWith("gardevik_cloudPlus_homepage_setting_nav_")) {
                    String homepageAppId = CommonSp.getHomepageAppId();
                    String homepageTenantId = ProductManager.getInstance().getCurrentTenantId();
                    MiniAppConfig.Builder mBuilder = new MiniAppConfig.Builder().setTenantId(homepageTenantId)
                            .setAppId(homepageAppId)
                            .setLeftMenuIcon(true);
                    mBuilder.build().startApp(activity, true, false, true);
                } else {
                    Log.e(TAG, "Loginmanager start V2MainActivity: " + (System.currentTimeMillis() - SplashActivity.startTime));
                    V2MainActivity.actionStart(activity, V2MainActivity.class);
                    activity.finish();
                }
            }
        }
    }

    public int daysSinceLastLogin() {
        long lastLoginTime = DormeLorApplication.getJustLoginTime();
        // Whole days since the stored login time, truncated: 4.9 days gives 4 and 5.0 gives 5. The
        // divisor of 86,400,000 fits in an int.
        return (int) ((System.currentTimeMillis() - lastLoginTime) / (1000 * 3600 * 24));
    }

    public Observable<SmsResultModel> getRegistSms(String mobile) {
        // Errors become a model carrying the message, so subscribers get a failed model instead of
        // onError.
        return HttpManager.getInstance().create(V2LoginApi.class).getRegistSms(mobile)
                .onErrorReturn(throwable -> {
                    SmsResultModel smsResultModel = new SmsResultModel();
                    smsResultModel.errorMsg = throwable.getMessage();
                    return smsResultModel;
                });
    }

    public Observable<CloudBindUserInfo> validateUser(String mobile, String accessCode, String account) {
        // Same pattern as getRegistSms: a failure comes back as a model with errorMsg set, not as
        // onError.
        return HttpManager.getInstance().create(V2LoginApi.class).validateUser(mobile, accessCode,
                DormeLorApplication.getDeviceId_2(), account).onErrorReturn(throwable -> {
            CloudBindUserInfo cloudBindUserInfo = new CloudBindUserInfo();
            cloudBindUserInfo.errorMsg = throwable.getMessage();
            return cloudBindUserInfo;
        });
    }

    private Observable<V2SignInResult> login(final String content, final String validateType, final int sequence) {
        return login(content, validateType, sequence, null, false);
    }

    /**
     * Shared sign-in pipeline. It clears the tokens, encrypts and posts the payload, and on
     * success stores the token, settles the tenant, checks the user agreement, switches org if the
     * launch link asks, and saves the result. Failed server replies pass through untouched; a
     * tenant-check failure other than cancel becomes onError.
     */
    Observable<V2SignInResult> login(final String content, final String validateType, final int sequence,
                                     final String tenantId, final boolean needRestoreCookie) {
        // One-element arrays let the key and IV produced in the first step be read by the later
        // mapping lambda, which can only capture effectively final variables.
        final String[] key = new String[1];
        final String[] iv = new String[1];
        return Observable.just(content).map(s -> {
            // Old tokens are dropped before the request so it is not sent with a previous
            // session's token.
            LoginManager.getInstance().xSrcTenantToken = LoginManager.getInstance().mTenantToken = null;
            xSrcTenantId = null;
            // In the code shown, only bindLogin passes true, keeping cookies gathered earlier in
            // its chain.
            if (!needRestoreCookie) {
                JavaNetCookieJar.clearCookies();
            }
            return generateAuthInfo(s, validateType);
        }).flatMap(encodeAuthInfo -> {
            key[0] = encodeAuthInfo.key;
            iv[0] = encodeAuthInfo.iv;
            return HttpManager.getInstance().create(V2LoginApi.class).login(encodeAuthInfo.authInfo);
        }).map(new Function<CloudLoginResult, V2SignInResult>() {
            @Override
            public V2SignInResult apply(CloudLoginResult cloudLoginResult) throws Exception {
                return new V2SignInResult(cloudLoginResult, validateType, key[0], iv[0], sequence);
            }
        }).flatMap(new Function<V2SignInResult, ObservableSource<V2SignInResult>>() {
            @Override
            public ObservableSource<V2SignInResult> apply(V2SignInResult result) throws Exception {
                if (!result.getSuccess()) {
                    return Observable.just(result);
                }

                //save loginResult.data.userToken to tenantToken

                if (result.loginResult.data != null) {
                    // QR logins remember the tenant id returned in the reply.
                    if (result.loginType.equals("cloud_qr_code") || result.loginType.equals("trd_qr_code")) {
                        DormeLorApplication.setQrloginselecttenantid(result.loginResult.data.tenantId);
                    }
                    DormeLorApplication.setUserId(result.loginResult.userId);
                    if (result.loginResult != null && result.loginResult.data != null) {
                        if (!TextUtils.isEmpty(result.loginResult.data.userToken)) {
                            // Both token fields take the new user token; an empty token leaves
                            // them null, as cleared above.
                            LoginManager.getInstance().xSrcTenantToken = LoginManager.getInstance().mTenantToken
                                    = result.loginResult.data.userToken;
                        }
                        if (!TextUtils.isEmpty(result.loginResult.data.email)) {
                            DormeLorApplication.setUserEmail(result.loginResult.data.email);
                        }
                    }
                }

                return Observable.just(result).flatMap((Function<V2SignInResult, ObservableSource<V2SignInResult>>) signedIn ->
                        checkTenantCombine(tenantId).flatMap((Function<BaseResultModel, ObservableSource<V2SignInResult>>) baseResultModel -> {
                            // A cancel from tenant selection yields V2SignInResult.CANCEL; any
                            // other failure throws, ending the chain with onError and the server's
                            // message.
                            if (baseResultModel.isCancel()) {
                                return Observable.just(V2SignInResult.CANCEL);
                            } else if (baseResultModel.isSuccess()) {
                                return Observable.just(signedIn);
                            } else {
                                throw new Exception(baseResultModel.getErrorMsg());
                            }
                        })).flatMap((Function<V2SignInResult, ObservableSource<V2SignInResult>>) v2SignInResult -> {
                    if (v2SignInResult.isCancel) {
                        return Observable.just(v2SignInResult);
                    }
                    // The agreement lookup is observed on the main thread, and any answer other
                    // than CONFIRM is queried again with the account identity; NOT_CONFIRM turns
                    // the sign-in into CANCEL, after which work returns to io.
                    return UserInfoManager.getInstance().getUserAgreement(v2SignInResult.loginResult.userId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap((Function<UserAgreement, ObservableSource<UserAgreement>>) userAgreement -> {
                                if (userAgreement != UserAgreement.CONFIRM) {
                                    return UserInfoManager.getInstance().queryUserAgreement(
                                            v2SignInResult.loginResult.userId, userAgreement.accountInfo.identity
                                    );
                                }
                                return Observable.just(userAgreement);
                            }).observeOn(Schedulers.io())
                            .map(userAgreement -> userAgreement == UserAgreement.NOT_CONFIRM ? V2SignInResult.CANCEL : result);
                });
            }
        }).flatMap(new Function<V2SignInResult, ObservableSource<V2SignInResult>>() {
            @Override
            public ObservableSource<V2SignInResult> apply(V2SignInResult result) throws Exception {
                if (result.getSuccess()) {
                    // The org lookup uses the fresh token directly; a failed org switch is ignored
                    // and the sign-in still succeeds.
                    return OrgManager.getInstance().getCurrentOrgId("Bearer " +
                            result.loginResult.data.userToken).flatMap((Function<String, ObservableSource<V2SignInResult>>) s -> {
                        if (trdLoginParam != null && !TextUtils.isEmpty(trdLoginParam.orgId)
                                && !trdLoginParam.orgId.equals(s)) {
                            return OrgManager.getInstance().changeOrg(trdLoginParam.orgId).map(model -> result)
                                    .onErrorReturn(throwable -> result);
                        } else {
                            return Observable.just(result);
                        }
                    });
                } else {
                    return Observable.just(result);
                }
            }
        }).map(v2SignInResult -> {
            // Only results whose getSuccess is true are persisted.
            if (v2SignInResult.getSuccess()) {
                saveSignInResult(v2SignInResult);
            }
            return v2SignInResult;
        });
    }

    private Observable<BaseResultModel> checkTenantCombine(String targetTenantId) {
        // Uses the target tenant, else the locally selected one; with neither, the user is sent to
        // tenant selection.
        String localTenantId = TenantDBHelper.getInstance().getSelectedTenantId();
        final String tenantId;
        if (!TextUtils.isEmpty(targetTenantId)) {
            tenantId = targetTenantId;
        } else {
            tenantId = localTenantId;
        }

        if (TextUtils.isEmpty(tenantId)) {
            return ProductManager.getInstance().selectTenant();
        } else {
            final CloudTenantList.Participant participant = ProductManager.getInstance().getCurrentParticipant(tenantId);
            // changeTenant and getTenantList run in parallel on io, and zip pairs their replies;
            // the list is carried as a BaseResultModel and cast back below.
            return Observable.zip(ProductManager.getInstance().changeTenant(tenantId, participant).subscribeOn(Schedulers.io()),
                    ProductManager.getInstance().getTenantList().subscribeOn(Schedulers.io()),
                    new BiFunction<BaseResultModel, CloudTenantList, List<BaseResultModel>>() {
                        @Override
                        public List<BaseResultModel> apply(BaseResultModel baseResultModel, CloudTenantList renterList) throws Exception {
                            List<BaseResultModel> lists = new ArrayList<>();
                            lists.add(baseResultModel);
                            lists.add(renterList);
                            return lists;
                        }
                    }).flatMap(new Function<List<BaseResultModel>, ObservableSource<BaseResultModel>>() {
                @Override
                public ObservableSource<BaseResultModel> apply(List<BaseResultModel> lists) throws Exception {
                    BaseResultModel changeTenantResult = lists.get(0);
                    CloudTenantList renterList = (CloudTenantList) lists.get(1);
                    // Cases: if both succeed and the list allows the tenant, changeTenantSuccess
                    // records it; if the list loaded but the switch failed or the tenant is not
                    // enterable, selection is offered from that list; if the list failed, its
                    // failed model is returned and login throws its message.
                    if (changeTenantResult.isSuccess() && renterList.isSuccess()) {
                        if (renterList.canEnter(tenantId)) {
                            ProductManager.getInstance().changeTenantSuccess(tenantId, participant);
                            return Observable.just(changeTenantResult);
                        } else {
                            return ProductManager.getInstance().selectTenant(renterList);
                        }
                    } else {
                        if (renterList.isSuccess()) {
                            return ProductManager.getInstance().selectTenant(renterList);
                        } else {
                            return Observable.just(renterList);
                        }
                    }
                }
            });
        }
    }


    /**
     * Checks a tenant against the server list, falls back to the local selection, and enters it
     * when its local row allows. If a row exists but no stored tenant is enterable, a failed model
     * with the disabled-tenant message is returned; every other case goes to tenant selection.
     */
    private Observable<BaseResultModel> restoreTenant(String tenantId, CloudTenantList renterList) {
        if (!TextUtils.isEmpty(tenantId) && !renterList.canEnter(tenantId)) {
            tenantId = null;
        }
        if (TextUtils.isEmpty(tenantId)) {
            tenantId = TenantDBHelper.getInstance().getSelectedTenantId();
        }

        if (!TextUtils.isEmpty(tenantId)) {
            CloudTenantList.Participant participant = ProductManager.getInstance().getCurrentParticipant(tenantId);
            TenantTable tenantTable = TenantDBHelper.getInstance().getTenant(tenantId);
            if (tenantTable != null) {
                if (tenantTable.canEnter()) {
                    return ProductManager.getInstance().changeTenant(tenantId, participant);
                }
                List<TenantTable> tenantList = TenantDBHelper.getInstance().findTenantList();
                boolean hasEnableTenant = false;
                for (TenantTable table : tenantList) {
                    if (table.canEnter()) {
                        hasEnableTenant = true;
                        break;
                    }
                }
                if (!hasEnableTenant) {
                    BaseResultModel resultModel = new BaseResultModel(false);
                    resultModel.errorMsg = AssetsUtil.getString(R.string.app_tip_login_error_tenant_disabled);
                    return Observable.just(resultModel);
                }
            }
        }
        return ProductManager.getInstance().selectTenant(renterList);
    }

    private void saveSignInResult(V2SignInResult signInResult) {
        // Persists the session: cloud token and id, the account for QR logins (the mobile number
        // when account is null), user info with bind id and sequence, and the user JSON that
        // getUser restores after a restart.
        DormeLorApplication.setCloudLoginResult(signInResult.loginResult.data.account_cloud_token, signInResult.loginResult.data.account_cloud_id);
        if (signInResult.loginType.equals("cloud_qr_code") || signInResult.loginType.equals("trd_qr_code")) {
            if (signInResult.loginResult.data.account == null) {
                DormeLorApplication.saveLoginAccount(signInResult.loginResult.data.mobileNumber);
            } else {
                DormeLorApplication.saveLoginAccount(signInResult.loginResult.data.account);
            }
        }
        CommonSp.setLoginResponseAccount(signInResult.loginResult.data.account);
        DormeLorApplication.saveLoginInfo(signInResult.loginResult.userId,
                signInResult.loginResult.data.userName,
                signInResult.loginResult.data.mobileNumber,
                "",
                signInResult.bindId, signInResult.sequence);

        mUser = signInResult.loginResult;
        DormeLorApplication.setSharedPreferencesValue(INTENT_KEY_USER, new Gson().toJson(mUser));
        ShareUtil.onProfileSignIn(DormeLorApplication.getUserId_2());
    }

    private void clearData() {
        // An empty bind id makes later autoLogin calls return FAIL and checkSession return
        // INVALID_SESSION; postValue below allows this to run from any thread.
        DormeLorApplication.setBindId("");
        mUser = null;
        DormeLorApplication.setSharedPreferencesValue(INTENT_KEY_USER, null);
        DormeLorApplication.setUserEmail("");
        DormeLorApplication.setLoginUserTelNumber("");
        mTenantToken = xSrcTenantToken = null;
        mTenantData = null;
        xSrcTenantId = null;
        JavaNetCookieJar.clearCookies();
        clearSandboxInfo();
        ProductManager.getInstance().clearCache();
        MostUseManager.getInstance().clearCache();
        OrgManager.getInstance().clearCache();
        MsgManager.getInstance().clearCache();
        BadgerUtil.setBadger(0);
        CommonSp.agreeLoginPolicy(false);
        mSystemWatermarkMutableLiveData.postValue(null);
    }

    /**
     * cloud_qr_code sends the QR token as credence; trd_qr_code sends the QR user, server id and
     * token plus its own credence. Any other type gets only the common fields.
     */
    private String createScanSignInData(ScanParamEntity qrResult, String validateType) throws JSONException {
        JSONObject object = createCommonLoginData();
        if (validateType.equals("cloud_qr_code")) {
            object.put("pushId", DormeLorApplication.getJpushRegistrationId());
            object.put("tag", getTag());
            object.put("deviceId", DormeLorApplication.getDeviceId_2());
            object.put("credence", qrResult.token);
            object.put("deviceDescription", Build.MANUFACTURER + "-" + Build.MODEL);
            object.put("deviceModel", Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE + "-" + Build.VERSION.SDK);

        } else if (validateType.equals("trd_qr_code")) {
            object.put("trdAccount", qrResult.userId);
            object.put("accessId", qrResult.serverId);
            object.put("token", qrResult.token);
            object.put("pushId", DormeLorApplication.getJpushRegistrationId());
            object.put("tag", getTag());
            object.put("deviceId", DormeLorApplication.getDeviceId_2());
            object.put("credence", qrResult.credence);
            object.put("deviceDescription", Build.MANUFACTURER + "-" + Build.MODEL);
            object.put("deviceModel", Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE + "-" + Build.VERSION.SDK);
        }

        return object.toString();
    }

    private String createPasswordSignInData(String userName, String userPsw) throws JSONException {
        JSONObject object = createCommonLoginData();
        object.put("account", userName);
        object.put("password", userPsw);
        object.put("tag", getTag());
        object.put("pushId", DormeLorApplication.getJpushRegistrationId());
        object.put("deviceId", DormeLorApplication.getDeviceId_2());
        object.put("bindToken", "");
        object.put("deviceDescription", Build.MANUFACTURER + "-" + Build.MODEL);
        // deviceModel joins manufacturer, model, release and SDK with hyphens, e.g.
        // "Maker-X1-13-33".
        object.put("deviceModel", Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE + "-" + Build.VERSION.SDK);
        return object.toString();
    }

    private String createGTokenSignInData(String gToken, String tenantId) throws JSONException {
        JSONObject object = createCommonLoginData();
        object.put("tenantId", tenantId);
        object.put("cloudToken", gToken);
        object.put("tag", getTag());
        object.put("pushId", DormeLorApplication.getJpushRegistrationId());
        object.put("deviceId", DormeLorApplication.getDeviceId_2());
        object.put("bindToken", "");
        object.put("deviceDescription", Build.MANUFACTURER + "-" + Build.MODEL);
        object.put("deviceModel", Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE + "-" + Build.VERSION.SDK);
        return object.toString();
    }

    private String createSMSSignInData(String mobile, String code) throws JSONException {
        JSONObject object = createCommonLoginData();
        object.put("mobile", mobile);
        object.put("code", code);
        object.put("tag", getTag());
        object.put("pushId", DormeLorApplication.getJpushRegistrationId());
        object.put("deviceId", DormeLorApplication.getDeviceId_2());
        object.put("deviceDescription", Build.MANUFACTURER + "-" + Build.MODEL);
        object.put("deviceModel", Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE + "-" + Build.VERSION.SDK);
        return object.toString();
    }

    private String createBindAccountSignInData(String userId, String userTelNumber, String accessCode,
                                               String userName, String userPsw) throws JSONException {
        JSONObject object = createCommonLoginData();

        // Account and password are sent only as a pair, which matches bindLogin's choice of
        // trd_user_relevance.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPsw)) {
            object.put("account", userName);
            object.put("password", userPsw);
        }

        object.put("trdUserId", userId);
        object.put("mobileNumber", userTelNumber);
        object.put("appId", accessCode);

        object.put("pushId", DormeLorApplication.getJpushRegistrationId());
        object.put("tag", getTag());
        object.put("deviceId", DormeLorApplication.getDeviceId_2());
        object.put("bindToken", "");
        object.put("deviceDescription", Build.MANUFACTURER + "-" + Build.MODEL);
        object.put("deviceModel", Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE + "-" + Build.VERSION.SDK);
        return object.toString();
    }


    private String createGepsBindAccountSignInData(String phoneNumb, String userName) throws JSONException {
        JSONObject object = createCommonLoginData();

        // The phone number goes in the account field; userName is added only for registration.
        object.put("account", phoneNumb);
        if (!TextUtils.isEmpty(userName)) {
            object.put("userName", userName);
        }

        object.put("pushId", DormeLorApplication.getJpushRegistrationId());
        object.put("tag", getTag());
        object.put("deviceId", DormeLorApplication.getDeviceId_2());
        object.put("bindToken", "");
        object.put("deviceDescription", Build.MANUFACTURER + "-" + Build.MODEL);
        object.put("deviceModel", Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE + "-" + Build.VERSION.SDK);
        return object.toString();
    }

    /**
     * Called by AutoSignInDataFunction with the bind id as the token; no push id or tag is sent.
     */
    String createAutoSignInData(String token) throws JSONException {
        JSONObject object = createCommonLoginData();
        object.put("token", token);
        object.put("deviceId", DormeLorApplication.getDeviceId_2());
        return object.toString();
    }

    /**
     * Links a scanned third-party identity to the signed-in user; force is passed through as a
     * JSON boolean.
     */
    private String createInnerBindData(ScanParamEntity qrResult, boolean force) throws JSONException {
        JSONObject object = createCommonLoginData();
        object.put("trdAccount", qrResult.userId);
        object.put("userId", DormeLorApplication.getUserId_2());
        object.put("accessId", qrResult.serverId);
        object.put("token", qrResult.token);
        object.put("credence", qrResult.credence);
        object.put("tag", getTag());
        object.put("force", force);
        return object.toString();
    }


    /**
     * Platform tag sent in most payloads, switched by SystemUtils.isDroitong.
     */
    private String getTag() {
        if (SystemUtils.isDroitong()) {
            return "Droitong";
        } else {
            return "Android";
        }
    }

    /**
     * Base object that each payload builder starts from: device class, a fixed product type and
     * the push app key.
     */
    private JSONObject createCommonLoginData() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("deviceType", SystemUtils.isPad() ? "pad" : "phone");
        object.put("productType", "tplus");
        object.put("pushAppKey", DormeLorConfig.getJPushAppKey());
        return object;
    }


    /**
     * Each call draws a fresh UUID as 32 hex digits without hyphens: the first 24 characters are
     * the key and the last 8 the IV for desEncode, and the whole 32 travel RSA-encoded as salt. It
     * also overwrites the shared loginType.
     */
    private EncodeAuthInfo generateAuthInfo(String jsonParam, String loginType) {
        this.loginType=loginType;
        AuthenticateParamInfo authInfo = new AuthenticateParamInfo();
        String randomKey = UUID.randomUUID().toString().replace("-", "");
        String key = randomKey.substring(0, 24);
        String iv = randomKey.substring(24, 32);
        authInfo.type = loginType;
        authInfo.salt = CryptoUtils.rsaEncode(randomKey);
        authInfo.data = CryptoUtils.desEncode(key, iv, jsonParam);
        authInfo.deviceId = CommonSp.getDeviceId();

        return new EncodeAuthInfo(authInfo, key, iv);
    }

    public boolean isQuickEntrance(Intent intent) {
        // A quick entrance is an intent whose "from" extra equals "waterMark"; a null intent is
        // not one.
        return intent != null && "waterMark".equals(intent.getStringExtra("from"));
    }

    /**
     * 获取登录时使用的账号：邮箱和手机号都存在时，若上次输入的登录名与邮箱相同则返回邮箱，否则返回手机号；
     * 只存在其一时返回存在的那个；都不存在时返回保存的登录账号
     */
    public static String getAccount() {
        String email = DormeLorApplication.getUserEmail();
        String mobile = DormeLorApplication.getLoginUserTelNumber();
        String loginName = CommonSp.getInputLoginName();

        // TextUtils empty checks treat null and "" alike, so a blank stored value counts as
        // absent.
        if (TextUtils.isEmpty(email) && !TextUtils.isEmpty(mobile)) {
            return mobile;
        } else if (!TextUtils.isEmpty(email) && TextUtils.isEmpty(mobile)) {
            return email;
        } else if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(mobile)) {
            if (!TextUtils.isEmpty(loginName) && email.equals(loginName)) {
                return email;
            } else {
                return mobile;
            }
        }
        return DormeLorApplication.getLoginAccount();
    }

    public boolean needCheckOrgManagePermission() {
        // True only when tenant data is present and enable_org_integrate is explicitly false; a
        // null flag or no data gives false.
        return mTenantData != null
                && mTenantData.enable_org_integrate != null
                && !mTenantData.enable_org_integrate;
    }

    public void changeTrustTenant(String tenantId, String userToken) {
        // Only mTenantToken changes, not xSrcTenantToken, and the tenant that is already current
        // is passed to changeTenantSuccess.
        String oldTenantId = ProductManager.getInstance().getCurrentTenantId();
        mTenantToken = userToken;
        ProductManager.getInstance().changeTenantSuccess(oldTenantId, null);
    }

    /**
     * Tenant details read by needCheckOrgManagePermission and nulled by clearData.
     */
    public ChangeTenantResultModel.ChangeTenantData mTenantData;

    /**
     * Kept equal to mTenantToken by login and autoLogin, and cleared along with it.
     */
    public String xSrcTenantToken;
    /**
     * Tenant id paired with xSrcTenantToken: set from the current tenant in autoLogin, nulled at
     * the start of login and in clearData.
     */
    public String xSrcTenantId;
    /**
     * 配置信息
     */
    public V2ServiceConfigEntity serviceConfig;

    public void getTenantConfigInfo() {
        // Runs on io with no result for the caller: when the theme header enables a watermark, its
        // template detail is fetched and posted; a disabled watermark or a failed fetch posts
        // null, and errors are only printed.
        HttpManager.getInstance().create(V2ServiceApi.class).getThemeSettingHeader()
                .subscribeOn(Schedulers.io())
                .flatMap((Function<TenantThemeSettingHeader, Observable<?>>) tenantThemeSettingHeader -> {
                    if (tenantThemeSettingHeader.isOpenWatermark()) {
                        return HttpManager.getInstance().create(V2ServiceApi.class)
                                .getSystemWatermarkDetail(tenantThemeSettingHeader.getWatermarkTemplateId())
                                .map(systemWatermarkConfig -> {
                                    mSystemWatermarkMutableLiveData.postValue(systemWatermarkConfig);
                                    return systemWatermarkConfig;
                                }).doOnError(
                                        throwable -> mSystemWatermarkMutableLiveData.postValue(null)
                                );
                    } else {
                        mSystemWatermarkMutableLiveData.postValue(null);
                        return Observable.just("");
                    }
                }).subscribe(o -> {
                }, Throwable::printStackTrace);

    }

    /**
     * Carries the encrypted request together with the plain key and IV, which login copies into
     * V2SignInResult.
     */
    static class EncodeAuthInfo {
        AuthenticateParamInfo authInfo;
        String key;
        String iv;

        public EncodeAuthInfo(AuthenticateParamInfo authInfo, String key, String iv) {
            this.authInfo = authInfo;
            this.key = key;
            this.iv = iv;
        }
    }
}

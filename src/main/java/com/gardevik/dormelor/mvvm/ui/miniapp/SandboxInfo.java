/*
 * Describes the server, tenant and user a mini-app runs against when these may differ from the
 * logged-in session. getSandboxInfo caches instances per service host and tenant id, and callers
 * fill the public sandBox fields. Each getter prefers its non-empty field and otherwise falls back
 * to the global login state, as the interface defaults do. For cross-server or cross-tenant use it
 * builds its own OkHttpClient and Retrofit. checkLogin obtains a tenant token or performs a token
 * login, then loads the root organisation into curOrg.
 */
package com.gardevik.dormelor.mvvm.ui.miniapp;

import android.text.TextUtils;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.database.TenantTable;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.entity.V2SignInResult;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.OrgManager;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.http.HttpManager;
import com.gardevik.http.converter.NullOnEmptyConverterFactory;
import com.gardevik.http.converter.ToStringConverterFactory;
import com.gardevik.http.cookie.JavaNetCookieJar;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SandboxInfo implements Serializable, ICTPMiniAppInfo {
    private static final String TAG_SPLIT = "!$@#";
    /**
     * Process-wide cache keyed by host, TAG_SPLIT and tenant id. Entries stay until clear() and
     * are shared by every caller that asks for the same pair.
     */
    private static Map<String, SandboxInfo> mSandboxInfoMap = new HashMap<>();

    public String sandBoxService;
    public String sandBoxHost;
    public String sandBoxUserName;
    /**
     * Read only by isTenantAdmin, and only for cross-server sandboxes; it may stay null.
     */
    public Boolean sandBoxTenantAdmin;
    public String sandBoxType;
    public String sandBoxAccount;
    public String sandBoxUserId;
    public String sandBoxTenantId;
    public String sandBoxTenantName;
    public String sandBoxTenantToken;
    public String sandBoxCloudToken;
    public String sandBoxCloudUserId;
    public String sandBoxMobilePhone;
    public String sandBoxEmail;
    public String sandBoxManagerId;
    public String sandBoxBindId;

    //checkLogin 成功后获取到的当前组织
    public OrgEntity curOrg;

    /**
     * Private, so instances come only from getSandboxInfo and its cache.
     */
    private SandboxInfo() {
    }

    //通过服务地址的 host 和 tenant_id 确定唯一SandboxInfo
    public static SandboxInfo getSandboxInfo(String service, String tenantId) {
        SandboxInfo sandboxInfo = null;
        HttpUrl serviceUrl = null;
        try{
            // HttpUrl.parse returns null for an unusable string, and any thrown exception is
            // ignored, so both cases lead to the fallback below.
            serviceUrl = HttpUrl.parse(service);
        }catch (Exception ignore){}
        if (serviceUrl != null) {
            // The key uses only the host, so two service strings on the same host with a different
            // scheme, port or path share one entry, which keeps the service string it was created
            // with.
            String tag = serviceUrl.host() + TAG_SPLIT + tenantId;
            sandboxInfo = mSandboxInfoMap.get(tag);
            if (sandboxInfo == null) {
                sandboxInfo = new SandboxInfo();
                sandboxInfo.sandBoxService = service;
                sandboxInfo.sandBoxHost = serviceUrl.host();
                sandboxInfo.sandBoxTenantId = tenantId;
                mSandboxInfoMap.put(tag, sandboxInfo);
            }
        }
        // The retry uses the current server and the current tenant, not the requested tenant id.
        // The equals check stops the recursion when the current URL is itself the one that failed
        // to parse; null is returned then, or when there is no current URL.
        if (sandboxInfo == null) { //服务地址无法解析时回退到当前服务器和当前租户
            String cloudTServiceURL = CloudTAddress.getServiceURL();
            if (cloudTServiceURL != null && !cloudTServiceURL.equals(service)) {
                sandboxInfo = getSandboxInfo(CloudTAddress.getServiceURL(), ProductManager.getInstance().getCurrentTenantId());
            }
        }
        return sandboxInfo;
    }

    public static void clear(){
        mSandboxInfoMap.clear();
    }

    @Override
    public boolean isCrossServer() {
        // Compares whole service strings, so the same host written differently counts as another
        // server.
        return !TextUtils.isEmpty(sandBoxService) && !sandBoxService.equals(CloudTAddress.getServiceURL());
    }

    /**
     * getTenantId() falls back to the current tenant, so an empty sandBoxTenantId never counts as
     * cross-tenant.
     */
    @Override
    public boolean isCrossTenant() {
        // Same service but a different tenant. The service field is dereferenced directly here.
        return sandBoxService.equals(CloudTAddress.getServiceURL()) && !getTenantId().equals(ProductManager.getInstance().getCurrentTenantId());
    }

    @Override
    public String getAccount() {
        // As in the other user getters, null and empty both fall through to the global value.
        if (!TextUtils.isEmpty(sandBoxAccount)) {
            return sandBoxAccount;
        }
        return CommonSp.getLoginResponseAccount();
    }

    @Override
    public String getUserId() {
        if (!TextUtils.isEmpty(sandBoxUserId)) {
            return sandBoxUserId;
        }
        return DormeLorApplication.getUserId_2();
    }

    @Override
    public String getUserName() {
        if (!TextUtils.isEmpty(sandBoxUserName)) {
            return sandBoxUserName;
        }
        return DormeLorApplication.getLoginUserName();
    }

    @Override
    public String getUserMobilePhone() {
        if (!TextUtils.isEmpty(sandBoxMobilePhone)) {
            return sandBoxMobilePhone;
        }
        return DormeLorApplication.getLoginUserTelNumber();
    }

    @Override
    public String getUserEmail() {
        if (!TextUtils.isEmpty(sandBoxEmail)) {
            return sandBoxEmail;
        }
        return DormeLorApplication.getUserEmail();
    }

    @Override
    public String getTenantId() {
        return TextUtils.isEmpty(sandBoxTenantId) ? ProductManager.getInstance().getCurrentTenantId() : sandBoxTenantId;
    }

    @Override
    public String getTenantName() {
        if (!TextUtils.isEmpty(sandBoxTenantName)) {
            return sandBoxTenantName;
        }
        if (getTenantTable() != null) {
            return getTenantTable().getName();
        }
        return null;
    }

    @Override
    public String getServiceURL() {
        if (!TextUtils.isEmpty(sandBoxService)) {
            return sandBoxService;
        }
        return CloudTAddress.getServiceURL();
    }

    @Override
    public String getHost() {
        if (!TextUtils.isEmpty(sandBoxHost)) {
            return sandBoxHost;
        }

        if (!TextUtils.isEmpty(sandBoxService)) {
            HttpUrl httpUrl = HttpUrl.parse(sandBoxService);
            if (httpUrl != null) {
                // The parsed host is written back into sandBoxHost, so later calls skip parsing.
                return sandBoxHost = httpUrl.host();
            }
        }
        return CloudTAddress.getSiteDomain();
    }

    @Override
    public String getTenantToken() {
        if (!TextUtils.isEmpty(sandBoxTenantToken)) {
            return sandBoxTenantToken;
        }
        return LoginManager.getInstance().mTenantToken;
    }

    @Override
    public OrgEntity getCurrentOrg() {
        //优先使用沙箱中获取到的组织
        if (curOrg != null) {
            return curOrg;
        }
        return OrgManager.getInstance().getCurrentOrg().getValue();
    }

    @Override
    public String getCloudToken() {
        if (!TextUtils.isEmpty(sandBoxCloudToken)) {
            return sandBoxCloudToken;
        }
        return DormeLorApplication.getCloudToken();
    }

    @Override
    public String getCloudUserId() {
        if (!TextUtils.isEmpty(sandBoxCloudUserId)) {
            return sandBoxCloudUserId;
        }
        return DormeLorApplication.getCloudUserId();
    }

    @Override
    public String getManagerId() {
        if (!TextUtils.isEmpty(sandBoxManagerId)) {
            return sandBoxManagerId;
        }
        if (getTenantTable() != null) {
            return getTenantTable().getManagerId();
        }
        return null;
    }

    @Override
    public Boolean isTenantAdmin() {
        // Across servers the local tenant table is not consulted, so the result is whatever
        // sandBoxTenantAdmin holds, null included.
        if (isCrossServer()) {
            return sandBoxTenantAdmin;
        }
        if (getTenantTable() != null) {
            return getTenantTable().getTenantAdmin();
        }
        return null;
    }

    /**
     * Once found, the row is reused even if sandBoxTenantId or sandBoxUserId change later; a
     * lookup that returns null is repeated on each call.
     */
    private TenantTable mTenantTable;

    private TenantTable getTenantTable() {
        if (mTenantTable != null) {
            return mTenantTable;
        }
        mTenantTable = TenantDBHelper.getInstance().getTenantById(getTenantId(), getUserId());
        return mTenantTable;
    }

    /**
     * Transient, so a deserialized copy has no client and builds one through initNetClient on
     * first cross-server or cross-tenant use.
     */
    private transient OkHttpClient mOkHttpClient;

    @Override
    public OkHttpClient getOkHttpClient() {
        if (isCrossServer() || isCrossTenant()) {
            initNetClient();
            return mOkHttpClient;
        }
        return ServiceCommon.defaultOkHttpClient();
    }

    private transient volatile Retrofit mRetrofit;

    @Override
    public Retrofit getRetrofit() {
        if (isCrossServer() || isCrossTenant()) {
            initNetClient();
            return mRetrofit;
        }
        return HttpManager.getInstance().getRetrofit(getServiceURL());
    }

    private void initNetClient() {
        // Double-checked on the volatile mRetrofit. mOkHttpClient is assigned first inside the
        // lock, so a thread that sees mRetrofit non-null also sees the client.
        if (mRetrofit == null) {
            synchronized (this) {
                if (mRetrofit == null) {
                    // HeaderInterceptor is constructed with this instance; timeouts are 15 seconds
                    // to connect and 60 seconds to read or write.
                    mOkHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(new ServiceCommon.HeaderInterceptor(this))
                            .addInterceptor(new ServiceCommon.AutoLoginInterceptor())
                            .connectTimeout(15L, TimeUnit.SECONDS)
                            .writeTimeout(60L, TimeUnit.SECONDS)
                            .readTimeout(60L, TimeUnit.SECONDS)
                            .cookieJar(new JavaNetCookieJar())
                            .build();
                    // The base URL is fixed when the Retrofit is first built, so a later change to
                    // sandBoxService does not reach it. Converters are tried in the order added,
                    // which leaves Gson last.
                    mRetrofit = new Retrofit.Builder()
                            .baseUrl(getServiceURL())
                            .addConverterFactory(new NullOnEmptyConverterFactory())
                            .addConverterFactory(new ToStringConverterFactory())
                            .client(mOkHttpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
    }

    public Observable<Boolean> checkLogin() {
        // No login is needed when the host is the current site with the current tenant, or when a
        // tenant token is already held.
        if ((getHost().equals(CloudTAddress.getSiteDomain())
                && ProductManager.getInstance().getCurrentTenantId().equals(sandBoxTenantId))
                || !TextUtils.isEmpty(sandBoxTenantToken)) {
            return Observable.just(true);
        }
        return Observable.just(false).flatMap(b -> {
            if (b) {
                return Observable.just(b);
            } else {
                // Failures of the cross-tenant call become "" and then false rather than an error.
                // A token is stored in sandBoxTenantToken; getTenantToken then returns it, and the
                // next checkLogin returns true at once.
                if (isCrossTenant()) {
                    return authCrossTenant(sandBoxTenantId)
                            .onErrorReturn(throwable -> "")
                            .map(tenantToken -> {
                                if (!TextUtils.isEmpty(tenantToken)) {
                                    sandBoxTenantToken = tenantToken;
                                    return true;
                                }
                                return false;
                            })
                            .flatMap(checkOrg());
                } else {
                    // Otherwise logs in through LoginManager with this instance and its cloud
                    // token, and continues with the result's success flag.
                    return LoginManager.getInstance().gTokenLogin(this, getCloudToken())
                            .map(V2SignInResult::getSuccess)
                            .flatMap(checkOrg());
                }
            }
        });
    }

    /**
     * On success, fetches the root organisation through getRetrofit(), which is the sandbox's own
     * client in cross cases, and stores the body in curOrg if the HTTP call succeeded. It emits
     * true even when that response was unsuccessful, while network errors propagate.
     */
    private Function<Boolean, ObservableSource<? extends Boolean>> checkOrg() {
        return ok -> {
            if (ok) {
                return getRetrofit()
                        .create(V2ServiceApi.class)
                        .getValidRootInfo2()
                        .map(res -> {
                            if (res.isSuccessful()) {
                                this.curOrg = res.body();
                            }
                            return true;
                        });
            } else {
                return Observable.just(false);
            }
        };
    }

    @Override
    public String getAppId() {
        // Fixed at the same "-1" placeholder the interface uses when there is no delegate.
        return "-1";
    }

    @Override
    public ICTPMiniAppInfo getMiniAppInfo() {
        // Returning itself makes isProxy() false, so defaults not overridden here take their
        // non-delegated branch.
        return this;
    }
}

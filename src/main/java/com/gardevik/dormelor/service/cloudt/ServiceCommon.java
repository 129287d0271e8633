/*
 * Builds the shared OkHttp client and the Retrofit ServiceApi, and wraps the login and tenant
 * calls around them. Each wrapper runs its call through execute, either enqueued or on the calling
 * thread, parses raw String bodies with parseResult, and reports through one of the small callback
 * interfaces. Entering a tenant stores its token in LoginManager, and HeaderInterceptor then puts
 * that token on later requests. The token choice depends on marker headers that ServiceApi methods
 * declare, and the interceptor strips those markers before sending. AutoLoginInterceptor retries a
 * 401 from the service host once, after LoginManager's auto-login. The user agent is computed
 * once, then cached in a static field and in SPUtils.
 */
package com.gardevik.dormelor.service.cloudt;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.DormeLorConfig;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.models.response.CLoudTenantResul;
import com.gardevik.dormelor.models.response.ChangeTenantResultModel;
import com.gardevik.dormelor.models.response.CloudTenantList;
import com.gardevik.dormelor.models.response.RenterPruductList;
import com.gardevik.dormelor.mvvm.entity.V2SignInResult;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.ui.miniapp.ICTPMiniAppInfo;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.http.converter.ToStringConverterFactory;
import com.gardevik.http.cookie.JavaNetCookieJar;
import com.gardevik.http.interceptor.logging.LoggingInterceptor;
import com.gardevik.http.interceptor.logging.Priority;
import com.gardevik.localehelper.LocaleHelper;
import com.gardevik.utils.LogUtils;
import com.gardevik.utils.GsonUtils;
import com.gardevik.utils.SPUtils;
import com.gardevik.utils.UrlUtil;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceCommon {

    /**
     * Name of the marker header that keeps HeaderInterceptor from adding a tenant token; ssoLogin
     * sets it directly with the value "no".
     */
    public static final String NOT_USE_NEW_TENANT_TOKEN_KEY = "NOT_USE_NEW_TENANT_TOKEN_KEY";
    public static final String NOT_USE_NEW_TENANT_TOKEN_HEAD = NOT_USE_NEW_TENANT_TOKEN_KEY+":no";
    /**
     * Marker header: when present and LoginManager holds a source tenant token, HeaderInterceptor
     * uses that token and adds no x-src-tenant-id.
     */
    public static final String USE_SRC_TENANT_TOKEN = "USE_SRC_TENANT_TOKEN";
    /**
     * Marker that forces the token onto any host; private because callers use the ready-made
     * header string below.
     */
    private static final String USE_NEW_TENANT_TOKEN_KEY = "USE_NEW_TENANT_TOKEN_KEY";
    public static final String X_SRC_TENANT_ID_KEY = "x-src-tenant-id";
    public static final String USE_NEW_TENANT_TOKEN_HEAD = USE_NEW_TENANT_TOKEN_KEY+":use";
    /**
     * Any non-empty value in this header makes AutoLoginInterceptor return a 401 as it came,
     * without an auto-login.
     */
    public static final String NOT_CHECK_LOGIN_OF_401 = "NOT_CHECK_LOGIN_OF_401";
    private static final String TAG = "ServiceCommon";
    /**
     * Volatile so the double-checked lock in defaultOkHttpClient publishes a fully built client to
     * other threads.
     */
    private static volatile OkHttpClient singleOkHttpClient = null;

    /**
     * Built lazily under a double-checked lock, so every caller shares one client, one cookie jar
     * and one AutoLoginInterceptor lock. HeaderInterceptor gets null, so tokens come from
     * LoginManager. It runs before AutoLoginInterceptor, so a retry reuses the headers it already
     * added. Logging is a network interceptor and therefore logs the final headers.
     */
    public static OkHttpClient defaultOkHttpClient() {
        if (singleOkHttpClient == null) {
            synchronized (ServiceCommon.class) {
                if (singleOkHttpClient == null) {
                    singleOkHttpClient = new OkHttpClient.Builder()
                            .addNetworkInterceptor(new LoggingInterceptor(DormeLorConfig.getOpenDebug()/* 是否开启日志打印 */, true, "LoggingInterceptor", Priority.D, true, Integer.MAX_VALUE,
                                    (priority, tag, message) -> LogUtils.eTag(tag, message)))
                            .addInterceptor(new HeaderInterceptor(null))
                            .addInterceptor(new ServiceCommon.AutoLoginInterceptor())
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .cookieJar(new JavaNetCookieJar())
                            .build();
                }
            }
        }
        return singleOkHttpClient;
    }

    private static String sUserAgent;
    private static final String SP_KEY_USER_AGENT = "sp_key_user_agent";

    /**
     * Callback for calls that yield a value, such as a tenant id or token; onFailure gets the
     * exception from the HTTP layer or from parsing.
     */
    public interface InternalCallback1<T> {
        void onResponse(T response);
        void onFailure(Throwable t);
    }

    /**
     * The same for calls with nothing to return, such as storing a tenant's apps.
     */
    public interface InternalCallback0 {
        void onResponse();
        void onFailure(Throwable t);
    }

    /**
     * Variants that report a failure as the server's result model instead of a Throwable.
     */
    public interface InternalCallbackException {
        void onResponse();
        void onFailure(BaseResultModel model);
    }

    public interface InternalCallbackException1<T> {
        void onResponse(T model);
        void onFailure(BaseResultModel model);
    }

    /**
     * The V1 service on the service URL, through the shared client.
     */
    public static ServiceApi getService() {
        // A new Retrofit and proxy are built on every call; only the OkHttp client is shared.
        return getService(defaultOkHttpClient(), CloudTAddress.getServiceURL());
    }

    /**
     * String bodies pass as plain text; every other body is JSON.
     */
    public static ServiceApi getService(OkHttpClient client, String baseUrl) {
        // Retrofit tries converter factories in the order added, so String types take the string
        // converter and all other types fall through to Gson.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(new ToStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(ServiceApi.class);
    }

    /**
     * Null when the call succeeded: the HTTP status is 2xx and a result body does not report a
     * failure. A missing body is no error here; callers check it themselves.
     */
    public static <T> Exception getResponseException(retrofit2.Response<T> response) {
        // A non-2xx status becomes a localized message with the status code appended, e.g. a 503
        // ends in "503".
        if (!response.isSuccessful()) {
            return new Exception(DormeLorApplication.getContext().getResources().getString(R.string.m0a24a5c85d4bd6c76a8cd7edee12b05c) + response.code());
        }
        Object body = response.body();
        // Only bodies already converted to a BaseResultModel are checked here; a raw String body
        // passes, which is why parseResult checks again after parsing.
        if (body instanceof BaseResultModel && !((BaseResultModel) body).isSuccess()) {
            return new Exception(((BaseResultModel) body).getErrorMsg());
        }
        return null;
    }

    /**
     * Runs the call on OkHttp's threads when async, else on the calling thread, so a task's
     * doInBackground sees the outcome before its next step.
     */
    private static <T> void execute(Call<T> call, boolean async, Callback<T> callback) {
        // Enqueued calls return at once, and the callback runs later.
        if (async) {
            call.enqueue(callback);
            return;
        }
        // Only an IOException becomes onFailure here; any other exception from execute propagates
        // to the caller.
        try {
            callback.onResponse(call, call.execute());
        } catch (IOException e) {
            callback.onFailure(call, e);
        }
    }

    /**
     * The body of a raw (String) answer as the model, or the failure to report.
     */
    private static <T extends BaseResultModel> T parseResult(retrofit2.Response<String> response, Class<T> type) throws Exception {
        Exception e = getResponseException(response);
        if (e != null) {
            throw e;
        }
        // When parsing yields null, the failure message carries the HTTP status code, as for an
        // unreadable 200 body.
        T model = GsonUtils.parse(response.body(), type);
        if (model == null) {
            throw new Exception(DormeLorApplication.getContext().getResources().getString(R.string.mea03cb37d6bac6690fd362d4939e4890) + response.code());
        }
        // The parsed model's own success flag is the last check, so a 200 with a failed result
        // still throws its error message.
        if (!model.isSuccess()) {
            throw new Exception(model.getErrorMsg());
        }
        return model;
    }

    /**
     * Stores the user's tenants and answers the tenant to enter: the one a QR login chose if the
     * user may enter it, else the one selected before, else the server's current one, else the
     * first the user may enter.
     */
    public static void queryCloudTenants(ServiceApi api, String loginType, boolean async, final InternalCallback1<String> callback) {
        // Parsing, storing and the choice all happen in one try block, so a failure at any step
        // reaches onFailure once.
        execute(api.getTenants(), async, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                String tenantId;
                try {
                    CloudTenantList tenants = parseResult(response, CloudTenantList.class);
                    // A missing list is replaced by an empty one so the loops below and
                    // saveTenants work; with no tenants the answer is whatever saveTenants
                    // returned.
                    if (tenants.data == null) {
                        tenants.data = new java.util.ArrayList<>();
                    }
                    // saveTenants supplies the first candidate, the tenant selected before; each
                    // later step only fills tenantId while it is still empty.
                    tenantId = TenantDBHelper.getInstance().saveTenants(tenants);
                    String qrTenantId = DormeLorApplication.getQrloginselecttenantid();
                    // The QR choice applies only to the two QR login types, and only if the user
                    // may enter it; it then replaces even a stored selection.
                    if (("cloud_qr_code".equals(loginType) || "trd_qr_code".equals(loginType)) && tenants.canEnter(qrTenantId)) {
                        tenantId = qrTenantId;
                    }
                    // The first tenant that is both current and enterable wins, because tenantId
                    // stops being empty once set. Example: A is current but not enterable and B is
                    // current and enterable, so the answer is B.
                    for (CloudTenantList.CloudTenantData tenant : tenants.data) {
                        if (TextUtils.isEmpty(tenantId) && Boolean.TRUE.equals(tenant.current) && tenant.canEnter()) {
                            tenantId = tenant.getId();
                        }
                    }
                    // The last fallback is the first enterable tenant. If none can be entered, the
                    // answer stays empty and onResponse still receives it.
                    for (CloudTenantList.CloudTenantData tenant : tenants.data) {
                        if (TextUtils.isEmpty(tenantId) && tenant.canEnter()) {
                            tenantId = tenant.getId();
                        }
                    }
                } catch (Exception e) {
                    callback.onFailure(e);
                    return;
                }
                // Called outside the try block, so an exception thrown inside the caller's
                // onResponse is not reported again as onFailure.
                callback.onResponse(tenantId);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * The older login types: 71 and 76 are the QR logins.
     */
    public static void queryUserTenants(ServiceApi api, int loginType, boolean async, InternalCallback1<String> callback) {
        // Example: loginType 71 maps to "cloud_qr_code", so the QR-chosen tenant is considered;
        // any other number maps to "app_pwd" and ignores it.
        queryCloudTenants(api, loginType == 71 || loginType == 76 ? "cloud_qr_code" : "app_pwd", async, callback);
    }

    public static void internalGetTenants(ServiceApi api, boolean async, InternalCallback1<String> callback) {
        // "app_sso" is not a QR type, so the QR-chosen tenant plays no part here.
        queryCloudTenants(api, "app_sso", async, callback);
    }

    /**
     * Enters the tenant (its id, or a JSON body with "tenant_id"): the tenant token becomes the
     * one the requests carry and the tenant the selected one. Answers the tenant token.
     */
    public static void internalChangeTenant(ServiceApi api, boolean async, String tenant, final InternalCallback1<String> callback) {
        String id = tenant;
        // Text whose trimmed form starts with "{" is treated as JSON; optString yields an empty id
        // when "tenant_id" is missing, and the call still goes out with it.
        if (tenant != null && tenant.trim().startsWith("{")) {
            try {
                id = new JSONObject(tenant).optString("tenant_id");
            } catch (Exception e) {
                callback.onFailure(e);
                return;
            }
        }
        final String tenantId = id;
        execute(api.changeTenant(tenantId), async, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                String tenantToken;
                try {
                    ChangeTenantResultModel model = parseResult(response, ChangeTenantResultModel.class);
                    // A result with no data stores a null token, and that null is what onResponse
                    // receives.
                    tenantToken = model.data == null ? null : model.data.tenantToken;
                    // Both fields get the same token, so HeaderInterceptor's check that the app
                    // token differs from the source token fails, and the default client then adds
                    // no x-src-tenant-id.
                    LoginManager.getInstance().xSrcTenantToken = LoginManager.getInstance().mTenantToken = tenantToken;
                    LoginManager.getInstance().xSrcTenantId = tenantId;
                    // The token is stored before the selection; if the lookup or update throws,
                    // the caller gets onFailure, although LoginManager already holds the new
                    // token.
                    TenantDBHelper.getInstance().upCurrentSelectTenant(TenantDBHelper.getInstance().getTenant(tenantId));
                } catch (Exception e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onResponse(tenantToken);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Stores the tenant's apps (the tenant must be stored); the one of productCode becomes the
     * selected one.
     */
    public static void queryTenantProducts(String tenantType, ServiceApi api, boolean async, final String tenantId, final String productCode, final InternalCallback0 callback) {
        execute(api.getProducts(tenantId), async, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    RenterPruductList products = parseResult(response, RenterPruductList.class);
                    // products.getAppTable picks the tenant's app records, and TenantDBHelper
                    // stores them with productCode marking which one becomes selected.
                    TenantDBHelper.getInstance().saveAppListOfTenant(products.getAppTable(tenantId, productCode), tenantId, productCode);
                } catch (Exception e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onResponse();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Asks whether the saved login (bind id) is still valid in the selected tenant.
     */
    public static void _internalCheckSession(ServiceApi api, boolean async, final InternalCallback1<retrofit2.Response<BaseResultModel>> callback) {
        // The bind id and the selected tenant are read when the call is made, so a tenant entered
        // just before is the one checked.
        execute(api.checkSession(DormeLorApplication.getBindId(), TenantDBHelper.getInstance().getSelectedTenantId()), async, new Callback<BaseResultModel>() {
            @Override
            public void onResponse(Call<BaseResultModel> call, retrofit2.Response<BaseResultModel> response) {
                // The response is handed over unchecked: status and body success are for the
                // caller to test, for instance with getResponseException.
                callback.onResponse(response);
            }

            @Override
            public void onFailure(Call<BaseResultModel> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Applies to join a tenant (the JSON the page gives) and answers the shared tenant; a tenant
     * bound already (3014, 3015, 3016) is a failure whose message is that code.
     */
    public static void applyTenant(ServiceApi api, boolean async, String tenant, final InternalCallback1<CLoudTenantResul> callback) {
        execute(api.applyTenant(tenant), async, new Callback<CLoudTenantResul>() {
            @Override
            public void onResponse(Call<CLoudTenantResul> call, retrofit2.Response<CLoudTenantResul> response) {
                // getResponseException gives the status message for non-2xx; for a 2xx with no
                // body it returns null, so the fallback message with the code is used.
                if (!response.isSuccessful() || response.body() == null) {
                    Exception e = getResponseException(response);
                    callback.onFailure(e != null ? e
                            : new Exception(DormeLorApplication.getContext().getResources().getString(R.string.mea03cb37d6bac6690fd362d4939e4890) + response.code()));
                    return;
                }
                CLoudTenantResul model = response.body();
                // A tenant bound already fails with its code as the message, for the page to tell.
                if (model.isAlreadyBind() || model.isMeBindAnother() || model.isPlatformBindAnother()) {
                    callback.onFailure(new Exception(model.errorCode));
                    return;
                }
                callback.onResponse(model);
            }

            @Override
            public void onFailure(Call<CLoudTenantResul> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Opens the external app's single sign-on page so its session cookie is set; force asks the
     * app for a new session. Throws when the page does not answer with success.
     */
    public static void LoginExternalAppSso(String ssoUrl, boolean force) throws Exception {
        // No tenant token is passed, so the request carries no Authorization header; only the
        // cookies in the shared client's jar go with it.
        ssoLogin(ssoUrl, force, null);
    }

    /**
     * The same for the tenant's external app (its apps are fetched first if none is stored),
     * signed in with the tenant token that entering the tenant gave.
     */
    public static void LoginExternalAppSso(String tenantToken, String tenantId, ServiceApi api, InternalCallback0 callback) {
        // Runs synchronously, with the product query and the page request on the calling thread,
        // so it must not be called on Android's main thread.
        try {
            AppTable item = TenantDBHelper.getInstance().getExternalAppItem(tenantId);
            if (item == null) {
                // A one-slot array lets the anonymous callback record a failure; it is read
                // straight after the call, which works only because async is false.
                final Throwable[] failure = {null};
                queryTenantProducts("cloud", api, false, tenantId, "", new InternalCallback0() {
                    @Override
                    public void onResponse() {
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        failure[0] = t;
                    }
                });
                if (failure[0] != null) {
                    callback.onFailure(failure[0]);
                    return;
                }
                item = TenantDBHelper.getInstance().getExternalAppItem(tenantId);
            }
            if (item == null) {
                // With no external app stored even after the query, the failure message is the
                // tenant id itself.
                throw new Exception(tenantId);
            }
            // force is true here, so "force=1" is added to the app URL's query.
            ssoLogin(item.getAppURL(), true, tenantToken);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onResponse();
    }

    private static void ssoLogin(String ssoUrl, boolean force, String tenantToken) throws Exception {
        // The marker header keeps HeaderInterceptor's token off, and setting Authorization here
        // also stops it from adding one. The shared cookie jar keeps whatever session cookie the
        // page sets.
        Request.Builder builder = new Request.Builder()
                .url(force ? UrlUtil.concatQuery(ssoUrl, "force=1") : ssoUrl)
                .header(NOT_USE_NEW_TENANT_TOKEN_KEY, "no");
        if (!TextUtils.isEmpty(tenantToken)) {
            builder.header("Authorization", "Bearer " + tenantToken);
        }
        // try-with-resources closes the response, since only its status is used.
        try (Response response = defaultOkHttpClient().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new Exception(DormeLorApplication.getContext().getResources().getString(R.string.m0a24a5c85d4bd6c76a8cd7edee12b05c) + response.code());
            }
        }
    }

    /**
     * Retries a request once after a 401 from the service host, once LoginManager's auto-login
     * succeeds.
     */
    public static class AutoLoginInterceptor implements Interceptor {
        /**
         * One lock per interceptor instance; the shared client holds a single instance, so one
         * auto-login runs at a time across its requests.
         */
        ReentrantLock mLock = new ReentrantLock();
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The request already carries HeaderInterceptor's headers, because that interceptor
            // comes earlier in the chain.
            Response originalResponse = chain.proceed(request);
            // 未登录请求
            if (!needLogin(request, originalResponse)) {
                return originalResponse;
            }
            if(!TextUtils.isEmpty(chain.request().header(NOT_CHECK_LOGIN_OF_401))) {
                return originalResponse;
            }
            // http code 401
            final Response[] responses = {originalResponse};
            final IOException[] failures = {null};
            // tryLock does not wait: a 401 arriving while another thread is logging in is returned
            // unchanged instead of retried.
            if(mLock.tryLock()) {
                try {
                    // blockingSubscribe holds this OkHttp thread until the auto-login ends;
                    // onErrorReturn turns an error into V2SignInResult.FAIL, which keeps the
                    // original 401.
                    LoginManager.getInstance().autoLogin()
                            .onErrorReturn(throwable -> V2SignInResult.FAIL)
                            .map(result -> {
                                if (result.getSuccess()) {
                                    //登陸成功，一直使用缺省的token
                                    Request.Builder builder = request.newBuilder();
                                    // The token is replaced only when the request already had an
                                    // Authorization header; requests without one are resent as
                                    // they were.
                                    if (!TextUtils.isEmpty(request.header("Authorization"))) {
                                        builder.removeHeader("Authorization");
                                        builder.addHeader("Authorization", "Bearer " + LoginManager.getInstance().mTenantToken);
                                    }
                                    Request newRequest = builder.build();
                                    // The first response is closed before the retry because only
                                    // one response can be returned; application interceptors may
                                    // call proceed more than once.
                                    originalResponse.close();
                                    try {
                                        responses[0] = chain.proceed(newRequest); //重新登陸后
                                    } catch (IOException e) {
                                        // A failed retry is kept and thrown only after the lock is
                                        // released in finally.
                                        failures[0] = e;
                                    }
                                }
                                return result;
                            }).blockingSubscribe();
                } catch (Exception e){

                } finally {
                    mLock.unlock();
                }
            }
            if (failures[0] != null) {
                throw failures[0];
            }
            // Either the retried response or the original 401, unchanged.
            return responses[0];
        }

        /**
         * 是否需要登录
         */
        private boolean needLogin(Request request, Response response) {
            String url = request.url().toString();
            HttpUrl serviceUrl = HttpUrl.get(CloudTAddress.getServiceURL());

            // Only a 401 from the same host as the service URL counts. HttpUrl.get throws
            // IllegalArgumentException if the service URL cannot be parsed.
            if (response.code() == 401 && serviceUrl.host().equals(request.url().host())) {
                return true;
            }
            return false;
        }

        /**
         * Substring match, so "app/v3/tenant" also matches any URL containing "app/v3/tenants".
         */
        private boolean isLoginApi(String url) {
            if (url.contains("identification/app") || url.contains("app/v3/tenants") || url.contains("app/v3/tenant")
                || url.contains("api/product/v4/applications/mobile-list-by-org")
                || url.contains("api/org-permission/v4/orgs")) {
                return true;
            }
            return false;
        }

    }

    /**
     * Adds the common headers and picks the tenant token: with no mini app info it uses
     * LoginManager's token and cloud hosts; otherwise it uses the mini app's token and also its
     * host.
     */
    public static class HeaderInterceptor implements Interceptor {

        ICTPMiniAppInfo mMiniAppInfo;
        public HeaderInterceptor(ICTPMiniAppInfo mMiniAppInfo) {
            this.mMiniAppInfo = mMiniAppInfo;
        }
        @Override
        public Response intercept(Chain chain) throws IOException {
            String locale = LocaleHelper.getInstance().getAppLanguageString(BaseApplication.getInstance());
            // The locale and User-Agent headers are removed before they are added so each has one
            // value; the endpoint headers are only added.
            Request.Builder builder = chain.request().newBuilder()
                    .addHeader("endpoint", "APP")
                    .addHeader("endpoint-os", "android")
                    .removeHeader("x-cloud-locale-lang")
                    .addHeader("x-cloud-locale-lang", locale)
                    .addHeader("Accept-Language", locale)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", getUserAgent());
            String xSrcTenantIdKey = "x-src-tenant-id";
            String host = chain.request().url().host();
            String appToken = mMiniAppInfo==null?LoginManager.getInstance().mTenantToken:mMiniAppInfo.getTenantToken();
            // x-src-tenant-id is added only when the caller set neither that header nor the
            // source-token marker and the app token differs from the source token. Example: a mini
            // app with its own token gets the source tenant id.
            if (TextUtils.isEmpty(chain.request().header(xSrcTenantIdKey)) && TextUtils.isEmpty(chain.request().header(USE_SRC_TENANT_TOKEN)) && !Objects.equals(appToken, LoginManager.getInstance().xSrcTenantToken)) {
                builder.addHeader(xSrcTenantIdKey, LoginManager.getInstance().xSrcTenantId);
            }
            //如果header有 USE_SRC_TENANT_TOKEN，那么使用src-token
            if(!TextUtils.isEmpty(LoginManager.getInstance().xSrcTenantToken) && !TextUtils.isEmpty(chain.request().header(USE_SRC_TENANT_TOKEN)))
            {//配置有源业务
                appToken = LoginManager.getInstance().xSrcTenantToken;
            }
            // A token is added only if the caller set no Authorization and one is available; a
            // caller's own Authorization is left as it is.
            if (TextUtils.isEmpty(chain.request().header("Authorization")) && !TextUtils.isEmpty(appToken)){
                if(!TextUtils.isEmpty(chain.request().header(USE_NEW_TENANT_TOKEN_KEY)))
                { //特殊接口需要加你傳的token(即公版)
                    builder.addHeader("Authorization", "Bearer " + appToken);
                }
                else if(!TextUtils.isEmpty(chain.request().header(NOT_USE_NEW_TENANT_TOKEN_KEY)))
                { //不需要認證的
                    //已經不加了
                }
                else
                { //只需要加微前端的雲帳號的
                    // On a cloud or mini-app host, the token goes on every URL except the V1
                    // app/v3/ paths under either service URL and the version-warn endpoint.
                    // Example: CloudTAddress.getServiceURL() + "app/v3/tenant" gets no token here.
                    if(LoginManager.getInstance().isCloudHost(host) || mMiniAppInfo!=null&&mMiniAppInfo.getHost().equals(host)) //是雲服務器或是微前端
                    {
                        if(!chain.request().url().toString().startsWith(CloudTAddress.getServiceURL() +"app/v3/") &&
                                (mMiniAppInfo==null||!chain.request().url().toString().startsWith(mMiniAppInfo.getServiceURL() +"app/v3/")) &&
                                !chain.request().url().toString().contains("api/mobile-service/v4/mobiles/version-warn/last-by-app-system")) //是自產業務
                            builder.addHeader("Authorization", "Bearer " + appToken);
                    }else{
                        // Hosts that are neither cloud nor mini-app get no token and are sent
                        // straight on, with the markers removed.
                        builder.removeHeader(USE_NEW_TENANT_TOKEN_KEY);
                        builder.removeHeader(NOT_USE_NEW_TENANT_TOKEN_KEY);
                        builder.removeHeader(USE_SRC_TENANT_TOKEN);
                        return chain.proceed(builder.build());
                    }
                }
            }
            // The marker headers only steer this interceptor, so they are removed before the
            // request goes to the network.
            builder.removeHeader(USE_NEW_TENANT_TOKEN_KEY);
            builder.removeHeader(NOT_USE_NEW_TENANT_TOKEN_KEY);
            builder.removeHeader(USE_SRC_TENANT_TOKEN);

            return chain.proceed(builder.build());
        }
    }

    /**
     * Fast path from the static cache, then the value saved in SPUtils, and only if both are empty
     * a fresh value, which is then saved.
     */
    public static String getUserAgent() {
        if (!TextUtils.isEmpty(sUserAgent)) {
            return sUserAgent;
        }
        synchronized (ServiceCommon.class) {
            sUserAgent = SPUtils.getInstance().getString(SP_KEY_USER_AGENT);
        }
        if (TextUtils.isEmpty(sUserAgent)) {
            updateUserAgent();
        }
        return sUserAgent;
    }

    /**
     * Recomputes the agent and stores it both in the static cache and in SPUtils, so later
     * launches reuse it.
     */
    public static void updateUserAgent() {
        String userAgent = getRealUserAgent();
        sUserAgent = userAgent;
        synchronized (ServiceCommon.class) {
            SPUtils.getInstance().put(SP_KEY_USER_AGENT, userAgent);
        }
    }

    private static String getRealUserAgent() {
        String userAgent;
        // WebSettings.getDefaultUserAgent exists from API 17; on older versions, or when it
        // throws, the JVM's http.agent property is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(BaseApplication.getInstance());
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append(" CloudT");
        return sb + "";
    }

}

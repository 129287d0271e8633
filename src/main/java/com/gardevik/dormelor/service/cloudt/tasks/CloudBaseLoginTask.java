/*
 * Runs the shared cloud sign-in that each login subclass reaches by building a JSON payload and
 * passing it to internalLogin from doInBackground. The payload is encrypted with a fresh random
 * key and posted as the app login request. A tenant query, a tenant change and a product query
 * then follow on the same service API. Any failure becomes a false result with its error stored
 * through setThrowable, and onPostExecute reports the outcome to the optional callback.
 */
package com.gardevik.dormelor.service.cloudt.tasks;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.request.AuthenticateParamInfo;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.models.response.CloudLoginResult;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.ServiceApi;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.http.converter.ToStringConverterFactory;
import com.gardevik.dormelor.utils.CryptoUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.UUID;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public abstract class CloudBaseLoginTask extends BaseAsyncTask {

    private ServiceCommon.InternalCallbackException callback;

    /**
     * Clears every WebView cookie when the task is constructed, on the constructing thread rather
     * than in the background. From API 21 the asynchronous removeAllCookies is used with a
     * callback that ignores its result, and older releases use the synchronous removeAllCookie.
     */
    public CloudBaseLoginTask(ServiceCommon.InternalCallbackException callback) {
        this.callback = callback;
        CookieSyncManager.createInstance(DormeLorApplication.getContext());
        CookieManager cookieManager = CookieManager.getInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {

                }
            });
        } else {
            cookieManager.removeAllCookie();
        }
    }

    /**
     * Returns false without throwing when checkResponse rejects the login reply or when a later
     * step reports failure. Network and JSON errors propagate to the subclass, which wraps them.
     * deviceType is only passed through to the saved login info.
     */
    protected Boolean internalLogin(String loginType, int deviceType, String info) throws Exception {
        AuthenticateParamInfo authInfo = new AuthenticateParamInfo();

        // A UUID string minus its four hyphens leaves 32 hex characters. Characters 0 to 23 become
        // the DES key and 24 to 31 the theme value, and the whole string, carrying both, is
        // RSA-encoded as the salt.
        String tmp = UUID.randomUUID().toString().replace("-", "");
        String desKey = tmp.substring(0, 24);
        String theme = tmp.substring(24, 32);

        authInfo.type = loginType;
        authInfo.salt = CryptoUtils.rsaEncode(tmp);
        authInfo.data = CryptoUtils.desEncode(desKey, theme, info);

        OkHttpClient client = ServiceCommon.defaultOkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CloudTAddress.getServiceURL())
                .addConverterFactory(new ToStringConverterFactory())
                .client(client).build();

        final ServiceApi api = retrofit.create(ServiceApi.class);

        Call<CloudLoginResult> appLoginCall = api.appLogin(authInfo);
        Response<CloudLoginResult> response = appLoginCall.execute();

        if (!checkResponse(response)) return false;

        CloudLoginResult loginResult = response.body();

        // tmp is reused to hold the bindId from the decrypted extraData. It stays empty for
        // app_sso logins or when the reply has no data.
        tmp = "";

        if (loginResult.data != null) {

            if(!loginType.equals("app_sso")) {
                // extraData is decrypted with the same key and theme used for the request. It is
                // then parsed as JSON, and optString returns an empty string if bindId is absent.
                tmp = CryptoUtils.desDecode(desKey, theme, loginResult.extraData);

                JSONObject jExtData = new JSONObject(tmp);
                tmp = jExtData.optString("bindId");
            }

            if (loginType.equals("cloud_qr_code")||loginType.equals("trd_qr_code")){
                DormeLorApplication.setQrloginselecttenantid(loginResult.data.tenantId);
            }
            DormeLorApplication.setUserId(loginResult.userId);
            DormeLorApplication.setUserEmail(TextUtils.isEmpty(loginResult.data.email)?"":loginResult.data.email);
        }
        // One-element arrays let the anonymous callbacks write results back, because Java lets
        // them capture only effectively final locals. Each flag check right after a call relies on
        // that callback having run before the call returned. If onResponse never runs, tenantId[0]
        // stays null.
        final Boolean[] success = {Boolean.valueOf(true)};
        final String[] tenantId = {null};

        //second steps,call query_cloud_tenant api
        ServiceCommon.queryCloudTenants(api, loginType, false, new ServiceCommon.InternalCallback1<String>() {

            @Override
            public void onResponse(String id) {
                tenantId[0] = id;
            }

            @Override
            public void onFailure(Throwable t) {
                BaseResultModel e = new BaseResultModel();
                e.success = false;
                e.errorCode = "ClientException";
                e.errorMsg = t.getMessage();

                setThrowable(e);

                success[0] = false;
            }
        });
        if(!success[0]) return false;

        //third steps,call change tenant api
        ServiceCommon.internalChangeTenant(api, false, tenantId[0], new ServiceCommon.InternalCallback1<String>() {

            @Override
            public void onResponse(String s) {

            }

            @Override
            public void onFailure(Throwable t) {
                BaseResultModel e = new BaseResultModel();
                e.success = false;
                e.errorCode = "ClientException";
                e.errorMsg = t.getMessage();

                setThrowable(e);

                success[0] = false;
            }
        });
        if(!success[0]) return false;

        //forth steps
        ServiceCommon.queryTenantProducts("cloud", api, false, tenantId[0], "", new ServiceCommon.InternalCallback0() {
            @Override
            public void onResponse() {

            }

            @Override
            public void onFailure(Throwable t) {
                BaseResultModel e = new BaseResultModel();
                e.success = false;
                e.errorCode = "ClientException";
                e.errorMsg = t.getMessage();

                setThrowable(e);

                success[0] = false;
            }
        });

        if(!success[0]) return false;

        // These saves run only after all three follow-up steps succeed, so a failed tenant step
        // leaves the user id and email set but no cloud token.
        if (loginResult.data != null) {
        DormeLorApplication.setCloudLoginResult(loginResult.data.account_cloud_token,loginResult.data.account_cloud_id);

        if(!loginType.equals("app_sso")) {
            // QR logins save the account, falling back to mobileNumber when it is null. Non-SSO
            // logins then store the decrypted bindId through saveLoginInfo, while app_sso uses
            // saveAutoLoginInfo, which takes none.
            if (loginType.equals("cloud_qr_code")||loginType.equals("trd_qr_code")){
                if(loginResult.data.account==null){
                    DormeLorApplication.saveLoginAccount(loginResult.data.mobileNumber);
                }else{
                    DormeLorApplication.saveLoginAccount(loginResult.data.account);
                }
            }
            DormeLorApplication.saveLoginInfo(loginResult.userId, loginResult.data.userName,
                    loginResult.data.mobileNumber, "", tmp, deviceType);
        } else {
            DormeLorApplication.saveAutoLoginInfo(loginResult.userId, loginResult.data.userName,
                    loginResult.data.mobileNumber, "",deviceType);
        }
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        if(success) {
            MobclickAgent.onProfileSignIn(DormeLorApplication.getUserId_2());
        }

        // On failure the callback receives whatever was last passed to setThrowable. With no
        // callback the result is dropped.
        if(callback != null) {
            if(success) {
                callback.onResponse();
            } else {
                callback.onFailure(getThrowable());
            }
        }
    }
}

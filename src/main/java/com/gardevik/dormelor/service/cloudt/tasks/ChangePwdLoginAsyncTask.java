/*
 * Logs in with an account name and password in the background. On creation it clears WebView
 * cookies; it then requests a bind token, builds the JSON command and runs its own internalLogin
 * with login type 60, reporting the result to the callback and, on success, to analytics. Unlike
 * the shared login task, its internalLogin stops after login, auth and decrypting the user info,
 * and does not query tenants, switch tenant or query products.
 */
package com.gardevik.dormelor.service.cloudt.tasks;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.request.LoginParamsModel;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.models.response.LoginResultModel;
import com.gardevik.dormelor.models.response.TokenResultModel;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.ServiceApi;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.http.converter.ToStringConverterFactory;
import com.gardevik.dormelor.utils.DESedeUtils;
import com.gardevik.dormelor.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ChangePwdLoginAsyncTask extends BaseAsyncTask {
    /**
     * Notified in onPostExecute; when it is null, the only effect of a success is the analytics
     * sign-in.
     */
    private ServiceCommon.InternalCallbackException callback;

    public ChangePwdLoginAsyncTask(final ServiceCommon.InternalCallbackException callback) {
        this.callback = callback;
        // Clears all WebView cookies as the task is created so the login starts with none.
        // Lollipop and later remove them asynchronously with an ignored result; older releases do
        // it synchronously.
        CookieSyncManager.createInstance(DormeLorApplication.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                }
            });
        }
        else {
            cookieManager.removeAllCookie();
        }
    }

    @Override
    protected Boolean doInBackground(String... args) {
        try {
            // args[0] is the account and args[1] the password; fewer arguments throw and are
            // reported as a ClientException.
            String userName = args[0];
            String password = args[1];
            // The token comes from ServiceCommon's shared service and is sent as bind_token inside
            // the encrypted command.
            Response<TokenResultModel> tokenResponse = ServiceCommon.getService().getToken().execute();
            if (!checkResponse(tokenResponse)) {
                return false;
            }
            String token = tokenResponse.body().token;
            JSONObject postBody = new JSONObject();
            postBody.put("account", userName);
            postBody.put("password", password);
            postBody.put("tag", "Android");
            postBody.put("registration_id", DormeLorApplication.getJpushRegistrationId());
            postBody.put("device_id", DormeLorApplication.getDeviceId_2());
            postBody.put("bind_token", token);
            postBody.put("product_type", "tplus");
            postBody.put("device_description", Build.MANUFACTURER + "-" + Build.MODEL);
            postBody.put("device_model", Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE + "-" + Build.VERSION.SDK);
            // The login sequence is fixed at 1; any exception from encryption, network or JSON
            // parsing in internalLogin lands in the catch below.
            if (!internalLogin(60, 1, postBody.toString())) {
                return false;
            }
        } catch (Exception e) {
            BaseResultModel baseResultModel = new BaseResultModel();
            baseResultModel.success = false;
            baseResultModel.errorCode = "ClientException";
            baseResultModel.errorMsg = e.getMessage();
            setThrowable(baseResultModel);
            return false;
        }
        return true;
    }

    /**
     * Returns false when checkResponse rejects the login or auth response; otherwise it saves the
     * user data and returns true.
     */
    private Boolean internalLogin(int loginType, int loginSequence, String cmdParam) throws Exception {
        // 参数加密
        String encryptionKey1 = StringUtils.randomString(24);
        String encryptionKey2 = StringUtils.randomString(8);
        // The cipher key is the randomString(8) part followed by the randomString(24) part, and
        // the access key id is the same parts in the other order. The response data is decrypted
        // with the cipher key.
        String encryptionKey = encryptionKey2 + encryptionKey1;
        String accessKeyId = encryptionKey1 + encryptionKey2;
        String requestParam = DESedeUtils.encryptMode(encryptionKey, cmdParam);

        // 调用登录接口
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CloudTAddress.getServiceURL())
                .addConverterFactory(new ToStringConverterFactory())
                .client(ServiceCommon.defaultOkHttpClient())
                .build();
        ServiceApi service = retrofit.create(ServiceApi.class);
        Response<LoginResultModel> loginResponse = service.login(new LoginParamsModel(requestParam, accessKeyId, loginType)).execute();
        if (!checkResponse(loginResponse)) {
            return false;
        }
        // The ticket returned by login is passed to getAuth, and a rejected auth response ends the
        // login before anything is saved.
        if (!checkResponse(service.getAuth(loginResponse.body().ticket).execute())) {
            return false;
        }

        String userId = "";
        String userName = "";
        String mobileNumber = "";
        String userCode = "";
        String tokenId = "";
        String bindId = "";
        if (loginResponse.body().data != null && loginResponse.body().data.data != null) {
            String userInfoJson = DESedeUtils.decryptMode(encryptionKey, loginResponse.body().data.data);
            JSONObject userInfo = new JSONObject(userInfoJson);
            // getString throws on a missing key, so an absent user_id, user_name, mobile_number or
            // token_id ends the login as a ClientException; for types other than 61, an absent
            // bind_id does too.
            userId = userInfo.getString("user_id");
            userName = userInfo.getString("user_name");
            mobileNumber = userInfo.getString("mobile_number");
            userCode = userInfo.optString("user_code");
            tokenId = userInfo.getString("token_id");
            DormeLorApplication.setQrloginselecttenantid(userInfo.optString("tenant_id"));
            if (loginType != 61) {
                bindId = userInfo.getString("bind_id");
            }

            //将userId设置到application中
            DormeLorApplication.setUserId(userId);
        }

        //保存到本地
        if (loginType != 61) {
            // Type 60 is neither 61 nor in this list, so this task saves the login info and bind
            // id without changing the remembered account.
            if (loginType == 71 || loginType == 76 || loginType == 72 || loginType == 73) {
                if (!TextUtils.isEmpty(userCode)) {
                    //使用用户名登录的时候，以用户名优先
                    DormeLorApplication.saveLoginAccount(userCode);
                }
                else {
                    //使用手机号码登录的时候，以手机号码为默认
                    DormeLorApplication.saveLoginAccount(mobileNumber);
                }
            }

            DormeLorApplication.saveLoginInfo(userId, userName, mobileNumber, tokenId, bindId, loginSequence);
        }
        else {
            DormeLorApplication.saveAutoLoginInfo(userId, userName, mobileNumber, tokenId, loginSequence);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (Boolean.TRUE.equals(result)) {
            MobclickAgent.onProfileSignIn(DormeLorApplication.getUserId_2());
        }
        //回调
        if (callback != null) {
            // result is unboxed here, which works because doInBackground in this class always
            // returns true or false.
            if (result) {
                callback.onResponse();
            }
            else {
                callback.onFailure(getThrowable());
            }
        }
    }
}

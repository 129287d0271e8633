/*
 * Static entry points to the cloud service: each method starts an asynchronous Retrofit call or
 * background task and translates its outcome into one of the nested callback interfaces. Direct
 * Retrofit calls take their ServiceApi from ServiceCommon (or from the caller) and treat a
 * non-null ServiceCommon.getResponseException as failure before reading the body. Login, binding
 * and tenant work is handed to task classes, whose internal callbacks are forwarded unchanged.
 * State shared with the rest of the app lives in DormeLorApplication: client version bounds
 * written by the version checks, the bind id read and cleared by logout, and per-user agreement
 * flags in shared preferences.
 */
package com.gardevik.dormelor.service;

import android.text.TextUtils;
import android.util.Log;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.database.TenantTable;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.models.response.CLoudTenantResul;
import com.gardevik.dormelor.models.response.CloudBindUserInfo;
import com.gardevik.dormelor.models.response.ResetPasswordResultModel;
import com.gardevik.dormelor.models.response.SmsResultModel;
import com.gardevik.dormelor.models.response.SmsVerifyResultModel;
import com.gardevik.dormelor.models.response.UserAgreement;
import com.gardevik.dormelor.models.response.VersionResultModel;
import com.gardevik.dormelor.service.cloudt.ServiceApi;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.dormelor.service.cloudt.tasks.ChangeTenantAsyncTask;
import com.gardevik.dormelor.service.cloudt.tasks.CloudAutoLogin;
import com.gardevik.dormelor.service.cloudt.tasks.CloudBindLoginTask;
import com.gardevik.dormelor.service.cloudt.tasks.CloudExternalBindLoginTask;
import com.gardevik.dormelor.service.cloudt.tasks.CloudLoginTask;
import com.gardevik.dormelor.service.cloudt.tasks.CloudQRLogin;
import com.gardevik.dormelor.service.cloudt.tasks.CloudValidateTask;
import com.gardevik.dormelor.service.cloudt.tasks.T6CheckSessionAsyncTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CloudTService {

    private static final String TAG = "CloudTService";

    /**
     * Builds a fresh OkHttpClient on every call and queries the apk-update address. On a usable
     * body it stores the highest and lowest client versions in DormeLorApplication before calling
     * onResponse, so code reacting to the callback already sees the new bounds. A successful
     * response with a null body becomes a failure carrying a localized message.
     */
    public static void checkVersion(final ServiceCallback1<VersionResultModel>callback){
        OkHttpClient okHttpClient = new OkHttpClient();
        ServiceApi service = ServiceCommon.getService(okHttpClient, CloudTAddress.getApkUpdateAddress());
        Call<VersionResultModel> call = service.getVersion();
        call.enqueue(new Callback<VersionResultModel>() {
            @Override
            public void onResponse(Call<VersionResultModel> call, Response<VersionResultModel> response) {

                // A null exception means the response passed ServiceCommon's checks. Any non-null
                // exception goes straight to onFailure without the body being read.
                Exception e = ServiceCommon.getResponseException(response);
                if (e == null) {
                    VersionResultModel model = response.body();
                    if (null == model) {
                        callback.onFailure(new Exception(DormeLorApplication.getContext().getResources().getString(R.string.m1275900fdefc0359ce023188169c4230)));
                    } else {
                        DormeLorApplication.setApkVersion(model.data.ClientHighestVersion, model.data.ClientLowestVersion);
                        callback.onResponse(response.body());
                    }
                } else {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call<VersionResultModel> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Same flow as checkVersion but against getCloudVersion. It writes the same
     * DormeLorApplication version fields, so when both checks run, the one that completes last
     * decides the stored bounds.
     */
    public static void checkCloudVersion(final ServiceCallback1<VersionResultModel>callback){
        OkHttpClient okHttpClient = new OkHttpClient();
        ServiceApi service = ServiceCommon.getService(okHttpClient, CloudTAddress.getApkUpdateAddress());
        Call<VersionResultModel> call = service.getCloudVersion();
        call.enqueue(new Callback<VersionResultModel>() {
            @Override
            public void onResponse(Call<VersionResultModel> call, Response<VersionResultModel> response) {

                Exception e = ServiceCommon.getResponseException(response);
                if (e == null) {
                    VersionResultModel model = response.body();
                    if (null == model) {
                        callback.onFailure(new Exception(DormeLorApplication.getContext().getResources().getString(R.string.m1275900fdefc0359ce023188169c4230)));
                    } else {
                        DormeLorApplication.setApkVersion(model.data.ClientHighestVersion, model.data.ClientLowestVersion);
                        callback.onResponse(response.body());
                    }
                } else {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call<VersionResultModel> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Failure carries the server's BaseResultModel rather than a Throwable, so callers can read
     * the result the server returned; used by the login and binding methods.
     */
    public interface ServiceCallbackException {
        public abstract void onFailure(BaseResultModel base);
        public abstract void onResponse();
    }

    /**
     * Like ServiceCallbackException, but success delivers a typed model; validateUser uses it to
     * pass back the bind user info.
     */
    public interface ServiceCallbackException1<T> {
        public abstract void onResponse(T model);
        public abstract void onFailure(BaseResultModel base);
    }
    /**
     * Success delivers the model; failure delivers a Throwable, either from the transport or built
     * here from a localized message.
     */
    public interface ServiceCallback1<T> {
        public abstract void onResponse(T model);
        public abstract void onFailure(Throwable t);
    }

    /**
     * Success with no payload; used where only the outcome matters, such as SMS requests, code
     * checks and password reset.
     */
    public interface ServiceCallback0 {
        public abstract void onResponse();
        public abstract void onFailure(Throwable t);
    }

    /**
     * Has no failure path; logout uses it and reports success whatever the server answers.
     */
    public interface ServiceCallback {
        public abstract void onResponse();
    }

    //云+登录
    public static void login(String username,String password,final ServiceCallbackException callback) {

        // Username and password are passed to the task as its two execute parameters, in that
        // order; both outcomes are forwarded unchanged.
        new CloudLoginTask(new ServiceCommon.InternalCallbackException() {
            @Override
            public void onResponse() {
                callback.onResponse();
            }

            @Override
            public void onFailure(BaseResultModel model) {
                callback.onFailure(model);
            }
        }).execute(username, password);

    }

    //扫码登录
    public static void qrlogin(String token,final ServiceCallbackException callback) {

        // The scanned token is the task's only parameter.
        new CloudQRLogin(new ServiceCommon.InternalCallbackException() {
            @Override
            public void onResponse() {
                callback.onResponse();
            }

            @Override
            public void onFailure(BaseResultModel model) {
                callback.onFailure(model);
            }
        }).execute(token);

    }

    //云+其他用户绑定前登录校验
    public static void validateUser(ServiceApi api, String username, String password, String verifyCode, final ServiceCallbackException1<CloudBindUserInfo> callback) {
        // Uses the caller's ServiceApi rather than ServiceCommon.getService(), and passes
        // username, password and verifyCode in that order; the bind info from the task is handed
        // on unchanged.
        new CloudValidateTask(api,new ServiceCommon.InternalCallbackException1<CloudBindUserInfo>() {
            @Override
            public void onResponse(CloudBindUserInfo model) {
                callback.onResponse(model);
            }

            @Override
            public void onFailure(BaseResultModel base) {
                callback.onFailure(base);
            }
        }).execute(username, password, verifyCode);

    }

    //云+原始用户绑定登录
    public static void bindUserLogin(ServiceApi api, String bindId, final ServiceCallbackException callback) {
        // The literal "exist" goes ahead of bindId. The overload below passes "noexist" followed
        // by bindId, username and password, so both overloads share one task and differ only in
        // this leading marker and the argument count.
        new CloudBindLoginTask(api,new ServiceCommon.InternalCallbackException() {
            @Override
            public void onResponse() {
                callback.onResponse();
            }

            @Override
            public void onFailure(BaseResultModel base) {
                callback.onFailure(base);
            }
        }).execute("exist", bindId);
    }

    //云+其他用户绑定登录
    public static void bindUserLogin(ServiceApi api, String bindId, String username, String password, final ServiceCallbackException callback) {
        // Argument order here (marker, bindId, username, password) must match what
        // CloudBindLoginTask reads from its parameters.
        new CloudBindLoginTask(api,new ServiceCommon.InternalCallbackException() {
            @Override
            public void onResponse() {
                callback.onResponse();
            }

            @Override
            public void onFailure(BaseResultModel base) {
                callback.onFailure(base);
            }
        }).execute("noexist", bindId, username, password);
    }

    //第三方系统绑定
    public static void bindExternalUserLogin(ServiceApi api,final ServiceCallbackException callback, String... params) {
        // The varargs are forwarded as given, so their count and order are set by the caller. The
        // callback comes before them because Java requires varargs to be the last parameter.
        new CloudExternalBindLoginTask(api,new ServiceCommon.InternalCallbackException() {
            @Override
            public void onResponse() {
                callback.onResponse();
            }

            @Override
            public void onFailure(BaseResultModel base) {
                callback.onFailure(base);
            }
        }).execute(params);
    }

    //自动登录
    public static void autoLogin(final ServiceCallbackException callback) {

        // Runs with no parameters.
        new CloudAutoLogin(new ServiceCommon.InternalCallbackException() {
            @Override
            public void onResponse() {
                callback.onResponse();
            }

            @Override
            public void onFailure(BaseResultModel model) {
                callback.onFailure(model);
            }
        })
                .execute();

    }

    //切换租户
    public static void singleChangeTenant(final ServiceCallbackException callback) {
        // The task takes no parameters; both outcomes are forwarded one-to-one.
        new ChangeTenantAsyncTask(new ServiceCommon.InternalCallbackException() {
            @Override
            public void onResponse() {callback.onResponse();}
            @Override
            public void onFailure(BaseResultModel model) {callback.onFailure(model);}
        }).execute();
    }

    @Deprecated
    public static void t6checkSession(TenantTable table, String token, final ServiceCallbackException callback) {
        // Table and token go to the task's constructor rather than to execute.
        new T6CheckSessionAsyncTask(table, token, new ServiceCommon.InternalCallbackException() {
            @Override
            public void onResponse() {
                callback.onResponse();
            }

            @Override
            public void onFailure(BaseResultModel model) {
                callback.onFailure(model);
            }
        })
                .execute();
    }

    //同步请求外部地址，result为"1"时视为会话无效
    public static void externalcheckSession(String externalUrl, ServiceCallback0 callback) {

        okhttp3.Response response;
        try {
            // The request runs synchronously through call.execute(), blocking the calling thread
            // until the server answers. On Android this must not run on the main thread, where
            // network I/O is rejected.
            OkHttpClient okHttpClient = ServiceCommon.defaultOkHttpClient();
            Request request = new Request.Builder()
                    .url(externalUrl)
                    .build();
            okhttp3.Call call = okHttpClient.newCall(request);
            response = call.execute();
            // The body must be a JSON object with a "result" key. A non-JSON body or a missing key
            // throws, and the catch below reports that exception.
            JSONObject json = new JSONObject(response.body().string());
            String result = json.getString("result");
            // Only a result equal to "1" marks the session invalid, and it is reported as
            // onFailure(null), so callers must accept a null Throwable. Example: {"result":"1"}
            // gives onFailure(null), while {"result":"0"} gives onResponse(); a numeric 1 is also
            // read as "1" by getString.
            if (result.equals("1")) {
                //false
                callback.onFailure(null);
            }else {
                //true
                callback.onResponse();
            }
        } catch (Exception e) {
            // Network errors, JSON errors and anything thrown by the callback's own onResponse all
            // land here. An exception from onResponse therefore leads to a second call, this time
            // to onFailure.
            callback.onFailure(e);
        }

    }

    @Deprecated
    public static void getTenants(final ServiceCallback1 <String>callback) {
        // Always passes true as the flag to internalGetTenants.
        ServiceCommon.internalGetTenants(ServiceCommon.getService(), true, new ServiceCommon.InternalCallback1<String>() {
            @Override
            public void onResponse(String msg) {
                callback.onResponse(msg);
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onFailure(e);
            }
        });
    }

    //切换公司
    public static void changeTenant(String tenantId, Boolean isRequestTen, final ServiceCallback1 <String>callback) {
        // The callback may be null: both paths check it, so the tenant change can be started
        // without listening for its result.
        ServiceCommon.internalChangeTenant(ServiceCommon.getService(), isRequestTen, tenantId,
                new ServiceCommon.InternalCallback1<String>() {
                    @Override
                    public void onResponse(String msg) {
                        if (callback != null){
                            callback.onResponse(msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (callback != null){
                            callback.onFailure(e);
                        }
                    }
                });
    }

    public static void checkSession(final ServiceCallback1<BaseResultModel> callback,Boolean isRequestTen) {
        // _internalCheckSession hands back the raw Retrofit response. Retrofit leaves the body
        // null for non-2xx replies, and a null body is reported as a NET_ERROR failure. A null
        // callback makes both paths return silently.
        ServiceCommon._internalCheckSession(ServiceCommon.getService(), isRequestTen, new ServiceCommon.InternalCallback1<Response<BaseResultModel>>() {
            @Override
            public void onResponse(Response<BaseResultModel> response) {
                if (callback == null) {
                    return;
                }
                BaseResultModel model = response.body();
                if (model != null){
                    callback.onResponse(model);
                }else{
                    callback.onFailure(new Exception(DormeLorApplication.getContext().getString(R.string.NET_ERROR)));
                }
            }
            @Override
            public void onFailure(Throwable e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * Splits a successful reply into two outcomes: for getUserAgreement, onResponseTrue means both
     * agreements are accepted, and onResponseFalse means an identified account that has not yet
     * accepted both.
     */
    public interface ServiceCallback2<T> {
        public abstract void onResponseTrue(T model);
        public abstract void onResponseFalse(T model);
        public abstract void onFailure(Throwable t);
    }
    public static void innerApplyTenant(String tenantId, Boolean isRequestTen, final ServiceCallback1<CLoudTenantResul> callback) {
        // Like changeTenant, tolerates a null callback and forwards the tenant result model
        // unchanged.
        ServiceCommon.applyTenant(ServiceCommon.getService(), isRequestTen, tenantId, new ServiceCommon.InternalCallback1<CLoudTenantResul>() {
            @Override
            public void onResponse(CLoudTenantResul model) {
                if (callback != null) {
                    callback.onResponse(model);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    public static void logout(final ServiceCallback callback) {

        // The bind id is read before the request is sent, so the server receives the value that
        // was current at that moment.
        ServiceApi ctservice = ServiceCommon.getService();
        String bindId = DormeLorApplication.getBindId();
        Call<String> call = ctservice.logout(bindId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                //无论是否注销成功，都直接提示成功
                DormeLorApplication.setBindId("");
                // Clearing the bind id to an empty string in both outcomes drops the local session
                // even when the server call failed or returned an error.
                callback.onResponse();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                //无论是否注销成功，都直接提示成功
                DormeLorApplication.setBindId("");
                callback.onResponse();
            }
        });
    }

    public static void getSMSCode(ServiceApi ctservice, String source, String phoneNumber, final ServiceCallback0 callback) {
        // Source and phone number are forwarded as given. Success depends only on
        // getResponseException; the SmsResultModel body is not examined.
        Call<SmsResultModel> call = ctservice.getSMSCode(source, phoneNumber);
        call.enqueue(new Callback<SmsResultModel>() {
            @Override
            public void onResponse(Call<SmsResultModel> call, Response<SmsResultModel> response) {

                Exception e = ServiceCommon.getResponseException(response);
                if (e == null) {
                    callback.onResponse();

                } else {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call<SmsResultModel> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    public static void getRegistSms(ServiceApi ctservice, String phoneNumber, final ServiceCallback0 callback) {
        // Same flow as getSMSCode without a source argument; the body is not examined.
        Call<SmsResultModel> call = ctservice.getRegistSms(phoneNumber);
        call.enqueue(new Callback<SmsResultModel>() {
            @Override
            public void onResponse(Call<SmsResultModel> call, Response<SmsResultModel> response) {

                Exception e = ServiceCommon.getResponseException(response);
                if (e == null) {
                    callback.onResponse();

                } else {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call<SmsResultModel> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    public static void verifyCode(ServiceApi ctservice, String verifyCode, final ServiceCallback0 callback) {
        Call<SmsVerifyResultModel> call = ctservice.verifyCode(verifyCode);
        call.enqueue(new Callback<SmsVerifyResultModel>() {
            @Override
            public void onResponse(Call<SmsVerifyResultModel> call, Response<SmsVerifyResultModel> response) {

                Exception e = ServiceCommon.getResponseException(response);
                if (e == null) {
                    // Once the response passes getResponseException, the body's boolean data
                    // decides the outcome. A false value becomes a failure with a localized
                    // message rather than a network error.
                    if (response.body().data) {
                        callback.onResponse();
                    } else {
                        callback.onFailure(new Exception(DormeLorApplication.getContext().getResources().getString(R.string.m6be665699151a6863ecdfca811b12c56)));
                    }
                } else {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call<SmsVerifyResultModel> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    public static void resetPassword(ServiceApi ctservice, String userName, String verifyCode, String password, final ServiceCallback0 callback) {

        Call<ResetPasswordResultModel> call = ctservice.resetPassword(userName, verifyCode, password);
        call.enqueue(new Callback<ResetPasswordResultModel>() {
            @Override
            public void onResponse(Call<ResetPasswordResultModel> call, Response<ResetPasswordResultModel> response) {

                Exception e = ServiceCommon.getResponseException(response);
                if (e == null) {
                    // The body's success flag decides the result. false becomes a localized
                    // failure, so callers cannot tell it apart from other failures except by the
                    // message.
                    if (response.body().success) {
                        callback.onResponse();
                    } else {
                        callback.onFailure(new Exception(DormeLorApplication.getContext().getResources().getString(R.string.m0d95d4a7377261ff38dd0f5bda581c30)));
                    }
                } else {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call<ResetPasswordResultModel> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /***获取是否同意了协议*/
    public static void getUserAgreement(final ServiceCallback2<UserAgreement> callback) {
        ServiceApi ctservice = ServiceCommon.getService();
        Call<UserAgreement> call = ctservice.getUserAgreement();
        call.enqueue(new Callback<UserAgreement>() {
            @Override
            public void onResponse(Call<UserAgreement> call, Response<UserAgreement> response) {
                // Log.e is used here to trace normal progress, not only errors.
                Log.e(TAG, "getUserAgreement,onResponse");
                UserAgreement model = response.body();
                // Both flags use the non-short-circuit &, which gives the same result as && on
                // booleans: only a successful reply with both agreeAgreement and agreeGDPR set
                // counts as accepted. Example: success true, agreeAgreement true, agreeGDPR false,
                // identity "x" leads to onResponseFalse.
                if(model != null && model.success &&  model.accountInfo != null
                        && model.accountInfo.agreeAgreement & model.accountInfo.agreeGDPR){
                    callback.onResponseTrue(model);
                }else if(model != null && model.accountInfo != null && !TextUtils.isEmpty(model.accountInfo.identity)) {
                    callback.onResponseFalse(model);
                }else {
                    // Covers a null body, a missing accountInfo, and an empty identity when the
                    // agreements are not both set.
                    callback.onFailure(new Exception(DormeLorApplication.getContext().getString(R.string.NET_ERROR)));
                }

            }

            @Override
            public void onFailure(Call<UserAgreement> call, Throwable t) {
                Log.e(TAG, "getUserAgreement,onFailure");
                callback.onFailure(t);
            }
        });
    }

    /***保存协议数据*/
    public static void saveUserAgreement(String value, final ServiceCallback1 <BaseResultModel>callback) {
        ServiceApi ctservice = ServiceCommon.getService();
        Call<BaseResultModel> call = ctservice.updateUserAgreement(value);
        call.enqueue(new Callback<BaseResultModel>() {
            @Override
            public void onResponse(Call<BaseResultModel> call, Response<BaseResultModel> response) {
                Log.e(TAG, "getUserAgreement,onResponse");
                // The body is passed through without checking for null or a success flag, so the
                // callback must handle both a null model and a failed result.
                BaseResultModel model = response.body();
                callback.onResponse(model);
            }

            @Override
            public void onFailure(Call<BaseResultModel> call, Throwable t) {
                Log.e(TAG, "getUserAgreement,onFailure");
                callback.onFailure(t);
            }
        });
    }

    public static boolean getNativeRecordAgreement(String username){

        // Flags are keyed per user as "Agreement_" plus the username. For example, user "amy" uses
        // the key "Agreement_amy".
        String key = "Agreement_"+username;
        String value = DormeLorApplication.getSharedPreferencesValue(key);

        // Only the exact stored string "true" counts as agreed. Writing "true".equals with the
        // constant first also makes a missing (null) value return false without throwing.
        return "true".equals(value);
    }

    public static void saveNativeRecordAgreement(String username){

        String key = "Agreement_"+username;
        // Stores the same "true" marker that getNativeRecordAgreement looks for, under the same
        // per-user key.
        DormeLorApplication.setSharedPreferencesValue(key,"true");
    }
}

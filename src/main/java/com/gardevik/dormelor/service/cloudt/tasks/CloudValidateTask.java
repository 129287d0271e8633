/*
 * Checks an account and SMS code with validateUser on a background thread, keeps the returned
 * CloudBindUserInfo, and delivers it to the callback on the main thread. params are the account,
 * the SMS code and an access id. The device id comes from DormeLorApplication.
 */
package com.gardevik.dormelor.service.cloudt.tasks;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.models.response.CloudBindUserInfo;
import com.gardevik.dormelor.service.cloudt.ServiceApi;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CloudValidateTask extends BaseAsyncTask {

    private ServiceApi service;
    /**
     * Written by internalLogin in the background and read in onPostExecute. It stays null when
     * validation fails.
     */
    private CloudBindUserInfo validateResult;
    private ServiceCommon.InternalCallbackException1<CloudBindUserInfo> callback;

    public CloudValidateTask(ServiceApi service, ServiceCommon.InternalCallbackException1<CloudBindUserInfo> callback) {

        this.callback = callback;

        this.service = service;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            String account = params[0];
            String sms = params[1];

            JSONObject jReq = new JSONObject();

            jReq.put("account", account);
            jReq.put("smsCode", sms);
            jReq.put("deviceId", DormeLorApplication.getDeviceId_2());
            jReq.put("accessId", params[2]);

            // The result is whether the synchronous validateUser call passed checkResponse.
            return internalLogin(account, sms, DormeLorApplication.getDeviceId_2(), params[2]);

        } catch (Exception e) {
            BaseResultModel re = new BaseResultModel();
            re.success = false;
            re.errorCode = "ClientException";
            re.errorMsg = e.getMessage();

            setThrowable(re);

            return false;
        }
    }

    /**
     * Executes the call synchronously. A rejected response returns false and leaves validateResult
     * unset. Network errors throw to doInBackground, which wraps them as a ClientException.
     */
    private Boolean internalLogin(String account, String smsCode, String deviceId, String accessId) throws Exception {

        Call<CloudBindUserInfo> validateCall = service.validateUser(account, smsCode, deviceId, accessId);

        Response<CloudBindUserInfo> response = validateCall.execute();

        if (!checkResponse(response)) return false;

        validateResult = response.body();

        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        // On success the callback receives validateResult. On failure it receives whatever was
        // stored through setThrowable.
        if(callback != null) {
            if(aBoolean) {
                callback.onResponse(validateResult);
            } else {
                callback.onFailure(getThrowable());
            }
        }
    }
}

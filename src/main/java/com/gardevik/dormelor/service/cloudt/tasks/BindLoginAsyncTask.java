/*
 * Logs in by binding an account in the background. It fetches a bind token, builds the JSON
 * command for either an existing account or a new one, and passes it to the inherited
 * internalLogin. Any exception is reported as a ClientException.
 */
package com.gardevik.dormelor.service.cloudt.tasks;

import android.os.Build;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.models.response.TokenResultModel;
import com.gardevik.dormelor.service.cloudt.ServiceApi;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;

import org.json.JSONObject;

import retrofit2.Response;

public class BindLoginAsyncTask extends BaseLoginAsyncTask {
    /**
     * Used only for the token request; internalLogin builds its own service.
     */
    private ServiceApi service;

    public BindLoginAsyncTask(ServiceApi service, ServiceCommon.InternalCallbackException callback) {
        super(callback);
        this.service = service;
    }

    @Override
    protected Boolean doInBackground(String... args) {
        try {
            // args[0] selects the mode: "exist" sends just the account with login type 72, while
            // anything else also needs args[2] as password and args[3] as user name and uses type
            // 73. Too few arguments throw and end in the catch block.
            String type = args[0];
            String userName = args[1];
            Response<TokenResultModel> tokenResponse = service.getToken().execute();
            if (!checkResponse(tokenResponse)) {
                return false;
            }
            String token = tokenResponse.body().token;
            JSONObject postBody = new JSONObject();
            int loginType = 72;
            if (type.equals("exist")) {
                postBody.put("account", userName);
            }
            else {
                postBody.put("account", userName);
                postBody.put("password", args[2]);
                postBody.put("user_name", args[3]);
                loginType = 73;
            }
            postBody.put("registration_id", DormeLorApplication.getJpushRegistrationId());
            postBody.put("tag", "Android");
            postBody.put("device_id", DormeLorApplication.getDeviceId_2());
            postBody.put("bind_token", token);
            postBody.put("product_type", "tplus");
            postBody.put("device_description", Build.MANUFACTURER + "-" + Build.MODEL);
            postBody.put("device_model", Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE + "-" + Build.VERSION.SDK);
            // The login sequence is fixed at 1 for this flow. Because 72 and 73 are not 61,
            // internalLogin saves the user code or mobile number as the remembered account.
            if (!internalLogin(loginType, 1, postBody.toString())) {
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
}

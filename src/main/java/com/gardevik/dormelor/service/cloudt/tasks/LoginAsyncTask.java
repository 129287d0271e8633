/*
 * Performs password login in two calls. It first fetches a token from the service, then sends that
 * token as bind_token, together with the account, password and device details, to the
 * internalLogin inherited from BaseLoginAsyncTask.
 */
package com.gardevik.dormelor.service.cloudt.tasks;

import android.os.Build;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.models.response.TokenResultModel;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;

import org.json.JSONObject;

import retrofit2.Response;

public class LoginAsyncTask extends BaseLoginAsyncTask {

    public LoginAsyncTask(ServiceCommon.InternalCallbackException callback) {
        super(callback);
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            String mobile = params[0];
            String pwd = params[1];

            Response<TokenResultModel> response = ServiceCommon.getService().getToken().execute();
            // If the token request is rejected, no login is attempted and false is returned.
            if(!checkResponse(response)) return false;

            TokenResultModel tokenResultModel = response.body();
            String bindToken = tokenResultModel.token;

            // Keys here use underscores, such as registration_id and device_id, unlike the
            // camel-case keys the cloud login tasks send.
            JSONObject loginInfo = new JSONObject();
            loginInfo.put("account", mobile);
            loginInfo.put("password", pwd);
            loginInfo.put("tag", "Android");
            loginInfo.put("registration_id", DormeLorApplication.getJpushRegistrationId());
            loginInfo.put("device_id", DormeLorApplication.getDeviceId_2());
            loginInfo.put("bind_token", bindToken);
            loginInfo.put("product_type", "tplus");
            loginInfo.put("device_description", Build.MANUFACTURER + "-" + Build.MODEL);
            loginInfo.put("device_model", Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE + "-" + Build.VERSION.SDK);

            // The values 60 and 1 are passed unchanged to the inherited internalLogin.
            if( ! internalLogin(60, 1, loginInfo.toString())) return false;

        } catch (Exception e) {
            // Any exception, from missing params to a failed token call, is recorded as a
            // ClientException result and yields false.
            BaseResultModel re = new BaseResultModel();
            re.success = false;
            re.errorCode = "ClientException";
            re.errorMsg = e.getMessage();

            setThrowable(re);

            return false;
        }

        return true;
    }
}

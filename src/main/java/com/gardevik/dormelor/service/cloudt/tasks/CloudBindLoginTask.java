/*
 * Signs a third-party user in by binding to an existing account or registering a new one, then
 * passes the JSON payload to the shared internalLogin with device type 1.
 */
package com.gardevik.dormelor.service.cloudt.tasks;

import android.os.Build;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.service.cloudt.ServiceApi;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;

import org.json.JSONObject;

public class CloudBindLoginTask extends CloudBaseLoginTask {

    private ServiceApi service;

    public CloudBindLoginTask(ServiceApi service, ServiceCommon.InternalCallbackException callback) {
        super(callback);
        this.service = service;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // params[0] selects the mode. "exist" binds with trd_user_bind and needs only the
            // account in params[1]. Any other value registers with trd_user_register and reads the
            // user name from params[3], so at least four params are needed, and params[2] is not
            // read here.
            String action = params[0];
            String mobile = params[1];

            JSONObject request = new JSONObject();
            String loginType;

            if(action.equals("exist")) {
                loginType = "trd_user_bind";
                request.put("account", mobile);
            } else {
                loginType = "trd_user_register";
                request.put("account", mobile);
                request.put("userName", params[3]);
            }

            request.put("pushId", DormeLorApplication.getJpushRegistrationId());
            request.put("tag", "Android");
            request.put("deviceId", DormeLorApplication.getDeviceId_2());
            request.put("bindToken", "");
            request.put("productType", "tplus");
            request.put("deviceDescription", Build.MANUFACTURER + "-" + Build.MODEL);
            // With manufacturer "M", model "D", release "10" and SDK "29", deviceModel becomes
            // "M-D-10-29" and deviceDescription "M-D".
            request.put("deviceModel", Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE + "-" + Build.VERSION.SDK);

            if(!internalLogin(loginType, 1, request.toString())) return false;

        } catch (Exception e) {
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

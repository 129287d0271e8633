/*
 * Signs in through an external third-party identity. params carry the login type, the third-party
 * user id and the app id, and the resulting payload goes to the shared internalLogin with device
 * type 1.
 */
package com.gardevik.dormelor.service.cloudt.tasks;

import android.os.Build;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.service.cloudt.ServiceApi;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;

import org.json.JSONObject;

public class CloudExternalBindLoginTask extends CloudBaseLoginTask {

    private ServiceApi service;

    public CloudExternalBindLoginTask(ServiceApi service, ServiceCommon.InternalCallbackException callback) {
        super(callback);
        this.service = service;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            JSONObject request = new JSONObject();

            String loginType = params[0];
            String trdUserId = params[1];
            String accessId = params[2];

            // Only trd_user_relevance also sends an account and password, read from params[3] and
            // params[4]. Every other login type needs just three params.
            if(loginType.equals("trd_user_relevance")) {
                String mobile = params[3];
                String pwd = params[4];

                request.put("account", mobile);
                request.put("password", pwd);
            }

            // trdUserId and appId are sent for every login type, and bindToken is always an empty
            // string.
            request.put("trdUserId", trdUserId);
            request.put("appId", accessId);
            request.put("pushId", DormeLorApplication.getJpushRegistrationId());
            request.put("tag", "Android");
            request.put("deviceId", DormeLorApplication.getDeviceId_2());
            request.put("bindToken", "");
            request.put("productType", "tplus");
            request.put("deviceDescription", Build.MANUFACTURER + "-" + Build.MODEL);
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

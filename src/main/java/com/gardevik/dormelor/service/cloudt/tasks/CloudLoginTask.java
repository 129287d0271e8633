/*
 * Performs account and password sign-in, with params[0] as the account and params[1] as the
 * password. Both are sent under the app_pwd login type to the shared internalLogin, which encrypts
 * and posts them.
 */
package com.gardevik.dormelor.service.cloudt.tasks;

import android.os.Build;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;

import org.json.JSONObject;

public class CloudLoginTask extends CloudBaseLoginTask {

    public CloudLoginTask(ServiceCommon.InternalCallbackException callback) {
        super(callback);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            String loginType = "app_pwd";

            String mobile = params[0];
            String pwd = params[1];

            // Besides the credentials, the payload carries the push registration id, the device
            // id, an empty bindToken and device strings built from Build fields.
            JSONObject loginInfo = new JSONObject();
            loginInfo.put("account", mobile);
            loginInfo.put("password", pwd);
            loginInfo.put("tag", "Android");
            loginInfo.put("pushId", DormeLorApplication.getJpushRegistrationId());
            loginInfo.put("deviceId", DormeLorApplication.getDeviceId_2());
            loginInfo.put("bindToken", "");
            loginInfo.put("productType", "tplus");
            loginInfo.put("deviceDescription", Build.MANUFACTURER + "-" + Build.MODEL);
            loginInfo.put("deviceModel", Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE + "-" + Build.VERSION.SDK);

            if( ! internalLogin(loginType, 1, loginInfo.toString())) return false;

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

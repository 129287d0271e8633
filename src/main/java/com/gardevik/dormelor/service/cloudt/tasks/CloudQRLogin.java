/*
 * Signs in from a JSON payload given as params[0]. It first updates the private-cloud settings
 * from the payload's host and scheme, so they are changed before the login call is made. It then
 * builds either a cloud or a third-party request and passes it to internalLogin with device type
 * 1.
 */
package com.gardevik.dormelor.service.cloudt.tasks;

import android.os.Build;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;

import org.json.JSONObject;

public class CloudQRLogin extends CloudBaseLoginTask {

    public CloudQRLogin(ServiceCommon.InternalCallbackException callback) {
        super(callback);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            JSONObject resultInfo = new JSONObject(params[0]);
            String loginType = "cloud_qr_code";

            String cloudScheme = resultInfo.optString("cloud_scheme");
            String cloudHost = resultInfo.optString("cloud_host");

            // A host other than the fixed default, compared case-insensitively, switches to the
            // private cloud and stores that host, and so does a private cloud that is already on.
            // A missing cloud_host reads as "" through optString and also takes this branch. Only
            // an exact "https" scheme turns the secure protocol on, so "HTTPS" or a missing scheme
            // turns it off.
            if(!cloudHost.toLowerCase().equals("service.vendor.example") || DormeLorApplication.getEnabledPrivateCloud()) {
                DormeLorApplication.setEnabledPrivateCloud(true);

                if(cloudScheme.equals("https")) {
                    DormeLorApplication.setEnabledSecureProtocol(true);
                } else {
                    DormeLorApplication.setEnabledSecureProtocol(false);
                }

                DormeLorApplication.setPrivateCloudAddress(cloudHost);
            }

            JSONObject request = new JSONObject();

            String type = resultInfo.optString("type", "");

            // type "cloud" sends the payload token as credence under cloud_qr_code. Any other
            // type, including a missing one, is handled as third-party: it sends user_id,
            // app_server_id, token and credence, and switches the login type to trd_qr_code.
            if(type.equals("cloud")) {
                request.put("pushId", DormeLorApplication.getJpushRegistrationId());
                request.put("tag", "Android");
                request.put("deviceId", DormeLorApplication.getDeviceId_2());
                request.put("credence", resultInfo.optString("token"));
                request.put("productType", "tplus");
                request.put("deviceDescription", Build.MANUFACTURER + "-" + Build.MODEL);
                request.put("deviceModel", Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE + "-" + Build.VERSION.SDK);
            } else {
                request.put("trdAccount", resultInfo.optString("user_id"));
                request.put("accessId", resultInfo.optString("app_server_id"));
                request.put("token", resultInfo.optString("token"));
                request.put("pushId", DormeLorApplication.getJpushRegistrationId());
                request.put("tag", "Android");
                request.put("deviceId", DormeLorApplication.getDeviceId_2());
                request.put("credence", resultInfo.optString("credence"));
                request.put("productType", "tplus");
                request.put("deviceDescription", Build.MANUFACTURER + "-" + Build.MODEL);
                request.put("deviceModel", Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE + "-" + Build.VERSION.SDK);

                loginType = "trd_qr_code";
            }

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

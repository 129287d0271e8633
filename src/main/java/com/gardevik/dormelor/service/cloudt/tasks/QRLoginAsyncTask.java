/*
 * Turns a scanned login payload into a login call. doInBackground reads the JSON text in params[0]
 * and may switch the app's cloud settings to the host the payload names. It then builds a
 * parameter object and hands it to the inherited internalLogin with a type chosen by the payload's
 * "type" field. Any exception becomes a failed BaseResultModel stored through setThrowable, and
 * the task returns false.
 */
package com.gardevik.dormelor.service.cloudt.tasks;

import android.os.Build;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;

import org.json.JSONObject;

public class QRLoginAsyncTask extends BaseLoginAsyncTask {

    public QRLoginAsyncTask(ServiceCommon.InternalCallbackException callback) {
        super(callback);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            JSONObject json = new JSONObject(params[0]);
            String scheme = json.optString("cloud_scheme");
            String host = json.optString("cloud_host");

            // The private-cloud settings change when the host differs from the fixed default host
            // (compared after lower-casing) or when private cloud is already on. For example, host
            // "files.local" with scheme "http" turns private cloud on, turns the secure protocol
            // off and stores "files.local" as the address.
            if (!host.toLowerCase().equals("cloud.vendor.example") || DormeLorApplication.getEnabledPrivateCloud()) {
                DormeLorApplication.setEnabledPrivateCloud(true);
                if (scheme.equals("https")) {
                    DormeLorApplication.setEnabledSecureProtocol(true);
                } else {
                    DormeLorApplication.setEnabledSecureProtocol(false);
                }
                DormeLorApplication.setPrivateCloudAddress(host);
            }

            JSONObject jsonParams = new JSONObject();
            int loginType;
            String type = json.optString("type", "");
            // Only a "cloud" payload leaves out user_id, app_server_id and credence. Any other
            // value, including a missing field (read as ""), sends all three.
            if (type.equals("cloud")){
                loginType = 76;
            }else {
                jsonParams.put("user_id", json.optString("user_id"));
                jsonParams.put("app_server_id", json.optString("app_server_id"));
                jsonParams.put("credence", json.optString("credence"));
                loginType = 71;
            }

            jsonParams.put("registration_id", DormeLorApplication.getJpushRegistrationId());
            jsonParams.put("tag", "Android");
            jsonParams.put("device_id", DormeLorApplication.getDeviceId_2());
            jsonParams.put("token", json.optString("token"));
            jsonParams.put("product_type", "tplus");
            jsonParams.put("device_description", Build.MANUFACTURER + "-" + Build.MODEL);
            jsonParams.put("device_model", Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE + "-" + Build.VERSION.SDK);

            if (!internalLogin(loginType, 1, jsonParams.toString())) return false;
        } catch (Exception ex) {
            BaseResultModel resultModel = new BaseResultModel();
            resultModel.success = false;
            resultModel.errorCode = "ClientException";
            resultModel.errorMsg = ex.getMessage();

            setThrowable(resultModel);
            return false;
        }
        return true;
    }
}

/*
 * Runs an automatic login in the background from the stored bind id, sending it as the token
 * together with the device id and a product type. It passes "app_sso" and the next login sequence
 * to the inherited internalLogin, and any exception becomes a ClientException result.
 */
package com.gardevik.dormelor.service.cloudt.tasks;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;

import org.json.JSONObject;

public class CloudAutoLogin extends CloudBaseLoginTask {
    public CloudAutoLogin(ServiceCommon.InternalCallbackException callback) {
        super(callback);
    }

    @Override
    protected Boolean doInBackground(String... args) {
        try {
            String bindId = DormeLorApplication.getBindId();
            // The incremented sequence is saved before the request, so a stored 7 becomes 8 even
            // if the login then fails.
            int seq = DormeLorApplication.getLoginSequence() + 1;
            DormeLorApplication.saveLoginSequence(seq);
            JSONObject postBody = new JSONObject();
            postBody.put("token", bindId);
            postBody.put("deviceId", DormeLorApplication.getDeviceId_2());
            postBody.put("productType", "tplus");
            if (!internalLogin("app_sso", seq, postBody.toString())) {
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

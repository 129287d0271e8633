/*
 * Runs an automatic login in the background from the stored bind id. It advances the saved login
 * sequence, builds a JSON body and hands it to the inherited internalLogin with login type 61. Any
 * thrown exception becomes a ClientException result for onPostExecute.
 */
package com.gardevik.dormelor.service.cloudt.tasks;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;

import org.json.JSONObject;

public class AutoLoginAsyncTask extends BaseLoginAsyncTask {
    public AutoLoginAsyncTask(ServiceCommon.InternalCallbackException callback) {
        super(callback);
    }

    @Override
    protected Boolean doInBackground(String... args) {
        try {
            String bindId = DormeLorApplication.getBindId();
            // The sequence is saved before the request, so it advances even when the login fails:
            // a stored 4 becomes 5, and 5 is both saved and sent.
            int seq = DormeLorApplication.getLoginSequence() + 1;
            DormeLorApplication.saveLoginSequence(seq);
            JSONObject postBody = new JSONObject();
            postBody.put("bind_id", bindId);
            postBody.put("sequence", seq);
            postBody.put("tag", "Android");
            postBody.put("registration_id", DormeLorApplication.getJpushRegistrationId());
            if (!internalLogin(61, seq, postBody.toString())) {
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

/*
 * Logs out by posting the stored bindId as a form field to the app/v3/logout path of the service
 * URL. The stored bindId is cleared whatever the outcome.
 */
package com.gardevik.dormelor.service.cloudt.tasks;

import android.os.AsyncTask;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.CloudTService;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoginOutAsyncTask extends AsyncTask<String, Integer, Boolean> {

    private CloudTService.ServiceCallback callback;

    public LoginOutAsyncTask(CloudTService.ServiceCallback callback) {
        this.callback = callback;
    }

    private Boolean internalLogin() throws Exception {
        String bindId = DormeLorApplication.getBindId();

        RequestBody formBody = new FormBody.Builder()
                .add("bindId", bindId)
                .build();

        Request request = new Request.Builder()
                .post(formBody)
                .url(CloudTAddress.getServiceURL() + "app/v3/logout")
                .build();

        OkHttpClient client = ServiceCommon.defaultOkHttpClient();
        Call call = client.newCall(request);

        Response response = call.execute();
        // The response is closed right away because only its status is needed, and the status code
        // stays readable after close.
        response.close();

        // The bindId is cleared before the status is checked, and the catch below clears it too.
        // Every path through doInBackground therefore leaves it empty.
        DormeLorApplication.setBindId("");
        if(response.isSuccessful()) {
            return true;
        }

        return false;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            if(!internalLogin()) return false;
        } catch (Exception e) {
            DormeLorApplication.setBindId("");
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if(callback == null) return;

        // onResponse runs for both outcomes, so callers cannot tell success from failure through
        // this callback.
        if(aBoolean) {
            callback.onResponse();
        } else {
            callback.onResponse();
        }
    }
}

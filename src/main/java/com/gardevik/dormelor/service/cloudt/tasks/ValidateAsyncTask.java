/*
 * Verifies an account with an SMS code. doInBackground fetches a token, puts the account, code,
 * token and app server id from params[0..2] into JSON, and passes it to internalLogin with type
 * 72. internalLogin encrypts that JSON, calls validateUser and decrypts the nested data of the
 * reply into validateResult. onPostExecute then gives validateResult to the callback on success,
 * or the stored throwable on failure.
 */
package com.gardevik.dormelor.service.cloudt.tasks;

import com.gardevik.dormelor.models.request.LoginParamsModel;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.models.response.ChangeTenantResultModel;
import com.gardevik.dormelor.models.response.TokenResultModel;
import com.gardevik.dormelor.service.cloudt.ServiceApi;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.dormelor.utils.DESedeUtils;
import com.gardevik.dormelor.utils.StringUtils;

import org.json.JSONObject;

import retrofit2.Response;

public class ValidateAsyncTask extends BaseAsyncTask {

    private ServiceCommon.InternalCallbackException1<ChangeTenantResultModel> callback;
    /**
     * Set only after a validateUser response passes checkResponse, so it stays null on every
     * failure path.
     */
    private ChangeTenantResultModel validateResult;
    private ServiceApi service;

    public ValidateAsyncTask(ServiceApi service, ServiceCommon.InternalCallbackException1<ChangeTenantResultModel> callback) {
        this.callback = callback;
        this.service = service;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            String account = params[0];
            String sms_code = params[1];

            Response<TokenResultModel> tokenResponse = service.getToken().execute();
            // A rejected token response ends the task before the account or SMS code is sent.
            if (!checkResponse(tokenResponse)) return false;

            String token = tokenResponse.body().token;

            JSONObject jsonParams = new JSONObject();
            jsonParams.put("account", account);
            jsonParams.put("sms_code", sms_code);
            jsonParams.put("bind_token", token);
            jsonParams.put("app_server_id", params[2]);

            if (!internalLogin(72, jsonParams.toString())) return false;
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

    /**
     * Each call makes a fresh 24-character client key and an 8-character salt. The JSON is
     * encrypted with salt+key, while the server receives key+salt: key K and salt S give secretKey
     * SK and paramsKey KS. The same secretKey decrypts data.data, which is left as it is when data
     * or data.data is null.
     */
    private Boolean internalLogin(int loginType, String jsonParams) throws Exception {

        String clientKey = StringUtils.randomString(24);
        String salt = StringUtils.randomString(8);
        String secretKey = salt + clientKey;
        String paramsKey = clientKey + salt;
        String encryptJson = DESedeUtils.encryptMode(secretKey, jsonParams);

        LoginParamsModel paramsModel = new LoginParamsModel(encryptJson, paramsKey, loginType);
        Response<ChangeTenantResultModel> validateResponse = service.validateUser(paramsModel).execute();

        if (!checkResponse(validateResponse))
            return false;

        validateResult = validateResponse.body();
        if (validateResult.data != null && validateResult.data.data != null)
            validateResult.data.data = DESedeUtils.decryptMode(secretKey, validateResult.data.data);

        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if (callback != null) {
            if (aBoolean) callback.onResponse(validateResult);
            else callback.onFailure(getThrowable());
        }
    }
}

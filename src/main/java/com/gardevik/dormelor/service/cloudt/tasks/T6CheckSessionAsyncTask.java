/*
 * Checks whether a tenant's session is still live and, if so, switches the cloud service to that
 * tenant and signs in to the external app. doInBackground runs internalLogin, which calls
 * refreshSession at the address from getTenantSitDemo. A result of "1" for the matching tenant
 * leads to a tenant change, followed by LoginExternalAppSso fed with the string the change
 * returned. Failures are stored through setThrowable, and onPostExecute turns the outcome into one
 * callback call when a callback is set.
 */
package com.gardevik.dormelor.service.cloudt.tasks;

import com.gardevik.dormelor.models.database.TenantTable;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.ServiceApi;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.http.converter.ToStringConverterFactory;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.Retrofit;

public class T6CheckSessionAsyncTask extends BaseAsyncTask {

    private TenantTable tenantTable;
    private String tenantId;
    private ServiceCommon.InternalCallbackException callback;

    public T6CheckSessionAsyncTask(TenantTable tenantTable, String tenantId, ServiceCommon.InternalCallbackException callback) {

        this.tenantTable = tenantTable;
        this.tenantId = tenantId;
        this.callback = callback;
    }

    /**
     * Returns true only when the site answers "1", the table's tenant id equals tenantid and
     * neither callback has cleared the success flag. A non-JSON body or a missing "result" key
     * makes org.json throw, and doInBackground catches that.
     */
    private Boolean internalLogin(TenantTable tenantTable, String tenantid) throws Exception {
        Request request = new Request.Builder()
                .url(tenantTable.getTenantSitDemo() + "/Services/Identification/refreshSession.ashx?ajax=1")
                .build();

        Response httpResult = ServiceCommon.defaultOkHttpClient().newCall(request).execute();
        JSONObject jsonObject = new JSONObject(httpResult.body().string());
        if (jsonObject.getString("result").equals("1"))//在线
        {
            // The type is set on the passed object as soon as the site answers "1", even when the
            // id check below then fails.
            tenantTable.setTenantType("t6_force");
            if (tenantTable.getTenantid().equals(tenantid)) {
                // One-element arrays let the anonymous callbacks write a failure flag and the
                // change result, which this method reads after each call returns.
                final Boolean[] success = {true};
                final String[] t6SsoResult = {null};
                JSONObject changeTenantParams = new JSONObject();
                changeTenantParams.put("tenant_id", tenantid);

                ServiceApi service = new Retrofit.Builder()
                        .baseUrl(CloudTAddress.getServiceURL())
                        .addConverterFactory(new ToStringConverterFactory())
                        .client(ServiceCommon.defaultOkHttpClient())
                        .build()
                        .create(ServiceApi.class);

                ServiceCommon.internalChangeTenant(service, false, changeTenantParams.toString(), new ServiceCommon.InternalCallback1<String>() {
                    @Override
                    public void onResponse(String string) {
                        t6SsoResult[0] = string;
                    }

                    @Override
                    public void onFailure(final Throwable t) {
                        BaseResultModel resultModel = new BaseResultModel();
                        success[0] = resultModel.success = false;
                        resultModel.errorCode = "ClientException";
                        resultModel.errorMsg = t.getMessage();

                        setThrowable(resultModel);
                    }
                });

                // Stops before the SSO step when onFailure has already cleared the flag during the
                // tenant change.
                if (!success[0]) return false;

                ServiceCommon.LoginExternalAppSso(t6SsoResult[0], tenantid, service, new ServiceCommon.InternalCallback0() {
                    @Override
                    public void onFailure(final Throwable t) {
                        BaseResultModel resultModel = new BaseResultModel();
                        success[0] = resultModel.success = false;
                        resultModel.errorCode = "ClientException";
                        resultModel.errorMsg = t.getMessage();

                        setThrowable(resultModel);
                    }

                    @Override
                    public void onResponse() {
                    }
                });

                if (!success[0]) return false;

                return true;
            }
        }
        return false;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            if (!internalLogin(tenantTable, tenantId)) return false;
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

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        // With no callback the outcome is dropped. A false result without a stored throwable, as
        // when the site answers something other than "1" or the tenant id differs, is reported as
        // a ClientException with an empty message.
        if (callback != null) {
            if (aBoolean) callback.onResponse();
            else if (getThrowable() != null) callback.onFailure(getThrowable());
            else {
                BaseResultModel resultModel = new BaseResultModel();
                resultModel.success = false;
                resultModel.errorCode = "ClientException";
                resultModel.errorMsg = "";

                callback.onFailure(resultModel);
            }
        }
    }
}

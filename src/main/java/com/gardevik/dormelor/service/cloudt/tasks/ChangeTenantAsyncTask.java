/*
 * Switches the session to the tenant currently selected in TenantDBHelper. It calls the tenant
 * change endpoint, then queries that tenant's products, and reports success or the recorded
 * failure to the callback in onPostExecute.
 */
package com.gardevik.dormelor.service.cloudt.tasks;

import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.ServiceApi;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.http.converter.ToStringConverterFactory;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;

import org.json.JSONObject;

import retrofit2.Retrofit;

public class ChangeTenantAsyncTask extends BaseAsyncTask {
    private ServiceCommon.InternalCallbackException callback;

    public ChangeTenantAsyncTask(ServiceCommon.InternalCallbackException callback) {
        super();
        this.callback = callback;
    }

    /**
     * Makes no login request. Returns true only if neither the change-tenant callback nor the
     * product callback reported a failure.
     */
    private Boolean internalLogin(String tenantId) throws Exception {
        // One-element arrays let the anonymous callbacks write results; a failure is seen by the
        // checks below only if the callback has run before the ServiceCommon call returns.
        final Boolean success[] = {true};
        String t6SsoResult[] = {null};

        JSONObject postBody = new JSONObject();
        postBody.put("tenant_id", tenantId);
        // A fresh Retrofit client on the current service URL is built for each call of this
        // method.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CloudTAddress.getServiceURL())
                .addConverterFactory(new ToStringConverterFactory())
                .client(ServiceCommon.defaultOkHttpClient())
                .build();
        ServiceApi service = retrofit.create(ServiceApi.class);

        // [1] 切换租户
        ServiceCommon.internalChangeTenant(service, false, postBody.toString(), new ServiceCommon.InternalCallback1<String>() {
            @Override
            public void onResponse(String res) {
                t6SsoResult[0] = res;
            }
            @Override
            public void onFailure(Throwable t) {
                BaseResultModel baseResultModel = new BaseResultModel();
                success[0] = baseResultModel.success = false;
                baseResultModel.errorCode = "ClientException";
                baseResultModel.errorMsg = t.getMessage();
                setThrowable(baseResultModel);
            }
        });
        // Products are queried only after a successful tenant switch, and for the same tenant id.
        if (!success[0]) {
            return false;
        }

        // [2] 查询租户产品
        ServiceCommon.queryTenantProducts("cloud", service, false, tenantId, "", new ServiceCommon.InternalCallback0() {
            @Override
            public void onFailure(Throwable t) {
                BaseResultModel baseResultModel = new BaseResultModel();
                success[0] = baseResultModel.success = false;
                baseResultModel.errorCode = "ClientException";
                baseResultModel.errorMsg = t.getMessage();
                setThrowable(baseResultModel);
            }
            @Override
            public void onResponse() {
            }
        });
        if (!success[0]) {
            return false;
        }

        return true;
    }

    @Override
    protected Boolean doInBackground(String... args) {
        try {
            // The tenant id is read from the stored selection when the task executes; any
            // exception, including one from this lookup, becomes a ClientException.
            String currentTenantId = TenantDBHelper.getInstance().getSelectedTenantId();
            if (!internalLogin(currentTenantId)) {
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

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        //回调
        if (callback != null) {
            // Unlike the login tasks, no analytics sign-in is recorded here. Unboxing result is
            // fine because doInBackground returns only true or false.
            if (result) {
                callback.onResponse();
            }
            else {
                callback.onFailure(getThrowable());
            }
        }
    }
}

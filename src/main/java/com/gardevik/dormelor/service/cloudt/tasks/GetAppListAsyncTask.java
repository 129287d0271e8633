/*
 * Refreshes one tenant's app list in the background by querying cloud tenants, switching to the
 * given tenant and querying its products. The outcome is then posted on the EventBus. The tenant
 * id and optional tags come from the constructor, and success events carry them back.
 */
package com.gardevik.dormelor.service.cloudt.tasks;

import android.os.AsyncTask;

import com.gardevik.dormelor.events.DataEvent;
import com.gardevik.dormelor.service.CloudTService;
import com.gardevik.dormelor.service.cloudt.ServiceApi;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;

import de.greenrobot.event.EventBus;

public class GetAppListAsyncTask extends AsyncTask<String, Integer, Boolean> {
    protected String mErrorMessage;
    private String mTenantId;
    private String[] mTag;

    public GetAppListAsyncTask(String tenantId) {
        mTenantId = tenantId;
    }

    public GetAppListAsyncTask(String tenantId, String... tag) {
        mTenantId = tenantId;
        mTag = tag;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // A one-element array, so the anonymous callbacks can clear it. Each check right after a
        // call relies on that callback having run before the call returned.
        final Boolean[] success = {Boolean.valueOf(true)};

        try {
            ServiceApi api = ServiceCommon.getService();

            //first steps,call query_cloud_tenant api
            ServiceCommon.queryCloudTenants(api, "app_sso", false, new ServiceCommon.InternalCallback1<String>() {

                @Override
                public void onResponse(String id) {
                }

                @Override
                public void onFailure(Throwable t) {

                    mErrorMessage = t.getMessage();
                    success[0] = false;

                }
            });
            if (!success[0]) return false;

            // second
            CloudTService.changeTenant(mTenantId, false, new CloudTService.ServiceCallback1<String>() {
                @Override
                public void onFailure(Throwable t) {
                    mErrorMessage = t.getMessage();
                    success[0] = false;
                }

                @Override
                public void onResponse(String loginResultModel) {

                }
            });
            if (!success[0]) return false;

            //third
            ServiceCommon.queryTenantProducts("cloud", api, false, mTenantId, "", new ServiceCommon.InternalCallback0() {

                @Override
                public void onResponse() {
                }

                @Override
                public void onFailure(Throwable t) {

                    t.printStackTrace();
                }
            });

        } catch (Exception e) {
            mErrorMessage = e.getMessage();
            success[0] = false;
        }

        return success[0];

    }

    @Override
    protected void onPostExecute(Boolean bool) {
        // The event data puts the tenant id first and the tags after it. Tags {"a", "b"} give
        // {tenantId, "a", "b"}, and no tags give a one-element array.
        String[] mess;

        if (mTag != null) {
            mess = new String[mTag.length + 1];
            System.arraycopy(mTag, 0, mess, 1, mess.length - 1);
        } else {
            mess = new String[1];
        }

        mess[0] = mTenantId;

        if (bool) {
            EventBus.getDefault().post(new DataEvent("data_app_list_got_success", mess));
        } else {
            // The failure event carries only the error message, without the tenant id.
            EventBus.getDefault().post(new DataEvent("data_app_list_got_fail", mErrorMessage));
        }
    }
}

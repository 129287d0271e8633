/*
 * Records one location by starting GPSTrackerService once, with no binding. It reads the
 * organisation, project and five tag strings from the first argument object and adds the host,
 * user, tenant and app identifiers from the inherited helpers. Everything goes to the service as
 * intent extras, and nothing is sent back through callbackContext.
 */
package com.gardevik.dormelor.plugins.beans;

import android.content.Intent;

import com.gardevik.dormelor.service.GPSTrackerService;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentLocationExe extends PluginExe {
    @Override
    public void execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // getJSONObject throws JSONException when the first argument is missing or is not an
        // object; after that, optString gives an empty string for each absent key.
        JSONObject obj = args.getJSONObject(0);

        // fileds[0] is used as the tenant id and fileds[1] as the app id in the extras below.
        String[] fileds = getTenantIdAndAppId();

        String orgId = obj.optString("orgId");
        String projectId = obj.optString("projectId");
        String tag1 = obj.optString("tag1");
        String tag2 = obj.optString("tag2");
        String tag3 = obj.optString("tag3");
        String tag4 = obj.optString("tag4");
        String tag5 = obj.optString("tag5");

        Intent intent = new Intent(cordova.getActivity(), GPSTrackerService.class);
        intent.putExtra("serviceId", getHost().toLowerCase());
        intent.putExtra("userId", getUserId());
        intent.putExtra("orgId", orgId);
        intent.putExtra("projectId", projectId);
        intent.putExtra("tenantId", fileds[0]);
        intent.putExtra("appId", fileds[1]);
        intent.putExtra("tag1", tag1);
        intent.putExtra("tag2", tag2);
        intent.putExtra("tag3", tag3);
        intent.putExtra("tag4", tag4);
        intent.putExtra("tag5", tag5);
        // This action extra tells the service which job to run for this start request;
        // startService delivers the intent even when the service is already running.
        intent.putExtra(GPSTrackerService.SERVICE_ACTION, "ACTION_RECORDLOCATION");
        cordova.getActivity().startService(intent);
    }
}

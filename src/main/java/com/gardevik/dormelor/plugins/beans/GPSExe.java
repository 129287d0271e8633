/*
 * Keeps a bound connection to GPSTrackerService for continuous tracking. startGPS stores the
 * organisation, project and tag values in fields and requests GPS permission. It then binds the
 * service, or restarts updates directly when already bound. Binding completes asynchronously in
 * mServiceConnection, which starts updates from the stored fields. stopGPS clears the service
 * reference and unbinds.
 */
package com.gardevik.dormelor.plugins.beans;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gardevik.dormelor.service.GPSTrackerService;
import com.gardevik.utils.LogUtils;
import com.gardevik.utils.activityHelper.PermissionUtils;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GPSExe extends PluginExe {

    /**
     * Non-null only between onServiceConnected and an unbind or disconnect, so it doubles as the
     * "already bound" flag checked by startGPS.
     */
    private GPSTrackerService mGPSService;
    /**
     * These values are written by each startGPS and read later when updates start, which may
     * happen after the asynchronous bind completes.
     */
    private String orgId;
    private String projectId;
    private String tag1;
    private String tag2;
    private String tag3;
    private String tag4;
    private String tag5;

    @Override
    public void execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "startGPS":
                try {
                    JSONObject obj = args.getJSONObject(0);
                    orgId = obj.optString("orgId");
                    projectId = obj.optString("projectId");
                    tag1 = obj.optString("tag1");
                    tag2 = obj.optString("tag2");
                    tag3 = obj.optString("tag3");
                    tag4 = obj.optString("tag4");
                    tag5 = obj.optString("tag5");

                    // subscribe() is given no handlers, so binding goes ahead without waiting for
                    // the permission result.
                    PermissionUtils.requestGpsPermission().subscribe();
                    if (mGPSService == null) {
                        bindGPSService();
                    } else {
                        startLocationUpdates();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackContext.error(e.getMessage());
                }
                break;
            case "stopGPS":
                unbindGPSService();
                break;
        }

    }

    /**
     * The same ServiceConnection instance must be passed to bindService and unbindService for the
     * unbind to match.
     */
    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            GPSTrackerService.GPSBinder binder = (GPSTrackerService.GPSBinder) service;
            mGPSService = binder.getService();
            startLocationUpdates();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mGPSService = null;
        }
    };

    public void startLocationUpdates() {
        // Returns quietly if called before the bind completes; onServiceConnected calls this again
        // once the service is available.
        if (mGPSService == null) {
            return;
        }
        String[] arr = getTenantIdAndAppId();
        mGPSService.startLocationUpdates(getHost().toLowerCase(), getUserId(), arr[0], orgId, projectId, arr[1], tag1, tag2, tag3, tag4, tag5);
    }

    private void unbindGPSService() {
        // Cleared before unbinding so that the next startGPS binds afresh. unbindService throws
        // IllegalArgumentException when nothing is bound, for example on a second stopGPS, and
        // that case is only logged.
        mGPSService = null;
        try {
            cordova.getActivity().unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            LogUtils.e("Service wasn't bound!");
        }
    }

    private void bindGPSService() {
        cordova.getActivity().bindService(new Intent(cordova.getActivity(), GPSTrackerService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

}

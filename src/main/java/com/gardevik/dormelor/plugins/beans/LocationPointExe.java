/*
 * Returns the device's current position as a JSON array after converting it from WGS84 to GCJ-02
 * with Coordtransform. Both the fine-location permission and an enabled location provider must be
 * present before GPSUtils is asked for a location. A null fix and a failed lookup report the same
 * localized error.
 */
package com.gardevik.dormelor.plugins.beans;

import android.Manifest;
import android.app.Activity;
import android.location.Location;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.utils.Coordtransform;
import com.gardevik.utils.GPSUtils;
import com.gardevik.utils.activityHelper.PermissionUtils;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

public class LocationPointExe extends PluginExe {

    private static final String TAG = "LocationPointExe";

    @Override
    public void execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        final Activity activity = cordova.getActivity();
        boolean hasPermission = EasyPermissions.hasPermissions(cordova.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        boolean isGpsOpen = GPSUtils.isLocationProviderEnabled(activity);
        // When either check fails, the call errors at once and then starts a GPS permission
        // request whose outcome is ignored, so JS must call again after the user grants access.
        if (!hasPermission || !isGpsOpen) {
            callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.m7fe979afa6d442305c9160a65b052127));
            PermissionUtils.requestGpsPermission().subscribe();
            return;
        }

        GPSUtils.getInstance(cordova.getActivity())
                .getCurrentLocation(10000L, 0)
                .subscribe(location -> successCallback(location, callbackContext), e ->
                        callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.mbbe268ddde328d9b4d6d76d2f83dd589)));
    }

    /**
     * The converted pair is written in reverse index order, index 1 then index 0, followed by the
     * altitude, which is passed through unconverted.
     */
    private void successCallback(Location location, CallbackContext callbackContext) {
        // A null location is treated like a failed lookup and gets the same error string as the
        // error branch in execute.
        if (location != null) {
            JSONArray jsonArray = new JSONArray();
            Double[] cord = Coordtransform.WGS84ToGCJ02(location.getLongitude(), location.getLatitude());
            jsonArray.put(cord[1]);
            jsonArray.put(cord[0]);
            jsonArray.put(Double.valueOf(location.getAltitude()));
            callbackContext.success(jsonArray);
        } else {
            callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.mbbe268ddde328d9b4d6d76d2f83dd589));
        }
    }

}

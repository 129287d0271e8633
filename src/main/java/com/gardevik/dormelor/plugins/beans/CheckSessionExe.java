/*
 * Answers a session-check request by first confirming that a network is available and then asking
 * the login manager whether the current tenant's session is valid, with optional automatic
 * re-login. The success payload is the current network type string, and each failure case returns
 * an error instead.
 */
package com.gardevik.dormelor.plugins.beans;

import android.text.TextUtils;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.entity.SessionResult;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.utils.AssetsUtil;

import io.reactivex.schedulers.Schedulers;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class CheckSessionExe extends PluginExe {

    @Override
    public void execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // getJSONObject throws JSONException when args has no object at index 0. autoLogin is
        // false when the key is absent.
        boolean autoLogin = args.getJSONObject(0).optBoolean("autoLogin");
        String networkType = CommonUtils.getNetworkType(DormeLorApplication.getContext());
        // An empty network type is taken as no connection and fails before any session call is
        // made.
        if (TextUtils.isEmpty(networkType)) {
            callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.m3b418206da36d7df5c61faf6a7f7516c));
        } else if (isCrossServer() || isCrossTenant()) {
            callbackContext.error(getErrorJson(1305, "This function is not supported in cross server"));
        } else {
            // The check runs on the io scheduler, and any error becomes INVALID_SESSION, so the
            // subscriber always receives exactly one value and the callback is answered.
            LoginManager.getInstance().checkSession(getTenantId(), autoLogin).subscribeOn(Schedulers.io())
                    .onErrorReturn(throwable -> SessionResult.INVALID_SESSION)
                    .subscribe(s -> {
                        switch (s) {
                            case INVALID_SESSION:
                                callbackContext.error(AssetsUtil.getString(R.string.m07efb08eb7d4c6b203cf6b0ed445ccfd));
                                break;
                            case KICKED_OUT:
                                callbackContext.error(AssetsUtil.getString(R.string.m2f4d8862cfe7e7ccb394276a7b13ced5));
                                break;
                            // All four valid variants, including re-login and tenant change, count
                            // as success.
                            case VALID_SESSION:
                            case RELOGIN_VALID_SESSION:
                            case EXTERNAL_VALID_SESSION:
                            case RECHANGE_TENANT_VALID_SESSION:
                                callbackContext.success(networkType);
                                break;
                            default:
                                callbackContext.error(AssetsUtil.getString(R.string.m07efb08eb7d4c6b203cf6b0ed445ccfd));
                                break;
                        }
                    });
        }
    }
}

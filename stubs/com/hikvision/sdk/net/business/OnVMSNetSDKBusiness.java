// Stand-in for the Hikvision iVMS-8700 mobile SDK: result callback of an SDK call.
package com.hikvision.sdk.net.business;

public abstract class OnVMSNetSDKBusiness {
    public void onSuccess(Object result) {
    }

    public void onFailure() {
    }
}

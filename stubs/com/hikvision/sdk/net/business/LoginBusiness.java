// Stand-in for the Hikvision iVMS-8700 mobile SDK (native, 32-bit only): without its natives no platform login succeeds.
package com.hikvision.sdk.net.business;

public class LoginBusiness {
    private static final LoginBusiness INSTANCE = new LoginBusiness();

    public static LoginBusiness getInstance() {
        return INSTANCE;
    }

    public void login(String userName, String password, String address, String port, OnVMSNetSDKBusiness business) {
        business.onFailure();
    }

    public void logout(OnVMSNetSDKBusiness business) {
        business.onSuccess(null);
    }
}

// Stand-in for the Hikvision iVMS-8700 mobile SDK: result of a platform login.
package com.hikvision.sdk.net.bean;

public class LoginData {
    private String version;

    public LoginData(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}

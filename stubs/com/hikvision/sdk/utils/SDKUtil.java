// Stand-in for the Hikvision iVMS-8700 mobile SDK: reads the platform version of a login.
package com.hikvision.sdk.utils;

public class SDKUtil {
    private static String platformVersion;

    public static void analystVersionInfo(String version) {
        platformVersion = version;
    }
}

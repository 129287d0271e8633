// Stand-in for the Tencent QQ open SDK (not served): keeps the privacy permission switch only.
package com.tencent.tauth;

public class Tencent {
    private static boolean sPermissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        sPermissionGranted = granted;
    }

    public static boolean isPermissionGranted() {
        return sPermissionGranted;
    }
}

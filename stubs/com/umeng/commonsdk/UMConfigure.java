// Stand-in for Umeng's common SDK (analytics set-up; the served AAR's classes do not verify on this JVM): an analytics service, not rebuilt.
package com.umeng.commonsdk;

import android.content.Context;

import java.util.UUID;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String umid;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (umid == null) {
            umid = UUID.randomUUID().toString();
        }
    }

    /** The id the service gave this device once initialised; null before. */
    public static String getUMIDString(Context context) {
        return umid;
    }
}

// Stand-in for the JCore SDK (JPush's core; not served): keeps the wake-up switch only.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {
    private static boolean sWakeEnable = true;

    public static void setWakeEnable(Context context, boolean enable) {
        sWakeEnable = enable;
    }

    public static boolean isWakeEnable() {
        return sWakeEnable;
    }
}

// Stand-in for RongCloud RTC SDK (its logger).
package cn.rongcloud.rtc.utils;

import android.util.Log;

public class FinLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

/*
 * Logging helper: debug messages are discarded, and error messages go to Logcat under the
 * ALGlassSDK tag.
 */
package app.glass.util;

import android.util.Log;

/**
 * glass log
 */

public class GlassLog {

    public static void debug(String msg) {
    }

    public static void error(String msg) {
        Log.e("ALGlassSDK", msg);
    }

}

// Stand-in for RongCloud push: there is no push channel here, so stopping it is all the calls do.
package io.rong.push;

import android.content.Context;

public class RongPushClient {
    private static boolean running;

    public static void cancelPushHeartBeat(Context context) {
        running = false;
    }

    public static void stopService(Context context) {
        running = false;
    }

    public static void stopRongPush(Context context) {
        running = false;
    }
}

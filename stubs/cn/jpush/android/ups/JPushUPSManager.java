// Stand-in for the JPush UPS SDK (not served): there is no push service here, so a registration
// is answered as failed (return code -1, no token) and an unregistration as done.
package cn.jpush.android.ups;

import android.content.Context;

public class JPushUPSManager {

    public static void registerToken(Context context, String appKey, String appSecret, String rid, UPSRegisterCallBack callBack) {
        if (callBack != null) {
            callBack.onResult(new TokenResult(null, -1));
        }
    }

    public static void unRegisterToken(Context context, UPSUnRegisterCallBack callBack) {
        if (callBack != null) {
            callBack.onResult(new TokenResult(null, 0));
        }
    }
}

// Stand-in for the Applozic chat SDK (not served): there is no chat server here, so connecting a
// user fails; logging out and the other calls succeed locally.
package com.applozic.mobicomkit;

import android.content.Context;

import com.applozic.mobicomkit.api.account.register.RegistrationResponse;
import com.applozic.mobicomkit.api.account.user.User;
import com.applozic.mobicomkit.listners.AlLoginHandler;
import com.applozic.mobicomkit.listners.AlLogoutHandler;
import com.applozic.mobicomkit.listners.AlPushNotificationHandler;

public class Applozic {
    private static String sAppId;

    public static Applozic init(Context context, String applicationId) {
        sAppId = applicationId;
        return new Applozic();
    }

    public static Applozic getInstance(Context context) {
        return new Applozic();
    }

    /**
     * Always null here; Applozic returns the device key stored once a user registers.
     */
    public String getDeviceRegistrationId() {
        return null;
    }

    public static void connectUser(Context context, User user, AlLoginHandler handler) {
        if (handler != null) {
            handler.onFailure(new RegistrationResponse(), new IllegalStateException("no chat server"));
        }
    }

    public static void logoutUser(Context context, AlLogoutHandler handler) {
        if (handler != null) {
            handler.onSuccess(context);
        }
    }

    /**
     * Always fails here; Applozic sends the token to its server.
     */
    public static void registerForPushNotification(Context context, String token, AlPushNotificationHandler handler) {
        if (handler != null) {
            handler.onFailure(new RegistrationResponse(), new IllegalStateException("no push service"));
        }
    }
}

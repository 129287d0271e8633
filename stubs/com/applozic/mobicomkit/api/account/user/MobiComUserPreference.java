// Stand-in for the Applozic chat SDK (not served): no user is ever registered here.
package com.applozic.mobicomkit.api.account.user;

import android.content.Context;

public class MobiComUserPreference {
    public static MobiComUserPreference getInstance(Context context) {
        return new MobiComUserPreference();
    }

    public boolean isRegistered() {
        return false;
    }
}

// Stand-in for the Applozic chat SDK (not served): logout callback.
package com.applozic.mobicomkit.listners;

import android.content.Context;

public interface AlLogoutHandler {
    void onSuccess(Context context);

    void onFailure(Exception exception);
}

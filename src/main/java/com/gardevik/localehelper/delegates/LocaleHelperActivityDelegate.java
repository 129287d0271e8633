/*
 * Hooks an activity calls to apply the app's resolved locale.
 */
package com.gardevik.localehelper.delegates;

import android.app.Activity;
import android.content.Context;

public interface LocaleHelperActivityDelegate {
    Context attachBaseContext(Context context);
    void onResumed(Activity activity);
}

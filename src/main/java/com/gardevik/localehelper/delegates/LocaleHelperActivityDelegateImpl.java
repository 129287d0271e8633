/*
 * Activity delegate that wraps each base context in one configured for the locale resolved from
 * the stored choice. Its onResumed hook does nothing.
 */
package com.gardevik.localehelper.delegates;

import android.app.Activity;
import android.content.Context;

import com.gardevik.localehelper.LocaleHelper;

import java.util.Locale;

public class LocaleHelperActivityDelegateImpl implements LocaleHelperActivityDelegate {
    private Locale locale = null;

    @Override
    public Context attachBaseContext(Context context) {
        return LocaleHelper.getInstance().setLocaleBySP(context);
    }

    @Override
    public void onResumed(Activity activity) {
    }
}

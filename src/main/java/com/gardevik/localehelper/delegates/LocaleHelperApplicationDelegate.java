/*
 * Application hooks that record the system locale before resolving, so the mapping sees the
 * current system locale. After a configuration change the returned context is discarded.
 */
package com.gardevik.localehelper.delegates;

import android.content.Context;
import android.content.res.Configuration;

import com.gardevik.localehelper.LocaleHelper;

public class LocaleHelperApplicationDelegate {
    public Context attachBaseContext(Context context) {
        LocaleHelper.getInstance().saveSystemCurrentLocale();
        return LocaleHelper.getInstance().setLocaleBySP(context);
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
        LocaleHelper.getInstance().saveSystemCurrentLocale(newConfig);
        LocaleHelper.getInstance().setLocaleBySP(context);
    }
}

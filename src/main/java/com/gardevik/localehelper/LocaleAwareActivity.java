package com.gardevik.localehelper;

import android.app.Activity;
import android.content.Context;

import com.gardevik.localehelper.delegates.LocaleHelperActivityDelegateImpl;

/**
 * A plain Activity whose resources follow the locale the user chose in the app.
 */
public abstract class LocaleAwareActivity extends Activity {

    private final LocaleHelperActivityDelegateImpl localeDelegate = new LocaleHelperActivityDelegateImpl();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(localeDelegate.attachBaseContext(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        localeDelegate.onResumed(this);
    }
}

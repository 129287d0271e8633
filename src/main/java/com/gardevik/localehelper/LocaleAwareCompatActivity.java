/*
 * Makes an AppCompatActivity pass its base context through a LocaleHelperActivityDelegateImpl
 * before attaching it, and tells the delegate on each resume.
 */
package com.gardevik.localehelper;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.localehelper.delegates.LocaleHelperActivityDelegateImpl;

/**
 * An AppCompatActivity whose resources follow the locale the user chose in the app.
 */
public abstract class LocaleAwareCompatActivity extends AppCompatActivity {

    /**
     * Created in the field initializer, so it exists before the framework calls attachBaseContext.
     */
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

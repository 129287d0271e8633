/*
 * Routes the AppCompat activity's base context through a locale delegate. The context the delegate
 * returns from attachBaseContext becomes the activity's base context, and the delegate is told of
 * each resume after the platform's own onResume has run.
 */
package com.gardevik.dormelor.general.activity;

import android.content.Context;
import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.localehelper.delegates.LocaleHelperActivityDelegateImpl;

public abstract class BaseAppCompatActivity extends AppCompatActivity {
    private LocaleHelperActivityDelegateImpl localeDelegate = new LocaleHelperActivityDelegateImpl();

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

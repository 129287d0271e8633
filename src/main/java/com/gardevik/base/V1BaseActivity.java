/*
 * Adds to the binding activity base a set of static launch helpers, a store for RxJava
 * subscriptions and Up-button handling. Callers start a screen with an optional string payload and
 * title through actionStart. The target reads the payload back with getIntentData. Subscriptions
 * added through addSubscribe are cleared in onDestroy.
 */
package com.gardevik.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.gardevik.utils.StatusBarUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * description: Activity基类
 */
public abstract class V1BaseActivity extends V2BaseActivity {

    public static final String KEY_BASE_TITLE = "key_base_title";
    public static final String KEY_BASE_DATA = "key_base_data";

    public static void actionStartWithData(Context context, Class<?> activity, String data) {
        actionStart(context, activity, data, null, null);
    }

    public static void actionStartWithData(Context context, Class<?> activity, String data, Integer requestCode) {
        actionStart(context, activity, data, null, requestCode);
    }

    public static void actionStartWithTitle(Context context, Class<?> activity, String title) {
        actionStart(context, activity, null, title, null);
    }

    /**
     * Only a non-null data or title is put into the intent, so a missing title leaves the key
     * absent and getStringExtra returns null.
     */
    public static void actionStart(Context context, Class<?> activity, String data, String title, Integer requestCode) {
        Intent intent = new Intent(context, activity);
        if (data != null) {
            intent.putExtra(KEY_BASE_DATA, data);
        }
        if (title != null) {
            intent.putExtra(KEY_BASE_TITLE, title);
        }
        // A result is requested only when the context is an Activity. With an application context
        // and requestCode 5, the intent still starts through startActivity, so no result comes
        // back.
        if (requestCode != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
            // that is not an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    private CompositeDisposable mCompositeDisposable;

    /**
     * The container is created on the first call, so an activity that never subscribes never
     * allocates one.
     */
    protected void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes every subscription added so far, so no callback reaches this activity
        // after it is destroyed.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's Up button; pressing it closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public String getIntentData() {
        return getIntent().getStringExtra(KEY_BASE_DATA);
    }

    protected int getStatusBarHeight() {
        return StatusBarUtils.getStatusBarHeight();
    }


}

/*
 * Sends startActivityForResult and permission requests through a RouterFragment that is attached
 * to the activity under a fixed tag, so callers receive results through callbacks. Each init call
 * makes a new helper. getRouterFragment reuses an already tagged fragment, or adds one and blocks
 * until the add transaction has executed. This way the fragment is attached before the first
 * request is forwarded to it.
 */
package com.gardevik.utils.activityHelper;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * <pre>
 *     @describe: 简化startActivityForResult的工具类，以及权限申请工具类
 * </pre>
 */


public class ActivityResultHelper {

    private Context mContext;
    /**
     * Used both as the fragment tag and as the lock object for the attach handshake between the
     * calling thread and the UI thread.
     */
    private static final String ID = "CLOUDT_FRAGMENT_HELPER";
    private RouterFragment mRouterFragment;

    public static ActivityResultHelper init(FragmentActivity context) {
        return new ActivityResultHelper(context);
    }

    private ActivityResultHelper(FragmentActivity activity) {
        mContext = activity;
        mRouterFragment = getRouterFragment(activity);
    }

    private RouterFragment getRouterFragment(FragmentActivity activity) {
        RouterFragment fragmentHelperFragment = findRouterFragment(activity);

        if (fragmentHelperFragment == null) {
            // A one-element array lets the anonymous Runnable set the flag that the waiting loop
            // below reads.
            final boolean[] attached = {false}; // hack one, use array to avoid lambda final local variable can't be wrote
            fragmentHelperFragment = RouterFragment.newInstance();
            final FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // The commit only queues the add, so the fragment is not attached yet when this line
            // returns.
            fragmentManager.beginTransaction().add(fragmentHelperFragment, ID).commitAllowingStateLoss();

            // hack two, post a task in main
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (ID){
                        // Forces the queued add to run now, so the fragment is attached before the
                        // waiting caller continues.
                        fragmentManager.executePendingTransactions();
                        attached[0] = true;
                        ID.notifyAll();
                    }
                }
            });

            // When called on the UI thread, runOnUiThread runs the Runnable at once, so the flag
            // is already true and no waiting happens; a caller on another thread blocks here until
            // the UI thread has run it.
            synchronized (ID) {
                // The loop guards against spurious wakeups; an interrupt is only logged, and
                // waiting resumes until the flag is set.
                while (!attached[0]) {
                    try {
                        ID.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return fragmentHelperFragment;
    }

    public void startActivityForResult(Class<?> activity, ActivityResultHelper.Callback callback) {
        // Builds an explicit intent with the activity as its context.
        startActivityForResult(new Intent(mContext, activity), callback);
    }

    public void startActivityForResult(Intent intent, ActivityResultHelper.Callback callback) {
        mRouterFragment.startActivityForResult(intent, callback);
    }

    public void requestPermission(String[] permissions, boolean toSetPage, String toSetTip, PermissionCallback permissionCallback) {
        mRouterFragment.requestPermission(permissions, toSetPage, toSetTip, permissionCallback);
    }

    private RouterFragment findRouterFragment(FragmentActivity activity) {
        return (RouterFragment) activity.getSupportFragmentManager().findFragmentByTag(ID);
    }

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    public interface PermissionCallback {
        void onPermissionResult(boolean allPermissionResult, List<String> deniedPermission, List<String> deniedForeverPermissions);
    }

}

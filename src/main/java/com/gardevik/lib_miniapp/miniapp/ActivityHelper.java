/*
 * Lets an activity start activities for results and request permissions through one headless
 * HelperFragment stored under a fixed tag. init builds a helper; the constructor reuses the tagged
 * fragment or adds a new one and waits until the add has been executed on the UI thread. Each
 * request then goes straight to that fragment along with the caller's callback.
 */
package com.gardevik.lib_miniapp.miniapp;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 通过添加 fragment 实现 startActivityForResult 方法
 */
class ActivityHelper {
    private static final String ID = "MINI_FRAGMENT_HELPER";
    private Context mContext;
    private HelperFragment mRouterFragment;

    public static ActivityHelper init(FragmentActivity activity) {
        return new ActivityHelper(activity);
    }

    private ActivityHelper(FragmentActivity activity) {
        mContext = activity;
        mRouterFragment = getRouterFragment(activity);
    }

    /**
     * On the UI thread, runOnUiThread runs the task at once, so attached is true before the wait
     * loop starts. On another thread, the caller blocks on the ID monitor until the UI thread has
     * executed the transaction. An interrupt is logged, and waiting resumes.
     */
    private HelperFragment getRouterFragment(FragmentActivity activity) {
        HelperFragment routerFragment = findRouterFragment(activity);
        boolean isNewInstance = routerFragment == null;
        if (isNewInstance) {
            // A one-element array lets the anonymous Runnable set the flag that the waiting thread
            // reads.
            boolean[] attached = {false};
            routerFragment = HelperFragment.newInstance();
            final FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager
                    .beginTransaction()
                    .add(routerFragment, ID)
                    .commitAllowingStateLoss();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The shared constant string ID serves as the monitor for both the notify and
                    // the wait.
                    synchronized (ID) {
                        fragmentManager.executePendingTransactions();
                        attached[0] = true;
                        ID.notifyAll();
                    }
                }
            });
            synchronized (ID) {
                while (!attached[0]) {
                    try {
                        ID.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return routerFragment;
    }

    public void startActivityForResult(Class<?> clazz, Callback callback) {
        // Builds an explicit Intent for the class using the activity context stored at init.
        startActivityForResult(new Intent(mContext, clazz), callback);
    }

    public void startActivityForResult(Intent intent, Callback callback) {
        mRouterFragment.startActivityForResult(intent, callback);
    }

    public void requestPermission(
            String[] permission,
            boolean toSetPage,
            String toSetTip,
            PermissionCallback permissionCallback) {
        mRouterFragment.requestPermission(permission, toSetPage, toSetTip, permissionCallback);
    }

    private HelperFragment findRouterFragment(FragmentActivity activity) {
        // Returns null when no fragment with the tag is attached, which tells getRouterFragment to
        // add one.
        return (HelperFragment) activity.getSupportFragmentManager().findFragmentByTag(ID);
    }

    public interface Callback {
        /**
         * @param resultCode Result code.
         * @param data Data received from the Activity.
         */
        void onActivityResult(int resultCode, Intent data);
    }

    public interface PermissionCallback {
        void onRequestPermissionsResult(
                int requestCode, String[] permissions, int[] grantResults);

        void onPermissionResult(boolean result, List<String> cancel, List<String> deny);
    }
}

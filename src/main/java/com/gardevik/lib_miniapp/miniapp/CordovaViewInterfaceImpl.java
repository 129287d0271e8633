/*
 * Implements Cordova's interface for plugins running in a view hosted by a FragmentActivity,
 * sending activity launches and permission requests through ActivityHelper. Only one plugin waits
 * for an activity result at a time, and registering another cancels the previous one. Across a
 * state save and restore, the waiting plugin's service name and the plugin state are saved and
 * read back. onCordovaInit, called once plugins exist, then either replays a held result or sends
 * a resume event to CoreAndroid. The thread pool is shared with plugins and is shut down by
 * CordovaView.onDestroy.
 */
package com.gardevik.lib_miniapp.miniapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.gardevik.lib_miniapp.R;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.constant.PackConstants;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CoreAndroid;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.apache.cordova.ResumeCallback;
import org.json.JSONException;
import org.json.JSONObject;

public class CordovaViewInterfaceImpl implements CordovaInterface {
    private final static String TAG = "CordovaViewInterfaceImpl";
    /**
     * Handed to plugins through getThreadPool. The two-argument constructor supplies a cached
     * pool.
     */
    protected ExecutorService threadPool;
    /**
     * The plugin waiting for an activity result. While it is set, CordovaView.onPause keeps
     * JavaScript timers running.
     */
    protected CordovaPlugin activityResultCallback;
    protected int activityResultRequestCode;
    protected Activity activity;
    protected CordovaView cordovaView;
    protected ActivityResultHolder savedResult;
    /**
     * Service name of the plugin that was waiting when state was saved. It is set on restore and
     * cleared once a result is delivered.
     */
    protected String initCallbackService;
    protected PluginManager pluginManager;
    protected Bundle savedPluginState;
    /**
     * Set by restoreInstanceState and cleared by onCordovaInit when it sends the resume event.
     */
    protected boolean activityWasDestroyed = false;

    public CordovaViewInterfaceImpl(Activity activity, CordovaView cordovaView, ExecutorService threadPool) {
        this.activity = activity;
        this.cordovaView = cordovaView;
        this.threadPool = threadPool;
    }

    public CordovaViewInterfaceImpl(Activity activity, CordovaView cordovaView) {
        this(activity, cordovaView, Executors.newCachedThreadPool());
    }

    /**
     * Launch an activity for which you would like a result when it finished. When this activity exits,
     * your onActivityResult() method will be called.
     *
     * @param command     The command object
     * @param intent      The intent to start
     * @param requestCode The request code that is passed to callback to identify the activity
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // Registering first cancels any plugin that was already waiting. If the launch throws, the
        // callback is dropped and the exception is rethrown. The result returns through
        // onActivityResult with the original request code.
        setActivityResultCallback(command);
        setActivityResultRequestCode(requestCode);
        try {
            ActivityHelper.init((FragmentActivity) activity).startActivityForResult(intent, new ActivityHelper.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    CordovaViewInterfaceImpl.this.onActivityResult(requestCode, resultCode, data);
                }
            });
        } catch (RuntimeException e) {
            activityResultCallback = null;
            throw e;
        }
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        final CordovaPlugin previousResultCallback = this.activityResultCallback;
        if (previousResultCallback != null) {
            // The cancel carries activityResultRequestCode, which startActivityForResult and
            // setActivityResultRequestCode set to the code of the plugin waiting for a result.
            previousResultCallback.onActivityResult(activityResultRequestCode, Activity.RESULT_CANCELED, null);
        }
        this.activityResultCallback = plugin;
    }

    @Override
    public AppCompatActivity getActivity() {
        // The activity must be an AppCompatActivity for this cast to succeed.
        return (AppCompatActivity) activity;
    }

    public CordovaView getCordovaView() {
        return cordovaView;
    }

    public Context getContext() {
        return this.activity;
    }

    @Override
    public Object onMessage(String id, Object data) {
        // The exit id finishes the activity. CordovaView's anonymous subclass overrides this
        // method, so there messages go to its listener instead.
        if ("exit".equals(id)) {
            activity.finish();
        }
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    public void onCordovaInit(PluginManager pluginManager) {
        this.pluginManager = pluginManager;

        // If plugin is waiting for activity result, pass it when activity is started in different process
        if (savedResult != null) {
            onActivityResult(savedResult.requestCode, savedResult.resultCode, savedResult.intent);
        }
        // In the case that the activity was destroyed but the plugin activity/callback wasn't cleared out, send a resume event.
        else if (activityWasDestroyed) {
            activityWasDestroyed = false;
            if (pluginManager != null) {
                CoreAndroid appPlugin = (CoreAndroid) pluginManager.getPlugin("CoreAndroid");
                if (appPlugin != null) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("action", "resume");
                    } catch (JSONException e) {
                        LOG.e(TAG, "Failed to create event message", e);
                    }
                    appPlugin.sendResumeEvent(new PluginResult(PluginResult.Status.OK, obj));
                }
            }
        }
    }

    /**
     * Delivers an activity result to the plugin waiting for it.
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        CordovaPlugin callback = activityResultCallback;
        // When no plugin is waiting but a service name was restored, the result is held in
        // savedResult. If plugins already exist, the named plugin first gets its saved state back
        // and then receives the result. Otherwise the result waits for onCordovaInit.
        if (callback == null && initCallbackService != null) {
            // The application was restarted, but had defined an initial callback
            // before being shut down.
            savedResult = new ActivityResultHolder(requestCode, resultCode, intent);
            if (pluginManager != null) {
                callback = pluginManager.getPlugin(initCallbackService);
                if (callback != null) {
                    callback.onRestoreStateForActivityResult(savedPluginState.getBundle(callback.getServiceName()), new ResumeCallback(callback.getServiceName(), pluginManager));
                }
            }
        }
        // The callback is cleared before delivery, so a plugin that starts another activity from
        // inside onActivityResult registers afresh instead of being cancelled.
        activityResultCallback = null;

        if (callback != null) {
            LOG.d(TAG, "Sending activity result to plugin");
            initCallbackService = null;
            // Clearing savedResult stops onCordovaInit from replaying a result that has already
            // been delivered.
            savedResult = null;
            callback.onActivityResult(requestCode, resultCode, intent);
            return true;
        } else {
            // The suffix yet! marks a result that is being held for later delivery.
            LOG.w(TAG, "Got an activity result, but no plugin was registered to receive it" + (savedResult != null ? " yet!" : "."));
            return false;
        }
    }

    public void setActivityResultRequestCode(int requestCode) {
        this.activityResultRequestCode = requestCode;
    }

    /**
     * Saves the pending callback service and plugin state.
     *
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState) {
        CordovaPlugin callback = activityResultCallback;
        if (callback != null) {
            // Only the service name is stored, because a plugin instance cannot be put in a
            // Bundle; after restore it is looked up again by this name.
            outState.putString("callbackService", callback.getServiceName());
        }
        if (this.pluginManager != null) {
            outState.putBundle("plugin", this.pluginManager.onSaveInstanceState());
        }
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        // A missing key gives null. activityWasDestroyed is set either way.
        initCallbackService = savedInstanceState.getString("callbackService");
        savedPluginState = savedInstanceState.getBundle("plugin");
        activityWasDestroyed = true;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        // Wraps the single permission in a one-element array and uses the multi-permission path.
        String[] permissions = new String[1];
        permissions[0] = permission;
        this.requestPermissions(plugin, requestCode, permissions);
    }

    @Override
    public void requestPermissions(final CordovaPlugin plugin, final int sourceRequestCode, String[] permissions) {
        // The tip text comes from a resource with the app name filled in. Only
        // onRequestPermissionsResult reaches the plugin, with the plugin's own request code in
        // place of ActivityHelper's. A JSONException from the plugin is printed.
        ActivityHelper.init((FragmentActivity) activity).requestPermission(permissions, true, PackConstants.replaceAppName(AssetsUtil.getString(R.string.base_permission_set_tip)), new ActivityHelper.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean allowAll, List<String> deniedForeverPermissions, List<String> refuseUnderStandPermissions) {
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] grantedPermissions, int[] grantResults) {
                try {
                    plugin.onRequestPermissionResult(sourceRequestCode, grantedPermissions, grantResults);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean hasPermission(String permission) {
        // Below API 23 there are no runtime permissions, so every permission counts as granted
        // there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Holds a result that arrived before its plugin could be found, so onCordovaInit can replay
     * it.
     */
    private static class ActivityResultHolder {
        private int requestCode;
        private int resultCode;
        private Intent intent;

        public ActivityResultHolder(int requestCode, int resultCode, Intent intent) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.intent = intent;
        }
    }
}

/*
 * A CordovaPlugin base class that reports every execute call to one listener shared by all
 * plugins, before the action runs and again if it throws. It also finds and caches the CordovaView
 * when the cordova host is a CordovaViewInterfaceImpl.
 */
package com.gardevik.lib_miniapp.miniapp;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class BaseCordovaPlugin extends CordovaPlugin {

    /**
     * Static, so a single listener serves every plugin instance, and setting a new one replaces it
     * for all.
     */
    private static OnExecuteListener mOnExecuteListener;
    public static void setOnExecuteListener(OnExecuteListener onExecuteListener) {
        mOnExecuteListener = onExecuteListener;
    }

    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        // Exceptions from preExecute are swallowed, so the hook cannot stop the action from
        // running.
        try{
            if (mOnExecuteListener != null){
                mOnExecuteListener.preExecute(this, action, rawArgs);
            }
        } catch (Exception e){
        }

        try{
            // The action's exception goes to onError with the action passed as service, then is
            // rethrown unchanged so Cordova sees the same failure.
            return super.execute(action, rawArgs, callbackContext);
        } catch (Exception e){
            if (mOnExecuteListener != null){
                mOnExecuteListener.onError(this,action, rawArgs, e);
            }
            throw e;
        }
    }

    private CordovaView mCordovaView;

    public CordovaView getCordovaView(){
        // Caches the view once found; while the host is not a CordovaViewInterfaceImpl this
        // returns null and checks again on the next call.
        if (mCordovaView != null){
            return mCordovaView;
        }
        if (cordova instanceof CordovaViewInterfaceImpl) {
            mCordovaView = ((CordovaViewInterfaceImpl) cordova).getCordovaView();
        }
        return mCordovaView;
    }


    public interface  OnExecuteListener {
        void preExecute(BaseCordovaPlugin plugin, String action, String rawArgs);
        void onError(BaseCordovaPlugin plugin, String service, String args, Exception e);
    }
}

/*
 * Cordova web view implementation that keeps the CordovaView container that created it, so code
 * holding the web view can reach that container.
 */
package com.gardevik.lib_miniapp.miniapp;

import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;

/**
 * Cordova引擎自带Activity，这里的用法就是作为一个自定义{@link android.webkit.WebView}出现
 */
class CordovaViewImpl extends CordovaWebViewImpl {
    private CordovaView mCordovaView;

    public CordovaViewImpl(CordovaWebViewEngine cordovaWebViewEngine, CordovaView cordovaView) {
        super(cordovaWebViewEngine);
        mCordovaView = cordovaView;
    }

    public CordovaView getCordovaView() {
        return mCordovaView;
    }
}

/*
 * Answers one preload request's Cordova callback once, with success when the download completes or
 * error 1300 carrying the failure message.
 */
package com.gardevik.dormelor.plugins.beans;

import com.gardevik.dormelor.utils.predownload.DownloadListener;
import com.gardevik.dormelor.utils.predownload.DownloadTask;

import org.apache.cordova.CallbackContext;

class PreloadDownloadListener implements DownloadListener {
    @Override
    public void onDownloadSuccess(DownloadTask task) {
        callbackContext.success(PluginExe.getSuccessJson());
    }

    @Override
    public void onDownloadProgress(DownloadTask task, long readLength, long contentLength) {

    }

    @Override
    public void onDownloadFailed(DownloadTask task, String msg) {
        callbackContext.error(PluginExe.getErrorJson(1300, msg));
    }

    PreloadDownloadListener(ActionPluginExe actionPluginExe, CallbackContext callbackContext) {
        this.actionPluginExe = actionPluginExe;
        this.callbackContext = callbackContext;
    }

    final ActionPluginExe actionPluginExe;
    final CallbackContext callbackContext;
}

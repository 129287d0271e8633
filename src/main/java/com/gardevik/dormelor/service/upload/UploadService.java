/*
 * Android service whose lifetime drives the upload manager: every start command calls startUpload,
 * and destruction calls stopUpload. The static helpers start or stop the service through the
 * application context and swallow any exception the system throws, so callers get no sign of
 * failure.
 */
package com.gardevik.dormelor.service.upload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.DormeLorConfig;

public class UploadService extends Service {

    public final static String ACTION_START = "UPLOADSERVICE_START";
    public final static String ACTION_STOP = "UPLOADSERVICE_STOP";

    /**
     * 默认任务允许4G上传
     */
    public static boolean getDefault4GAllowed() {
        return DormeLorConfig.isProductFlavorGsite() || DormeLorConfig.isProductFlavorCSCEC();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start and stop.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OfflineRecordUploadManager.getInstance().startUpload();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        OfflineRecordUploadManager.getInstance().stopUpload();
        super.onDestroy();
    }

    /**
     * The context argument is not used; the application context builds and sends the intent.
     */
    public static void startUpload(Context context) {
        Intent intent = new Intent(DormeLorApplication.getContext(), UploadService.class);
        try {
            DormeLorApplication.getContext().startService(intent);
        }
        catch (Exception e) {
        }
    }

    public static void stopAllUploads() {
        Intent intent = new Intent(DormeLorApplication.getContext(), UploadService.class);
        try {
            DormeLorApplication.getContext().stopService(intent);
        }
        catch (Exception e) {
        }
    }
}

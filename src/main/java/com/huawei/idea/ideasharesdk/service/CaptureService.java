/*
 * A foreground Android service that starts screen projection through the ShareServiceController
 * singleton. onCreate shows a foreground notification, works out a video resolution for the device
 * and passes it to the native layer. onStartCommand then picks hardware or software projection,
 * starts audio capture if the intent asks for it, and asks the native layer to start sharing
 * asynchronously. The static serviceOnline flag is set on every start command and cleared on
 * destroy, so code outside the service can read whether it is running.
 */
package com.huawei.idea.ideasharesdk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.huawei.idea.ideasharesdk.exception.IdeaCustomException;
import com.huawei.idea.ideasharesdk.object.CallStatus;
import com.huawei.idea.ideasharesdk.object.RemoteServiceStatus;
import com.huawei.idea.ideasharesdk.object.VideoResolution;
import com.huawei.idea.ideasharesdk.sdk.ShareServiceController;
import com.huawei.idea.ideasharesdk.utils.LogUtil;
import com.huawei.idea.ideasharesdk.utils.VideoResolutionUtil;

/**
 * Used for screen capture
 */
public class CaptureService extends Service {

    private final String TAG = CaptureService.class.getSimpleName();

    /**
     * Volatile so that a write made on the main thread by onStartCommand or onDestroy is seen by
     * readers on other threads without locking.
     */
    public static volatile boolean serviceOnline;

    private ShareServiceController shareServiceController;

    /**
     * Volatile static flag that starts as true.
     */
    public static volatile boolean isHardCapture = true;

    @Override
    public void onCreate() {
        // Promotes the service to the foreground under a fixed notification id before any other
        // work, so the notification is already up when capture begins.
        startForeground(101, createForegroundNotification());
        VideoResolution videoResolution = new VideoResolutionUtil().getCalResolution(this);
        this.shareServiceController = ShareServiceController.getInstance();
        // Throws here rather than failing later with a NullPointerException at the
        // setVideoResolution call, so a missing controller aborts service creation.
        if (shareServiceController == null) {
            throw new IdeaCustomException("shareServiceController is null ...");
        }
        LogUtil.info(TAG, "Resolution Set = " + videoResolution);
        // onCreate runs before onStartCommand, so the native layer already has the resolution when
        // projection starts.
        shareServiceController.getBelteRexSdkJni().setVideoResolution(videoResolution);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Use a static flag to identify next service status change.
        serviceOnline = true;

        // Query current State to decide whether to start hard projection.
        RemoteServiceStatus remoteServiceStatusCache = shareServiceController.getBelteRexSdkJni()
            .getRemoteServiceStatusCache();
        // Hardware projection needs all three conditions: API level 24 (N) or higher, H.264
        // support, and a call status other than CALLING. For example, an API 23 device, or any
        // device during a call, takes the soft branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            && shareServiceController.getBelteRexSdkJni().isSupportH264()
            && !remoteServiceStatusCache.getCallStatus().equals(CallStatus.CALLING)) {
            LogUtil.info(TAG, "Start Hard Capture。。。。。 sdk = " + Build.VERSION.SDK_INT);
            shareServiceController.startHardProjection();

        } else {
            LogUtil.info(TAG, "Start soft Capture。。。。。");
            shareServiceController.startSoftProjection();
        }
        // Audio capture starts only when the intent carries AUDIO_SUPPORT set to true; a null
        // intent or a missing extra skips it.
        if (intent != null && intent.getBooleanExtra("AUDIO_SUPPORT", false)) {
            shareServiceController.startAudioCapture();
        }
        // Runs after projection and any audio capture have started, so sharing begins with the
        // capture sources already running.
        shareServiceController.getBelteRexSdkJni().sharePlayAsync();
        // START_NOT_STICKY tells the system not to recreate the service if its process is killed.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        LogUtil.info(TAG, "Set Service alive False...");
        CaptureService.serviceOnline = false;
        // Passing true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }

    private Notification createForegroundNotification() {
        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        // Notification channels exist only from API 26 (O). Creating a channel again with the same
        // id does not add a second channel, so this runs safely on every onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            String id = "ScreenCapture";
            String name = "Foreground Service Notification";
            String description = "Channel description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
            builder.setChannelId(id);
        }
        builder.setContentTitle("VideoCapture");
        builder.setContentText("Recording...");
        builder.setWhen(System.currentTimeMillis());
        // This priority applies only before API 26; from O on, the channel importance controls how
        // the notification is presented.
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setOnlyAlertOnce(true);
        return builder.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is only driven through start commands.
        return null;
    }
}

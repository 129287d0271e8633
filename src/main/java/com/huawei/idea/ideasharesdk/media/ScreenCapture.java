/*
 * Mirrors the screen into an ImageReader through a MediaProjection virtual display, turns each
 * newest frame into a bitmap and its bytes, and passes those bytes to setShowBitmap about every 33
 * ms. startProjection builds the reader and display and registers the listeners, all on the
 * main-thread handler; sendingScreenData starts the periodic sender on one background thread;
 * stopProjection halts both. The main thread and the sender thread share the volatile
 * isScreenCaptureStarted flag and the data field. A change in screen size tears the display down
 * so VirtualDisplayCallback can rebuild it at the new size.
 */
package com.huawei.idea.ideasharesdk.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.huawei.idea.ideasharesdk.sdk.ShareServiceController;
import com.huawei.idea.ideasharesdk.utils.ImageUtils;
import com.huawei.idea.ideasharesdk.utils.LogUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScreenCapture {

    private final MediaProjection mediaProjection;

    private final Context context;

    private VirtualDisplay virtualDisplay;

    private ImageReader imageReader;

    private Bitmap bitmap;

    private final Handler handler;

    private final String TAG = ScreenCapture.class.getSimpleName();

    private volatile boolean isScreenCaptureStarted = false;

    /**
     * Single sender thread; once stopProjection shuts it down it rejects new tasks, so an instance
     * is not reusable after stop.
     */
    private final ScheduledExecutorService scheduledExecutorService =
            Executors.newSingleThreadScheduledExecutor();

    private final MediaProjectionStopCallback mediaProjectionCallback = new MediaProjectionStopCallback();

    /**
     * Latest frame bytes, written on the main thread and read by the sender thread; swapping the
     * whole reference keeps the sender from seeing a half-built frame. It starts empty, but
     * nothing is sent until a bitmap exists.
     */
    private volatile byte[] data = new byte[0];

    public ScreenCapture(Context context, MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    public void startProjection() {

        isScreenCaptureStarted = true;

        DisplayMetrics metrics = getDisplayMetrics();
        int density = metrics.densityDpi;
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        LogUtil.info(TAG, "metrics.widthPixels is " + width);
        LogUtil.info(TAG, "metrics.heightPixels is " + height);
        int flags = DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY |
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC;

        VirtualDisplayCallback virtualDisplayCallback = new VirtualDisplayCallback();
        // Room for two images lets acquireLatestImage drop an older frame while a newer one is
        // pending.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);

        virtualDisplay = mediaProjection.createVirtualDisplay("ScreenShot",
                width, height, density, flags,
                imageReader.getSurface(), virtualDisplayCallback, handler);

        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader imageReader) {
                // Frames that arrive after stopProjection cleared the flag are ignored.
                if (!isScreenCaptureStarted) {
                    return;
                }

                // Example: a reader built at 1080x2340 sees real metrics of 2340x1080 after
                // rotation, so the sizes differ and the display is torn down instead of a wrongly
                // shaped frame being read.
                if (screenRotate(imageReader.getWidth(), imageReader.getHeight())) {
                    LogUtil.info(TAG, "onImageAvailable: Screen Rotate detected ... ");
                    restartProjection();
                } else {
                    // Try-with-resources closes the Image so its slot returns to the two-image
                    // reader; a conversion failure only logs and keeps the previous data.
                    try (Image image = imageReader.acquireLatestImage()){
                        if (image != null) {
                            bitmap = ImageUtils.imageToBitmap(image, Bitmap.Config.ARGB_8888);
                            data = ImageUtils.getBmpBytes(bitmap);
                        }
                    } catch (Exception e) {
                        LogUtil.error(TAG, "Fail to capture image...");
                    }
                }
            }
        }, handler);

        // Registered on each start; restartProjection unregisters it before the display is
        // rebuilt.
        mediaProjection.registerCallback(mediaProjectionCallback, handler);
    }

    /**
     * Only tears down: it closes the reader, drops the stop callback and releases the display.
     * Building again is left to startProjection, which VirtualDisplayCallback calls while capture
     * is still started.
     */
    private void restartProjection() {
        imageReader.close();
        mediaProjection.unregisterCallback(mediaProjectionCallback);
        if (virtualDisplay != null) {
            LogUtil.info(TAG, "restartProjection: Release VirtualDisplay ... ");
            virtualDisplay.release();
            virtualDisplay = null;
        }
    }

    private boolean screenRotate(int width, int height) {
        DisplayMetrics metrics = getDisplayMetrics();
        return width != metrics.widthPixels || height != metrics.heightPixels;
    }

    private DisplayMetrics getDisplayMetrics() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    public void sendingScreenData() {
        LogUtil.info(TAG, "sendingScreenData: Start soft sending status = " + isScreenCaptureStarted);
        // Starts immediately and repeats every 33 ms, about 30 sends per second; each call adds
        // another repeating task.
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Both checks are needed: the flag stops sends after stopProjection, and the
                // bitmap check holds sends until the first frame has been converted.
                if (isScreenCaptureStarted && bitmap != null) {
                    ShareServiceController.getInstance()
                            .getBelteRexSdkJni().setShowBitmap(data, 1920, 1080);
                }
            }
        }, 0, 33, TimeUnit.MILLISECONDS);
    }

    public void stopProjection() {
        LogUtil.info(TAG, "Shut down Projection");
        // The flag is cleared before the bitmap is recycled, so the listener and sender see
        // capture as stopped; the projection stop is posted to the main thread, where its onStop
        // cleanup then runs.
        isScreenCaptureStarted = false;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        scheduledExecutorService.shutdown();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaProjection != null) {
                    LogUtil.info(TAG, "MediaProjection stop Signal send ...");
                    mediaProjection.stop();
                }
            }
        });
    }

    /**
     * When the virtual display stops while capture is still started, the projection is rebuilt
     * at the current screen size.
     */
    private class VirtualDisplayCallback extends VirtualDisplay.Callback {
        @Override
        public void onStopped() {
            LogUtil.info(TAG, "onStopped: Virtual Display Stopping ...");
            // Rebuilds only while capture is active, so a stop caused by stopProjection does not
            // restart it.
            if (isScreenCaptureStarted) {
                startProjection();
            }
        }
    }

    private class MediaProjectionStopCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            LogUtil.info(TAG, "MediaProjection stop Signal get ...");
            // Cleanup is posted to the main handler so it runs on the thread that owns the image
            // listener, after any frame callback already in progress.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (virtualDisplay != null) {
                        virtualDisplay.release();
                        virtualDisplay = null;
                    }
                    if (imageReader != null) {
                        imageReader.setOnImageAvailableListener(null, null);
                        imageReader.close();
                    }
                    mediaProjection.unregisterCallback(MediaProjectionStopCallback.this);
                }
            });
        }
    }
}

/*
 * Keeps the plate scan's frame loop on the main thread. Constructing it starts OpenDecodeThread
 * and the preview and sends the first frame to that thread's handler. Each decode_failed reply
 * asks for another frame, and decode_succeeded passes the plate text and the bitmaps from the
 * message's bundle to the activity. done ends the loop after the first success or after
 * quitSynchronously.
 */
package com.uuzuche.lib_zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.activity.OpenCVActivity;
import com.uuzuche.lib_zxing.camera.CameraManager;

/**
 * The plate scanner's side of decoding: starts the decode thread and the preview, asks for the next frame after
 * each one that gave no plate, and hands the plate found to the screen.
 */
public final class OpenCVActivityHandler extends Handler {
    private final OpenCVActivity activity;
    private final OpenDecodeThread decodeThread;
    /**
     * Once set, later messages are ignored, so handleDecode runs at most once.
     */
    private boolean done;

    public OpenCVActivityHandler(OpenCVActivity activity, String[] aiResPathList) {
        this.activity = activity;
        decodeThread = new OpenDecodeThread(activity, aiResPathList);
        decodeThread.start();
        // The preview has to start before requestFrame, because requestPreviewFrame does nothing
        // while not previewing.
        CameraManager.get().startPreview();
        requestFrame();
    }

    private void requestFrame() {
        // getHandler waits until the decode thread has built its handler, so the frame is
        // delivered to that handler.
        CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
    }

    @Override
    public void handleMessage(Message message) {
        if (done) {
            return;
        }
        if (message.what == R.id.decode_succeeded) {
            done = true;
            Bundle bundle = message.getData();
            activity.handleDecode((String) message.obj, (Bitmap) bundle.getParcelable("barcode_bitmap"),
                    (Bitmap) bundle.getParcelable("origin_bitmap"), bundle.getDoubleArray("result_position"));
        } else if (message.what == R.id.decode_failed) {
            requestFrame();
        }
    }

    public void quitSynchronously() {
        done = true;
        CameraManager.get().stopPreview();
        // Asks the decode thread to stop; join waits at most 500 ms so a pause can't hang on it.
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops replies already queued, so none reaches the activity after a pause.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}

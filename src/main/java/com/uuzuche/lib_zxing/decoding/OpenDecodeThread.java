/*
 * A looper thread that receives preview frames for the plate decoder through an OpenDecodeHandler
 * built on the thread itself. A latch lets other threads wait until that handler exists.
 */
package com.uuzuche.lib_zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.uuzuche.lib_zxing.activity.OpenCVActivity;

import java.util.concurrent.CountDownLatch;

/**
 * The thread the plate decoder runs on: its looper serves the OpenDecodeHandler, which gets the preview
 * frames.
 */
final class OpenDecodeThread extends Thread {
    private final OpenCVActivity activity;
    private final String[] aiResPathList;
    /**
     * Counted down once the handler exists; getHandler waits on it.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    OpenDecodeThread(OpenCVActivity activity, String[] aiResPathList) {
        this.activity = activity;
        this.aiResPathList = aiResPathList;
    }

    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // On interrupt the flag is restored and handler is returned as it stands, which may
            // still be null.
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Built after Looper.prepare on this thread, so the handler is bound to this thread's
        // looper and its messages run here.
        handler = new OpenDecodeHandler(activity, aiResPathList);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}

/*
 * A SurfaceView that owns at most one camera. openCamera releases any camera already held before
 * opening, and closeCamera stops and releases it. The surface callbacks track whether the surface
 * exists. startPreview runs only when both camera and surface are present, so callers call it
 * after openCamera, and surfaceCreated calls it again when the surface appears later.
 */
package com.uuzuche.lib_zxing.face;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera's preview surface. It opens and closes the camera; the preview runs while both the camera is
 * open and the surface exists.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera mCamera;
    private boolean mSurfaceReady;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * dp to pixels with the display's density, e.g. 10 dp at density 2.5 gives 25 px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Opens the camera with this id; null when it cannot be opened. */
    public Camera openCamera(int cameraId) {
        // Releases any camera already held, so this view never keeps two open.
        closeCamera();
        try {
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            mCamera = null;
        }
        return mCamera;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public void startPreview() {
        if (mCamera == null || !mSurfaceReady) {
            return;
        }
        try {
            // The display is attached at each start, so starting works whichever of the camera and
            // the surface came last.
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void closeCamera() {
        if (mCamera != null) {
            // The preview callback is cleared before stopping and releasing, so no frame callback
            // targets a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open; only its preview stops, and surfaceCreated starts it again when
        // the surface returns.
        mSurfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}

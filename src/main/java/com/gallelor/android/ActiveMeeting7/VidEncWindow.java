/*
 * Runs the local camera for the meeting and feeds its preview frames to an AvcEncoder while
 * compressing is on. StartPreview opens the camera with the current size, sets this object as the
 * preview callback, creates the encoder and sets isCompressing. onPreviewFrame then passes each
 * frame to the encoder. StopPreview tears these down in reverse, and ChangeEncode changes the size
 * by stopping everything, so StartPreview must run again afterwards. lockFocus reuses the same
 * camera to write one still picture to a file.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.FileOutputStream;

/**
 * My camera in the meeting: opens the chosen camera, encodes its preview frames (AvcEncoder) while
 * the meeting wants my video, and takes still pictures for uploads.
 */
public class VidEncWindow implements Camera.PreviewCallback {

    private static final String TAG = "VidEncWindow";
    /**
     * Static, so it holds the parameters of the camera most recently opened by any instance.
     */
    public static Camera.Parameters mParameters;
    public Camera mCamera;
    public AvcEncoder mEncoder;
    public boolean isCompressing = false;
    /**
     * While true, preview frames are dropped instead of encoded, even though compressing stays on.
     */
    public boolean m_isSendMyPhoto = false;
    private final ActiveMeeting7Activity mContext;
    private SurfaceTexture mTexture;
    /**
     * Encoding size, 1280x720 by default. ChangeEncode replaces it with a width and a 16:9 height.
     */
    private int mWidth = 1280;
    private int mHeight = 720;

    public VidEncWindow(Context context) {
        mContext = (ActiveMeeting7Activity) context;
    }

    /** Opens the camera and starts sending its video. */
    public void StartPreview() {
        try {
            // The camera and the encoder are each created only when missing, so a second call just
            // turns compressing back on.
            if (mCamera == null) {
                mCamera = Camera.open(ActiveMeeting7Activity.m_cidcameraId);
                mParameters = mCamera.getParameters();
                mParameters.setPreviewSize(mWidth, mHeight);
                mCamera.setParameters(mParameters);
                // An offscreen texture serves as the preview target. Frames are taken through the
                // preview callback, not displayed here.
                mTexture = new SurfaceTexture(10);
                mCamera.setPreviewTexture(mTexture);
                mCamera.setPreviewCallback(this);
                mCamera.startPreview();
            }
            if (mEncoder == null) {
                // The encoder is sized to the current width and height and takes frame rate and
                // flow from the activity's configEntity.
                mEncoder = new AvcEncoder(mWidth, mHeight, mContext.configEntity.frameRate, mContext.configEntity.flow, 0);
            }
            isCompressing = true;
        } catch (Exception e) {
            Log.e(TAG, "StartPreview", e);
            StopPreview();
        }
    }

    public void StopPreview() {
        // The flag is cleared first so onPreviewFrame stops offering frames before the encoder is
        // stopped and dropped.
        isCompressing = false;
        if (mEncoder != null) {
            mEncoder.StopVideoCompress();
            mEncoder = null;
        }
        if (mCamera != null) {
            try {
                // The callback is removed before the preview stops and the camera is released, so
                // no frame arrives for a released camera.
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            } catch (Exception e) {
                Log.e(TAG, "StopPreview", e);
            }
            mCamera = null;
        }
        if (mTexture != null) {
            mTexture.release();
            mTexture = null;
        }
    }

    /** A new encoding width (height at 16:9); true when it changed and the preview must restart. */
    public boolean ChangeEncode(int width) {
        // A non-positive width or the current width changes nothing and returns false.
        if (width <= 0 || width == mWidth) {
            return false;
        }
        mWidth = width;
        // Integer division floors the height. For example, 1280 gives 720, 960 gives 540, and 1000
        // gives 9000 / 16 = 562.
        mHeight = width * 9 / 16;
        StopPreview();
        return true;
    }

    /** Takes a picture and saves it as a JPEG to the file. */
    public void lockFocus(Object unused, final String fileName) {
        // The camera is opened if needed so a picture can be taken. If opening fails, mCamera
        // stays null and the method returns.
        if (mCamera == null) {
            StartPreview();
        }
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    try (FileOutputStream out = new FileOutputStream(fileName)) {
                        out.write(data);
                    } catch (Exception e) {
                        Log.e(TAG, "save picture", e);
                    }
                    // On Android the preview stops after a picture is taken, so it is restarted
                    // here to keep frames flowing to the encoder.
                    camera.startPreview();
                }
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "takePicture", e);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (isCompressing && mEncoder != null && !m_isSendMyPhoto) {
            // The presentation time is given in microseconds, from nanoTime divided by 1000.
            mEncoder.offerEncoder(data, System.nanoTime() / 1000);
        }
    }
}

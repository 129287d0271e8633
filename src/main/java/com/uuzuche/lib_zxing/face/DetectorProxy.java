/*
 * Connects a camera preview view, a face detector, an optional box overlay and two optional
 * listeners. The Builder collects these parts, and build() puts in a SystemFaceDetector when none
 * is given. The constructor gives the detector one listener, which draws Rect[] boxes on the
 * overlay and then forwards every result to the caller. openCamera checks the permission, opens
 * the camera and reports its largest picture size against the minimum. It then sizes the detector,
 * sends each preview frame to it, marks it open and starts the preview. closeCamera and release
 * undo these steps.
 */
package com.uuzuche.lib_zxing.face;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

/**
 * Joins the camera preview, the face detector and the face overlay: opens the chosen camera after checking
 * the permission and the camera's pixels, hands each preview frame to the detector, and passes what it
 * finds to the overlay and to the caller's listener.
 */
public class DetectorProxy<T> {
    private final CameraPreview mCameraPreview;
    private final FaceRectView mFaceRectView;
    private final IFaceDetector<T> mFaceDetector;
    private final ICameraCheckListener mCheckListener;
    private final IDataListener<T> mDataListener;
    private final long mMinCameraPixels;
    private final boolean mDrawFaceRect;
    /**
     * Not final, so setCameraId can change it, but the change only takes effect on the next
     * openCamera.
     */
    private int mCameraId;

    private DetectorProxy(Builder<T> builder) {
        mCameraPreview = builder.mCameraPreview;
        mFaceRectView = builder.mFaceRectView;
        mFaceDetector = builder.mFaceDetector;
        mCheckListener = builder.mCheckListener;
        mDataListener = builder.mDataListener;
        mMinCameraPixels = builder.mMinCameraPixels;
        mDrawFaceRect = builder.mDrawFaceRect;
        mCameraId = builder.mCameraId;
        // The detector calls this from its own thread, so drawing and the caller's callback both
        // run there, not on the main thread.
        mFaceDetector.setDataListener(new IDataListener<T>() {
            @Override
            public void onDetectorData(DetectorData<T> data) {
                // Boxes are drawn only when the payload really is a Rect[]. A null list or any
                // other T skips drawing but still reaches mDataListener.
                if (mDrawFaceRect && mFaceRectView != null && data.getFaceRectList() instanceof Rect[]) {
                    mFaceRectView.drawFaceRect((Rect[]) data.getFaceRectList());
                }
                if (mDataListener != null) {
                    mDataListener.onDetectorData(data);
                }
            }
        });
    }

    public int getCameraId() {
        return mCameraId;
    }

    public void setCameraId(int cameraId) {
        mCameraId = cameraId;
    }

    /** Opens the camera and starts detecting in its frames. */
    public void detector() {
        // The detector is started before the camera. With SystemFaceDetector, any frame that
        // arrives before detector() is dropped because its handler is still null.
        mFaceDetector.detector();
        openCamera();
    }

    public void openCamera() {
        Context context = mCameraPreview.getContext();
        // The permission result goes to the listener whether or not it is granted. When it is
        // refused, nothing is opened.
        boolean permitted = FaceUtil.checkCameraPermission(context);
        if (mCheckListener != null) {
            mCheckListener.checkPermission(permitted);
        }
        if (!permitted) {
            return;
        }
        Camera camera = mCameraPreview.openCamera(mCameraId);
        // If the preview view cannot open the camera, the method returns quietly and no pixel
        // check is reported.
        if (camera == null) {
            return;
        }
        Camera.Size max = FaceUtil.findMaxCameraSize(camera.getParameters().getSupportedPictureSizes());
        // The long cast keeps the product from overflowing int, for example 4000 × 3000 =
        // 12,000,000. No sizes gives 0, which meets the minimum only when the minimum is 0 or
        // less. The check is only reported: the camera opens even when it falls short.
        long pixels = max == null ? 0 : (long) max.width * max.height;
        if (mCheckListener != null) {
            mCheckListener.checkPixels(pixels, pixels >= mMinCameraPixels);
        }
        mFaceDetector.setCameraId(mCameraId);
        FaceUtil.setCameraParams(mCameraPreview, mFaceDetector, camera, mCameraId,
                FaceUtil.getScreenWidth(context), FaceUtil.getScreenHeight(context));
        // The size comes from the view's layout params when it has them, otherwise from its
        // measured size. It is read after setCameraParams has run.
        mFaceDetector.setCameraWidth(mCameraPreview.getLayoutParams() != null ? mCameraPreview.getLayoutParams().width : mCameraPreview.getWidth());
        mFaceDetector.setCameraHeight(mCameraPreview.getLayoutParams() != null ? mCameraPreview.getLayoutParams().height : mCameraPreview.getHeight());
        // Each frame is handed over on the camera's callback thread. The detector decides whether
        // to use it or drop it.
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                mFaceDetector.setCameraPreviewData(data, camera);
            }
        });
        // Set before the preview starts, because SystemFaceDetector ignores frames while this flag
        // is false.
        mFaceDetector.setOpenCamera(true);
        mCameraPreview.startPreview();
    }

    public void closeCamera() {
        // The flag is cleared first, so frames that arrive while the camera shuts are ignored.
        mFaceDetector.setOpenCamera(false);
        mCameraPreview.closeCamera();
    }

    public void release() {
        closeCamera();
        // The camera is closed before the detector is released, so no new frames reach a released
        // detector.
        mFaceDetector.release();
    }

    public static class Builder<T> {
        private final CameraPreview mCameraPreview;
        private FaceRectView mFaceRectView;
        private IFaceDetector<T> mFaceDetector;
        private ICameraCheckListener mCheckListener;
        private IDataListener<T> mDataListener;
        /**
         * Defaults to 0, so any camera passes the pixel check unless a minimum is set.
         */
        private long mMinCameraPixels;
        private boolean mDrawFaceRect;
        private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

        public Builder(CameraPreview cameraPreview) {
            mCameraPreview = cameraPreview;
        }

        public Builder<T> setFaceDetector(IFaceDetector<T> faceDetector) {
            mFaceDetector = faceDetector;
            return this;
        }

        public Builder<T> setMinCameraPixels(long minCameraPixels) {
            mMinCameraPixels = minCameraPixels;
            return this;
        }

        public Builder<T> setCheckListener(ICameraCheckListener checkListener) {
            mCheckListener = checkListener;
            return this;
        }

        public Builder<T> setDataListener(IDataListener<T> dataListener) {
            mDataListener = dataListener;
            return this;
        }

        public Builder<T> setCameraId(int cameraId) {
            mCameraId = cameraId;
            return this;
        }

        public Builder<T> setFaceRectView(FaceRectView faceRectView) {
            mFaceRectView = faceRectView;
            return this;
        }

        public Builder<T> setDrawFaceRect(boolean drawFaceRect) {
            mDrawFaceRect = drawFaceRect;
            return this;
        }

        /** Without a detector given, the platform's face detector is used. */
        @SuppressWarnings("unchecked")
        public DetectorProxy<T> build() {
            if (mFaceDetector == null) {
                // This default produces Rect[] payloads, so rely on it only when T is Rect[].
                mFaceDetector = (IFaceDetector<T>) new SystemFaceDetector();
            }
            return new DetectorProxy<>(this);
        }
    }
}

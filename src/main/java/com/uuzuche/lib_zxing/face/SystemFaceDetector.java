/*
 * Runs the platform FaceDetector on camera preview frames on a single HandlerThread that
 * detector() starts and release() stops. setCameraPreviewData accepts a frame only when the camera
 * is open, the thread exists and no frame is in progress, and it posts that frame to the thread.
 * There, detect turns the NV21 bytes into an upright ARGB bitmap and searches a cropped RGB_565
 * copy. The face boxes are scaled to the preview view and sent to the listener together with the
 * count, the light level and the upright bitmap. The setters only store values for later frames.
 */
package com.uuzuche.lib_zxing.face;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Finds faces in the camera's preview frames with the platform's face detector, on a thread of its own:
 * each NV21 frame is turned upright, searched, and reported as DetectorData of face boxes in preview-view
 * pixels, with the frame's light and the frame itself. A frame that comes while one is searched is dropped.
 */
public class SystemFaceDetector implements IFaceDetector<Rect[]> {
    private IDataListener<Rect[]> mDataListener;
    private int mCameraId;
    private int mPreviewWidth, mPreviewHeight;
    private int mCameraWidth, mCameraHeight;
    private float mZoomRatio = 5f;
    private int mOrientionOfCamera;
    /**
     * Values below 1 still search for one face, because of the Math.max in detect.
     */
    private int mMaxFacesCount = 1;
    /**
     * Volatile, because the camera thread, the detector thread and the caller all read or write
     * these flags.
     */
    private volatile boolean mOpenCamera;
    private volatile boolean mBusy;
    private HandlerThread mThread;
    private Handler mHandler;

    @Override
    public void setDataListener(IDataListener<Rect[]> dataListener) {
        mDataListener = dataListener;
    }

    @Override
    public void setCameraId(int cameraId) {
        mCameraId = cameraId;
    }

    @Override
    public void setPreviewWidth(int previewWidth) {
        mPreviewWidth = previewWidth;
    }

    @Override
    public void setPreviewHeight(int previewHeight) {
        mPreviewHeight = previewHeight;
    }

    @Override
    public void setCameraWidth(int cameraWidth) {
        mCameraWidth = cameraWidth;
    }

    @Override
    public void setCameraHeight(int cameraHeight) {
        mCameraHeight = cameraHeight;
    }

    @Override
    public void setZoomRatio(float zoomRatio) {
        mZoomRatio = zoomRatio;
    }

    @Override
    public void setOrientionOfCamera(int orientionOfCamera) {
        mOrientionOfCamera = orientionOfCamera;
    }

    @Override
    public void setMaxFacesCount(int maxFacesCount) {
        mMaxFacesCount = maxFacesCount;
    }

    @Override
    public void setOpenCamera(boolean isOpen) {
        mOpenCamera = isOpen;
    }

    @Override
    public void detector() {
        // Only the first call creates the thread. A call after release() creates a new one.
        if (mThread == null) {
            mThread = new HandlerThread("face-detector");
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
        }
    }

    @Override
    public void setCameraPreviewData(final byte[] data, Camera camera) {
        // Frames are dropped while the camera is closed, before detector() runs, while a previous
        // frame is still being searched, or when the data is null.
        if (!mOpenCamera || mHandler == null || mBusy || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The preview size is read now and captured as finals, because the posted task runs later
        // on another thread.
        final int width = size.width, height = size.height;
        // mBusy is set before posting and cleared in finally, so a failing detect still lets later
        // frames through.
        mBusy = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    detect(data, width, height);
                } finally {
                    mBusy = false;
                }
            }
        });
    }

    private void detect(byte[] nv21, int width, int height) {
        Bitmap frame = upright(nv21ToBitmap(nv21, width, height));
        // The platform detector takes RGB_565 frames of even width.
        Bitmap search = frame.copy(Bitmap.Config.RGB_565, false);
        // An odd width loses its last column, for example 481 becomes 480.
        if (search.getWidth() % 2 != 0) {
            search = Bitmap.createBitmap(search, 0, 0, search.getWidth() - 1, search.getHeight());
        }
        FaceDetector.Face[] faces = new FaceDetector.Face[Math.max(1, mMaxFacesCount)];
        int count = new FaceDetector(search.getWidth(), search.getHeight(), faces.length).findFaces(search, faces);
        // Boxes are scaled from the frame to the preview view.
        float scale = mCameraWidth > 0 ? (float) mCameraWidth / frame.getWidth() : 1f;
        // Holds exactly count boxes, so no faces gives an empty array and the overlay is cleared.
        Rect[] rects = new Rect[count];
        PointF mid = new PointF();
        for (int i = 0; i < count; i++) {
            faces[i].getMidPoint(mid);
            // The box reaches 1.2 eye distances left, right and up, and 1.56 down. With eyes 40
            // apart, half is 48: the box is 96 wide and runs from mid.y − 48 to mid.y + 62.4,
            // before scaling.
            float half = faces[i].eyesDistance() * 1.2f;
            rects[i] = new Rect((int) ((mid.x - half) * scale), (int) ((mid.y - half) * scale),
                    (int) ((mid.x + half) * scale), (int) ((mid.y + half * 1.3f) * scale));
        }
        DetectorData<Rect[]> detectorData = new DetectorData<>();
        detectorData.setFaceRectList(rects);
        detectorData.setFacesCount(count);
        // The light level is measured over the whole unrotated NV21 frame.
        detectorData.setLightIntensity(FaceUtil.getYUVLight(nv21, new Rect(0, 0, width, height), width));
        // The listener gets the upright ARGB frame, not the cropped RGB_565 copy used for the
        // search.
        detectorData.setFaceBitmap(frame);
        if (mDataListener != null) {
            mDataListener.onDetectorData(detectorData);
        }
    }

    /** The frame turned by the camera's orientation, mirrored for the front camera. */
    private Bitmap upright(Bitmap frame) {
        Matrix matrix = new Matrix();
        matrix.postRotate(mOrientionOfCamera);
        if (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The mirror is applied after the rotation, flipping the turned image left to right.
            matrix.postScale(-1, 1);
        }
        return Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, false);
    }

    private static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // This is BT.601 conversion in fixed point scaled by 1024: 1192 ≈ 1.164, 1634 ≈
                // 1.596, 833 ≈ 0.813, 400 ≈ 0.391 and 2066 ≈ 2.018.
                int luma = (nv21[y * width + x] & 0xff) - 16;
                // The interleaved V/U plane starts after the width × height luma bytes. Each
                // chroma row serves two pixel rows, and x & ~1 picks the pair for two pixels. For
                // example, width 640 with x = 5, y = 3 reads offset 640·480 + 640 + 4.
                int uv = width * height + (y >> 1) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int c = 1192 * Math.max(luma, 0);
                int r = clamp((c + 1634 * v) >> 10);
                int g = clamp((c - 833 * v - 400 * u) >> 10);
                int b = clamp((c + 2066 * u) >> 10);
                argb[y * width + x] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }

    @Override
    public void release() {
        mOpenCamera = false;
        if (mThread != null) {
            // quitSafely lets an already posted frame finish. With the handler gone, later frames
            // return at once.
            mThread.quitSafely();
            mThread = null;
            mHandler = null;
        }
    }
}

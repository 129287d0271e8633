// Stand-in for the glasses' UVC camera library (native libuvc): no camera driver here; it opens on a live USB connection, keeps its settings and preview state, and delivers no frames.
package cn.valvivia.common.usb;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class UVCCamera {
    private USBMonitor.UsbControlBlock mCtrlBlock;
    private IFrameCallback mFrameCallback;
    private Object mPreviewDisplay;
    private int mWidth;
    private int mHeight;
    private boolean mPreviewing;
    private boolean mAutoFocus = true;
    private int mFocus;
    private boolean mAutoExposure = true;
    private int mExposure;

    public synchronized void open(USBMonitor.UsbControlBlock ctrlBlock) {
        if (ctrlBlock == null || ctrlBlock.getConnection() == null) {
            throw new IllegalStateException("usb device not opened");
        }
        mCtrlBlock = ctrlBlock;
    }

    /**
     * Empty here; the library reads the camera's control ranges at this call.
     */
    public void updateCameraParams() {
    }

    public synchronized void setPreviewSize(int width, int height, int minFps, int maxFps, int frameFormat,
                                            float bandwidthFactor) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("invalid preview size " + width + "x" + height);
        }
        mWidth = width;
        mHeight = height;
    }

    public synchronized void setPreviewDisplay(Surface surface) {
        mPreviewDisplay = surface;
    }

    public synchronized void setPreviewTexture(SurfaceTexture texture) {
        mPreviewDisplay = texture;
    }

    /**
     * pixelFormat is ignored here; the library converts frames to that format before the callback.
     */
    public synchronized void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        mFrameCallback = callback;
    }

    public synchronized void startPreview() {
        if (mCtrlBlock != null) {
            mPreviewing = true;
        }
    }

    public synchronized void stopPreview() {
        mPreviewing = false;
    }

    public synchronized void destroy() {
        stopPreview();
        mFrameCallback = null;
        mPreviewDisplay = null;
        mCtrlBlock = null;
    }

    public void setAutoFocus(boolean autoFocus) {
        mAutoFocus = autoFocus;
    }

    public boolean getAutoFocus() {
        return mAutoFocus;
    }

    public void setFocus(int focus) {
        mFocus = focus;
    }

    public int getFocus() {
        return mFocus;
    }

    /**
     * Fixed at 0 here, as are the ranges and defaults below; the library reports the camera's
     * values.
     */
    public int getFocusMax() {
        return 0;
    }

    public int getFocusMin() {
        return 0;
    }

    public int getFocusDef() {
        return 0;
    }

    public void resetFocus() {
        mFocus = getFocusDef();
    }

    public void setExposureMode(boolean auto) {
        mAutoExposure = auto;
    }

    public void setExposure(int exposure) {
        mExposure = exposure;
    }

    public int getExposureMax() {
        return 0;
    }

    public int getExposureMin() {
        return 0;
    }

    public int getExposureDef() {
        return 0;
    }
}

// Stand-in for the glasses' UVC camera library (native libuvc): keeps the camera's settings and preview state; no frames are captured here.
package cn.valvivia.common.usb;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class UVCCamera {
    private static final int FOCUS_MIN = 0;
    private static final int FOCUS_MAX = 100;
    private static final int FOCUS_DEF = 50;
    private static final int EXPOSURE_MIN = 1;
    private static final int EXPOSURE_MAX = 5000;
    private static final int EXPOSURE_DEF = 156;

    private USBMonitor.UsbControlBlock ctrlBlock;
    private int previewWidth;
    private int previewHeight;
    private Object display;
    private boolean previewing;
    private IFrameCallback frameCallback;
    private boolean autoFocus = true;
    private int focus = FOCUS_DEF;
    private boolean autoExposure = true;
    private int exposure = EXPOSURE_DEF;

    public void open(USBMonitor.UsbControlBlock ctrlBlock) {
        if (ctrlBlock == null || ctrlBlock.isClosed()) {
            throw new IllegalStateException("device not opened");
        }
        this.ctrlBlock = ctrlBlock;
    }

    public void updateCameraParams() {
        checkOpen();
    }

    public void setPreviewSize(int width, int height, int minFps, int maxFps, int frameFormat, float bandwidthFactor) {
        checkOpen();
        if (width <= 0 || height <= 0 || minFps > maxFps) {
            throw new IllegalArgumentException("unsupported preview size " + width + "x" + height);
        }
        previewWidth = width;
        previewHeight = height;
    }

    public void setPreviewDisplay(Surface surface) {
        display = surface;
    }

    public void setPreviewTexture(SurfaceTexture texture) {
        display = texture;
    }

    public void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        frameCallback = callback;
    }

    public void startPreview() {
        checkOpen();
        if (previewWidth == 0 || display == null) {
            throw new IllegalStateException("preview size or display not set");
        }
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void destroy() {
        previewing = false;
        ctrlBlock = null;
    }

    public void setAutoFocus(boolean auto) {
        autoFocus = auto;
    }

    public boolean getAutoFocus() {
        return autoFocus;
    }

    public void setFocus(int focus) {
        this.focus = Math.max(FOCUS_MIN, Math.min(FOCUS_MAX, focus));
    }

    public int getFocus() {
        return focus;
    }

    public int getFocusMin() {
        return FOCUS_MIN;
    }

    public int getFocusDef() {
        return FOCUS_DEF;
    }

    public void resetFocus() {
        focus = FOCUS_DEF;
    }

    public void setExposureMode(boolean auto) {
        autoExposure = auto;
    }

    public void setExposure(int exposure) {
        this.exposure = Math.max(EXPOSURE_MIN, Math.min(EXPOSURE_MAX, exposure));
    }

    public int getExposureMax() {
        return EXPOSURE_MAX;
    }

    public int getExposureMin() {
        return EXPOSURE_MIN;
    }

    public int getExposureDef() {
        return EXPOSURE_DEF;
    }

    private void checkOpen() {
        if (ctrlBlock == null || ctrlBlock.isClosed()) {
            throw new IllegalStateException("camera not open");
        }
    }
}

/*
 * Common control surface for a connected glasses unit, returned by the factory according to USB
 * IDs. Callers start and stop it, push images or face rectangles for display, change its hardware
 * settings and release it when done.
 */
package app.glass.usb;

import android.media.Image;

import cn.valvivia.glass.sdk.core.data.ALFaceRect;
import cn.valvivia.glass.sdk.core.data.DeviceType;

import java.util.List;

/**
 * usb device interface
 */

public interface GlassDevice {

    void drawImage(Image image);

    void drawFaceRect(List<ALFaceRect> result);

    void stop();

    boolean isRunning();

    void setCameraOpen(boolean isOpen);

    void setSN(String sn);

    void setLight(boolean isOpen);

    void setLCDOpen(boolean isOpen);

    void setLCDCameraPreview(boolean isPreview);

    void setMode(int mode);

    void setAutoFocus(boolean isAuto);

    void setTestResult(int result, byte[] data);

    void setBrightness(int percent);

    void start();

    DeviceType getDeviceType();

    void release();
}

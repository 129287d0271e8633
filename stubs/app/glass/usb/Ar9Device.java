// Stand-in for the smart-glasses SDK's AR9 glasses driver (app.glass.usb): no glasses are rebuilt; it sends nothing and keeps only its running state.
package app.glass.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.Image;
import android.os.Handler;

import cn.valvivia.glass.sdk.core.data.ALFaceRect;
import cn.valvivia.glass.sdk.core.data.DeviceType;

import java.util.List;

/**
 * Constructor arguments, drawn images, face boxes and every setting are ignored; start sets the
 * running flag, stop and release clear it, and getDeviceType always reports AR9.
 */
public class Ar9Device implements GlassDevice {
    private boolean mRunning;

    public Ar9Device(Context context, UsbManager usbManager, UsbDevice usbDevice, Handler handler) {
    }

    @Override
    public void drawImage(Image image) {
    }

    @Override
    public void drawFaceRect(List<ALFaceRect> result) {
    }

    @Override
    public void stop() {
        mRunning = false;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void setCameraOpen(boolean isOpen) {
    }

    @Override
    public void setSN(String sn) {
    }

    @Override
    public void setLight(boolean isOpen) {
    }

    @Override
    public void setLCDOpen(boolean isOpen) {
    }

    @Override
    public void setLCDCameraPreview(boolean isPreview) {
    }

    @Override
    public void setMode(int mode) {
    }

    @Override
    public void setAutoFocus(boolean isAuto) {
    }

    @Override
    public void setTestResult(int result, byte[] data) {
    }

    @Override
    public void setBrightness(int percent) {
    }

    @Override
    public void start() {
        mRunning = true;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.AR9;
    }

    @Override
    public void release() {
        mRunning = false;
    }
}

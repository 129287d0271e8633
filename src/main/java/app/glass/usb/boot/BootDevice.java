/*
 * Contract for pushing boot firmware to a device, with the outcome reported through BootListener
 * state changes.
 */
package app.glass.usb.boot;

import cn.valvivia.glass.sdk.core.listener.IDeviceStateListener;

public interface BootDevice {

    /**
     * try start boot device
     */
    void startBoot(BootListener bootListener);

    public interface BootListener{
        void onStateChanged(IDeviceStateListener.UsbState state);
    }
}

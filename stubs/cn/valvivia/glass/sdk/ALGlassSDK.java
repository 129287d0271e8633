// Stand-in for the smart-glasses SDK entry: the glasses count as connected while one of them is attached over USB with access granted.
package cn.valvivia.glass.sdk;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import cn.valvivia.glass.sdk.core.listener.IDeviceStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ALGlassSDK {
    /** Vendor and product ids of the glasses (AR9, AR8). */
    private static final int[][] GLASSES = {{0x40e, 0xf63b}, {0x483, 0x5730}};
    private static final ALGlassSDK INSTANCE = new ALGlassSDK();

    private Context context;
    private final List<IDeviceStateListener> listeners = new CopyOnWriteArrayList<>();

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public static ALGlassSDK getInstance() {
        return INSTANCE;
    }

    public void registerDeviceStateListener(IDeviceStateListener listener) {
        listeners.add(listener);
    }

    public void unregisterDeviceStateListener(IDeviceStateListener listener) {
        listeners.remove(listener);
    }

    public boolean isConnected() {
        if (context == null) {
            return false;
        }
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            return false;
        }
        for (UsbDevice device : manager.getDeviceList().values()) {
            for (int[] ids : GLASSES) {
                if (device.getVendorId() == ids[0] && device.getProductId() == ids[1] && manager.hasPermission(device)) {
                    return true;
                }
            }
        }
        return false;
    }
}

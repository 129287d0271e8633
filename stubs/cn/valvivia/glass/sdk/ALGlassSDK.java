// Stand-in for the smart-glasses SDK (ALGlassSDK): no glasses here; it watches the USB bus for the glasses' IDs and reports them connected or disconnected.
package cn.valvivia.glass.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import app.glass.usb.DeviceFactory;
import cn.valvivia.glass.sdk.core.listener.IDeviceStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ALGlassSDK {

    private static ALGlassSDK sInstance;

    private final List<IDeviceStateListener> mListeners = new CopyOnWriteArrayList<>();
    private Context mContext;
    private UsbDevice mDevice;

    public static synchronized ALGlassSDK getInstance() {
        if (sInstance == null) {
            sInstance = new ALGlassSDK();
        }
        return sInstance;
    }

    public static void init(Context context) {
        getInstance().start(context.getApplicationContext());
    }

    private synchronized void start(Context context) {
        if (mContext != null) {
            return;
        }
        mContext = context;
        IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mUsbReceiver, filter);
        }
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager != null) {
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                onAttach(device);
            }
        }
    }

    public boolean isConnected() {
        return mDevice != null;
    }

    public void registerDeviceStateListener(IDeviceStateListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterDeviceStateListener(IDeviceStateListener listener) {
        mListeners.remove(listener);
    }

    private void onAttach(UsbDevice device) {
        if (mDevice == null && device != null && DeviceFactory.isAlGlass(device)) {
            mDevice = device;
            notifyState(IDeviceStateListener.UsbState.CONNECTED);
        }
    }

    private void onDetach(UsbDevice device) {
        if (mDevice != null && device != null && mDevice.getDeviceName().equals(device.getDeviceName())) {
            mDevice = null;
            notifyState(IDeviceStateListener.UsbState.DISCONNECTED);
        }
    }

    private void notifyState(IDeviceStateListener.UsbState state) {
        for (IDeviceStateListener listener : mListeners) {
            listener.onDeviceStateChange(state);
        }
    }

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                onAttach(device);
            } else {
                onDetach(device);
            }
        }
    };
}

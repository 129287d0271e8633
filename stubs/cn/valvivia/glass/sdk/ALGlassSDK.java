// Stand-in for the smart-glasses SDK (ALGlassSDK): no glasses here; it watches the USB bus for the glasses' IDs, drives them through app.glass.usb.DeviceFactory's device and reports them connected or disconnected.
package cn.valvivia.glass.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import app.glass.usb.DeviceFactory;
import app.glass.usb.GlassDevice;
import cn.valvivia.glass.sdk.core.data.ALFaceRect;
import cn.valvivia.glass.sdk.core.data.DeviceType;
import cn.valvivia.glass.sdk.core.listener.CreateScreenCallback;
import cn.valvivia.glass.sdk.core.listener.IDeviceStateListener;
import cn.valvivia.glass.sdk.core.listener.ITouchPadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ALGlassSDK {

    private static ALGlassSDK sInstance;

    private final List<IDeviceStateListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<ITouchPadListener> mTouchPadListeners = new CopyOnWriteArrayList<>();
    private Context mContext;
    private UsbDevice mDevice;
    private GlassDevice mGlassDevice;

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
        for (UsbDevice device : usbManager().getDeviceList().values()) {
            onAttach(device);
        }
    }

    private UsbManager usbManager() {
        return (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
    }

    public boolean isConnected() {
        return mGlassDevice != null;
    }

    public DeviceType getDeviceType() {
        return mGlassDevice != null ? mGlassDevice.getDeviceType() : null;
    }

    public String getGlassInfo() {
        if (mDevice == null) {
            return "no glasses connected";
        }
        return getDeviceType() + " " + mDevice.getDeviceName() + " vendor " + mDevice.getVendorId()
                + " product " + mDevice.getProductId();
    }

    public void registerDeviceStateListener(IDeviceStateListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterDeviceStateListener(IDeviceStateListener listener) {
        mListeners.remove(listener);
    }

    public void addTouchPadListener(ITouchPadListener listener) {
        if (listener != null && !mTouchPadListeners.contains(listener)) {
            mTouchPadListeners.add(listener);
        }
    }

    public void removeTouchPadListener(ITouchPadListener listener) {
        mTouchPadListeners.remove(listener);
    }

    public void setLight(boolean isOpen) {
        if (mGlassDevice != null) {
            mGlassDevice.setLight(isOpen);
        }
    }

    public void setLCDPower(boolean isOpen) {
        if (mGlassDevice != null) {
            mGlassDevice.setLCDOpen(isOpen);
        }
    }

    public void setLCDCameraPreview(boolean isPreview) {
        if (mGlassDevice != null) {
            mGlassDevice.setLCDCameraPreview(isPreview);
        }
    }

    public void drawFaceRect(List<ALFaceRect> faceRects) {
        if (mGlassDevice != null) {
            mGlassDevice.drawFaceRect(faceRects);
        }
    }

    /** The glasses' screen is a presentation display; without one the callback hears of the failure. */
    public void replaceSynScreen(CreateScreenCallback callback) {
        createScreen(callback);
    }

    public void replaceAsyncScreen(CreateScreenCallback callback) {
        createScreen(callback);
    }

    private void createScreen(CreateScreenCallback callback) {
        Display[] displays = mContext == null ? new Display[0]
                : ((DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE))
                .getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        if (mGlassDevice != null && displays.length > 0) {
            callback.onCreateSuccess(displays[0]);
        } else {
            callback.onCreateFailed();
        }
    }

    private void onAttach(UsbDevice device) {
        if (mGlassDevice == null && device != null && DeviceFactory.isAlGlass(device)) {
            notifyState(IDeviceStateListener.UsbState.ATTACH);
            mGlassDevice = DeviceFactory.createDevice(mContext, usbManager(), device,
                    new Handler(Looper.getMainLooper()));
            mDevice = device;
            mGlassDevice.start();
            notifyState(IDeviceStateListener.UsbState.CONNECTED);
        }
    }

    private void onDetach(UsbDevice device) {
        if (mDevice != null && device != null && mDevice.getDeviceName().equals(device.getDeviceName())) {
            mGlassDevice.release();
            mGlassDevice = null;
            mDevice = null;
            notifyState(IDeviceStateListener.UsbState.DISCONNECTED);
            notifyState(IDeviceStateListener.UsbState.DETTACH);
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

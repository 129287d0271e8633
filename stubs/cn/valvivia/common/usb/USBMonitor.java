// Stand-in for the glasses' UVC camera library (cn.valvivia.common.usb): watches USB attach/detach for the filtered devices, asks for permission and opens them.
package cn.valvivia.common.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class USBMonitor {
    private static final String ACTION_USB_PERMISSION = "cn.valvivia.common.usb.USB_PERMISSION";

    private final Context mContext;
    private final UsbManager mUsbManager;
    private final OnDeviceConnectListener mListener;
    private final List<DeviceFilter> mFilters = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, UsbControlBlock> mCtrlBlocks = new HashMap<>();
    private boolean mRegistered;

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        mContext = context.getApplicationContext();
        mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        mListener = listener;
    }

    public void addDeviceFilter(List<DeviceFilter> filters) {
        mFilters.addAll(filters);
    }

    /** Starts listening, and reports the matching devices already attached (posted to the main thread). */
    public synchronized void register() {
        if (mRegistered) {
            return;
        }
        mRegistered = true;
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mUsbReceiver, filter);
        }
        mHandler.post(() -> {
            for (UsbDevice device : mUsbManager.getDeviceList().values()) {
                if (mRegistered && matches(device)) {
                    mListener.onAttach(device);
                }
            }
        });
    }

    public synchronized void unregister() {
        if (mRegistered) {
            mRegistered = false;
            mContext.unregisterReceiver(mUsbReceiver);
        }
    }

    public void requestPermission(UsbDevice device) {
        if (mUsbManager.hasPermission(device)) {
            processConnect(device);
        } else {
            Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(mContext.getPackageName());
            int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
            mUsbManager.requestPermission(device, PendingIntent.getBroadcast(mContext, 0, intent, flags));
        }
    }

    private boolean matches(UsbDevice device) {
        if (mFilters.isEmpty()) {
            return true;
        }
        for (DeviceFilter filter : mFilters) {
            if (filter.matches(device)) {
                return true;
            }
        }
        return false;
    }

    private void processConnect(UsbDevice device) {
        UsbControlBlock ctrlBlock;
        boolean createNew;
        synchronized (mCtrlBlocks) {
            ctrlBlock = mCtrlBlocks.get(device.getDeviceName());
            createNew = ctrlBlock == null;
            if (createNew) {
                ctrlBlock = new UsbControlBlock(mUsbManager.openDevice(device));
                mCtrlBlocks.put(device.getDeviceName(), ctrlBlock);
            }
        }
        mListener.onConnect(device, ctrlBlock, createNew);
    }

    private void processDettach(UsbDevice device) {
        UsbControlBlock ctrlBlock;
        synchronized (mCtrlBlocks) {
            ctrlBlock = mCtrlBlocks.remove(device.getDeviceName());
        }
        if (ctrlBlock != null) {
            mListener.onDisconnect(device, ctrlBlock);
            ctrlBlock.close();
        }
        mListener.onDettach(device);
    }

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null || !matches(device)) {
                return;
            }
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    processConnect(device);
                } else {
                    mListener.onCancel(device);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                mListener.onAttach(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                processDettach(device);
            }
        }
    };

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    /** An opened device: its connection, closed by close(). */
    public static final class UsbControlBlock {
        private UsbDeviceConnection mConnection;

        UsbControlBlock(UsbDeviceConnection connection) {
            mConnection = connection;
        }

        public synchronized UsbDeviceConnection getConnection() {
            return mConnection;
        }

        public synchronized void close() {
            if (mConnection != null) {
                mConnection.close();
                mConnection = null;
            }
        }
    }
}

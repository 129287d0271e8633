// Stand-in for the glasses' UVC camera library: finds attached USB devices that match the filters, asks for permission, and hands a control block to the listener.
package cn.valvivia.common.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class USBMonitor {

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    /** An opened device; closing it ends the camera's access. */
    public static class UsbControlBlock {
        private final UsbDevice device;
        private volatile boolean closed;

        UsbControlBlock(UsbDevice device) {
            this.device = device;
        }

        public UsbDevice getDevice() {
            return device;
        }

        public boolean isClosed() {
            return closed;
        }

        public void close() {
            closed = true;
        }
    }

    private final Context context;
    private final OnDeviceConnectListener listener;
    private final List<DeviceFilter> filters = new ArrayList<>();
    private boolean registered;

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void addDeviceFilter(List<DeviceFilter> deviceFilters) {
        filters.addAll(deviceFilters);
    }

    /** Reports every matching device that is attached now. */
    public void register() {
        registered = true;
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            return;
        }
        for (UsbDevice device : manager.getDeviceList().values()) {
            for (DeviceFilter filter : filters) {
                if (filter.matches(device)) {
                    listener.onAttach(device);
                    break;
                }
            }
        }
    }

    public void unregister() {
        registered = false;
    }

    /** Connects when the user has granted access to the device; otherwise the request is cancelled. */
    public void requestPermission(UsbDevice device) {
        if (!registered) {
            return;
        }
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager != null && manager.hasPermission(device)) {
            listener.onConnect(device, new UsbControlBlock(device), true);
        } else {
            listener.onCancel(device);
        }
    }
}

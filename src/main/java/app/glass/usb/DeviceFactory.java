/*
 * Recognizes the glasses by USB vendor and product ID and builds the matching driver object. Two
 * ID pairs mark running units, built by createDevice, and a third marks an Ar9 unit in boot mode,
 * built by createBootDevice; isAlGlass and isBootDevice run the same tests without building
 * anything. Any other device yields false or null. findEndpoint claims the interface it finds on
 * the caller's open connection, and releaseInterfaces later frees interfaces on that same
 * connection.
 */
package app.glass.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import app.glass.usb.boot.Ar9BootDevice;
import app.glass.util.GlassLog;

public class DeviceFactory {

    /**
     * Vendor and product values are used in pairs: a device matches only when both values of one
     * pair match, which is how a boot-mode unit is told apart from a running one.
     */
    final private static int AR9_VENDOR_ID = 0x40e;
    final private static int AR9_PRODUCT_ID = 0xf63b;
    final private static int AR9_BOOT_PRODUCT_ID = 0x2485;
    final private static int AR9_BOOT_VENDOR_ID = 0x3E7;
    final private static int AR8_PRODUCT_ID = 0x5730;
    final private static int AR8_VENDOR_ID = 0x483;

    public static boolean isAlGlass(UsbDevice device) {
        GlassLog.debug(device.toString());
        if (device.getProductId() == AR9_PRODUCT_ID && device.getVendorId() == AR9_VENDOR_ID) {
            GlassLog.debug("isALGlass AR9");
            return true;
        } else if (device.getProductId() == AR8_PRODUCT_ID && device.getVendorId() == AR8_VENDOR_ID) {
            GlassLog.debug("isALGlass AR8");
            return true;
        } else {
            GlassLog.debug("isALGlass false");
            return false;
        }
    }

    public static boolean isBootDevice(UsbDevice device) {
        if (AR9_BOOT_PRODUCT_ID == device.getProductId() && AR9_BOOT_VENDOR_ID == device.getVendorId()) {
            GlassLog.debug("isBootDevice AR9 Boot Device");
            return true;
        } else {
            GlassLog.debug("isBootDevice false");
            return false;
        }
    }

    public static Ar9BootDevice createBootDevice(Context mContext, UsbManager mUsbManager, UsbDevice mUsbDevice){
        if (mUsbDevice.getProductId() == AR9_BOOT_PRODUCT_ID && mUsbDevice.getVendorId() == AR9_BOOT_VENDOR_ID) {
            GlassLog.debug("create AR9 boot device");
            return new Ar9BootDevice(mContext, mUsbManager, mUsbDevice);
        }
        return null;
    }

    /**
     * A boot-mode Ar9 also returns null here, so callers check isBootDevice first or handle null.
     */
    public static GlassDevice createDevice(Context mContext, UsbManager mUsbManager, UsbDevice mUsbDevice, Handler mHandler) {
        if (mUsbDevice.getProductId() == AR9_PRODUCT_ID && mUsbDevice.getVendorId() == AR9_VENDOR_ID) {
            GlassLog.debug("create AR9");
            return new Ar9Device(mContext, mUsbManager, mUsbDevice, mHandler);
        } else if (mUsbDevice.getProductId() == AR8_PRODUCT_ID && mUsbDevice.getVendorId() == AR8_VENDOR_ID) {
            GlassLog.debug("create AR8");
            return new Ar8Device(mContext, mUsbManager, mUsbDevice, mHandler);
        } else {
            GlassLog.debug("create null");
            return null;
        }
    }

    /**
     * Scans interfaces in order, and the endpoints of each, returning the first whose type,
     * direction and full address all match. For example, bulk, USB_DIR_OUT and address 1 select
     * OUT endpoint 1. Returns null with nothing claimed when none match.
     */
    public static UsbEndpoint findEndpoint(UsbDevice dev, UsbDeviceConnection conn, int endpointType, int direction, int address) {
        UsbInterface intf;
        UsbEndpoint ep;
        int n;
        int m;
        for (n = 0; n < dev.getInterfaceCount(); n++) {
            intf = dev.getInterface(n);
            for (m = 0; m < intf.getEndpointCount(); m++) {
                ep = intf.getEndpoint(m);
                if (ep.getType() == endpointType && ep.getDirection() == direction &&
                        ep.getAddress() == address) {
                    // Force-claims the owning interface so transfers on the returned endpoint can
                    // proceed.
                    conn.claimInterface(intf, true);
                    return ep;
                }
            }
        }
        return null;
    }

    /**
     * Calls releaseInterface once for each endpoint of each interface, so an interface with no
     * endpoints gets no call.
     */
    public static void releaseInterfaces(UsbDevice dev, UsbDeviceConnection conn) {
        int n;
        int m;
        UsbInterface intf;
        for (n = 0; n < dev.getInterfaceCount(); n++) {
            intf = dev.getInterface(n);
            for (m = 0; m < intf.getEndpointCount(); m++) {
                conn.releaseInterface(intf);
            }
        }
    }

}

// Stand-in for the glasses' UVC camera library (cn.valvivia.common.usb): the USB device filters of an xml resource.
package cn.valvivia.common.usb;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbDevice;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class DeviceFilter {
    private final int mVendorId;
    private final int mProductId;
    private final int mClass;
    private final int mSubclass;

    public DeviceFilter(int vendorId, int productId, int clasz, int subclass) {
        mVendorId = vendorId;
        mProductId = productId;
        mClass = clasz;
        mSubclass = subclass;
    }

    /** Reads the usb-device entries of the xml (vendor-id, product-id, class, subclass; -1 where absent). */
    public static List<DeviceFilter> getDeviceFilters(Context context, int deviceFilterXmlId) {
        List<DeviceFilter> filters = new ArrayList<>();
        try (XmlResourceParser parser = context.getResources().getXml(deviceFilterXmlId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "usb-device".equals(parser.getName())) {
                    filters.add(new DeviceFilter(parser.getAttributeIntValue(null, "vendor-id", -1),
                            parser.getAttributeIntValue(null, "product-id", -1),
                            parser.getAttributeIntValue(null, "class", -1),
                            parser.getAttributeIntValue(null, "subclass", -1)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filters;
    }

    public boolean matches(UsbDevice device) {
        if (mVendorId != -1 && device.getVendorId() != mVendorId) {
            return false;
        }
        if (mProductId != -1 && device.getProductId() != mProductId) {
            return false;
        }
        if (mClass == -1 || (device.getDeviceClass() == mClass
                && (mSubclass == -1 || device.getDeviceSubclass() == mSubclass))) {
            return true;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == mClass
                    && (mSubclass == -1 || device.getInterface(i).getInterfaceSubclass() == mSubclass)) {
                return true;
            }
        }
        return false;
    }
}

// Stand-in for the glasses' UVC camera library: the USB devices a monitor cares about, read from a <usb-device> XML resource.
package cn.valvivia.common.usb;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbDevice;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class DeviceFilter {
    public final int vendorId;
    public final int productId;
    public final int deviceClass;

    public DeviceFilter(int vendorId, int productId, int deviceClass) {
        this.vendorId = vendorId;
        this.productId = productId;
        this.deviceClass = deviceClass;
    }

    /** Each usb-device element; a missing attribute (-1) matches any value. */
    public static List<DeviceFilter> getDeviceFilters(Context context, int deviceFilterXmlId) {
        List<DeviceFilter> filters = new ArrayList<>();
        try (XmlResourceParser parser = context.getResources().getXml(deviceFilterXmlId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "usb-device".equals(parser.getName())) {
                    filters.add(new DeviceFilter(parser.getAttributeIntValue(null, "vendor-id", -1),
                            parser.getAttributeIntValue(null, "product-id", -1),
                            parser.getAttributeIntValue(null, "class", -1)));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad device filter " + deviceFilterXmlId, e);
        }
        return filters;
    }

    public boolean matches(UsbDevice device) {
        return (vendorId < 0 || device.getVendorId() == vendorId)
                && (productId < 0 || device.getProductId() == productId)
                && (deviceClass < 0 || device.getDeviceClass() == deviceClass);
    }
}

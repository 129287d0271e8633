// Stand-in for the glasses' UVC camera library (cn.valvivia.common.usb): the preview frame callback.
package cn.valvivia.common.usb;

import java.nio.ByteBuffer;

public interface IFrameCallback {
    void onFrame(ByteBuffer frame);
}

// Stand-in for the glasses' UVC camera library (libuvccamera): receives preview frames.
package cn.valvivia.common.usb;

import java.nio.ByteBuffer;

public interface IFrameCallback {
    void onFrame(ByteBuffer frame);
}

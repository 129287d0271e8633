// Stand-in for RongCloud RTC SDK (a decoded remote video frame's size).
package cn.rongcloud.rtc.base;

public class RCRTCRemoteVideoFrame {
    private final int rotatedWidth;
    private final int rotatedHeight;

    public RCRTCRemoteVideoFrame(int rotatedWidth, int rotatedHeight) {
        this.rotatedWidth = rotatedWidth;
        this.rotatedHeight = rotatedHeight;
    }

    public int getRotatedWidth() {
        return rotatedWidth;
    }

    public int getRotatedHeight() {
        return rotatedHeight;
    }
}

// Stand-in for RongCloud RTC SDK (WebRTC renderer frame listener: a copy of the next rendered frame).
package cn.rongcloud.rtc.core;

import android.graphics.Bitmap;

public class EglRenderer {
    public interface FrameListener {
        void onFrame(Bitmap bitmap);
    }
}

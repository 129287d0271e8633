// Stand-in for RongCloud RTC SDK (WebRTC SurfaceTexture helper of a custom video stream): holds its handler thread.
package cn.rongcloud.rtc.core;

import android.os.Handler;
import android.os.HandlerThread;

public class SurfaceTextureHelper {
    private Handler handler;

    public synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("SurfaceTextureHelper");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}

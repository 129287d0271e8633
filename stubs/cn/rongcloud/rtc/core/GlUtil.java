// Stand-in for RongCloud RTC SDK (WebRTC GL helpers): texture names are handed out, no GL call is made.
package cn.rongcloud.rtc.core;

import java.util.concurrent.atomic.AtomicInteger;

public class GlUtil {
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    public static int generateTexture(int target) {
        return NEXT.getAndIncrement();
    }
}

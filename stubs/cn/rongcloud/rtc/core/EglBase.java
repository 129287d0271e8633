// Stand-in for RongCloud RTC SDK (WebRTC EGL wrapper); there is no GPU context here, only the object the callers hold.
package cn.rongcloud.rtc.core;

public class EglBase {
    public static final Object lock = new Object();
    public static final int[] CONFIG_PIXEL_BUFFER = {0x3033, 0x0001};

    public interface Context {
    }

    private final Context context = new Context() {
    };
    private boolean released;

    public static EglBase create(Context sharedContext) {
        return new EglBase();
    }

    public static EglBase create(Context sharedContext, int[] configAttributes) {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void createDummyPbufferSurface() {
        if (released) {
            throw new RuntimeException("EglBase released");
        }
    }

    public void makeCurrent() {
        if (released) {
            throw new RuntimeException("EglBase released");
        }
    }

    public void release() {
        released = true;
    }
}

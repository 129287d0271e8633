// Stand-in for RongCloud RTC SDK (engine internals: the shared EGL context).
package cn.rongcloud.rtc.engine;

import cn.rongcloud.rtc.core.EglBase;

public class RTCEngineImpl {
    private static final RTCEngineImpl INSTANCE = new RTCEngineImpl();
    private final EglBase eglBase = EglBase.create(null);

    public static RTCEngineImpl getInstance() {
        return INSTANCE;
    }

    public EglBase.Context getEglBaseContext() {
        return eglBase.getEglBaseContext();
    }
}

// Stand-in for the Sophix hot-fix SDK (not served): there is no patch server, so a query answers
// "no patch" (code 6) to the listener.
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {

    public static final int CODE_NO_PATCH = 6;
    private static final SophixManager INSTANCE = new SophixManager();
    private PatchLoadStatusListener listener;

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application application) {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        return this;
    }

    public SophixManager setSecretMetaData(String appId, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        return this;
    }

    public SophixManager setEnableFullLog() {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public void initialize() {
    }

    /**
     * The stub answers at once, on the calling thread, with CODE_NO_PATCH, while the real SDK asks
     * its patch server and reports later.
     */
    public void queryAndLoadNewPatch() {
        if (listener != null) {
            listener.onLoad(0, CODE_NO_PATCH, "no patch", 0);
        }
    }
}

/*
 * Acts as the application class that loads Sophix hot-fix patches before the real application
 * runs. attachBaseContext installs multidex and then configures and initializes SophixManager, and
 * onCreate afterwards asks for new patches. The annotated stub names DormeLorApplication as the
 * real entry, and patch results reach the listener, which only logs them.
 */
package com.gardevik.dormelor.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.webkit.WebView;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.utils.LogUtils;
import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication {
    private final String TAG = "SophixStubApplication";
    @Override
    protected void attachBaseContext(Context base) {

        // From Android P, processes cannot share a WebView data directory, so each process other
        // than the main package process gets a suffix made from its own process name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!"com.gardevik.dormelor".equals(getProcessName())) {
                WebView.setDataDirectorySuffix(getProcessName());
            }
        }

        // super runs first so the base context exists. MultiDex then makes the secondary dex
        // classes loadable before initSophix uses them.
        super.attachBaseContext(base);
        MultiDex.install(this);
        initSophix();
    }

    private void initSophix() {
        // This fallback version is kept if the package info lookup throws, because the exception
        // is swallowed.
        String version = "0.0.0";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        // Debug mode is turned on only when FLAG_DEBUGGABLE is set in the application info.
        final SophixManager instance = SophixManager.getInstance();
        instance.setContext(this)
                .setAppVersion(version)
                .setSecretMetaData("YOUR_SOPHIX_APP_ID", "YOUR_SOPHIX_APP_SECRET", "YOUR_SOPHIX_RSA_SECRET")
                .setEnableDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {

                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // 补丁加载回调通知
                        if (code == 1) {
                            // 表明补丁加载成功
                            Log.i(TAG, "sophix load patch success!");
                        } else if (code == 12) {
                            // 表明新补丁生效需要重启
                            Log.i(TAG, "sophix preload patch success. restart app to make effect.");
                        } else if (code == 6){
                            //没有补丁更新
                            Log.i(TAG, "sophix  patch no update." );
                        }else {
                            // Any code other than 1, 12 or 6 is logged as an error together with
                            // the mode, info and patch version.
                            LogUtils.eTag(TAG, "code="+code+";mode="+mode+";info="+info+";handlePatchVersion="+handlePatchVersion);
                        }

                    }
                }).initialize();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs after initialize has been called in attachBaseContext, so the manager is
        // already configured when the query starts.
        SophixManager.getInstance().queryAndLoadNewPatch();
    }


    /**
     * The annotation names DormeLorApplication as the entry Sophix loads; the class body stays
     * empty.
     */
    @SophixEntry(DormeLorApplication.class)
    static class RealApplicationStub {
        // 指向应用真正的Application
    }
}

/*
 * Lazily creates one shared handler that reports uncaught throwables and login-error tags to
 * MobclickAgent. Call init with a context before uncaughtException or reportLoginError so that the
 * reports carry it.
 */
package com.gardevik.dormelor;

import android.content.Context;
import android.os.Process;

import com.umeng.analytics.MobclickAgent;

public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "MyCrashHandler";
    private static MyCrashHandler myCrashHandler;
    private Context context;

    private MyCrashHandler() {
    }

    //获取CrashHandler实例 ,单例模式
    public static MyCrashHandler getInstance() {
        // Locking on the class stops two threads from each creating an instance the first time it
        // is used.
        synchronized (MyCrashHandler.class) {
            if (myCrashHandler != null) {
                return myCrashHandler;
            }
            MyCrashHandler.myCrashHandler = new MyCrashHandler();
        }
        return myCrashHandler;
    }


    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread t, final Throwable e) {
        e.printStackTrace();
        MobclickAgent.reportError(context, e);
        // The process is killed right after the report call returns, so the app ends instead of
        // continuing in a broken state.
        Process.killProcess(Process.myPid());
    }

    public void reportLoginError(String account, String func) {
        String tag = account + "_GLODONAPP_A" + func;
        MobclickAgent.reportError(context, tag);
    }
}

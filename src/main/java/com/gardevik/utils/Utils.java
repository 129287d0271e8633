/*
 * Holds process-wide helpers: an application Context set by init, a check for whether a package
 * has a running task or service, a cached debuggable-flag lookup, and a main-thread test. init
 * must run before getContext, which throws otherwise. isAppRunning and isAppDebug use
 * BaseApplication.getInstance instead of the stored context.
 */
package com.gardevik.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import com.gardevik.base.BaseApplication;

import java.util.List;
import java.util.Objects;

/**
 * <pre>
 *     @describe: 工具类的初始化工具类
 * </pre>
 */

public final class Utils {

    private static Context context;
    public static void init(final Context context){
        // Keeps the application context rather than the one passed in, so the static field does
        // not hold on to an Activity.
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext(){
        // Throws NullPointerException with this message if init was never called.
        Objects.requireNonNull(context,"should be initialized in application");
        return context;
    }

    private Utils(){
        // Throws even when the constructor is reached through reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * True if any task's base activity belongs to packageName, or if any running service has the
     * uid looked up from packageName. A null or empty name, or one not installed, gives false.
     */
    public static boolean isAppRunning(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Application application = BaseApplication.getInstance();
        int uid;
        try {
            // The uid is needed for the service check below; if the package is not installed, the
            // method returns false before querying the ActivityManager.
            uid = application.getPackageManager().getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // On recent platform versions this list covers only the caller's own tasks, so other
        // packages are usually found through the service check.
        List<ActivityManager.RunningTaskInfo> allRunningAppProcessInfo = activityManager.getRunningTasks(Integer.MAX_VALUE);
        if(allRunningAppProcessInfo != null && allRunningAppProcessInfo.size() > 0){
            for(ActivityManager.RunningTaskInfo processInfo : allRunningAppProcessInfo){
                if(processInfo.baseActivity != null && packageName.equals(processInfo.baseActivity.getPackageName())){
                    return true;
                }
            }
        }
        List<ActivityManager.RunningServiceInfo> processes = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (processes != null && processes.size() > 0) {
            for (ActivityManager.RunningServiceInfo process : processes) {
                // Matches by uid, not by package, so a service from another package that shares
                // the uid also counts.
                if (uid == process.uid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null means not looked up yet; after the first call, later calls return the cached value.
     */
    private static Boolean isDebug;

    public static boolean isAppDebug() {
        if (isDebug != null) {
            return isDebug;
        }
        try {
            ApplicationInfo info = BaseApplication.getInstance().getPackageManager().getApplicationInfo(BaseApplication.getInstance().getPackageName(), 0);
            // Debuggable only when the FLAG_DEBUGGABLE bit is set in the application's flags.
            isDebug = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            isDebug = false;
        }
        return isDebug;
    }

    public static boolean isMainThread() {
        // myLooper is null on a thread without a looper, so such threads give false.
        return Looper.getMainLooper() == Looper.myLooper();
    }


}

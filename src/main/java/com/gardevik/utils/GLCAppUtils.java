/*
 * Static helpers that ask the system ActivityManager about this app's processes and tasks, bring
 * the app's task back to the front, and detect through reflection whether the runtime is 64-bit.
 */
package com.gardevik.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.gardevik.base.BaseApplication;

import java.lang.reflect.Method;
import java.util.List;

public class GLCAppUtils {
    /**
     * Returns false only if some running process with importance 100 lists this app's package. A
     * null process list counts as background. The loop keeps scanning after a match, which does
     * not change the result.
     */
    public static boolean isAppIsInBackground() {
        ActivityManager am = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();

        if (runningAppProcesses == null) {
            return true;
        }

        boolean background = true;

        for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcesses) {
            if (appProcessInfo.importance == 100) {
                for (String pkgList : appProcessInfo.pkgList) {
                    if (pkgList.equals(BaseApplication.getInstance().getPackageName())) {
                        background = false;
                    }
                }
            }
        }

        return background;
    }

    /**
     * Moves the first listed task, of at most 20, whose base activity belongs to this app to the
     * front. It then starts clazz from the application context. The break means only that first
     * matching task is handled. If no task matches, nothing is started.
     */
    public static void moveToFront(final Class clazz) {
        ActivityManager activityManager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager
                .getRunningTasks(20);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.baseActivity.getPackageName().equals(BaseApplication.getInstance().getPackageName())) {
                    activityManager.moveTaskToFront(task.id,
                            ActivityManager.MOVE_TASK_WITH_HOME);
                    Intent intentToFront = new Intent(BaseApplication.getInstance(), clazz);
                    intentToFront.addCategory(Intent.CATEGORY_LAUNCHER);
                    intentToFront.setAction(Intent.ACTION_MAIN);
                    // NEW_TASK is required because startActivity is called on the application
                    // context rather than an activity. Together with the MAIN action and LAUNCHER
                    // category, these flags mirror a launcher tap, so an existing task is brought
                    // forward.
                    intentToFront.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    BaseApplication.getInstance().startActivity(intentToFront);
                    break;
                }
            }
        }
    }

    /**
     * Calls dalvik.system.VMRuntime.getRuntime().is64Bit() through reflection. Returns false below
     * Lollipop, when any step yields null or a non-Boolean, or when any Throwable is thrown.
     */
    public static boolean is64Bit() {
        boolean result = false;
        try{
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                return false;

            Class vmRuntimeClass = Class.forName("dalvik.system.VMRuntime");
            if(vmRuntimeClass == null)
                return false;

            Method getRuntimeMethod = vmRuntimeClass.getDeclaredMethod("getRuntime");
            if(getRuntimeMethod == null)
                return false;

            Object vmRuntime = getRuntimeMethod.invoke(null);
            if(vmRuntime == null)
                return false;

            Method is64BitMethod = vmRuntimeClass.getDeclaredMethod("is64Bit");
            if(is64BitMethod == null)
                return false;

            Object is64Bit = is64BitMethod.invoke(vmRuntime);
            if(is64Bit == null || !(is64Bit instanceof Boolean))
                return false;

            result = (Boolean)is64Bit;
        }catch(Throwable e){

        }
        return result;
    }

}

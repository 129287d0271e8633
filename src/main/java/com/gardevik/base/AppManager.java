/*
 * Keeps one process-wide stack of live activities behind a lazily created singleton. Activities
 * are pushed when added and removed by identity, and the last element counts as the current one.
 * The finish methods walk the stack from the top, finish each activity that is not already
 * finishing, and drop it from the stack. appExit finishes them all and then kills the process.
 */
package com.gardevik.base;

import android.app.Activity;

import java.util.Stack;

/**
 * description: 基类-Activity 栈管理 <br>
 * BaseApplication adds each created activity and removes each destroyed one; the top of the stack
 * is the current activity.
 */
public class AppManager {

    /**
     * Static and created on the first addActivity. Until then it is null, and every reader checks
     * for that.
     */
    private static Stack<Activity> activityStack;
    private static volatile AppManager instance;

    private AppManager() {
    }

    /**
     * Double-checked locking. The volatile field makes the constructed instance visible to other
     * threads before they skip the lock.
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live stack, not a copy, and null before any activity was added.
     */
    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public synchronized void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        // Removes the first entry equal to the activity. A null activity or a stack that was never
        // created is ignored.
        if (activityStack != null && activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 是否有 activity
     */
    public boolean isActivity() {
        // Not synchronized. It reads the stack as it is at that moment.
        return activityStack != null && !activityStack.isEmpty();
    }

    /**
     * 获取当前 Activity（栈顶），栈空时为 null
     */
    public synchronized Activity currentActivity() {
        if (!isActivity()) {
            return null;
        }
        // The most recently added activity that has not been removed.
        return activityStack.lastElement();
    }

    /**
     * The topmost tracked activity of the class, or null.
     */
    public synchronized Activity getActivity(Class<?> cls) {
        if (activityStack != null) {
            // Searches from the top, so the newest instance wins. Only the exact class matches,
            // not a subclass.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                Activity activity = activityStack.get(i);
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            // finish is skipped for an activity that is already finishing, but the activity is
            // removed from the stack either way.
            if (!activity.isFinishing()) {
                activity.finish();
            }
            removeActivity(activity);
        }
    }

    /**
     * Finishes every activity above the given one; with null (or one not on the stack) every
     * activity is finished.
     */
    public synchronized void finishToActivity(Activity activity) {
        if (activityStack == null) {
            return;
        }
        // Walks down from the top and stops at the given activity, which stays alive. For example,
        // with stack [A, B, C] and B given, only C is finished.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity top = activityStack.get(i);
            if (top == activity) {
                break;
            }
            finishActivity(top);
        }
    }

    public synchronized void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        // A copy is iterated because finishing can lead back into removeActivity. The stack is
        // then emptied in one step.
        for (Activity activity : new java.util.ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出应用程序
     */
    public void appExit() {
        finishAllActivity();
        // The process is killed right after finish is requested, so activities do not get to run
        // their own destroy callbacks normally.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

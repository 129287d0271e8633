/*
 * Keeps at most one repeating task per caller runnable, posted on the given handler. The task
 * reposts itself after each run, so the interval counts from the end of one run to the start of
 * the next.
 */
package com.belterex.videoengine;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs a task again and again on a handler, every interval ms, until it is ended.
 */
public class PollingUtil {
    private final Handler mHandler;
    private final Map<Runnable, Runnable> mTasks = new HashMap<>();

    public PollingUtil(Handler handler) {
        mHandler = handler;
    }

    public synchronized void startPolling(Runnable runnable, long interval, boolean runImmediately) {
        endPolling(runnable);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                runnable.run();
                synchronized (PollingUtil.this) {
                    // A task that a later startPolling replaced, or that endPolling removed, finds
                    // itself no longer mapped and stops reposting, even if it was already running.
                    if (mTasks.get(runnable) == this) {
                        mHandler.postDelayed(this, interval);
                    }
                }
            }
        };
        mTasks.put(runnable, task);
        mHandler.postDelayed(task, runImmediately ? 0 : interval);
    }

    public synchronized void endPolling(Runnable runnable) {
        Runnable task = mTasks.remove(runnable);
        if (task != null) {
            mHandler.removeCallbacks(task);
        }
    }
}

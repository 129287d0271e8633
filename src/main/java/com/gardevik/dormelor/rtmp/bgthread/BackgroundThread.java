/*
 * Runs queued tasks on one polling thread that wakes every 500 ms and walks the task list. run()
 * executes one-shot tasks once and repeating tasks whenever their interval has passed, dropping
 * them when their count runs out. The CopyOnWriteArrayList lets other threads add or remove tasks
 * while run() iterates a snapshot.
 */
package com.gardevik.dormelor.rtmp.bgthread;

import com.gardevik.dormelor.rtmp.exception.BizException;
import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackgroundThread extends Thread {
    private List<RunnableTask> runnableTaskList = new CopyOnWriteArrayList<>();

    public void addRunnableTask(RunnableTask runnableTask) {
        if (runnableTask.runnable == null) throw new BizException("runnable为空");
        // A repeating task needs an interval; a null repeatCount marks a one-shot task, which may
        // leave intervalMilli null.
        if (runnableTask.repeatCount != null && runnableTask.intervalMilli == null) {
            throw new BizException("intervalMilli为空");
        }
        runnableTaskList.add(runnableTask);
    }

    public void removeRunnableTaskByTag(String tag) {
        Iterator<RunnableTask> iterator = runnableTaskList.iterator();
        while (iterator.hasNext()) {
            RunnableTask currentTask = iterator.next();
            // Objects.equals lets a null tag match tasks created with a null tag; every match is
            // removed.
            if (Objects.equals(currentTask.tag, tag)) {
                runnableTaskList.remove(currentTask);
            }
        }
    }

    @Override
    public void run() {
        super.run();
        try {
            while (true) {
                Thread.sleep(500);
                Iterator<RunnableTask> iterator = runnableTaskList.iterator();
                long currentTime = System.currentTimeMillis();
                while (iterator.hasNext()) {
                    RunnableTask currentTask = iterator.next();
                    if (currentTask.repeatCount == null) {
                        currentTask.runnable.run();
                        runnableTaskList.remove(currentTask);
                    } else {
                        // Example: intervalMilli 1000 and repeatCount 3 runs on the first tick
                        // (lastExecuteTime starts at 0), then on the first tick at least 1000 ms
                        // later, and is removed after the third run; -1 repeats forever, and 0
                        // still runs once.
                        if (currentTask.lastExecuteTime + currentTask.intervalMilli > currentTime) {
                            continue;
                        }
                        currentTask.runnable.run();
                        currentTask.lastExecuteTime = currentTime;
                        if (currentTask.repeatCount == -1) {
                            continue;
                        }
                        currentTask.repeatCount--;
                        if (currentTask.repeatCount <= 0) {
                            runnableTaskList.remove(currentTask);
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            LogUtil.log("thread线程出现异常：", e);
        }
    }

    public static class RunnableTask {
        public RunnableTask(String tag, Integer repeatCount, Integer intervalMilli, Runnable runnable) {
            this.tag = tag;
            this.runnable = runnable;
            this.intervalMilli = intervalMilli;
            this.repeatCount = repeatCount;
        }

        private String tag;
        private Integer repeatCount;
        private Integer intervalMilli;
        private long lastExecuteTime = 0;
        private Runnable runnable;
    }
}

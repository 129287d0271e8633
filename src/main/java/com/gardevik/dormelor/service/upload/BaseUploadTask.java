/*
 * Runnable template that retries a subclass's single upload attempt with growing waits. run calls
 * upload, which loops over uploadOnce, then calls onSuccess only when an attempt succeeded and
 * onFinish in every case. stop clears a volatile flag, so the loop ends before its next attempt.
 */
package com.gardevik.dormelor.service.upload;

import android.os.SystemClock;

public abstract class BaseUploadTask implements Runnable {
    protected volatile boolean shouldContinue = true;
    private int retryCount = 0;
    public static int MAX_RETRY_WAIT_TIME = 1000 * 60;
    private int MAX_RETRY_COUNT = 3; //重试3次
    private final int RETRY_WAIT_TIME = 1000 * 5;

    @Override
    public void run() {
        if (upload()) {
            onSuccess();
        }
        onFinish();
    }

    public boolean upload() {
        boolean result = false;
        int sleepTime = RETRY_WAIT_TIME;
        while (!result && retryCount < MAX_RETRY_COUNT && shouldContinue) {
            result = uploadOnce(retryCount);
            retryCount++;
            if (retryCount < MAX_RETRY_COUNT && shouldContinue) {
                if (!result) {
                    // The wait doubles from 5 s: 10 s after the first failure and 20 s after the
                    // second, capped at MAX_RETRY_WAIT_TIME. The third failure ends the loop with
                    // no sleep.
                    sleepTime = Math.min(MAX_RETRY_WAIT_TIME, sleepTime * 2);
                    SystemClock.sleep(sleepTime);
                }
            }
        }
        return result;
    }

    public void stop() {
        shouldContinue = false;
    }

    abstract boolean uploadOnce(int retryCount);
    abstract void onSuccess();
    abstract void onFinish();
}

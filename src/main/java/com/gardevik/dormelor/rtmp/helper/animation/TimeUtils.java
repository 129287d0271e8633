package com.gardevik.dormelor.rtmp.helper.animation;

import android.os.CountDownTimer;

/**
 * Wraps CountDownTimer so callers pass a callback object instead of subclassing it.
 */
public class TimeUtils {

    /**
     * Returns the timer unstarted, so the caller must call start(). Both times are in
     * milliseconds.
     */
    public static CountDownTimer getTaskTimer(final long totalTime,final long interval,
                                              final ITimerTask iTimerTask){
        return new MyTimer(totalTime, interval, iTimerTask);
    }

    /**
     * onTask receives the milliseconds remaining, not the time elapsed. onFinished runs once when
     * the countdown ends.
     */
    public interface ITimerTask{
        abstract void onTask(long currentTime);
        abstract void onFinished();
    }

    public static class MyTimer extends CountDownTimer{

        /**
         * 提供回调接口，通知应用层响应逻辑操作
         */
        private ITimerTask iTimerTask;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public MyTimer(long millisInFuture, long countDownInterval,ITimerTask iTimerTask) {
            super(millisInFuture, countDownInterval);
            this.iTimerTask = iTimerTask;
        }

        @Override
        public void onTick(long l) {
            // A null task is allowed. The timer then runs without doing anything.
            if (null != iTimerTask){
                iTimerTask.onTask(l);
            }
        }

        @Override
        public void onFinish() {
            if (null != iTimerTask){
                iTimerTask.onFinished();
            }
        }
    }


}

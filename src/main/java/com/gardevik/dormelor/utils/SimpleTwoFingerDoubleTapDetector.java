/*
 * Detects a two-finger double tap from a stream of MotionEvents passed to onTouchEvent. The state
 * is the gesture start time, whether the first tap has ended, and how many two-finger lifts were
 * seen. A down event starts a new gesture when none is running or the old one is older than
 * TIMEOUT. The gesture fires on the second final lift if exactly two two-finger lifts were counted
 * within TIMEOUT of the start.
 */
package com.gardevik.dormelor.utils;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Reports a double tap made with two fingers: two taps of two fingers each, the second starting
 * within the double-tap timeout after the first.
 */
public abstract class SimpleTwoFingerDoubleTapDetector {
    /**
     * This is 100 ms beyond the system double-tap timeout, so a 300 ms timeout gives 400.
     */
    private static final int TIMEOUT = ViewConfiguration.getDoubleTapTimeout() + 100;
    /**
     * A value of 0 means no gesture is running, so the next down event starts one.
     */
    private long mFirstDownTime = 0;
    private boolean mSeparateTouches = false;
    private byte mTwoFingerTapCount = 0;

    private void reset(long time) {
        mFirstDownTime = time;
        mSeparateTouches = false;
        mTwoFingerTapCount = 0;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mFirstDownTime == 0 || event.getEventTime() - mFirstDownTime > TIMEOUT) {
                    reset(event.getDownTime());
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    mTwoFingerTapCount++;
                } else {
                    // A lift with three or more fingers down cancels the gesture.
                    mFirstDownTime = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The first final lift only marks the first tap as ended.
                if (!mSeparateTouches) {
                    mSeparateTouches = true;
                } else if (mTwoFingerTapCount == 2 && event.getEventTime() - mFirstDownTime < TIMEOUT) {
                    onTwoFingerDoubleTap();
                    mFirstDownTime = 0;
                    // This is the only case that returns true (event consumed).
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    public abstract void onTwoFingerDoubleTap();
}

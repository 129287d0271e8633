/*
 * Forwards each double tap from a GestureDetector to the given callback and returns true to mark
 * it handled; other gestures keep the defaults of SimpleOnGestureListener.
 */
package com.gardevik.dormelor.general.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class TapListener extends GestureDetector.SimpleOnGestureListener{
    private OnDoubleTapListener mDoubleTapListener;
    public TapListener(OnDoubleTapListener doubleTapListener) {
        mDoubleTapListener = doubleTapListener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mDoubleTapListener.onDouble();
        return true;
    }

    public interface OnDoubleTapListener{
        void onDouble();
    }
}

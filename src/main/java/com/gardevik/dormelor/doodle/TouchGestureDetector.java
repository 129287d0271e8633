/*
 * Feeds each touch event to the platform's pinch detector first and then to its gesture detector,
 * forwarding their callbacks to one listener. The pinch detector goes first so that isInProgress
 * is already current when the drag callback checks it, which keeps drags from being reported
 * during a pinch. A flag shared by the drag callback and onTouchEvent pairs each onScrollBegin
 * with one onScrollEnd, sent on the lifting or cancelling event.
 */
package com.gardevik.dormelor.doodle;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Turns a view's touches into taps, drags (with their begin and end) and pinches for one listener.
 */
public class TouchGestureDetector {

    /**
     * Every callback does nothing by default; a subclass overrides only what it needs.
     */
    public abstract static class OnTouchGestureListener {
        /**
         * With false here and no pinch running, onTouchEvent returns false for ACTION_DOWN, and a
         * View that does so gets no more events of that gesture, so a listener that wants drags or
         * taps overrides this to return true.
         */
        public boolean onDown(MotionEvent e) {
            return false;
        }

        public void onScrollBegin(MotionEvent e) {
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public void onScrollEnd(MotionEvent e) {
        }

        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        public boolean onScaleBegin(ScaleGestureDetectorApi27 detector) {
            return false;
        }

        public boolean onScale(ScaleGestureDetectorApi27 detector) {
            return false;
        }

        public void onScaleEnd(ScaleGestureDetectorApi27 detector) {
        }
    }

    private final OnTouchGestureListener mListener;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetectorApi27 mScaleDetector;
    private boolean mScrolling;

    public TouchGestureDetector(Context context, final OnTouchGestureListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return listener.onDown(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored while a pinch runs, and they do not open the begin/end pair
                // either.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // The first drag event of a gesture opens the pair, passing the later of the two
                // events.
                if (!mScrolling) {
                    mScrolling = true;
                    listener.onScrollBegin(e2);
                }
                return listener.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return listener.onSingleTapUp(e);
            }
        });
        mScaleDetector = new ScaleGestureDetectorApi27(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return listener.onScale(mScaleDetector);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return listener.onScaleBegin(mScaleDetector);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                listener.onScaleEnd(mScaleDetector);
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The end is sent only if a begin was sent, and the flag is cleared first so the next
        // gesture starts over.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScrolling) {
            mScrolling = false;
            mListener.onScrollEnd(event);
        }
        // A pinch in progress counts as handled even when the gesture detector did not take the
        // event.
        return handled || mScaleDetector.isInProgress();
    }
}

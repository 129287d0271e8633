/*
 * Runs every touch through a GestureDetector before the normal Toolbar handling and calls the
 * registered listener when the detector sees a double tap. The toolbar's own touch handling is
 * kept: the detector's result is ignored, and the superclass decides whether the event is
 * consumed.
 */
package com.gardevik.dormelor.general.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.Toolbar;

/**
 * A toolbar that reports a double tap on it (e.g. to scroll its screen's list back to the top).
 */
public class SuperToolbar extends Toolbar {

    public interface OnTwoTapListener {
        void onTwoTap();
    }

    private OnTwoTapListener onTwoTapListener;
    private final GestureDetector gestureDetector;

    public SuperToolbar(Context context) {
        this(context, null);
    }

    public SuperToolbar(Context context, AttributeSet attrs) {
        // Passes the AppCompat toolbarStyle attribute as the default style, so toolbars created in
        // code or inflated from XML get the theme's toolbar style.
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public SuperToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // With no listener set, the double tap is not consumed.
                if (onTwoTapListener != null) {
                    onTwoTapListener.onTwoTap();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnTwoTapListener(OnTwoTapListener listener) {
        this.onTwoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector only watches the events here; the return value below comes from Toolbar
        // alone.
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}

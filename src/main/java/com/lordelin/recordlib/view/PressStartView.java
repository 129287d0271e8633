package com.lordelin.recordlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Record button held down: recording runs while it is pressed (at most the max time).
 */
public class PressStartView extends ClickStartView {

    public PressStartView(Context context) {
        this(context, null);
    }

    public PressStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            start();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            stop();
        }
        return true;
    }
}

/*
 * Gives an image view press feedback: touch down animates it to 90% scale over 80 ms, and up or
 * cancel animates it back to full size. The normal touch handling still runs afterwards, so clicks
 * fire as usual.
 */
package com.gardevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that shrinks a little while pressed.
 */
public class EffectButton extends AppCompatImageView {

    private static final float PRESSED_SCALE = 0.9f;

    public EffectButton(Context context) {
        this(context, null);
    }

    public EffectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            // no listener of its own: the touch goes on to its parent (the mini-app capsule's frames)
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(80).start();
                break;
            case MotionEvent.ACTION_UP:
            // Cancel restores the size as well, so a gesture taken over by a scrolling parent does
            // not leave the button shrunk.
            case MotionEvent.ACTION_CANCEL:
                animate().scaleX(1f).scaleY(1f).setDuration(80).start();
                break;
            default:
                break;
        }
        // Returning the superclass result keeps click and long-click handling; the animation only
        // adds to it.
        return super.onTouchEvent(event);
    }
}

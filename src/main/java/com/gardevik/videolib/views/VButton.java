/*
 * Button that shows touch and enabled state through view alpha: 0.6 while pressed, 1.0 once
 * released or cancelled, and 0.3 while disabled.
 */
package com.gardevik.videolib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

public class VButton extends AppCompatButton {
    private static final float ALPHA_PRESS = 0.6f;
    private static final float ALPHA_DEFAULT = 1.0f;
    private static final float ALPHA_DISABLE = 0.3f;


    public VButton(Context context) {
        this(context, null);
    }

    public VButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Press feedback applies only while the button is enabled and has a background; otherwise
        // the alpha is left as it is.
        if (isEnabled()) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    if (getBackground() != null) {
                        setAlpha(ALPHA_PRESS);
                    }
                }
                break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    if (getBackground() != null) {
                        setAlpha(ALPHA_DEFAULT);
                    }
                }
                break;
            }
        }

        // Every event is still passed to the superclass, so the alpha changes never affect click
        // handling.
        return super.dispatchTouchEvent(event);
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Re-enabling sets the alpha back to 1.0, which clears the disabled dimming.
        if (enabled) {
            setAlpha(ALPHA_DEFAULT);
        } else {
            setAlpha(ALPHA_DISABLE);
        }
    }
}

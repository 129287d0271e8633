/*
 * Changes a button's opacity to show its state. A press gives 0.6, release or cancel gives 1.0,
 * and disabling gives 0.3. Touch events feed the press and release changes through
 * dispatchTouchEvent. setEnabled sets the enabled and disabled levels. Both paths write the same
 * view alpha, so whichever runs last decides the look.
 */
package com.gardevik.dormelor.general.view;

import android.content.Context;
import android.graphics.Canvas;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * description：按压、禁用不同效果button
 */
public class EffectButton extends AppCompatButton {

    private static final String TAG = "EffectButton";
    /*
        按压时alpha 比例
     */
    private static final float ALPHA_PRESS = 0.6f;
    private static final float ALPHA_DEFAULT = 1.0f;
    private static final float ALPHA_DISABLE = 0.3f;

    public EffectButton(Context context) {
        // Passes null attributes, so no XML styling is applied when built from code.
        this(context, null);
    }

    public EffectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches on a disabled button leave the alpha alone, so the 0.3 disabled level set in
        // setEnabled stays in place.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //如果设置了背景 再改变透明度
                    if (getBackground() != null) {
                        setAlpha(ALPHA_PRESS);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                // CANCEL is handled like UP so the button does not stay dimmed when the gesture is
                // taken by a parent or leaves the view.
                case MotionEvent.ACTION_CANCEL:
                    if (getBackground() != null) {
                        setAlpha(ALPHA_DEFAULT);
                    }
                    break;
            }
        }
        // The event is always passed on, so click handling is unaffected by the alpha change.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling always resets alpha to 1.0, even if a press had dimmed it.
        if (enabled) {
            setAlpha(ALPHA_DEFAULT);
        } else {
            setAlpha(ALPHA_DISABLE);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        float alpha = getAlpha();
        super.draw(canvas);
    }
}

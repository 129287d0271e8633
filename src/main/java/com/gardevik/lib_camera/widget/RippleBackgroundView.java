/*
 * Draws an opaque core circle and, while animating, a fading ring that grows from the core to the
 * view's edge. startRippleAnimation drives mFraction from 0 to 1 every 1.5 s on repeat and redraws
 * each frame. stopRippleAnimation cancels it and sets mFraction to 0, which onDraw treats as no
 * ring. Detaching from the window also stops it.
 */
package com.gardevik.lib_camera.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 语音输入按钮：录音时向外扩散的波纹
 */
public class RippleBackgroundView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;

    public RippleBackgroundView(Context context) {
        this(context, null);
    }

    public RippleBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF1E6FD9);
        setClickable(true);
    }

    public void startRippleAnimation() {
        // Keeps a second animator from starting while one runs.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Reset so onDraw skips the ring on the next draw.
        mFraction = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float max = Math.min(cx, cy);
        // The core is half the largest radius: a 100×100 view gives max 50 and core 25.
        float core = max / 2f;
        if (mFraction > 0f) {
            // At fraction 0.5 the alpha is 60 and the ring radius 37.5; the ring reaches the edge
            // as alpha nears 0.
            mPaint.setAlpha((int) (120 * (1f - mFraction)));
            canvas.drawCircle(cx, cy, core + (max - core) * mFraction, mPaint);
        }
        // The ring shares this paint, so full alpha must be restored before drawing the core.
        mPaint.setAlpha(255);
        canvas.drawCircle(cx, cy, core, mPaint);
    }
}

// Stand-in for SmartRefreshLayout 1.x: the turning arc shown while refreshing or loading.
package com.scwang.smartrefresh.layout.internal;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.view.animation.LinearInterpolator;

public class ProgressDrawable extends ArrowDrawable implements Animatable {
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0, 360);
    private float mDegrees;

    public ProgressDrawable() {
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mDegrees = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    @Override
    public void draw(Canvas canvas) {
        RectF oval = new RectF(getBounds());
        float stroke = Math.max(1f, oval.width() / 10);
        mPaint.setStrokeWidth(stroke);
        oval.inset(stroke, stroke);
        // The stub draws a 270° arc turned by the animator, while the library's progress drawable
        // draws a turning ring of spokes.
        canvas.drawArc(oval, mDegrees, 270, false, mPaint);
    }

    @Override
    public void start() {
        if (!mAnimator.isRunning()) {
            mAnimator.start();
        }
    }

    @Override
    public void stop() {
        mAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }
}

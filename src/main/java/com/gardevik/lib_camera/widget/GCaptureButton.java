/*
 * Capture button that treats short presses as taps and, for presses held past a short threshold,
 * replaces its normal drawing with a circular progress ring that fills clockwise over a maximum
 * duration. A touch down schedules a delayed runnable. If the finger is still down when it runs
 * and the listener agrees, the device vibrates and a linear animator from 0 to 360 starts, and
 * each of its values is redrawn as the arc's sweep. Release, cancel or leaving the window stops
 * everything, and the animator's end callback reports how long the ring ran.
 */
package com.gardevik.lib_camera.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * 拍照按钮
 */
public class GCaptureButton extends androidx.appcompat.widget.AppCompatButton {

    /**
     * Stroke width of the ring; also used to inset the ring so the whole stroke stays inside the
     * view bounds.
     */
    private float ringWidth = QMUIDisplayHelper.dpToPx(6);

    private int ringPrimacyColor = 0xFF268DFF;

    private int ringBackgroundColor = 0x1A268DFF;


    private Paint mPaint;

    private float center_X;

    private float center_Y;

    private float radius = 0;

    private RectF oval = new RectF(0, 0, 0, 0);

    /**
     * Animates the arc's sweep angle in degrees, so 360 is a full ring; its duration is kept equal
     * to maxDuration.
     */
    private ValueAnimator mAnimator = ValueAnimator.ofFloat(0, 360);

    /**
     * Posted on touch down with a clickTime delay and removed again by stopProgress.
     */
    private StartAnimationRunnable mAnimationRunnable = new StartAnimationRunnable();

    private OnLongPressListener mOnLongPressListener;

    /**
     * 环形当前的百分比　这个属性决定了环形进度条走了多少
     */
    private float mFraction = 0f;


    /**
     * Longest progress in milliseconds; once reached, the animator ends by itself and onStop
     * receives this value.
     */
    private long maxDuration = 10 * 1000;


    private long mLastDownTime = 0;


    /**
     * Press length in milliseconds separating a tap from a long press: it is both the delay before
     * the long-press runnable and the limit for calling performClick on release.
     */
    private long clickTime = 300;


    /**
     * Cleared by stopProgress, so a runnable that still runs after release does not start
     * progress.
     */
    private boolean isMotionDown = false;


    public interface OnLongPressListener {


        /**
         * Receives the elapsed ring time in milliseconds, e.g. a release halfway through a 10000
         * ms ring gives 5000.
         */
        void onStop(int duration);

        /**
         * 长按事件开始
         */
        boolean onStart();
    }


    public GCaptureButton(Context context) {
        this(context, null);
    }

    public GCaptureButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public GCaptureButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        initAnimation();
    }

    /**
     * Keeps the animator's duration in step with maxDuration, which the end callback uses to turn
     * the animated fraction into milliseconds.
     */
    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
        mAnimator.setDuration(this.maxDuration);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        center_X = (getMeasuredWidth()) / 2f;
        center_Y = (getMeasuredHeight()) / 2f;
        // Half the width less half the stroke: with a 200 px wide view and an 18 px stroke the
        // circle's center line sits at radius 91, so its outer edge touches the border.
        radius = (getMeasuredWidth()) / 2f - ringWidth / 2f;


        // The arc's bounds are inset by half a stroke on each side to match the circle; for the
        // same 200 px view they span 9 to 191.
        oval.left = ringWidth / 2f;
        //左上角y
        oval.top = ringWidth / 2;
        //右下角x
        oval.right = getMeasuredWidth() - ringWidth / 2;
        //右下角y
        oval.bottom = getMeasuredHeight() - ringWidth / 2;
    }


    @Override
    public void onDrawForeground(Canvas canvas) {
        if (!mAnimator.isRunning()) {
            super.onDrawForeground(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // During progress the button's own background and text are not drawn; the faint full
        // circle goes first and the solid arc over it.
        if (mAnimator.isRunning()) {
            //背景
            mPaint.setColor(ringBackgroundColor);
            canvas.drawCircle(center_X, center_Y, radius, mPaint);
            //进度条
            mPaint.setColor(ringPrimacyColor);
            // Starts at -90 degrees, the top of the circle, and sweeps clockwise by mFraction
            // degrees.
            canvas.drawArc(oval, -90, mFraction, false, mPaint);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 此条件判断为了不响应多指操作
                if (event.getPointerCount() > 1) {
                    return true;
                }
                isMotionDown = true;
                mLastDownTime = System.currentTimeMillis();
                // The long press begins only if the finger stays down for clickTime.
                postDelayed(mAnimationRunnable, clickTime);
                break;
            case MotionEvent.ACTION_UP:
                // Releases shorter than clickTime count as taps; longer ones only end progress.
                if (System.currentTimeMillis() - mLastDownTime < clickTime) {
                    performClick();
                }
                // Runs on every release, removing a pending long-press start or cancelling a
                // running ring.
                stopProgress();
                break;
            case MotionEvent.ACTION_CANCEL:
                stopProgress();
                break;
        }
        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    public boolean performClick() {
        return super.performClick();
    }


    /**
     * 设置手势监听
     *
     * @param onLongPressListener
     */
    public void setOnLongPressListener(OnLongPressListener onLongPressListener) {
        this.mOnLongPressListener = onLongPressListener;
    }

    private class StartAnimationRunnable implements Runnable {
        @Override
        public void run() {
            // Progress starts only with a listener set, the press still active, and onStart
            // returning true.
            if (mOnLongPressListener != null && isMotionDown) {
                if (mOnLongPressListener.onStart()) {
                    startProgress();
                }
            }
        }
    }

    private void startProgress() {
        //判断是否是8.0以上版本
        Vibrator vibrator = ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later a 200 ms one-shot at full amplitude is used; older versions use
            // the duration-only call.
            vibrator.vibrate(VibrationEffect.createOneShot(200, 255));
        } else {
            vibrator.vibrate(200);
        }
        mAnimator.start();
    }


    private void stopProgress() {
        isMotionDown = false;
        removeCallbacks(mAnimationRunnable);
        // Cancelling a running animator delivers onAnimationEnd, so onStop reports the partial
        // time; if no ring was started, no callback fires.
        mAnimator.cancel();
    }

    private void initPaint() {
        mPaint = new Paint();
        //抗锯齿
        mPaint.setAntiAlias(true);
        //设置风格为实线
        mPaint.setStyle(Paint.Style.STROKE);
        //设置绘制的圆的宽度
        mPaint.setStrokeWidth(ringWidth);
    }

    private void initAnimation() {
        setMaxDuration(maxDuration);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mOnLongPressListener != null) {
                    // Animated fraction times duration gives elapsed milliseconds, e.g. 0.25 of
                    // 10000 ms is 2500.
                    mOnLongPressListener.onStop((int) (mAnimator.getAnimatedFraction() * mAnimator.getDuration()));
                }
                // Redraws once more so that, with the animator stopped, draw falls back to the
                // normal button.
                invalidate();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending or running progress so nothing fires after the view leaves the window.
        stopProgress();
    }
}

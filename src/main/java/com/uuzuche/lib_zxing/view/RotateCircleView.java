/*
 * A View that draws a full grey ring and, on top of it, a cyan arc starting at twelve o'clock
 * whose sweep is progress out of max. Setting either value redraws the view.
 */
package com.uuzuche.lib_zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring round the face viewfinder that fills as the capture progresses (0 to max frames scored).
 */
public class RotateCircleView extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * The default of 15 applies until setMax is called.
     */
    private int mMax = 15;
    private int mProgress;

    public RotateCircleView(Context context) {
        this(context, null);
    }

    public RotateCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 4 dp stroke is converted to pixels using the screen density.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.parseColor("#DDDDDD"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setColor(Color.parseColor("#45DDDD"));
    }

    public void setMax(int max) {
        // Progress is not re-clamped here, so a value above a lowered max stays until the next
        // setProgress.
        mMax = max;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..mMax, so for example 20 with max 15 gives 15.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mTrackPaint.getStrokeWidth();
        // The oval is inset by the stroke width so the ring is not clipped at the view's edges.
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // A −90° start is the top of the ring. Progress 5 of 15 sweeps 120° clockwise.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mProgressPaint);
    }
}

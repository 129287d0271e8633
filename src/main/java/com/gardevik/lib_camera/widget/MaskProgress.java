/*
 * Covers the view below a progress line with translucent black; as progress rises from 0 to 100
 * the line moves down and the cover shrinks to nothing.
 */
package com.gardevik.lib_camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 缩略图上的处理进度：未完成的部分盖一层半透明遮罩
 */
public class MaskProgress extends View {
    private final Paint mPaint = new Paint();
    private int mProgress;

    public MaskProgress(Context context) {
        this(context, null);
    }

    public MaskProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x99000000);
    }

    public void setProgress(int progress) {
        // Clamps to 0–100: -5 becomes 0 and 130 becomes 100.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At progress 40 in a 200 px tall view, top is 80, so rows 80 to 200 are covered.
        float top = getHeight() * mProgress / 100f;
        canvas.drawRect(0, top, getWidth(), getHeight(), mPaint);
    }
}

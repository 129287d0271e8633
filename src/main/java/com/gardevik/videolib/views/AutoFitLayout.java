/*
 * FrameLayout that, given a width-to-height ratio, measures itself at the largest size with that
 * ratio inside the space its parent offers; with no ratio set it measures as a plain FrameLayout.
 */
package com.gardevik.videolib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 按视频宽高比（宽/高）在父布局内取最大的居中区域
 */
public class AutoFitLayout extends FrameLayout {
    /**
     * Width divided by height; 0 until set, which turns the fitting off.
     */
    private float mScale;

    public AutoFitLayout(Context context) {
        this(context, null);
    }

    public AutoFitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoScale(float scale) {
        // Asks for a new layout only when the ratio really changes.
        if (mScale != scale) {
            mScale = scale;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: 1080×1920 with ratio 16/9: 1080/1920 = 0.5625 is below it, so width stays and
        // height becomes (int)(1080/(16/9)) = 607. A zero size from either spec skips the fitting.
        if (mScale > 0 && width > 0 && height > 0) {
            if (width / (float) height > mScale) {
                width = (int) (height * mScale);
            } else {
                height = (int) (width / mScale);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

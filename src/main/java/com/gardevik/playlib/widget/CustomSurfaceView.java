/*
 * A plain SurfaceView whose three constructors pass straight to the superclass, so it can be built
 * in code or inflated from layout XML, with or without a style.
 */
package com.gardevik.playlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 平台 SDK（iVMS、萤石）播放用的画面，由 SDK 直接绘制
 */
public class CustomSurfaceView extends SurfaceView {
    public CustomSurfaceView(Context context) {
        super(context);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

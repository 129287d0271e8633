/*
 * Paints a filled circle in one colour, centred in the view; setPaintColor sets the colour and
 * asks for a redraw.
 */
package com.gardevik.lib_camera.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 画一个实心圆的颜色块
 */
public class CircleView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setPaintColor(String color) {
        // Color.parseColor takes '#RRGGBB', '#AARRGGBB' or a colour name it knows, and throws
        // IllegalArgumentException otherwise.
        mPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the shorter side; an 80×50 view gives r = 25, so the circle touches
        // the top and bottom.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
    }
}

/*
 * Draws a green 4 px outline square in a view that always measures size by size pixels, whatever
 * its parent asks.
 */
package com.gardevik.dormelor.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** The square that shows where the camera focuses, size px wide. */
public class FoucsView extends View {
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FoucsView(Context context, int size) {
        super(context);
        this.size = size;
        paint.setColor(Color.rgb(0x00, 0xC8, 0x53));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the rectangle by half the stroke width so the stroke stays inside the view; for
        // size 120 it spans 2 to 118.
        canvas.drawRect(2, 2, size - 2, size - 2, paint);
    }
}

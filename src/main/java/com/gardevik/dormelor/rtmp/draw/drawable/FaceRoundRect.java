/*
 * Outlines a detected face with a cyan rounded rectangle. Its type comes from the caller; Drawer
 * passes the face tag, so DrawableQueue.addFaceList replaces it together with the rest of a face
 * batch.
 */
package com.gardevik.dormelor.rtmp.draw.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gardevik.dormelor.rtmp.utils.interfas.MyFunctionTr;

public class FaceRoundRect extends Drawable {

    private Long createTime;

    private String type;

    public RectF rectF;

    public FaceRoundRect(RectF rectF, String type) {
        this.rectF = rectF;
        this.type = type;
        createTime = System.currentTimeMillis();
    }

    @Override
    public void draw(Canvas canvas, MyFunctionTr<Integer, Integer> dip2px) {

        int argb = Color.argb(0XFF, 53, 255, 244);
        Paint paint = new Paint();
        paint.setColor(argb);
        // Stroke width and corner radius are raw pixels, not converted through dip2px.
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rectF, 10, 10, paint);
    }

    @Override
    public boolean outOfDate(int outOfTime) {
        // Lifetime is measured from construction, in milliseconds.
        return System.currentTimeMillis() - createTime > outOfTime;
    }

    @Override
    public String getType() {
        return type;
    }
}

/*
 * Shows a cyan square focus marker, 60dp across, centred on a point, and keeps it for a fixed
 * three seconds.
 */
package com.gardevik.dormelor.rtmp.draw.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gardevik.dormelor.rtmp.utils.interfas.MyFunctionTr;

import static com.gardevik.dormelor.rtmp.draw.drawable.DrawableType.DRAWABLE_TYPE_FOCUS_FRAME;

public class FocusFrame extends Drawable {
    private static final int SIDE_LENGTH = 60;
    private static final long durationTimeMillis = 3000;
    private Long createTime;
    public float pointX, pointY;

    public FocusFrame(float pointX, float pointY) {
        this.pointX = pointX;
        this.pointY = pointY;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public void draw(Canvas canvas, MyFunctionTr<Integer, Integer> dip2px) {
        int argb = Color.argb(0XFF, 53, 255, 244);
        Paint paint = new Paint();
        paint.setColor(argb);
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        // Half the side: the square spans 30dp each way from the point.
        Integer sideLen = dip2px.function(30);
        // Corner radius and stroke width are raw pixels.
        canvas.drawRoundRect(new RectF(pointX - sideLen, pointY - sideLen, pointX + sideLen, pointY + sideLen), 10, 10, paint);
    }

    @Override
    public boolean outOfDate(int lifeTime) {
        // Ignores lifeTime and always uses the 3000 ms constant, so DrawableQueue's 5000 ms
        // keep-alive does not apply here.
        return System.currentTimeMillis() - createTime > durationTimeMillis;
    }

    @Override
    public String getType() {
        return DRAWABLE_TYPE_FOCUS_FRAME;
    }
}

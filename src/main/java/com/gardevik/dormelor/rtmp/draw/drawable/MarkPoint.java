/*
 * Marks a point on the canvas as a filled red oval covering the given rectangle. Each mark records
 * when it was created and which user made it, and reports itself expired once an age in
 * milliseconds, chosen by the caller, has passed.
 */
package com.gardevik.dormelor.rtmp.draw.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gardevik.dormelor.rtmp.utils.interfas.MyFunctionTr;

public class MarkPoint extends Drawable {
    public RectF rectF;
    public Long markTime;
    private static final int KEEP_ALIVE_TIME_IN_MILLIS = 3000;
    public String userId;


    public MarkPoint(RectF rectF,String userId) {
        this.rectF = rectF;
        // Creation time is the only reference for outOfDate, and nothing here refreshes it.
        this.markTime = System.currentTimeMillis();
        this.userId = userId;
    }

    @Override
    public void draw(Canvas cas, MyFunctionTr<Integer, Integer> myFunctionTr) {
        Paint p = new Paint();
        p.setColor(Color.RED);
        p.setStyle(Paint.Style.FILL);
        // Alpha 250 of 255 leaves the dot nearly opaque.
        p.setAlpha(250);
        p.setAntiAlias(true);
        cas.drawOval(rectF, p);
    }

    @Override
    public boolean outOfDate(int outOfTime) {
        // The test is strictly greater. With outOfTime 3000, a mark exactly 3000 ms old is still
        // current, and one 3001 ms old is out of date.
        if ((System.currentTimeMillis() - markTime) > outOfTime) {
            return true;
        }
        return false;
    }

    @Override
    public String getType() {
        return "drawable_type_point";
    }
}

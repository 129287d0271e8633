/*
 * Draws a flag at the shape's first point, with a pole and a small banner in the frame colour.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * A flag marker planted at a point of the board, in the pen's colour.
 */
public class GPenFlag extends Graph {

    public GPenFlag() {
        setType(GTP_PENFLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        if (points.isEmpty()) {
            return;
        }
        // Only the first point is used. A copy is converted to device coordinates, so the stored
        // point is not passed in.
        PointF p = new PointF(points.get(0).x, points.get(0).y);
        LPtoDPPoint(p);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(info.getFrameColor());
        paint.setStrokeWidth(3);
        // The pole rises 40 pixels above the point. The default fill paint then draws a filled
        // banner 24 wide and 14 tall at the top of the pole, from y - 40 to y - 26.
        canvas.drawLine(p.x, p.y, p.x, p.y - 40, paint);
        canvas.drawRect(p.x, p.y - 40, p.x + 24, p.y - 26, paint);
    }
}

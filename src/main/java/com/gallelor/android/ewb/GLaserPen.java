/*
 * Draws the laser pointer at the most recent point only, so earlier points of the gesture leave no
 * trail.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * The laser pointer: a red dot with a halo at its last point.
 */
public class GLaserPen extends Graph {

    public GLaserPen() {
        setType(GTP_LASERPEN);
    }

    @Override
    public void draw(Canvas canvas) {
        if (points.isEmpty()) {
            return;
        }
        // A copy of the last point is converted to device coordinates, so the stored point is not
        // passed in.
        PointF p = new PointF(points.get(points.size() - 1).x, points.get(points.size() - 1).y);
        LPtoDPPoint(p);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The translucent 18-pixel halo is drawn first and the opaque 8-pixel dot over it, so the
        // dot stays fully red.
        paint.setColor(0x55FF0000);
        canvas.drawCircle(p.x, p.y, 18, paint);
        paint.setColor(0xFFFF0000);
        canvas.drawCircle(p.x, p.y, 8, paint);
    }
}

/*
 * A rectangle outline over the box of its two points, stroked with info's colour and width, and
 * hit only near its edge.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class GRect extends Graph {

	@Override
	public void draw(Canvas canvas) {
		try {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth((float) (info.getLineWidth()));
			paint.setColor(info.getFrameColor());
			paint.setAntiAlias(true);
			if(xfermode != null)
				paint.setXfermode(xfermode);
		    canvas.drawRect(getRect(), paint);
		} catch(Exception e) {
			e.printStackTrace();
		}
		super.draw(canvas);
	}

	public GRect() {
		setType(GTP_RECT);		
	}

	@Override
	public Boolean ptInMe(PointF pt) {
		RectF rect = getRect();
		if(rect.contains(pt.x, pt.y) == false)
			return false;
		RectF smallRect = new RectF(rect);
		RectF bigRect = new RectF(rect);
		// With the point already inside rect, a hit means it lies in the 3-unit strip inside the
		// edge; for rect 0,0,100,50, (2,20) hits and (10,20) misses.
		smallRect.inset(3, 3);
		bigRect.inset(-3, -3);
		if(bigRect.contains(pt.x, pt.y) && !smallRect.contains(pt.x, pt.y))
			return true;
		else
			return false;
	}
	
	@Override
	public RectF getRect() {
		return rectRegulator(new RectF(points.get(0).x, points.get(0).y, points.get(1).x, points.get(1).y));
	}

}

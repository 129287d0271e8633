/*
 * A rounded rectangle over the box of its two points; its draw applies no transfer mode.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class GRoundRect extends Graph {
	
	public GRoundRect() {
		setType(GTP_ROUNDRECT);
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth((float) (info.getLineWidth()));
			paint.setColor(info.getFrameColor());
			paint.setAntiAlias(true);
			// Corner radii are a quarter of width and height, so an 80 by 40 box gives radii 20
			// and 10.
			canvas.drawRoundRect(getRect(), 
					getRect().width()/4, getRect().height()/4, paint);
		} catch(Exception e) {}
		super.draw(canvas);
	}

	@Override
	public Boolean ptInMe(PointF pt) {
		RectF rect = getRect();
		if(rect.contains(pt.x, pt.y) == false)
			return false;
		RectF smallRect = new RectF(rect);
		RectF bigRect = new RectF(rect);
		// Same 3-unit edge strip as the plain rectangle, so the rounded corners are not followed.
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

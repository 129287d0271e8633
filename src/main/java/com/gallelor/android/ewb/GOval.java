/*
 * An oval inscribed in the box of its two points, stroked with info's colour and width; a point
 * hits it only when it lies near the outline.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class GOval extends Graph {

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
		    canvas.drawOval(getRect(), paint);
		} catch(Exception e) {}
		super.draw(canvas);
	}

	public GOval() {
		setType(GTP_OVAL);
	}

	@Override
	public Boolean ptInMe(PointF pt) {
		RectF rect = getRect();
		if(rect.contains(pt.x, pt.y) == false)
			return false;
		float a = rect.width() / 2;
	    float b = rect.height() / 2;
	    float xcenter = rect.centerX();
	    float ycenter = rect.centerY();
	    float val = a*a*b*b;
	    // Both sides are the ellipse equation scaled by a²b²: rect 0,0,20,10 gives a=10, b=5 and
	    // val 2500, and (0,5) gives pval 2500, a hit. The ±8 is in these scaled units, so the band
	    // thins as the oval grows.
	    float pval = b*b*(pt.x - xcenter)*(pt.x - xcenter) + a*a*(pt.y - ycenter)*(pt.y - ycenter);
	    if(pval < val + 8 && pval > val - 8)
	    	return true;
	    else
	    	return false;
	}

	@Override
	public RectF getRect() {
		return rectRegulator(new RectF(points.get(0).x, points.get(0).y, points.get(1).x, points.get(1).y));
	}


}

/*
 * A dashed selection box spanning its two points: any point inside counts as a hit, it adds no
 * bytes to network data, and it ignores received data.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class GSelector extends Graph {
	
	public GSelector() {
		setType(GTP_SELECT);
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			Paint p = new Paint();
			p.setAntiAlias(true);
			// Dashes of 5 on and 5 off, starting 1 unit into the pattern.
			p.setPathEffect(new DashPathEffect(new float[]{5,5,5,5},1));
		    
		    p.setColor(Color.BLACK);
		    p.setStrokeWidth(1);
			p.setStyle(Paint.Style.STROKE);
			p.setAntiAlias(true);
			canvas.drawRect(getRect(), p);
		} catch(Exception e) {}
		super.draw(canvas);
	}

	@Override
	public Boolean ptInMe(PointF pt) {
		return (getRect().contains(pt.x, pt.y));
	}

	@Override
	public RectF getRect() {
		return rectRegulator(new RectF(points.get(0).x, points.get(0).y, points.get(1).x, points.get(1).y));
	}

	@Override
	public int getNetData(byte[] buf) {
		// Zero length, matching getDataLen, so nothing is copied into buf.
		return 0;
	}

	@Override
	public int getDataLen() {
		return 0;
	}

	@Override
	public void onNetData(int ewbId, int pageID, int userId, int graphId, byte[] data, int size) {
		
	}
}

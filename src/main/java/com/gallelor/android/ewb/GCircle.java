/*
 * Circle element drawn in the square box of its two corner points. getRect trims the longer side
 * to make that box square and writes the change back into the second point; draw and hit testing
 * both use the result. Network data is handled by Graph unchanged.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class GCircle extends Graph
{
	public  GCircle() {
		super();
		setType(GTP_CIRCLE);
	}

	@Override
	public void draw(Canvas canvas) {
		try {
		   //	画笔
		   	Paint paint = new Paint();
		   	paint.setStyle(Paint.Style.STROKE);
		   	paint.setStrokeWidth(info.getLineWidth());
		   	paint.setColor(info.getFrameColor());
		   	paint.setAntiAlias(true);
		   	
		   	if(xfermode != null) paint.setXfermode(xfermode);
		   	
		   	RectF rectf = getRect();
		   	float radius = Math.abs(rectf.width())/2;
		   	canvas.drawCircle(rectf.centerX(), rectf.centerY(), radius, paint);
		   	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.draw(canvas);
	}

	@Override
	public Boolean ptInMe(PointF pt) {
		
		// The base result is ignored; only the ring test below decides the hit.
		super.ptInMe(pt);
		
		RectF rectf = getRect();
		
		if(!rectf.contains(pt.x, pt.y)) return false;
		
		//计算半径
   		float fWidth = Math.abs(rectf.width());
   		float fHeight = Math.abs(rectf.height());
   		float fRadius = 0;
   		
   		if(fWidth > fHeight)
   			fRadius = fHeight/2;
   		else
   			fRadius = fWidth/2;
   		
   		// A hit must lie within 2 units of the outline, with squared distance strictly between
   		// (r-2)² and (r+2)². For r = 50 that is 2304 < d² < 2704, so a point 48 away misses and
   		// one 49 away hits.
   		float fDistance = (pt.x - rectf.centerX())*(pt.x - rectf.centerX()) + (pt.y - rectf.centerY())*(pt.y - rectf.centerY());
   		
   		if(fDistance < (fRadius+2) *(fRadius+2))
   			if(fDistance > (fRadius-2)*(fRadius-2)) return true;
   		
   		return false;
	}

	@Override
	public RectF getRect() {
		RectF rectf = new RectF(points.get(0).x, points.get(0).y, 
				points.get(1).x, points.get(1).y);
		
		float fWidth = Math.abs(rectf.width());
		float fHeight = Math.abs(rectf.height());
		
		if(fWidth != fHeight){
			float fLength = 0;
			
			//计算长度
			if(fWidth > fHeight)fLength = fHeight;
   		else fLength = fWidth;
   		
   		if(fWidth > fHeight)
   		{
   			// The second point moves along the longer axis toward its own side, so (0,0),(100,60)
   			// becomes (0,0),(60,60).
   			if(points.get(0).x < points.get(1).x)
   				points.get(1).x = points.get(0).x + fLength;
   			else
   				points.get(1).x = points.get(0).x - fLength;
   		}
   		else if(fWidth < fHeight)
   		{
   			if(points.get(0).y < points.get(1).y)
   				points.get(1).y = points.get(0).y + fLength;
   			else
   				points.get(1).y = points.get(0).y - fLength;
   		}
   		
   		rectf = new RectF(points.get(0).x, points.get(0).y, 
   				points.get(1).x, points.get(1).y);
		}
		
		return rectRegulator(rectf);
	}
	
	@Override
	public int   getNetData(byte[] netData) {
		return super.getNetData(netData);
	}

	@Override
	public int getDataLen() {
		return super.getDataLen();
	}

	@Override
	public void onNetData(int ewbId, int pageOwnerTo, int userId, int id, byte[] data, int len) {
		super.onNetData(ewbId, pageOwnerTo, userId, id, data, len);
	}
}

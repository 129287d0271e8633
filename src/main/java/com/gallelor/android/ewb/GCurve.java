/*
 * Freehand stroke element stored as a list of points. draw strokes them as one connected path with
 * round ends, while hit testing uses only their bounding box. getNetData and onNetData share one
 * layout: 4-byte colour, 1-byte line style, 1-byte line width, 4-byte point count, then one packed
 * 4-byte value per point.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GCurve extends Graph
{
	public  GCurve() {
		super();
		setType(GTP_CURVE);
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
		   	paint.setStrokeCap(Paint.Cap.ROUND);
		   	paint.setStrokeJoin(Paint.Join.ROUND);
		   	
		   	if(xfermode != null) paint.setXfermode(xfermode);
		   	
		   	Path path = new Path();
		   	path.moveTo(points.get(0).x, points.get(0).y);
		   	
		   	for (PointF pt : points) {
				path.lineTo(pt.x, pt.y);
			}
		   	canvas.save();
		   	// Draws the first point alone, so a single tap, whose path has no length, still leaves
		   	// a dot.
		   	canvas.drawPoint(points.get(0).x, points.get(0).y, paint);
		   	canvas.drawPath(path, paint);
		   	canvas.restore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	   	
	   	super.draw(canvas);
	}
	
	@Override
	public Boolean ptInMe(PointF pt) {
		return getRect().contains(pt.x, pt.y);
	}

	@Override
	public RectF getRect() {
   		// Bounds start at the first point, so at least one point must exist, and are widened by
   		// every point.
   		float left = points.get(0).x;
   		float top = points.get(0).y;
   		float right = points.get(0).x;
   		float bottom = points.get(0).y;
   		
   		for (PointF pt : points) {
				if(pt.x < left) left = pt.x;
				if(pt.y < top) top = pt.y;
				if(pt.x > right) right = pt.x;
				if(pt.y > bottom) bottom = pt.y;
			}
   		return new RectF(left, top, right, bottom);
	}

	@Override
	public int   getNetData(byte[] netData) {
		byte[] tmp = null;
		int nDataLen = 0;
		
   	ByteArrayOutputStream  baos = new ByteArrayOutputStream();
   	DataOutputStream dos = new DataOutputStream(baos);
	try {
		// Colour goes out through colorToCOLORREF and comes back through COLORREFToColor in
		// onNetData.
		tmp = intToBytesL(colorToCOLORREF(info.getFrameColor()));
		dos.write(tmp);
		nDataLen = 4;
		
		// DataOutputStream.write(int) keeps only the low 8 bits, so style and width travel as one
		// byte each.
		dos.write(info.getLineStyle());
		nDataLen = 5;

   		dos.write(info.getLineWidth());
   		nDataLen = 6;
   		tmp = intToBytesL(points.size());
   		dos.write(tmp);
   		nDataLen = 10;
   		
   		for(int i = 0; i < points.size(); i++) {
   			int nCoord = 0;
   			// Low 16 bits hold x and high 16 hold y, with 65536 added to negatives, so -3 becomes
   			// 0xFFFD.
   			nCoord = ((points.get(i).x >= 0)?(int)points.get(i).x:(int)points.get(i).x + 65536) & 0xffff;//1111 1111 1111 1111
   			nCoord |= ((points.get(i).y >= 0)?(int)points.get(i).y:65536 + (int)points.get(i).y)<<16;
	   		tmp = intToBytesL(nCoord);
	   		dos.write(tmp);
	   		nDataLen += 4;
	   	
   		}
   		
   		tmp = baos.toByteArray();
   		dos.close();
   		baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
   	System.arraycopy(tmp, 0, netData, 0, nDataLen);
   	
   	return nDataLen;
	}

	@Override
	public int getDataLen() {
		// Equals the 10 header bytes plus 4 per point: 3 points give (3+2)*4+2 = 22.
		return (points.size() + 2)*4 + 2;
	}

	@Override
	public void onNetData(int ewbId, int pageOwnerTo, int userId, int id, byte[] data, int len) {
		int  color = 0;
    byte[] tmp = null;
   	tmp = new byte[4];

	    short linestyle = 0;
	  
	    short linewidth = 0;

	   	ByteArrayInputStream  bais = new ByteArrayInputStream(data);
	   	DataInputStream  dis = new DataInputStream(bais);
			try {

			dis.read(tmp);
	      color = bytesToIntL(tmp);

	      // Each read() gives 0-255, or -1 if the data ended early.
	      linestyle = (short)dis.read();
	      linewidth = (short)dis.read();
	  		dis.read(tmp);
	
		    int nPoints = bytesToIntL(tmp);
		    
		    while(points.size() != 0){
		    	points.remove(0);
		    }
		    
		    int nCoord = 0;
		    int nTmp = 0;
		    
		    // Stops once fewer than 4 bytes remain, so truncated data yields fewer points.
		    for(int j = 0; j < nPoints && dis.available() >= 4; j++) {
		    	
	  		dis.read(tmp);
		  		nCoord = bytesToIntL(tmp);
		  		
		     	nTmp = nCoord;
		      	nTmp &= 0x0000FFFF;
		      	// (short) sign-extends each 16-bit half, restoring negative coordinates.
		      	int x = (short)nTmp;
		      	
		      	nTmp = nCoord >> 16;
		      	nTmp &= 0x0000FFFF;
		      	int y = (short)nTmp;

		   	   PointF pData = new PointF((float)x, (float)y);

		   	   points.add(pData);
		      }

			} catch (IOException e) {
				e.printStackTrace();
			}
			
			info.setFrameColor(COLORREFToColor(color));
			info.setLineStyle(linestyle);
			info.setLineWidth(linewidth);
			
			//对图元的其他信息进行设置
			info.setUserId(userId);
	  		info.setId(id);
	  		info.setStatus(GST_NONE);
			info.setEwbId(ewbId);
			info.setPageOwenTo(pageOwnerTo);
			
	}
}

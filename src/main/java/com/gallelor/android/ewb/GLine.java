/*
 * A straight segment between its first two points: it strokes the line with info's colour and
 * width, hit-tests points by distance, and converts itself to and from a byte record. getNetData
 * writes, getDataLen sizes, and onNetData reads back the same order: colour, style, width, point
 * count, then one packed int per point.
 */
package com.gallelor.android.ewb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GLine extends Graph {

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
		    canvas.drawLine(
		    		getPoints().get(0).x, 
		    		getPoints().get(0).y, 
		    		getPoints().get(1).x,
		    		getPoints().get(1).y, 
		    		paint);  
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Reached even when drawing threw, since the exception is only printed.
		super.draw(canvas);
	}

	public GLine() {
		setType(GTP_LINE);
	}

	@Override
	public Boolean ptInMe(PointF pt) {
		if(getRect().contains(pt.x, pt.y) == false)
			return false;
		float x1 = points.get(0).x;
		float x2 = points.get(1).x;
		float y1 = points.get(0).y;
		float y2 = points.get(1).y;
		// Both lengths are truncated to int. Example: ends (0,0) and (30,40) give ab 50; pt
		// (15,21) gives 25.8 + 24.2 = 50, so 50 - 50 = 0 and it is a hit.
		int ab = (int) Math.sqrt((x1-x2)*(x1-x2) + (y1-y2)*(y1-y2));
		// the point lies on the segment when its distances to both ends add up to the segment length
		int acbc = (int) (Math.sqrt((pt.x-x1)*(pt.x-x1) + (pt.y-y1)*(pt.y-y1))
				+ Math.sqrt((pt.x-x2)*(pt.x-x2) + (pt.y-y2)*(pt.y-y2)));
		return (acbc - ab < 5);
	}
	
	@Override
	public RectF getRect() {
		return rectRegulator(new RectF(points.get(0).x, points.get(0).y, points.get(1).x, points.get(1).y));
	}

	@Override
	public int getNetData(byte[] buf) {
		int i = 0;
		ByteArrayOutputStream bis = new ByteArrayOutputStream();
        DataOutputStream dis = new DataOutputStream(bis);
        byte[] bt = null;
        try {
        	bt = intToBytesL(colorToCOLORREF(info.getFrameColor()));
        	dis.write(bt);
        	i += 4;
        	// write(int) keeps only the low byte, so style and width round-trip only from 0 to
        	// 255.
        	dis.write(info.getLineStyle());
        	i += 1;
        	dis.write(info.getLineWidth());
        	i += 1;
        	bt = intToBytesL(points.size());
        	dis.write(bt);
        	i += 4;
        	for(int j = 0; j < points.size(); j++) {
        		// x goes to the low 16 bits and y to the high 16 after truncation to int; (100,50)
        		// packs to 3276900.
        		bt = intToBytesL((((int)points.get(j).x) & 0xFFFF) | ((int)points.get(j).y << 16));
                dis.write(bt);
                i += 4;
            }
        	bt = bis.toByteArray();
            dis.close();
            bis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}    
        // Only the i counted bytes are copied, so buf must hold at least getDataLen() bytes.
        System.arraycopy(bt, 0, buf, 0, i);
        return i;
	}

	@Override
	public int getDataLen() {
		// Matches getNetData's layout; two points give 4+1+1+4+8 = 18 bytes.
		return 4 + 1 + 1 + 4 + 4*points.size();
	}

	@Override
	public void onNetData(int ewbId, int pageID, int userId, int graphId, byte[] data, int size) {
		int colorref = 0;
		int linestyle = 0;
		int linewidth = 0;
		int ptnum = 0, pt = 0;
		byte[] b = new byte[4];  
        ByteArrayInputStream bis = new ByteArrayInputStream(data);  
        DataInputStream dis = new DataInputStream(bis);
        try {
        	dis.read(b);
        	colorref = bytesToIntL(b);
        	linestyle = dis.read();
        	linewidth = dis.read();
        	dis.read(b);
        	ptnum = bytesToIntL(b);
        	while (!points.isEmpty()) {
				points.remove(0);
			}        	
        	for(int i = 0; i < ptnum; i++) {
        		// Stops once fewer than 4 bytes are left, so fewer than ptnum points may be kept.
        		if (dis.read(b) < b.length)
        			break;
            	pt = bytesToIntL(b);
            	// Both halves are masked as unsigned, so decoded coordinates run from 0 to 65535.
            	points.add(new PointF((float)(pt&0x0000FFFF), (float)((pt>>16)&0x0000FFFF)));
            }
        }
        catch (IOException e) {
        	e.printStackTrace();
        }
        info.setFrameColor(COLORREFToColor(colorref));
        info.setLineStyle(linestyle);
        info.setLineWidth(linewidth);
        info.setUserId(userId);
        info.setId(graphId);
        info.setStatus(GST_NONE);
        info.setEwbId(ewbId);
        info.setPageOwenTo(pageID);
	}
 

}

/*
 * Draws a danger label at a given point on a canvas: a semi-transparent dark red box holding the
 * item's name in white. Its size is computed from the name length in density-scaled units, so
 * Drawer.context must be set before construction.
 */
package com.gardevik.dormelor.rtmp.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.gardevik.dormelor.rtmp.helper.dist_face_by_file.DangerInfo;

public class DangerInfoDrawer {

	private final Paint blackPaint;
	private final Canvas canvas;
	//左上角x
	private final int x;
	//左上角y
	private final int y;
	//信息框高度
	private final int fHeight;
	//信息框宽度
	private final int fWidth;
	private final int gradientWidth;
	private final DangerInfo dangerInfo;
	private final Paint fontPaint;
	/**
	 * Evaluated when the object is created, so it throws if Drawer.context is still null.
	 */
	private final int minFWidth=Drawer.dip2px(120);

	private final int FONT_SIZE=12;

	public DangerInfoDrawer(Canvas canvas, DangerInfo dangerInfo, int x, int y) {
		this.canvas = canvas;
		this.dangerInfo = dangerInfo;

		this.x = x;
		this.y = y;
		
		
		gradientWidth = Drawer.dip2px(17);
		final int names_length=dangerInfo.getName().length();
		// Each character is allowed one font size of width, plus padding on both sides. For
		// example, at density 2 a 3-character name gives 34*2 + 3*24 = 140, which is below the
		// minimum of 240, so fWidth becomes 240.
		int tempFWidth=gradientWidth*2+names_length*Drawer.dip2px(FONT_SIZE);
		if(tempFWidth>minFWidth){
			fWidth=tempFWidth;
		}else{
			fWidth=minFWidth;
		}
		
		fHeight = gradientWidth*2 + Drawer.dip2px(FONT_SIZE);
		
		blackPaint = new Paint();
		blackPaint.setAntiAlias(true);
		blackPaint.setStyle(Paint.Style.FILL);
		blackPaint.setColor(Color.argb(110, 110, 0, 0));
		
		fontPaint = new Paint();
		fontPaint.setTextSize(Drawer.dip2px(FONT_SIZE));
		fontPaint.setColor(Color.WHITE);
		fontPaint.setAntiAlias(true);

	}
	
	public void drawDangerInfo(){
		Rect drawRect = new Rect(x, y, x + fWidth, y + fHeight);
		canvas.drawRect(drawRect, blackPaint);

		int consite_x=x+gradientWidth;
		// The text baseline sits one font height below the top padding, so the glyphs fall inside
		// the box.
		int consite_y=y+gradientWidth+Drawer.dip2px(FONT_SIZE);
		canvas.drawText(dangerInfo.getName(),consite_x,consite_y,fontPaint);
	}

}

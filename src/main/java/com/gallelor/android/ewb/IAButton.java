/*
 * Draws an image button and tests touches against it. draw picks the disabled, normal or focus
 * bitmap by state and scales the full source bitmap (rectOrg) into rect moved by ptOffset.
 * hitPoint tests against rect alone, without ptOffset. Rect, state and bitmaps can be swapped at
 * any time through the setters.
 */
package com.gallelor.android.ewb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class IAButton {
	protected static final int STATE_DISABLE = 0;
	protected static final int STATE_NORMAL = 1;
	protected static final int STATE_FOCUS = 2;
	
	/**
	 * rectOrg spans the whole normal bitmap and is the source area for every state's bitmap; rect
	 * is the on-screen target before ptOffset is added.
	 */
	private int id;
	private Rect rectOrg;
	private Rect rect;
	private int state;
	private Bitmap bitmapNormal;
	private Bitmap bitmapFocus;
	private Bitmap bitmapDisable;
	private Point ptOffset;
	
	//构造函数1
	public IAButton(int id, Rect rect, int state,
			Bitmap bitmapNormal, Bitmap bitmapFocus, Bitmap bitmapDisable) {
		super();
		this.id = id;
		// bitmapNormal must be non-null here, since its size sets the source rectangle.
		rectOrg = new Rect(0, 0, bitmapNormal.getWidth(), bitmapNormal.getHeight());
		this.rect = rect;
		ptOffset = new Point(0, 0);
		this.state = state;
		this.bitmapNormal = bitmapNormal;
		this.bitmapFocus = bitmapFocus;
		this.bitmapDisable = bitmapDisable;
	}
	//构造函数2
	public IAButton(int id, Bitmap bitmapNormal) {
		// Uses one bitmap for all three states and an empty rect, so nothing is visible or hit
		// until setRect is called.
		super();
		this.id = id;
		this.state = STATE_NORMAL;
		this.rect = new Rect(0, 0, 0, 0);
		ptOffset = new Point(0, 0);
		this.bitmapNormal = bitmapNormal;
		this.bitmapFocus = bitmapNormal;
		this.bitmapDisable = bitmapNormal;
		rectOrg = new Rect(0, 0, bitmapNormal.getWidth(), bitmapNormal.getHeight());
	}

	//显示
	public void draw(Canvas canvas){
		// Copies rect before offsetting, so ptOffset never accumulates into the stored rect.
		Point pt = ptOffset;
		Rect rt = new Rect(rect);
		rt.offset(pt.x, pt.y);
		
		switch (state) {
		case STATE_DISABLE:
			canvas.drawBitmap(bitmapDisable, rectOrg, rt, null);
			break;
		case STATE_NORMAL:
			canvas.drawBitmap(bitmapNormal, rectOrg, rt, null);
			break;
		case STATE_FOCUS:
			canvas.drawBitmap(bitmapFocus, rectOrg, rt, null);
			break;
		// Unknown state values fall back to the normal bitmap.
		default:
			canvas.drawBitmap(bitmapNormal, rectOrg, rt, null);
			break;
		}
	}
	//判断点是否在按钮处
	public Boolean hitPoint(Point pt){
		// RectF.contains includes the left and top edges but excludes the right and bottom, and is
		// false for an empty rect.
		RectF rt = new RectF(rect);
		if(rt.contains(pt.x, pt.y))
			return true;
		else
			return false;
	}
	//判断点是否在按钮处
	public Boolean hitPoint(PointF pt){
		RectF rt = new RectF(rect);
		if(rt.contains(pt.x, pt.y))
			return true;
		else
			return false;
	}
	//set/get id
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public Rect getRectOrg() {
		return rectOrg;
	}
	public void setRectOrg(Rect rectOrg) {
		this.rectOrg = rectOrg;
	}
	//set/get rect
	public Rect getRect() {
		return rect;
	}
	public void setRect(Rect rect) {
		this.rect = rect;
	}
	public void setRect(RectF rect){
		// Fractions are truncated toward zero, e.g. 10.9 becomes 10.
		this.rect = new Rect((int)rect.left, (int)rect.top,(int)rect.right, (int)rect.bottom);
	}
	//set/get state
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	//set/get bitmapNormal
	public Bitmap getBitmapNormal() {
		return bitmapNormal;
	}
	public void setBitmapNormal(Bitmap bitmapNormal) {
		this.bitmapNormal = bitmapNormal;
	}
	//set/get bitmapFocus
	public Bitmap getBitmapFocus() {
		return bitmapFocus;
	}
	public void setBitmapFocus(Bitmap bitmapFocus) {
		this.bitmapFocus = bitmapFocus;
	}
	//set/get bitmapDisable
	public Bitmap getBitmapDisable() {
		return bitmapDisable;
	}
	public void setBitmapDisable(Bitmap bitmapDisable) {
		this.bitmapDisable = bitmapDisable;
	}
	public Point getPtOffset() {
		return ptOffset;
	}
	public void setPtOffset(Point ptOffset) {
		this.ptOffset = ptOffset;
	}
	
	public void setBitmaps(Bitmap b1, Bitmap b2, Bitmap b3){
		// Argument order is disabled, normal, focus, unlike the constructor's normal, focus,
		// disabled.
		this.bitmapDisable = b1;
		this.bitmapNormal = b2;
		this.bitmapFocus = b3;
	}
}

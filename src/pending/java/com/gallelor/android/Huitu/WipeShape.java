/*
 * Eraser stroke: a curve whose paint is fully transparent with DST_IN mode and width 20, so
 * drawing it clears destination pixels along the path. getPath reapplies these settings and
 * attaches the paint to the path it returns.
 */
package com.gallelor.android.Huitu;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class WipeShape extends CurveShape {
		public WipeShape() {
			mPaint.setAlpha(0);//mPaint是CurveShape里面的
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			mPaint.setColor(Color.TRANSPARENT);//颜色设置成透明
			mPaint.setStrokeWidth(20);//线条宽度
		}
		/**
		 * The paint is reset on every call, so any change made to mPaint after construction is
		 * undone before the path goes out. The path then holds this same paint object.
		 */
		public WritablePath getPath() {
			mPaint.setAlpha(0);
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			mPaint.setColor(Color.TRANSPARENT);
			mPaint.setStrokeWidth(20);
			//相当于重新设置mPaint属性，然后附加到路径上面获取路径p时，路径p就有了mPaint设置的属性。
			mPath.mPaint=mPaint;
			return mPath;
		}
	}

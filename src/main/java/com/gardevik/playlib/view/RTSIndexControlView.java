/*
 * Draws a row of indicator bitmaps and shows the one at the current index with the focused icon.
 * init decodes default icons and an 8dp spacing, and setIndicatorIcon and setInterval replace
 * them. setCityIndexControl (or bindScrollIndexView) sets the count and index, recomputes the
 * first icon's x and redraws. destroyDrawingCache recycles both icons, after which nothing is
 * drawn until new icons are set.
 */
package com.gardevik.playlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.gardevik.playlib.BaseActivity;
import com.gardevik.playlib.R;

/**
 * 播放界面底部的实时和回放两个界面索引的表示View
 */

public class RTSIndexControlView extends View {
	
	private int mCurIndex = 0;
	private float mCurAlpha = 1.0f;

	private Bitmap mIndicatorFocusIcon = null;
	private Bitmap mIndicatorIcon = null;
	private int mCount;
	private int mInterval;
	private int mFirstIconPosX;

	private Paint mPaint;
	
	public RTSIndexControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public RTSIndexControlView(Context context) {
		this(context, null);
	}

	private void init(Context context) {
		mPaint = new Paint();
		if (mIndicatorIcon == null) {
			// Converts 8dp to pixels; a density of 2 gives 16.
			mInterval = (int) (8.0f * BaseActivity.mScreenDensity);
        	mIndicatorIcon = BitmapFactory.decodeResource(getResources(),
        			R.drawable.video_splash_indicator);
        	mIndicatorFocusIcon = BitmapFactory.decodeResource(getResources(),
        			R.drawable.video_splash_indicator_focused);
		}
	}
	
	/**
	 * Recomputes the position but does not redraw. setInterval recomputes nothing, so call it
	 * before this method or before setCityIndexControl.
	 */
	public void setIndicatorIcon(int indicator, int indicatorFocused){
		mIndicatorIcon = BitmapFactory.decodeResource(getResources(), indicator);
		mIndicatorFocusIcon = BitmapFactory.decodeResource(getResources(), indicatorFocused);
		calFirstIconPos();
	}
	
	public void setInterval(int interval){
		mInterval = interval;
	}
	
	public void bindScrollIndexView(int count, int currentScreen){
		mCurIndex = currentScreen;
		setCityIndexControl(count, currentScreen);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		float x, y;
		Bitmap mCurIcon;
		
		// After destroyDrawingCache both icons are null, so onDraw returns before drawing
		// anything.
		for(int i = 0; i < mCount; ++i) {
			if (mIndicatorFocusIcon == null || mIndicatorIcon == null)
				return;
			if (i == mCurIndex) {
				mCurIcon = mIndicatorFocusIcon;
			} else {
				mCurIcon = mIndicatorIcon;
			}
			
			// The step uses the icon width plus mInterval. The vertical offset is 32dp
			// plus half the interval.
			x = mFirstIconPosX + i * (mIndicatorIcon.getWidth() + mInterval);
			y = 32.0f * BaseActivity.mScreenDensity + (mInterval / 2);
			canvas.drawBitmap(mCurIcon, x, y, mPaint);
		}
	}    

	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		// The fields are nulled after recycling so onDraw and calFirstIconPos skip the recycled
		// bitmaps.
		recycledBitmap(mIndicatorFocusIcon);
		recycledBitmap(mIndicatorIcon);
		
		mIndicatorFocusIcon = null;
		mIndicatorIcon = null;
	}

	private void recycledBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Centers the row of icons around a twelfth of the screen width. It reads mIndicatorIcon's
	 * width and does nothing while the icons are not loaded. Example: count 3, icon 10, interval 16 gives j - 26 - 5.
	 */
	private void calFirstIconPos() {
		if (mIndicatorIcon == null)
			return;
		// An even count shifts by half an interval instead of half an icon. With count 2, icon 10
		// and interval 16, the icons start at j-18 and j+8, leaving a gap from j-8 to j+8 centred
		// on j.
		int mod = mCount % 2;
		int i = mCount / 2;
		int j = BaseActivity.mScreenWidth / 10;
		if (mod == 0) {
			if(mCount == 1){
				mFirstIconPosX = j - i
						* (mIndicatorIcon.getWidth() + mInterval);
			}else{
				mFirstIconPosX = j - i
						* (mIndicatorIcon.getWidth() + mInterval)
						+ mInterval/2;
			}
		} else {
			mFirstIconPosX = j - i
			* (mIndicatorIcon.getWidth() + mInterval)
			- mIndicatorIcon.getWidth()/2;
		}
	}

	// 重新设置所有的CityIndexControl，包括数量，以及当前实在屏幕几
	// index从0开始
	public void setCityIndexControl(int count, int currentIndex) {

		mCount = count;
		mCurIndex = currentIndex;
		calFirstIconPos();

		invalidate();
	}

	@Override
	public void setAlpha(float patha) {
		// Overrides View.setAlpha without calling super, so the alpha only reaches the icons
		// through the paint: 0.5 becomes 127. An unchanged value skips the redraw.
		if (mCurAlpha != patha) {
			mCurAlpha = patha;
			mPaint.setAlpha((int)(patha * 255));
			invalidate();
		}
	}
}

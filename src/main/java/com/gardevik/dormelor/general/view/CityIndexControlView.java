/*
 * Draws a row of page-indicator dots, one bitmap per page, with the current page in the focused
 * bitmap. setCityIndexControl and bindScrollIndexView store the count and index, recompute where
 * the first dot sits and redraw. onDraw then steps each dot right by the icon width plus the
 * interval. destroyDrawingCache recycles and clears both bitmaps, after which onDraw draws
 * nothing.
 */
package com.gardevik.dormelor.general.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.gardevik.dormelor.R;

public class CityIndexControlView extends View {
	private int mCount;
	/**
	 * Gap between dots in pixels; it defaults to 10dp converted with the display density.
	 */
	private int mInterval;
	private int mCurIndex = 0;

	private Bitmap mIndicatorFocusIcon = null;
	private Bitmap mIndicatorIcon = null;

	private Paint mPaint;

	private int mFirstIconPosX; // 之中第一个圆点的x坐标

	private float mCurAlpha;

	public CityIndexControlView(Context context) {
		super(context);
		init(context);
	}

	public CityIndexControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mPaint = new Paint();
		if (mIndicatorIcon == null) {
			mInterval = (int)(getResources().getDisplayMetrics
					().density * 10);
			mIndicatorIcon = BitmapFactory.decodeResource(getResources(),
					R.drawable.indicator);
			mIndicatorFocusIcon = BitmapFactory.decodeResource
					(getResources(), R.drawable.indicator_focused);
		}
	}

	public void setIndicatorIcon(int unFocusId, int focusId){
		mIndicatorIcon = BitmapFactory.decodeResource(getResources(),
				unFocusId);
		mIndicatorFocusIcon = BitmapFactory.decodeResource
				(getResources(), focusId);
	}

	public void setInterval(int interval){
		mInterval = interval;
	}

	public void bindScrollIndexView(int pageCount, int initPageIndex) {
		mCurIndex = initPageIndex;
		setCityIndexControl(pageCount, initPageIndex);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < mCount; i++) {
			if (mIndicatorFocusIcon != null && mIndicatorIcon != null) {
				if (i == mCurIndex) {
					canvas.drawBitmap(mIndicatorFocusIcon, mFirstIconPosX +
							(mIndicatorIcon.getWidth() + mInterval) *
							i, 0, mPaint);
				} else {
					canvas.drawBitmap(mIndicatorIcon, mFirstIconPosX +
							(mIndicatorIcon.getWidth() + mInterval) * i,
							0, mPaint);
				}
			}
		}
	}

	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		recycledBitmap(mIndicatorFocusIcon);
		recycledBitmap(mIndicatorIcon);
		mIndicatorFocusIcon = null;
		mIndicatorIcon = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Centers the row on the display width minus 20dp, not on this view's width, and needs
	 * mIndicatorIcon loaded. Example: icon 20, interval 30, display 1080 px at density 3 gives a
	 * middle of (1080 - 60) / 2 = 510. Three dots then start at 510 - 50 - 10 = 450, so the centre
	 * dot spans 500 to 520.
	 */
	private void calFirstIconPos() {
		int isOdd = mCount % 2;
		int halfCount = mCount / 2;
		int middlePos = (getResources().getDisplayMetrics().widthPixels -
				(int) (20 * getResources()
				.getDisplayMetrics().density)) / 2;
		if (isOdd == 0) {
			if (mCount == 1) {
				mFirstIconPosX = middlePos - halfCount *
						(mIndicatorIcon.getWidth() + mInterval);
			} else {
				mFirstIconPosX = middlePos - halfCount * (mIndicatorIcon.getWidth()
						+ mInterval) + mInterval / 2;
			}
		} else {
			mFirstIconPosX = middlePos - halfCount * (mIndicatorIcon.getWidth() +
					mInterval) - mIndicatorIcon.getWidth() / 2;
		}
	}

	public void setCityIndexControl(int count, int position) {
		mCount = count;
		mCurIndex = position;
		calFirstIconPos();
		invalidate();
	}

	/**
	 * Fades only the paint that draws the dots, scaled to 0–255, and leaves the View's own alpha
	 * alone. mCurAlpha starts at 0, so a first call with 0 does nothing.
	 */
	@Override
	public void setAlpha(float alpha) {
		if (mCurAlpha != alpha) {
			mCurAlpha = alpha;
			mPaint.setAlpha((int) (alpha * 255));
			invalidate();
		}
	}

	/**
	 * Skips null or already recycled bitmaps, so repeated calls are harmless.
	 */
	public static void recycledBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}

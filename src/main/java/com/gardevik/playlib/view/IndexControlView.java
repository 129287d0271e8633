/*
 * Draws a row of indicator dots, one per page, with the dot at the current index drawn from the
 * focused bitmap. setCityIndexControl, also reached through bindScrollIndexView, stores the count
 * and index, recomputes the first dot's x from the screen width and invalidates. onDraw then steps
 * right by mInterval + 8 for each dot. Sizes read VideoActivity's static screen density and width.
 * setAlpha fades the dots through the shared Paint, and destroyDrawingCache recycles both bitmaps,
 * after which nothing is drawn.
 */
package com.gardevik.playlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.gardevik.playlib.R;

/**
 * 滚动视图的索引控件
 */
public class IndexControlView extends View {
	private int mCount; // 显示的view个数
	private int mCurIndex = 0;
	private float mCurAlpha; // 透明度
	private int mInterval; // 每个图标之间的间隔距离
	private int mFirstIconPosX; // 第一个Icon的坐标
	private Paint mPaint;
	private Bitmap mIndicatorFocusIcon = null;// 焦点图
	private Bitmap mIndicatorIcon = null; // 普通图标

	public IndexControlView(Context context) {
		this(context, null);
	}

	public IndexControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mPaint = new Paint();

		// 用默认的导航点
		if (mIndicatorIcon == null) {
			// An 8 dp gap, for example 16 px at density 2.
			mInterval = (int) (8 * VideoActivity.mScreenDensity);

			mIndicatorIcon = BitmapFactory.decodeResource(getResources(),
					R.drawable.video_splash_indicator);
			mIndicatorFocusIcon = BitmapFactory.decodeResource(getResources(),
					R.drawable.video_splash_indicator_focused);
		}
	}

	/**
	 * Neither the position is recomputed nor a redraw requested here; call it before
	 * setCityIndexControl, since calFirstIconPos reads mIndicatorIcon's width.
	 */
	public void setIndicatorIcon(int normal, int focused) {
		mIndicatorIcon = BitmapFactory.decodeResource(getResources(), normal);
		mIndicatorFocusIcon = BitmapFactory.decodeResource(getResources(),
				focused);
	}

	/**
	 * 设置图标之间的间隔
	 * 
	 * @param interval
	 *            间隔距离
	 */
	public void setInterval(int interval) {
		mInterval = interval;
	}

	public void bindScrollIndexView(int count, int index) {
		mCurIndex = index;
		// 设置索引视图的个数
		setCityIndexControl(count, index);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < mCount; i++) {
			// After destroyDrawingCache both bitmaps are null, so drawing stops at once.
			if (null == mIndicatorFocusIcon || null == mIndicatorIcon) {
				return;
			}
			// Dot i sits at x = mFirstIconPosX + i * (mInterval + 8) and y = mInterval / 2 + 32 *
			// density; with interval 16 and density 2, y is 8 + 64 = 72.
			if (i == mCurIndex)
				canvas.drawBitmap(mIndicatorFocusIcon, mFirstIconPosX
						+ (mInterval + 8) * i, mInterval / 2 + 32
						* VideoActivity.mScreenDensity, mPaint);
			else
				canvas.drawBitmap(mIndicatorIcon, mFirstIconPosX
						+ i * (mInterval + 8), mInterval / 2 + 32
						* VideoActivity.mScreenDensity, mPaint);
		}
	}

	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		// 回收位图
		recycledBitmap(mIndicatorFocusIcon);
		recycledBitmap(mIndicatorIcon);
		mIndicatorFocusIcon = null;
		mIndicatorIcon = null;
	}

	/**
	 * 回收位图
	 * 
	 * @param bitmap
	 *            要回收的位图
	 */
	private void recycledBitmap(Bitmap bitmap) {
		if (null != bitmap && !bitmap.isRecycled())
			bitmap.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 计算第一个ConIcon图标的x坐标值
	 */
	private void calFirstIconPos() {
		// Example: 3 dots, icon width 10, interval 16 and screen width 1080 give cx 108, diff 1
		// and the odd branch, so x = 108 - 26 - 5 = 77.
		int rmd = mCount % 2;
		int diff = mCount / 2;
		int cx = VideoActivity.mScreenWidth / 10;
		if (rmd == 0) {
			if (mCount == 1)
				mFirstIconPosX = cx - diff
						* (mIndicatorIcon.getWidth() + mInterval);
			else
				mFirstIconPosX = cx - diff
						* (mIndicatorIcon.getWidth() + mInterval)
						+ mInterval / 2;
		} else {
			mFirstIconPosX = cx - diff
					* (mIndicatorIcon.getWidth() + mInterval)
					- mIndicatorIcon.getWidth() / 2;
		}
	}

	/**
	 * 设置城市索引控件
	 * 
	 * @param itemSize
	 *            索引图标的个数
	 * @param currentIndex
	 *            当前获取焦点
	 */
	public void setCityIndexControl(int itemSize, int currentIndex) {
		mCount = itemSize;
		mCurIndex = currentIndex;

		// 重新计算图标位置
		calFirstIconPos();
		invalidate();
	}

	@Override
	public void setAlpha(float alpha) {
		// An unchanged alpha skips the redraw; 0.5 gives a Paint alpha of 127, and since super is
		// not called the View's own alpha stays unchanged.
		if (mCurAlpha == alpha)
			return;

		mCurAlpha = alpha;
		mPaint.setAlpha((int) (255 * mCurAlpha));
		invalidate();
	}
}

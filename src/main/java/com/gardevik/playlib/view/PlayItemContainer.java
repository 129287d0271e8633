/*
 * Holds one play window in a grid of windows: a surface view plus overlay images, a progress bar
 * and an info text, located by initView once the children exist. initView wires the refresh and
 * add-channel buttons to a single listener, and resizeChildParams gives the surface, its frame and
 * the flash image one size. When zooming is switched on, onTouchEvent runs pinch-zoom and drag by
 * moving the surface with layout() rather than a matrix. The surface size at the first touch is
 * the scale-1 reference, the scale stays between 1 and 3, and edge checks keep a zoomed surface
 * covering that reference area.
 */
package com.gardevik.playlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardevik.playlib.Desition;
import com.gardevik.playlib.R;

/**
 * 播放窗口
 */
public class PlayItemContainer extends FrameLayout {

	public CustomSurfaceView mSurfaceView;// surface
	public WindowLinearLayout mWinLayout;
	public int playStadus = 10003;//当前窗口的播放状态

	private FrameLayout mPlaywindowFrame;
	private ImageView mFlashImageview;
	private TextView windowInfoText;// 播放信息
	private int columnIndex, rowIndex, screenIndex;// 播放窗口的行列分布
	private int windowSerial;//播放窗口的序号
	public LinearLayout mSurfaceBg;
	public ProgressBar mWinProgressbar;
	public ImageView mWindowAddChannel;//窗口添加监控通道button
	public ImageView mWindowRefreshImage;//窗口刷新

	private Desition surfaceDesiton;

	//窗口刷新与添加通道按钮的点击事件响应监听
	private OnLiveClickItemListener liveClickItemListener;

	/**
	 * Finds no children here, so initView must run after the child views are inflated; until then
	 * every view field is null.
	 */
	public PlayItemContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public PlayItemContainer(Context context) {
		this(context, null);
	}

	public PlayItemContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 初始化控件与监听
	 */
	public void initView() {
		mWinLayout = (WindowLinearLayout) findViewById(R.id.window_surface_infotext_layout);
		mSurfaceView = (CustomSurfaceView) findViewById(R.id.window_surfaceview);
		windowInfoText = (TextView) findViewById(R.id.window_bottom_textview);
		mPlaywindowFrame = (FrameLayout) findViewById(R.id.window_playwindow_frame);
		mFlashImageview = (ImageView) findViewById(R.id.window_flash_imageview);
		mWindowAddChannel = (ImageView) findViewById(R.id.window_addchannel_imageview);
		mSurfaceBg = (LinearLayout) findViewById(R.id.window_surfaceview_bg);
		mWinProgressbar = (ProgressBar) findViewById(R.id.window_progressbar);
		mWindowRefreshImage = (ImageView) findViewById(R.id.window_refresh_imageview);
		// setOnLiveClickItemListener must be called before either button can be clicked, because
		// the listener is invoked without a null check.
		mWindowRefreshImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				liveClickItemListener.onLiveClickItem(1, windowSerial);
			}
		});
		mWindowAddChannel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				liveClickItemListener.onLiveClickItem(2, windowSerial);
			}
		});
	}

	/**
	 * 改变子布局的大小
	 *
	 * @param width
	 * @param height
	 */
	public void resizeChildParams(int width, int height) {
		// The casts require the surface, play frame and info text to sit in LinearLayouts and the
		// flash image in a FrameLayout. The text gets only the new width and keeps its own height.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSurfaceView
				.getLayoutParams();
		params.width = width;
		params.height = height;
		mSurfaceView.setLayoutParams(params);// surfaceview大小、边距重新设置
		LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) mPlaywindowFrame
				.getLayoutParams();
		frameParams.width = width;
		frameParams.height = height;
		mPlaywindowFrame.setLayoutParams(frameParams);
		FrameLayout.LayoutParams flashParams = (FrameLayout.LayoutParams) mFlashImageview
				.getLayoutParams();
		flashParams.width = width;
		flashParams.height = height;
		mFlashImageview.setLayoutParams(flashParams);
		LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) windowInfoText
				.getLayoutParams();
		textParams.width = width;
		windowInfoText.setLayoutParams(textParams);
	}

	//窗口必要属性的get/set方法
	public int getColumnIndex() {
		return columnIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public int getScreenIndex() {
		return screenIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public void setScreenIndex(int screenIndex) {
		this.screenIndex = screenIndex;
	}

	public int getWindowSerial() {
		return windowSerial;
	}

	public void setWindowSerial(int windowSerial) {
		this.windowSerial = windowSerial;
	}

	public TextView getWindowInfoText() {
		return windowInfoText;
	}

	private final float mStartScale = 1;
	private PointF startPoint = new PointF();

	private final int MODE_DRAG = 1;
	private final int MODE_ZOOM = 2;
	private final int MODE_UNABLE = 3;
	private float mMaxScale = 3;
	private float mMinScale = 1;

	private int mMode = 0;// 初始状态
	private float mStartDis;
	/**
	 * The reference size for scale 1 and the bounds a zoomed surface must cover. It is taken once,
	 * on the first ACTION_DOWN after zooming is enabled, because isfirstOne is never set back.
	 */
	private float mImageWidth;
	private float mImageHeight;

	private boolean zoomEnable = false;
	private boolean isfirstOne = true;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning false leaves the touch to other handlers. Returning true for ACTION_DOWN below
		// keeps the rest of the gesture coming here.
		if (!zoomEnable) {//判断是否属于放大状态
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (isfirstOne) {
					mImageWidth = mSurfaceView.getWidth();
					mImageHeight = mSurfaceView.getHeight();
					surfaceDesiton = new Desition();// 保存当前图片的位置
					isfirstOne = false;
				}
				mMode = MODE_DRAG;
				startPoint.set(event.getX(), event.getY());// 保存第一个手指的位置
				break;
			// A second finger switches to zoom and records the start distance. ACTION_POINTER_UP
			// falls to default, so the mode stays ZOOM and dragging resumes only after a new
			// ACTION_DOWN.
			case MotionEvent.ACTION_POINTER_DOWN:
				if (mMode == MODE_UNABLE) {
					return true;
				}
				mMode = MODE_ZOOM;
				mStartDis = distance(event);// 两指之间的距离
				break;
			case MotionEvent.ACTION_MOVE:

				if (mMode == MODE_ZOOM) {
					setZoomMatrix(event);
				} else if (mMode == MODE_DRAG) {
					setDragMatrix(event);
				}
				break;
			default:
				break;
		}
		return true;
	}

	/**放大后拖动surface，未放大的方向不移动*/
	public void setDragMatrix(MotionEvent event) {
		// Dragging only happens while the width differs from the reference. For example, a
		// reference of 400 and a surface of 800 gives a scale of 2, so the drag goes ahead.
		if (isZoomChanged()) {
			float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
			float dy = event.getY() - startPoint.y; // 得到y轴的移动距离
			// 避免和双击冲突,大于10f才算是拖动
			float surfaceWidth = mSurfaceView.getWidth();
			float surfaceHeight = mSurfaceView.getHeight();
			// An axis that is not larger than the reference is never shifted.
			if (surfaceWidth <= mImageWidth) {
				dx = 0;
			}
			if (surfaceHeight <= mImageHeight) {
				dy = 0;
			}
			// startPoint moves only after an accepted step, so small moves add up until their
			// total passes 10 px.
			if (Math.sqrt(dx * dx + dy * dy) > 10.0) {
				float dw = mSurfaceView.getLeft() + dx;
				float dh = mSurfaceView.getTop() + dy;
				float dr = dx + mSurfaceView.getRight();
				float db = dy + mSurfaceView.getBottom();
				surfaceDesiton.setDesition(dw, dh, dr, db);
				checkBoderAndCenterWhenMove();
				startPoint.set(event.getX(), event.getY());
			}
		}
	}

	/**检验边界,进行边界进行修改
	 * 进行一次父布局的适应大小 */
	private void checkBoderAndCenterWhenMove() {
		float deltaX = 0, deltaY = 0;
		// A zoomed surface may not uncover the reference area. With a width of 400 and the surface
		// at 30..830, deltaX is -30, which lays it out at 0..800.
		if (surfaceDesiton.Width() > mImageWidth
				&& surfaceDesiton.left > 0) { // 宽度大于图片宽度时，不能移出屏幕
			deltaX = 0 - surfaceDesiton.left;
		}
		if (surfaceDesiton.Width() > mImageWidth
				&& surfaceDesiton.right < mImageWidth) {
			deltaX = mImageWidth - surfaceDesiton.right;
		}
		if (surfaceDesiton.Height() > mImageHeight
				&& surfaceDesiton.top > 0) {// 高度大于图片，不能移出屏幕
			deltaY = 0 - surfaceDesiton.top;
		}
		if (surfaceDesiton.Height() > mImageHeight
				&& surfaceDesiton.bottom < mImageHeight) {
			deltaY = mImageHeight - surfaceDesiton.bottom;
		}
		mSurfaceView
				.layout((int) (surfaceDesiton.left + deltaX),
						(int) (surfaceDesiton.top + deltaY),
						(int) (surfaceDesiton.right + deltaX),
						(int) (surfaceDesiton.bottom + deltaY));
	}

	/**
	 * Only the width ratio is compared, by exact float equality.
	 */
	private boolean isZoomChanged() {
		float scaleX = mSurfaceView.getWidth() / mImageWidth;
		return scaleX != 1;
	}

	private float centerX = 1, centerY = 1;

	/**设置缩放*/
	private void setZoomMatrix(MotionEvent event) {
		if (event.getPointerCount() < 2)
			return;
		// mStartDis is replaced on every move, so each scale is the ratio between consecutive
		// events and not between the start and now.
		float endDis = distance(event);// 结束距离
		if (endDis > 10f) { // 两个手指并拢在一起的时候像素大于10
			float scale = endDis / mStartDis;// 得到缩放倍数
			mStartDis = endDis;
			float currentScale = mSurfaceView.getWidth() / mImageWidth;

			scale = checkMaxScale(scale, currentScale);
			float px1 = event.getX(0);
			float px2 = event.getX(1);
			float py1 = event.getY(0);
			float py2 = event.getY(1);
			float centerEventX = (px1 + px2) / 2;
			float centerEventY = (py1 + py2) / 2;
			// The pinch midpoint as a fraction across the surface. A midpoint at x 300 on a
			// surface with left 100 and width 400 gives 0.5.
			centerX = Math.abs(centerEventX - mSurfaceView.getLeft())
					/ mSurfaceView.getWidth();
			centerY = Math.abs(centerEventY - mSurfaceView.getTop())
					/ mSurfaceView.getHeight();
			surfaceZoom(scale);
		}
	}

	/**设置缩放之后的纵坐标与横坐标以及surface的宽高度*/
	@SuppressLint("FloatMath")
	private void surfaceZoom(float scale) {
		// Grows the surface and shifts its left and top so the pinch point stays put. Width 400,
		// left 0, scale 1.5 and centerX 0.5 give newWidth 600 and newDx -100.
		float newWidth = scale * (mSurfaceView.getWidth());
		float newHeight = scale * (mSurfaceView.getHeight());
		float newDx = mSurfaceView.getLeft()
				- (newWidth - mSurfaceView.getWidth()) * centerX;
		float newDy = mSurfaceView.getTop()
				- (newHeight - mSurfaceView.getHeight()) * centerY;
		surfaceDesiton.setDesition(newDx, newDy, newDx + newWidth, newDy
				+ newHeight);
		checkBoderAndCenterWhenZoom();
	}

	/**确认临界坐标的值并重新设置surface坐标*/
	private void checkBoderAndCenterWhenZoom() {
		float deltaX = 0, deltaY = 0;
		if (surfaceDesiton.Width() >= mImageWidth) {
			if (surfaceDesiton.left > 0) {
				deltaX = 0 - surfaceDesiton.left;
			}
			if (surfaceDesiton.right < mImageWidth) {
				deltaX = mImageWidth - surfaceDesiton.right;
			}
		}
		if (surfaceDesiton.Height() >= mImageHeight) {
			if (surfaceDesiton.top > 0) {
				deltaY = 0 - surfaceDesiton.top;
			}
			if (surfaceDesiton.bottom < mImageHeight) {
				deltaY = mImageHeight - surfaceDesiton.bottom;
			}
		}
		// A surface narrower than the reference is centred horizontally, moving its middle (right
		// minus half its width) to mImageWidth / 2.
		if (surfaceDesiton.Width() < mImageWidth) {
			deltaX = mImageWidth / 2f - surfaceDesiton.right
					+ surfaceDesiton.Width() / 2f;
		}

		// When the height does not exceed the reference, the surface is laid out from 0 to
		// mImageHeight, so its height snaps back to the reference.
		if (surfaceDesiton.Height() <= mImageHeight) {
			mSurfaceView.layout((int) (surfaceDesiton.left + deltaX), 0,
					(int) (surfaceDesiton.right + deltaX),
					(int) (mImageHeight));
		} else {
			mSurfaceView
					.layout((int) (surfaceDesiton.left + deltaX),
							(int) (surfaceDesiton.top + deltaY),
							(int) (surfaceDesiton.right + deltaX),
							(int) (surfaceDesiton.bottom + deltaY));
		}

	}

	/**最大缩放比*/
	private float checkMaxScale(float scale, float currentScale) {
		// Keeps the resulting scale within mMinScale..mMaxScale. At a current scale of 2.5 and a
		// step of 1.4, the product 3.5 is cut to a step of 1.2. At a current scale of 1.1 and a
		// step of 0.8, the step becomes 1/1.1.
		if (scale * currentScale >= mMaxScale) {
			scale = mMaxScale / currentScale;
		}

		if (scale * currentScale <= mMinScale) {// 得到最小缩放倍数
			scale = mMinScale / currentScale;
		}
		return scale;
	}

	/**两点的距离*/
	private float distance(MotionEvent event) {
		// Reads only pointers 0 and 1. Both callers run only when two or more pointers are down.
		float px1 = event.getX(1) - event.getX(0);
		float py1 = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(px1 * px1 + py1 * py1);
	}

	/**是否可以进行缩放属性的修改*/
	public void setOnZoomEnable(boolean isEnable) {
		// Only gates onTouchEvent. The reference size and the surface's current layout stay as
		// they are.
		this.zoomEnable = isEnable;
	}


	/**重试或者添加通道的按钮点击监听,1代表着点击刷新，2代表着点击添加通道*/
	public void setOnLiveClickItemListener(
			OnLiveClickItemListener liveClickItemListener) {
		this.liveClickItemListener = liveClickItemListener;
	}

	public interface OnLiveClickItemListener {
		/*1为刷新，2为添加通道*/
		void onLiveClickItem(int refresh, int windowSerial);
	}
}

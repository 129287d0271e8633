/*
 * Arranges play-window containers in a grid spread over several side-by-side screens, pages
 * between those screens with horizontal swipes, and lets a long-pressed window be dragged onto
 * another so the two swap places. onLayout places each child from its 1-based screen, row and
 * column indices, so swapping those indices in onSwapItem keeps the exchange on later layouts.
 * onInterceptTouchEvent takes over single-finger horizontal moves that pass the touch slop, and
 * onTouchEvent selects the touched window and schedules mLongClickRunnable. Moving past the slop
 * cancels that runnable and scrolls; if it fires instead, isDrag is set and later moves drag the
 * window. On release a drag ends in a swap or a return to the window's origin, and otherwise the
 * Scroller animates to a screen chosen by fling velocity or by nearest position.
 */
package com.gardevik.playlib.view;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.gardevik.playlib.BaseActivity;
import com.gardevik.playlib.R;

public class YSYWindowGroup extends FrameLayout {
	
	private OnPageChangeListener mPageChangeListen;
	private OnDragItemChangeListener mDragItemChangeListen;
	private OnSwapItemChangeListener mSwapItemChangeListen;
	private OnSelectItemChangeListener selectItemChangeListener;

	/**
	 * Upper bound for paging: snapping clamps the target screen to 0..mScreenCount-1.
	 */
	private int mScreenCount = 1; // 播放界面屏幕数
	/**
	 * Delay in milliseconds before a press held on a window turns into a drag.
	 */
	private long dragResponseMS = 300; // 拖动响应时间
	private boolean isDrag = false; // 是否拖动
	
	private int mDownX, mDownY; // 按下的坐标
	private int moveX, moveY; // 移动的坐标
	
	private int mPlayItemPosition; // 当前点击的播放块索引
	/**
	 * Returned by pointToPosition when no child on the current screen contains the point.
	 */
	public final int INVALID_POSITION = -1; // 当前无效索引
	
	private Vibrator mVibrator; // 震动器
	
	private static final String TAG = "RTSWindowGroup";

	/**
	 * Zero-based, while child screen indices are 1-based, so a child belongs here when
	 * getScreenIndex() == curScreen + 1.
	 */
	private int curScreen = 0; // 当前屏幕
	private Scroller mScroller = null; // 控制屏幕滚动
	/**
	 * Each ACTION_MOVE scrolls by this value minus the new x, then stores the new x.
	 */
	private float mLastionMotionX = 0; // 记录手势按下点,或者滑动结束点对应的屏幕x坐标
	private VelocityTracker mVelocityTracker = null; // 检测手势速度
	
	/**
	 * mSelectX and mSelectY are the dragged window's origin, used to send it back or to place the
	 * swapped window there.
	 */
	private int mSelectX;//选中时的View左上角x
	private int mSelectY;//选中时的View左上角y
	/**
	 * The grab offsets keep the touched point of the window under the finger while dragging.
	 */
	private int mPoint2ItemTop ;//按下的点到所在item的上边的距离
	private int mPoint2ItemLeft;//按下的点到所在item的左边的距离
	/**
	 * Raw screen coordinate minus view-local coordinate at the down event; onDragItem adds it to
	 * turn local moves into the window's new position.
	 */
	private int mOffset2Top ;//按下时屏幕坐标与控件内坐标的y差值
	private int mOffset2Left;//按下时屏幕坐标与控件内坐标的x差值
	/**
	 * Subtracted from the dragged window's top in onDragItem; set through setmStatusHeight.
	 */
	private int mStatusHeight;

	/**
	 * mReplacePlayItem is the window currently highlighted as a drop target; the next ACTION_DOWN
	 * clears its highlight.
	 */
	private YSYPlayItemContainer mSelectedPlayItem,mReplacePlayItem;//选中的Item和被替换的Item
	
	private Handler mHandler = new Handler();

	/**
	 * When false, ACTION_DOWN returns before the down point is recorded, a window is selected or a
	 * long press is scheduled.
	 */
	private boolean isCanScorll = true;
	/**
	 * 多点触屏
	 */
	private int mTouchPointerNum = 0;
	/**
	 * X of the first finger at ACTION_DOWN, compared with later moves to decide interception.
	 */
	private float mTouchDownX;
	
	//滑动速度标准
	public static int SNAP_VELOCITY = 600;
	
	public YSYWindowGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	public YSYWindowGroup(Context context) {
		this(context,null);
	}
	
	public YSYWindowGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * 根据当前滚动距离确定目标屏幕，滚动到目标位置
	 */
	private void snapToDestination() {
		// Adds half a width before the integer division to round to the nearest page: width 1080
		// and scrollX 1700 give 2240/1080 = 2, while scrollX 1500 gives 1.
		int whichScreen = Math.max(0, Math.min((getScrollX() + getWidth() / 2) / getWidth(), mScreenCount - 1));
		if (whichScreen != curScreen) {
			snapToScreen(whichScreen);
			return;
		}
		// The same screen was chosen, so the view springs back to that page's exact offset over
		// 200 ms; a zero distance starts no animation.
		int destScrollX = curScreen * getWidth();
		int deltX = destScrollX - getScrollX();
		if (deltX == 0)
			return;
		mScroller.startScroll(getScrollX(), 0, deltX, 0, 200);
		invalidate();
	}
	
	/**
	 * 滑动到 whichScreen 指定的屏幕
	 */
	private void snapToScreen(int whichScreen) {
		curScreen = whichScreen;
		// Only the upper bound is clamped here; the listener then gets the final screen.
		if (whichScreen > mScreenCount - 1) {
			curScreen = mScreenCount - 1;
		}
		int destScrollX = curScreen * getWidth();
		int deltX = destScrollX - getScrollX();
		mScroller.startScroll(getScrollX(), 0, deltX, 0, 200);
		invalidate();
		mPageChangeListen.onPageStageChanged(curScreen);
	}
	
	@Override
	public void computeScroll() {
		// While the snap animation runs, each draw moves to the Scroller's position and asks for
		// another frame.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
	
	/**
	 * 根据手势的滚动距离来判断最终显示的屏幕
	 * 其中 SNAP_VELOCITY这个值用在监听手势是的速度。
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Obtained lazily on the first event of a gesture and recycled at the end of a non-drag
		// release.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		super.onTouchEvent(event);

		moveX = (int) event.getX();// 移动的X坐标
		moveY = (int) event.getY();// 移动的Y坐标
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any snap in progress, so the finger takes over from the current
			// scroll position.
			if (mScroller != null) {
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
			}
			if(!isCanScorll){
				return super.onTouchEvent(event);
			}
			mDownX = (int) event.getX();// 按下的X坐标
			mDownY = (int) event.getY();// 按下的Y坐标

			if(mReplacePlayItem!=null){
                mReplacePlayItem.mWinLayout.setViewReplaced(false);
                mReplacePlayItem.mWinLayout.setViewSelected(false);
				mReplacePlayItem = null;
            }
				
			// Passing true lets the already selected window be found again.
			mPlayItemPosition = pointToPosition(mDownX, mDownY, true);
			if (mPlayItemPosition != INVALID_POSITION ) {//按在某个item上
				// Cancelled in ACTION_MOVE when the finger passes the slop or leaves the window,
				// and on release.
				mHandler.postDelayed(mLongClickRunnable, dragResponseMS);
				// The window is selected right away; only dragging waits for the long press.
				setSelectedPlayItem((YSYPlayItemContainer)getChildAt(mPlayItemPosition));
				
				if (selectItemChangeListener != null) {
					selectItemChangeListener.onItemSelected(mSelectedPlayItem.getWindowSerial());
				}
				//获取相对于group的X,Y坐标
				mSelectX = mSelectedPlayItem.getLeft();
				mSelectY = mSelectedPlayItem.getTop();
				// For example, a window whose left is 270 pressed at x 300 gives mPoint2ItemLeft
				// 30.
				mPoint2ItemTop = mDownY - mSelectY;
				mPoint2ItemLeft = mDownX - mSelectX;
				//屏幕坐标与控件内坐标的差值
				mOffset2Top = (int) (event.getRawY() - mDownY);
				mOffset2Left = (int) (event.getRawX() - mDownX);
			}
			mLastionMotionX = moveX;
			break;
		case MotionEvent.ACTION_MOVE:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			int deltaX = Math.abs(moveX - mDownX);
			int deltaY = Math.abs(moveY - mDownY);
			if (deltaX > slop || deltaY > slop || !isTouchInItem(mSelectedPlayItem, moveX, moveY)) {
				mHandler.removeCallbacks(mLongClickRunnable);
			}
			if (isDrag) {//长按后进入拖动
				onDragItem(moveX, moveY);
			} else {//滑动了
				if(deltaX > slop || deltaY > slop) {//移动超过系统最小滑动距离就判断成已经滑动了
					//滚动屏幕 (X轴)
					scrollBy((int) (mLastionMotionX - moveX), 0);
				}
			}
			mLastionMotionX = moveX;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mHandler.removeCallbacks(mLongClickRunnable);
			// Releasing a drag swaps or restores the window, then takes its surface back off the
			// top Z order set when the drag began.
			if (isDrag) { //交换
				onSwapItem(moveX, moveY);
				isDrag = false;
				mSelectedPlayItem.mSurfaceView.setZOrderOnTop(false);
			} else { // 滑动界面
				VelocityTracker velocityTracker = mVelocityTracker;
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();
				// A positive velocity means the finger moved right, so velocityX 800 on screen 2
				// goes to screen 1; a slower release snaps to the nearest screen.
				if (velocityX > SNAP_VELOCITY && curScreen > 0) {
					// 滑动速度足够大，前翻
					snapToScreen(curScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY && curScreen < mScreenCount - 1) {
					// 滑动速度足够大，后翻
					snapToScreen(curScreen + 1);
				} else {
					snapToDestination();
				}
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
			}
			break;
		}
		// Returns true for every event, so this view keeps receiving the rest of the gesture.
		return true;
	}
	
	/**
	 * 根据x,y坐标得到对应的ITEM位置索引值
	 * @param x 触摸点x值
	 * @param y 触摸点y值
	 * @param appointCfg 是否包含当前选中的ITEM
	 * @return 被触摸点所在的ITEM位置索引值
	 */
	private int pointToPosition(int x, int y,boolean appointCfg) {
		//获取当前Layout内部包含的子view个数;
		final int st = 0;
		final int end = this.getChildCount();
		//遍历窗口;
		for(int i = end - 1;i >= st ;i--){
			// Every child is cast to YSYPlayItemContainer, so children of any other type cannot be
			// placed here.
			YSYPlayItemContainer child = (YSYPlayItemContainer) this.getChildAt(i);
			// Passing false skips the dragged window so it cannot be its own drop target.
			if(appointCfg ||child != mSelectedPlayItem) {
				//只处理当前屏的View，按屏幕偏移换算其left值
				if(child.getScreenIndex() == curScreen + 1){
					// Child lefts include whole-screen offsets, and touches are local, so the
					// offset is removed: curScreen 1, width 1080 and left 1350 give 270.
					int itemLeft = (int) child.getLeft() - curScreen * BaseActivity.mScreenWidth;
					// Edges are exclusive; scanning from the last child down means the one drawn
					// on top wins.
					if(x > itemLeft && x < itemLeft + child.getWidth() && y > (int)child.getTop() && y < (int)child.getTop() + child.getHeight()){
						//返回窗口索引;
						return i;
					}
				}
			}
		}
		//遍历完了没找到,该位置无效;
		return INVALID_POSITION;
	}

	/**
	 * 长按后开始拖动选中的item
	 */
	private Runnable mLongClickRunnable = new Runnable() {
		
		@Override
		public void run() {
			// From now on ACTION_MOVE goes to onDragItem instead of scrolling.
			isDrag = true;
			// Moving the window to the end of the child list draws it above its siblings and also
			// changes child indices.
			bringChildToFront(mSelectedPlayItem);//让item置于最顶层显示
			// Its video surface is raised so it stays visible over the other windows while
			// dragged.
			mSelectedPlayItem.mSurfaceView.setZOrderOnTop(true);
			onDragItem(mDownX, mDownY);
		}
	};
	
	/**
	 * 拖动时长按的视图item
	 */
	private void onDragItem(int moveX, int moveY) {
		int l = moveX - mPoint2ItemLeft + mOffset2Left;
		// Also lifts the window by 90 dp, scaled by the screen density (density 3 gives 270 px).
		int t = moveY - mPoint2ItemTop + mOffset2Top - mStatusHeight - (int)(90 * BaseActivity.mScreenDensity);
		// b holds the right edge and r the bottom, in the order layout expects.
		int b = l + mSelectedPlayItem.getWidth();
		int r = t + mSelectedPlayItem.getHeight();
		// Positioned directly; the next onLayout puts it back at its grid cell.
		mSelectedPlayItem.layout(l, t, b, r);//这里只是拖着&可以看到item跟着移动，但是并没有真正移动
		mSelectedPlayItem.invalidate();//移动原来的view
		int viewIndex = pointToPosition(moveX, moveY, false);//拖到其他view上时，标记被覆盖的view
		if(viewIndex!=INVALID_POSITION) {
			// Clears the previous target before highlighting the new one, so at most one window is
			// marked.
			if (mReplacePlayItem != null)
            {
                mReplacePlayItem.mWinLayout.setViewReplaced(false);
                mReplacePlayItem.mWinLayout.setViewSelected(false);
            }
            mReplacePlayItem = (YSYPlayItemContainer)getChildAt(viewIndex);
            mReplacePlayItem.mWinLayout.setViewReplaced(true);
            mReplacePlayItem.mWinLayout.setViewSelected(true);
        } else {
			if(null != mReplacePlayItem) {
				mReplacePlayItem.mWinLayout.setViewReplaced(false);
				mReplacePlayItem.mWinLayout.setViewSelected(false);
			}
        }

		// For windows whose playStadus is 1006 or 1004, each drag step also reports a title-bar
		// state.
		if(mSelectedPlayItem.playStadus == 1006 || mSelectedPlayItem.playStadus == 1004) {
			chageTitleBar();
		}
	}

	/**
	 * 拖动标题栏
	 */
	private void chageTitleBar(){
		// Compares the group's last event y with half the window height: the upper half sends 3,
		// the lower half sends 2.
		if(moveY < (mSelectedPlayItem.getHeight() / 2)) { // 退出全屏
			mDragItemChangeListen.onDragItemChanged(TITLE_QUIT_FULL_SCREEN, 0);
		} else { // 全屏
			mDragItemChangeListen.onDragItemChanged(TITLE_FULL_SCREEN, 0);
		}
	}
	
	/**
	 * 松开时与目标item交换位置，没有目标则回到原位置
	 */
	private void onSwapItem(int moveX, int moveY) {
		// Looks up the target at the release point, skipping the dragged window.
		int viewIndex = pointToPosition(moveX, moveY, false);
		if(viewIndex!=INVALID_POSITION) {
			YSYPlayItemContainer replacePlayItem = (YSYPlayItemContainer) getChildAt(viewIndex);

			int swapIndex = indexOfChild(mSelectedPlayItem);

			//保存被替换的屏幕、行、列、窗口
			int mReplacePlayItemScreenIndex = replacePlayItem.getScreenIndex();
            int mReplacePlayItemRowIndex = replacePlayItem.getRowIndex();
            int mReplacePlayItemColumnIndex = replacePlayItem.getColumnIndex();
            int mReplacePlayItemWindowNo = replacePlayItem.getWindowSerial();
			
			//修改替换的屏幕、行、列、窗口
			replacePlayItem.setScreenIndex(mSelectedPlayItem.getScreenIndex());
            replacePlayItem.setRowIndex(mSelectedPlayItem.getRowIndex());
            replacePlayItem.setColumnIndex(mSelectedPlayItem.getColumnIndex());
            replacePlayItem.setWindowSerial(mSelectedPlayItem.getWindowSerial());
			
			//修改被替换的屏幕、行、列、窗口
			mSelectedPlayItem.setScreenIndex(mReplacePlayItemScreenIndex);
			mSelectedPlayItem.setRowIndex(mReplacePlayItemRowIndex);
			mSelectedPlayItem.setColumnIndex(mReplacePlayItemColumnIndex);
			mSelectedPlayItem.setWindowSerial(mReplacePlayItemWindowNo);
			
			// The dragged window takes the target's place and the target takes the dragged
			// window's saved origin.
			mSelectedPlayItem.layout(replacePlayItem.getLeft(),
					replacePlayItem.getTop(),
					replacePlayItem.getLeft() + mSelectedPlayItem.getWidth(),
					replacePlayItem.getTop() + mSelectedPlayItem.getHeight());
			mSelectedPlayItem.invalidate();
			
			replacePlayItem.layout(mSelectX,
					mSelectY,
					mSelectX + replacePlayItem.getWidth(),
					mSelectY + replacePlayItem.getHeight());
			replacePlayItem.mWinLayout.setViewReplaced(false);
			replacePlayItem.mWinLayout.setViewSelected(false);
			replacePlayItem.invalidate();
			if (mSwapItemChangeListen != null) {
				// Both windows already carry their exchanged serials: dragging serial 2 onto 5
				// reports (2, 5).
				mSwapItemChangeListen.onSwapItem(replacePlayItem.getWindowSerial(), mSelectedPlayItem.getWindowSerial());
			}
		} else {
			// No target under the finger, so the window returns to where it was picked up.
			mSelectedPlayItem.layout(mSelectX,
					mSelectY,
					mSelectX + mSelectedPlayItem.getWidth(),
					mSelectY + mSelectedPlayItem.getHeight());
			mSelectedPlayItem.invalidate();
		}
		if(mSelectedPlayItem.playStadus == 1006 ||
				mSelectedPlayItem.playStadus == 1004){
			closeVideo();
		}
	}

	/**
	 * Drag-state codes sent to OnDragItemChangeListener.
	 */
	private static final int TITLE_QUIT_FULL_SCREEN = 3;
	private static final int TITLE_FULL_SCREEN = 2;
	private static final int DRAG_RELEASED = 1;
	private static final int CLOSE_VIDEO = 4;

	/**
	 * 拖动关闭视频
	 */
	private void closeVideo() {
		// Releasing in the upper half reports CLOSE_VIDEO with the window's serial; otherwise
		// DRAG_RELEASED with 0.
		if(moveY < (mSelectedPlayItem.getHeight() / 2)) { // 关闭视频
			mDragItemChangeListen.onDragItemChanged(CLOSE_VIDEO, mSelectedPlayItem.getWindowSerial());
		} else { // 松开拖动
			mDragItemChangeListen.onDragItemChanged(DRAG_RELEASED, 0);
		}
	}
	
	/**
	 * 判断是否按在该防控件上
	 */
	private boolean isTouchInItem(View dragView, int x, int y) {
		if (dragView == null) {
			return false;
		}
		// Edges count as inside here, unlike pointToPosition.
		int left = dragView.getLeft() - curScreen * BaseActivity.mScreenWidth;
		int top = dragView.getTop();
		if (x < left || x > left + dragView.getWidth() || y < top || y > top + dragView.getHeight()) {
			return false;
		}
		return true;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each measure pass starts a zero-length scroll to the current page, so after a resize or
		// setCurrentPage the next computeScroll jumps there; width 1080 and curScreen 2 target
		// 2160.
		int destScrollX = curScreen * getWidth();
		int deltX = destScrollX - getScrollX();
		mScroller.startScroll(getScrollX(), 0, deltX, 0, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// With a screen width of 1080 and 2 columns each window is 540 wide and 486 high.
		final int width = BaseActivity.mScreenWidth / BaseActivity.mColumCount;//窗口宽度;
		final int height = width * 9 / 10;//窗口高度;

		//窗口总个数;
		final int count = BaseActivity.mAllCount;
		//得到上边的偏移量;
		final int cHeight = BaseActivity.mScreenWidth;//窗口总内容区域高度;
		final int sHeight = this.getHeight();
		// Centres a block as tall as the screen is wide within this view's height.
		final int offset = (sHeight - cHeight) / 2;
		// Expects at least mAllCount children, each a YSYPlayItemContainer.
		for(int i = 0;i < count;i++){
			YSYPlayItemContainer child = (YSYPlayItemContainer) this.getChildAt(i);//得到该Item;
			// For screen 2, column 2 and width 1080/2, left is 540 + 1080 = 1620.
			int itemLeft = (child.getColumnIndex() - 1) * width + (child.getScreenIndex() - 1) * BaseActivity.mScreenWidth;
			int itemTop = (child.getRowIndex() - 1) * height + offset;
			child.layout(itemLeft,
					itemTop,
					itemLeft + width,
					itemTop + height);
		}
	}

	public void setmStatusHeight(int statusHeight){
		mStatusHeight = statusHeight;
	}
	
	public int getCurrentPage(){
		return curScreen;
	}
	
	public void setCurrentPage(int screenIndex){
		// Only the field changes; the view moves on the next measure, and the page listener is not
		// called.
		curScreen = screenIndex;
	}

	public void setAllowScorll(boolean isScorll) {
		this.isCanScorll = isScorll;
	}
	
	public int getScreenCount(){
		return mScreenCount;
	}
	
	public void setScreenCount(int screenCount){
		this.mScreenCount = screenCount;
	}
	
	public void setOnPageChangeListener(OnPageChangeListener listen){
		mPageChangeListen = listen;
	}
	
	public interface OnPageChangeListener{
		/**
		 * Receives the zero-based screen after a snap to a new screen.
		 */
		void onPageStageChanged(int stagePosition);
	}

	/**
	 * 设置选中的item
	 * @param windowSerial
	 */
	public void setSelectedPlayItem(int windowSerial) {
		// An unknown serial yields null, which clears the selection.
		View view = getChildByWindowSerial(windowSerial);
		setSelectedPlayItem((YSYPlayItemContainer) view);
	}

	public void setSelectedPlayItem(YSYPlayItemContainer item) {
		// Selecting the current window again leaves its colours and border untouched.
		if (item == mSelectedPlayItem) {
			return;
		}
		
		if(mSelectedPlayItem != null) {
			mSelectedPlayItem.mSurfaceBg.setBackgroundColor(getResources().getColor(R.color.window_unselected_bg));
			mSelectedPlayItem.mWinLayout.setViewSelected(false);//去掉选中边框
		}
		mSelectedPlayItem = item;
		if(mSelectedPlayItem != null) {
			mSelectedPlayItem.mSurfaceBg.setBackgroundColor(getResources().getColor(R.color.window_selected_bg));
			mSelectedPlayItem.mWinLayout.setViewSelected(true);//选中边框
		}
	}

	/**
	 * 拖动标题栏改变监听
	 * @param listen 监听实例
	 */
	public void setOnDragItemChangeListener(OnDragItemChangeListener listen){
		mDragItemChangeListen = listen;
	}

	public void setOnSwapItemChangeListener(OnSwapItemChangeListener listen){
		mSwapItemChangeListen = listen;
	}

	public void setOnSelectItemChangeListener(OnSelectItemChangeListener listen) {
		selectItemChangeListener = listen;
	}
	
	/**
	 * 拖动标题栏改变监听
	 */
	public interface OnDragItemChangeListener{
		/**
		 * 拖动标题栏改变监听具体实现
		 * @param dragState 拖动状态
		 * @param windowSerial 窗口序号
		 */
		void onDragItemChanged(int dragState, int windowSerial);
	}
	
	/**
	 * 交换标题栏改变监听
	 */
	public interface OnSwapItemChangeListener {
		/**
		 * 交换标题栏改变监听具体实现
		 * @param selectedWindowSerial 已选中的窗口序号
		 * @param replasedWindowSerial 被替换的窗口序号
		 */
		void onSwapItem(int selectedWindowSerial, int replasedWindowSerial);
	}

	public interface OnSelectItemChangeListener {
		/**
		 * Called from ACTION_DOWN on a window, not from setSelectedPlayItem.
		 */
		void onItemSelected(int windowSerial);
	}

	public View getChildByWindowSerial(int windowSerial) {
		// Skips children of other types and returns the first match, or null when none matches.
		for (int i = 0; i < getChildCount(); i++) {
			View item = getChildAt(i);
			if (!(item instanceof YSYPlayItemContainer)) {
				continue;
			}
			if (((YSYPlayItemContainer) item).getWindowSerial() == windowSerial) {
				return item;
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean onInterceptTouchEvent = false;

		switch (ev.getActionMasked()) {

			case MotionEvent.ACTION_DOWN:
				// The down point is stored here because, when a child consumes the down,
				// onTouchEvent's ACTION_DOWN branch never runs for that gesture.
				mTouchPointerNum = 1;
				mTouchDownX = ev.getX();
				mLastionMotionX = mTouchDownX;
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// The count is reset only at the next ACTION_DOWN, so after a second finger
				// touches, the gesture is never intercepted.
				++mTouchPointerNum;
				break;

			case MotionEvent.ACTION_MOVE:
				if (mTouchPointerNum == 1) {
					float x = ev.getX();

					// Only horizontal distance counts, so vertical moves stay with the child.
					float xDiff = Math.abs(x - mTouchDownX);
					int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
					if (xDiff > touchSlop) {
						// Once true, the child gets ACTION_CANCEL and later events go to
						// onTouchEvent.
						onInterceptTouchEvent = true;
					}
				}
				break;
		}
		return onInterceptTouchEvent;
	}
}

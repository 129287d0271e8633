/*
 * Shows a set of play windows in a grid spread across several horizontal pages, and handles
 * paging, selection and drag-to-swap. Layout is done by hand in onLayout from each child's
 * one-based screen, row and column indexes and from static sizes on BaseActivity.
 * dispatchTouchEvent selects the window under a finger-down and starts a long-press timer.
 * onTouchEvent then either scrolls the pages, snapping with a Scroller on release, or, once the
 * timer has set isDrag, moves the window and swaps it with the one under the finger. The touch
 * handlers share curScreen, mSelectedPlayItem, isDrag and the saved touch offsets.
 */
package com.gardevik.playlib.view;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.gardevik.playlib.BaseActivity;
import com.gardevik.playlib.R;

public class RTSWindowGroup extends FrameLayout{
    /**
     * Number of horizontal pages; snapToScreen clamps to the last one, and a fling only advances
     * while curScreen is below it.
     */
    private int mScreenCount = 1;
    /**
     * Delay in milliseconds before a held press turns into a drag.
     */
    private long dragResponseMS = 300;
    /**
     * Set by mLongClickRunnable and cleared on ACTION_UP after onSwapItem; it decides whether
     * ACTION_MOVE drags the window or scrolls the pages.
     */
    private boolean isDrag = false ;
    private Vibrator mVibrator ;
    private int mPlayItemPosition;

    public final int INVALID_POSITION = -1;
    /**
     * Zero-based page index, while each child's getScreenIndex is one-based; pointToPosition
     * compares against curScreen + 1 for that reason.
     */
    private int curScreen = 0;
    private OnSwapItemChangeListener mSwapItemChangeListen;
    private OnPageChangeListener mPageChangeListen;
    private OnDragItemChangeListener mDragItemChangeListen;
    private OnSelectItemChangeListener selectItemChangeListener;

    /**
     * Window currently highlighted as the swap target during a drag.
     */
    private RTSPlayItemContainer mReplacePlayItem;
    private RTSPlayItemContainer mSelectedPlayItem;
    private int mDownX, mDownY ;
    private int moveX, moveY ;
    /**
     * The selected window's layout position at finger-down, restored by onSwapItem when the drop
     * hits no target.
     */
    private int mSelectX, mSelectY;
    /**
     * Finger offset inside the selected window, so a dragged window keeps the point where it was
     * grabbed.
     */
    private int mPoint2ItemTop;
    private int mPoint2ItemLeft;
    /**
     * Raw screen coordinate minus view coordinate at finger-down, i.e. where this view sits on
     * screen.
     */
    private int mOffset2Top;
    private int mOffset2Left;
    private int mStatusHeight;

    private Scroller mScroller = null;
    /**
     * Previous finger X, so each move scrolls only by the change since the last event.
     */
    private float mLastionMotionX = 0;
    private VelocityTracker mVelocityTracker = null;
    /**
     * Fling threshold in pixels per second, because onTouchEvent measures velocity over 1000 ms.
     */
    public static int SNAP_VELOCITY = 600;
    private Handler mHandler = new Handler();
    /**
     * When false, both touch handlers go straight to super, so paging, selection and dragging all
     * stop.
     */
    private boolean isCanScorll = true;

    public RTSWindowGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public RTSWindowGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RTSWindowGroup(Context context) {
        this(context, null);
    }

    /**
     * Animates back to the left edge of curScreen over 200 ms, so a slow swipe settles on the
     * current page; with width 1080, curScreen 1 and scrollX 1300, dx is -220.
     */
    private void snapToDestination() {
        int destScreen = (getScrollX() + getWidth() / 2) / getWidth(); //这里计算的是仅仅滑动后最终屏幕的位置，也是page_0,page_1,page_2这些
        destScreen = curScreen*getWidth();
        int dx = destScreen - getScrollX();
        mScroller.startScroll(getScrollX(), 0, dx, 0, 200);
        invalidate();
    }

    /**
     * Clamps only the upper end: with 3 pages, asking for page 5 gives page 2. The page listener
     * is then told the new zero-based page.
     */
    private void snapToScreen(int whichScreen) {
        curScreen = whichScreen;
        curScreen = curScreen > getScreenCount() - 1 ? getScreenCount() - 1 : curScreen;
        int dx = curScreen * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, dx, 0, 200);
        invalidate();
        mPageChangeListen.onPageStageChanged(curScreen);
    }

    /**
     * Called on each frame; while the Scroller is running it moves the content and requests
     * another frame, and stops once computeScrollOffset returns false.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Selection and the long-press timer are handled here rather than in onTouchEvent, so they run
     * even when a child consumes the touch; every event is still passed on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (!isCanScorll) return super.dispatchTouchEvent(ev);
                mDownX = (int) ev.getX();
                mDownY = (int) ev.getY();
                // With isClick true this also fires onItemSelected for the hit window.
                mPlayItemPosition = pointToPosition(mDownX, mDownY, true);
                if (mPlayItemPosition == INVALID_POSITION) {
                    return super.dispatchTouchEvent(ev);
                }
                // Cancelled by leaving the window, ACTION_UP or ACTION_CANCEL; if none happen
                // within dragResponseMS the drag begins.
                mHandler.postDelayed(mLongClickRunnable, dragResponseMS);
                if(mSelectedPlayItem != null){
                    mSelectedPlayItem.mSurfaceBg.setBackgroundColor(getResources().getColor(R.color.window_unselected_bg));
                    mSelectedPlayItem.mWinLayout.setViewSelected(false);
                }
                // The position is a window serial minus one, used as a child index; onSwapItem
                // keeps child order and serials matched so this holds.
                mSelectedPlayItem = (RTSPlayItemContainer) getChildAt(mPlayItemPosition);
                mSelectedPlayItem.mSurfaceBg.setBackgroundColor(getResources().getColor(R.color.window_selected_bg));
                mSelectedPlayItem.mWinLayout.setViewSelected(true);
                mSelectX = mSelectedPlayItem.getLeft();
                mSelectY = mSelectedPlayItem.getTop();
                mPoint2ItemTop = mDownY - mSelectY;
                mPoint2ItemLeft = mDownX - mSelectX;
                mOffset2Top = (int) (ev.getRawY() - mDownY);
                mOffset2Left = (int) (ev.getRawX() - mDownX);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                // Only cancels a pending long press; once the drag has started the runnable has
                // already run.
                if(!isTouchInItem(mSelectedPlayItem, moveX, moveY)){
                     mHandler .removeCallbacks(mLongClickRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler .removeCallbacks(mLongClickRunnable);
                break;

        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true below keeps the rest of the gesture coming to this view.
        if (!isCanScorll)  return super.onTouchEvent(event);
        if(mVelocityTracker == null){
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        super.onTouchEvent(event);

        moveX = (int) event.getX();
        moveY = (int) event.getY();

        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Stops a running snap so the finger takes over the page where it is.
                if (mScroller != null)
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }
                mLastionMotionX = moveX;
                break;
            case MotionEvent.ACTION_MOVE:
                if(isDrag){
                    onDragItem(moveX,moveY);
                }else{
                    // Finger moving left scrolls forward: last X 500 and current X 450 gives
                    // scrollBy(50).
                    scrollBy((int) (mLastionMotionX - moveX), 0);
                    mLastionMotionX = moveX;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(isDrag){
                    onSwapItem(moveX,moveY);
                    isDrag = false;
                }else{
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(1000); //这里返回的速度是像素/1000ms，也就是时间取的是1000ms
                    int velocityX =(int)velocityTracker.getXVelocity();

                    // Positive velocity means the finger moved right, so a fling of 800 px/s on
                    // page 1 goes to page 0; slower releases fall to snapToDestination.
                    if(velocityX > SNAP_VELOCITY && curScreen > 0 ){
                        snapToScreen(curScreen -1);
                    }
                    else if(velocityX < -SNAP_VELOCITY && curScreen < getScreenCount() -1){
                        snapToScreen(curScreen + 1);
                    }
                    else{
                        snapToDestination();
                    }

                    if(mVelocityTracker != null){
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                }
                break;
        }
        return true;
    }

    //点到所在的播放窗口前台
    private int pointToPosition(int x, int y, boolean isClick) {
        //请注意：child View的绘制顺序和我们之前分析的顺序相反，它是顺序添加到ViewGroup的，
        //所以将最顶部的View放到最后，但是它的顺序在最后，它的绘制时机确实最早的，所以最顶部的View反而会被覆盖掉，这里要从顶部一次检查
        for (int i = getChildCount() - 1; i >= 0; i--) {
            // Checks children from the top of the drawing order down. When isClick is false
            // (during a drag) the selected window is skipped so it never matches itself. Every hit
            // calls onItemSelected and returns serial minus one.
            RTSPlayItemContainer child = (RTSPlayItemContainer) getChildAt(i);
            if(!isClick && child == mSelectedPlayItem){
                continue;
            }
            if(child.getScreenIndex() != curScreen + 1){ //判断点击的item 是否是当前屏幕正在显示的
                continue;
            }
            // With mScreenWidth 1080 on page 1, a child at left 1440 is tested at 360.
            int left = child.getLeft()-getCurrentPage()*BaseActivity.mScreenWidth; //减去当前页的偏移，换算成当前屏幕内的坐标
            int top = child.getTop();
            // Edges are excluded here, while isTouchInItem includes them.
            if (x > left && x < left + child.getWidth()
                    && y > top && y < top + child.getHeight()) {
                int windowSerial = child.getWindowSerial();
                selectItemChangeListener.onItemSelected(windowSerial);
                return windowSerial - 1;
            }
        }
        return INVALID_POSITION;
    }

    /**
     * Places the selected window under the finger, highlights the window beneath it as the target,
     * and for a window whose playStadus is 1006 or 1004 also notifies the drag listener.
     */
    private void onDragItem(int moveX,int moveY){
        int left = moveX - mPoint2ItemLeft + mOffset2Left; //相对屏幕左上点的偏移
        // Subtracts the status bar height and 90 density-scaled pixels from the screen position to
        // get this view's vertical coordinate.
        int top = moveY - mPoint2ItemTop + mOffset2Top - mStatusHeight - (int)(BaseActivity.mScreenDensity*90);
        // Calling layout() directly moves the window without a layout pass; the next onLayout puts
        // it back on its grid cell.
        mSelectedPlayItem.layout(left, top, left + mSelectedPlayItem.getWidth(), top + mSelectedPlayItem.getHeight());
        mSelectedPlayItem.invalidate();
        int position = pointToPosition(moveX, moveY, false);
        if(position != INVALID_POSITION){ //找到可以互换的选中目标后高亮
            // The old target loses its highlight before a new one gets it, so only one window is
            // highlighted at a time.
            if(mReplacePlayItem != null ){
                mReplacePlayItem.mWinLayout.setViewReplaced (false);
                mReplacePlayItem.mWinLayout.setViewSelected (false);
            }
            mReplacePlayItem = (RTSPlayItemContainer) getChildAt(position);
            mReplacePlayItem.mWinLayout.setViewReplaced (true);
            mReplacePlayItem.mWinLayout.setViewSelected (true);
        } else{  //如果没有找到就取消高亮，因为这是在moveTouchEvent里面判断，所以会一直执行直到领手
            if(mReplacePlayItem != null ){
                mReplacePlayItem.mWinLayout.setViewReplaced (false);
                mReplacePlayItem.mWinLayout.setViewSelected (false);
            }
        }
        if(mSelectedPlayItem.playStadus == 1006 || mSelectedPlayItem.playStadus == 1004){
            chageTitleBar();
        }

    }

    /**
     * Uses the moveY field saved in onTouchEvent: with a window height of 400, a moveY of 150 is
     * under half, so code 3 is sent; otherwise code 2.
     */
    private void chageTitleBar() {
        if(moveY < mSelectedPlayItem.getHeight()/2){
            //通知标题栏切换成默认状态
            mDragItemChangeListen.onDragItemChanged(3,0);
        }else{
            //通知标题栏切换至远程控制栏
            mDragItemChangeListen.onDragItemChanged(2,0);
        }
    }

    /**
     * Swaps the dragged window with the one under the finger, in child order and in grid position,
     * or returns it to its place when none is found.
     */
    private void onSwapItem(int moveX, int moveY) {
        int position = pointToPosition(moveX, moveY, false);
        if (position != INVALID_POSITION) {
            RTSPlayItemContainer targetView = (RTSPlayItemContainer) getChildAt(position);
            targetView.mWinLayout.setViewReplaced (false);
            targetView.mWinLayout.setViewSelected (false);
            // Children are removed and re-added lower index first so each insert lands at its
            // final index: drag index 1 and target 4 in [0,1,2,3,4,5] gives [0,T,2,3,S,5].
            int mDragPosition = indexOfChild(mSelectedPlayItem);
            removeView(mSelectedPlayItem);
            removeView(targetView);
            if(mDragPosition < position ){
                addView(targetView, mDragPosition);
                addView(mSelectedPlayItem, position);
            }else{
                addView(mSelectedPlayItem, position);
                addView(targetView, mDragPosition);
            }
            //必须交换所有的位置信息
            int targetScreen = targetView.getScreenIndex();
            int targetRow = targetView.getRowIndex();
            int targetColumn = targetView.getColumnIndex();
            // Swapping screen, row and column lets onLayout draw each window in the other's cell.
            targetView.setScreenIndex (mSelectedPlayItem.getScreenIndex());
            targetView.setRowIndex (mSelectedPlayItem.getRowIndex());
            targetView.setColumnIndex (mSelectedPlayItem.getColumnIndex());
            mSelectedPlayItem.setScreenIndex (targetScreen);
            mSelectedPlayItem.setRowIndex (targetRow);
            mSelectedPlayItem.setColumnIndex (targetColumn);
            requestLayout();
            // The listener gets the serials from before the renumbering below.
            if(mSwapItemChangeListen != null){
                mSwapItemChangeListen.onSwapItem(mSelectedPlayItem.getWindowSerial(),targetView.getWindowSerial());
            }
            // Resets serials to child index plus one, so serial minus one is again a child index
            // for pointToPosition.
            targetView.setWindowSerial(mDragPosition + 1);
            mSelectedPlayItem.setWindowSerial(position + 1);
        }else{
            // No target: the window returns to the position saved at finger-down.
            mSelectedPlayItem.layout(mSelectX, mSelectY,mSelectX+mSelectedPlayItem.getWidth(), mSelectY+mSelectedPlayItem.getHeight());
            mSelectedPlayItem.invalidate();
        }
        if(mSelectedPlayItem.playStadus == 1006 || mSelectedPlayItem.playStadus == 1004){
            //关闭当前正在播放的流
            closeVideo();
        }
    }

    /**
     * Above half the window height sends code 4 with the window's serial, which after a swap is
     * already the new one; otherwise code 1 with 0.
     */
    private void closeVideo() {
        if(moveY < mSelectedPlayItem.getHeight()/2){
            //关闭播放的流
            mDragItemChangeListen.onDragItemChanged(4,mSelectedPlayItem.getWindowSerial());
        }else{
            //停止抖动
            mDragItemChangeListen.onDragItemChanged(1,0);
        }
    }


    /**
     * Bounds include the edges and use the same page offset as pointToPosition; a null view counts
     * as outside.
     */
    private boolean isTouchInItem(View dragView, int x, int y) {
        if(dragView == null){
            return false;
        }
        int leftOffset = dragView.getLeft() - getCurrentPage()*BaseActivity.mScreenWidth;
        int topOffset = dragView.getTop();
        if (x >= leftOffset && x <= leftOffset + dragView.getWidth() && y >= topOffset
                && y <= topOffset + dragView.getHeight()) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the handler's thread after the long-press delay; it starts the drag and lays the
     * window out at the down point right away, before any move arrives.
     */
    private Runnable mLongClickRunnable = new Runnable() {

        @Override
        public void run() {
            isDrag = true ;
            onDragItem(mDownX,mDownY);
        }
    }  ;

    /**
     * A zero-length scroll to curScreen's edge on every measure, so the pages stay aligned after a
     * size change; setCurrentPage only stores the index, and the scroll follows from here.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int dx = curScreen*getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, dx, 0, 0);
    }

    //按屏幕、行、列手动摆放每个播放窗口
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Iterates mAllCount children, not getChildCount. Column width is mScreenWidth /
        // mColumCount and row height nine tenths of it: 1080 wide with 3 columns gives 360 by 324.
        int count = BaseActivity.mAllCount;
        int width = BaseActivity.mScreenWidth;
        int radix = BaseActivity.mColumCount;
        int columWidth = width / radix;
        int rowHeight = columWidth*9/10;
        // Centres a square band as tall as the screen is wide; a view height of 1500 gives 210.
        // Screen 2, row 2, column 3 then lands at left 1800, top 534.
        int startHeight = (getHeight()-width)/2;
        for(int i = 0; i < count ; i++){
            RTSPlayItemContainer child = (RTSPlayItemContainer) getChildAt(i);
            int row = child.getRowIndex() -1;
            int column = child.getColumnIndex()-1;
            int screenIndex = child.getScreenIndex()-1;
            int startPointLeft = screenIndex* width+ column*columWidth;
            int startPointTop = row*rowHeight+startHeight;
            child.layout(startPointLeft, startPointTop, startPointLeft+columWidth, startPointTop+rowHeight);
        }
    }

    /**
     * Subtracted from the vertical position of a dragged window.
     */
    public void setmStatusHeight(int mStatusHeight){
        this.mStatusHeight = mStatusHeight;
    }

    public int getCurrentPage() {
        return curScreen;
    }

    public void setCurrentPage(int curScreen) {
        this.curScreen = curScreen;
    }


    /**
     * Turns off paging, selection and dragging together.
     */
    public void setAllowScorll(boolean isScorll){
        isCanScorll = isScorll;
    }

    public int getScreenCount() {
        return mScreenCount;
    }

    public void setScreenCount(int count) {
        this.mScreenCount = count;
    }

    /**
     * snapToScreen calls this listener directly, so it must be set before the user can fling.
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListen = listener;
    }

    /**
     * Takes a child index, not a window serial, and unlike a touch it does not fire
     * onItemSelected.
     */
    public void setSelectedPlayItem(int playItemId){
        if(mSelectedPlayItem != null){
            mSelectedPlayItem.mSurfaceBg.setBackgroundColor(getResources().getColor(R.color.window_unselected_bg));
            mSelectedPlayItem.mWinLayout.setViewSelected(false);
        }
        mSelectedPlayItem = (RTSPlayItemContainer) getChildAt(playItemId);
        mSelectedPlayItem.mSurfaceBg.setBackgroundColor(getResources().getColor(R.color.window_selected_bg));
        mSelectedPlayItem.mWinLayout.setViewSelected(true);
    }

    public void setOnDragItemChangeListener(OnDragItemChangeListener listener)
    {
        mDragItemChangeListen = listener;
    }

    public void setOnSwapItemChangeListener(OnSwapItemChangeListener listener)
    {
        mSwapItemChangeListen = listener;
    }

    public void setOnSelectItemChangeListener(OnSelectItemChangeListener listener) {
        this.selectItemChangeListener = listener;
    }


    public interface OnPageChangeListener {
        void onPageStageChanged(int stage);
    }

    /**
     * 拖动监听器
     */
    public interface OnDragItemChangeListener {
        /**
         * Receives codes 1 to 4 from chageTitleBar and closeVideo; windowSerial is non-zero only
         * with code 4.
         */
        void onDragItemChanged(int code, int windowSerial);
    }

    public interface OnSwapItemChangeListener {
        void onSwapItem(int fromWindowSerial, int toWindowSerial);
    }

    public interface OnSelectItemChangeListener{
        /**
         * Fired on each hit in pointToPosition, both on finger-down and while hovering during a
         * drag.
         */
        void onItemSelected(int windowSerial);
    }

}

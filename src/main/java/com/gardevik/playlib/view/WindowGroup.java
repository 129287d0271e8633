/*
 * Arranges PlayItemContainer children in a grid over horizontally scrolled pages. The user can
 * fling between pages, or long-press a cell and drag it onto another cell to swap their places.
 * dispatchTouchEvent sees each touch first: on down it selects the touched cell, records offsets
 * and posts a delayed runnable that turns on drag mode, and leaving the cell, lifting or
 * cancelling removes that runnable. onTouchEvent then either moves the dragged cell or scrolls the
 * content. On release it either swaps cells or snaps to a page through the Scroller, which
 * computeScroll advances. Layout and hit-testing read static sizes from VideoActivity and share
 * curScreen with paging.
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

import com.gardevik.playlib.R;

public class WindowGroup extends FrameLayout {

    private int mDownX;
    private int mDownY;
    private int moveX;
    private int moveY;

    private int mSelectX;
    private int mSelectY;
    private PlayItemContainer mSelectedPlayItem;
    private PlayItemContainer mReplacePlayItem;

    private int mStatusHeight;
    private int mPoint2ItemLeft;
    private int mPoint2ItemTop;
    private int mOffset2Left;
    private int mOffset2Top;

    /**
     * Defaults to 1. snapToScreen clamps to mScreenCount - 1, and a fling in onTouchEvent only
     * advances while curScreen is below that.
     */
    private int mScreenCount = 1;

    /**
     * Milliseconds between a down on a cell and the start of drag mode.
     */
    private long dragResponseMS = 300;
    private boolean isDrag = false;
    private int mPlayItemPosition;

    public final int INVALID_POSITION = -1;

    /**
     * Release velocity in pixels per second, measured with computeCurrentVelocity(1000), that a
     * fling must exceed to change page.
     */
    public static int SNAP_VELOCITY = 600;

    private int curScreen = 0;
    private Scroller mScroller = null;
    private float mLastionMotionX = 0;
    private VelocityTracker mVelocityTracker = null;

    private OnPageChangeListener mPageChangeListen;
    private OnDragItemChangeListener mDragItemChangeListen;
    private OnSwapItemChangeListener mSwapItemChangeListen;
    private OnSelectItemChangeListener selectItemChangeListener;

    private Handler mHandler = new Handler();

    private boolean isCanScorll = true;
    private Vibrator mVibrator;

    public WindowGroup(Context context) {
        this(context, null);
    }

    public WindowGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Animates over 200 ms back to the left edge of curScreen. For example, width 1080, curScreen
     * 1 and scrollX 1300 give delta -220.
     */
    private void snapToDestination() {
        final int screenWidth = getWidth();
        final int whichScreen = (getScrollX() + (screenWidth / 2))
                / screenWidth;
        final int scrollX = curScreen * screenWidth;
        final int delta = scrollX - getScrollX();
        mScroller.startScroll(getScrollX(), 0, delta, 0, 200);
    }

    /**
     * Clamps only the upper bound, starts a 200 ms scroll to the page and reports the clamped
     * index to the page listener. onTouchEvent passes curScreen - 1 only when curScreen > 0.
     */
    private void snapToScreen(int whichScreen) {
        curScreen = whichScreen;
        if (whichScreen > mScreenCount - 1) {
            curScreen = mScreenCount - 1;
        }
        final int newX = curScreen * getWidth();
        final int delta = newX - getScrollX();
        mScroller.startScroll(getScrollX(), 0, delta, 0, 200);
        invalidate();
        mPageChangeListen.onPageStageChanged(curScreen);
    }

    @Override
    public void computeScroll() {
        // On each frame while the Scroller runs, applies its position and requests another redraw
        // so the animation keeps going.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Runs dragResponseMS after a down on a cell unless removed first. It enables drag and places
     * the selected cell at the down point.
     */
    private Runnable mLongClickRunnable = new Runnable() {
        @Override
        public void run() {
            isDrag = true;
            onDragItem(mDownX, mDownY);
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int eventaction = ev.getAction();
        switch (eventaction) {
            case MotionEvent.ACTION_DOWN: {

                // With scrolling disabled, selection and drag are skipped as well.
                if (!isCanScorll) {
                    return super.dispatchTouchEvent(ev);
                }

                mDownX = x;
                mDownY = y;
                // On a hit, pointToPosition also fires onItemSelected, so a plain tap already
                // reports the selection.
                mPlayItemPosition = pointToPosition(mDownX, mDownY, true);
                if (mPlayItemPosition == INVALID_POSITION) {
                    return super.dispatchTouchEvent(ev);
                }
                mHandler.postDelayed(mLongClickRunnable, dragResponseMS);

                if (mSelectedPlayItem != null) {
                    mSelectedPlayItem.mSurfaceBg.setBackgroundColor(getResources().getColor(R.color.window_unselected_bg));
                    mSelectedPlayItem.mWinLayout.setViewSelected(false);
                }
                mSelectedPlayItem = (PlayItemContainer) getChildAt(mPlayItemPosition);
                mSelectedPlayItem.mSurfaceBg.setBackgroundColor(getResources().getColor(R.color.window_selected_bg));
                mSelectedPlayItem.mWinLayout.setViewSelected(true);

                // mPoint2Item* is the touch point inside the cell. mOffset2* is the gap between
                // raw screen and view-local coordinates. onDragItem combines them so the finger
                // stays at the same spot in the cell.
                mSelectX = mSelectedPlayItem.getLeft();
                mSelectY = mSelectedPlayItem.getTop();
                mPoint2ItemTop = mDownY - mSelectY;
                mPoint2ItemLeft = mDownX - mSelectX;
                mOffset2Top = (int) (ev.getRawY() - mDownY);
                mOffset2Left = (int) (ev.getRawX() - mDownX);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // A move that leaves the selected cell cancels the pending long press. A null
                // selection counts as outside.
                if (!isTouchInItem(mSelectedPlayItem, x, y)) {
                    mHandler.removeCallbacks(mLongClickRunnable);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mLongClickRunnable);
                break;
        }

        // Each event is still passed on, so children and onTouchEvent receive it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isCanScorll) {
            return super.onTouchEvent(event);
        }

        // Obtained lazily and recycled only after a non-drag release, so a drag release leaves it
        // for the next gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        // The superclass result is ignored. Returning true below keeps the rest of the gesture
        // coming here.
        super.onTouchEvent(event);

        moveX = (int) event.getX();
        moveY = (int) event.getY();
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch stops any snap in progress, so the content follows the finger from
                // where it is.
                if (mScroller != null && !mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastionMotionX = moveX;
                break;
            }

            case MotionEvent.ACTION_MOVE:
                if (isDrag) {
                    onDragItem(moveX, moveY);
                } else {
                    // Scrolls by the finger's movement since the last event. A 30 px move left
                    // gives detaX 30 and scrolls the content right.
                    int detaX = (int) (mLastionMotionX - moveX);
                    scrollBy(detaX, 0);
                    mLastionMotionX = moveX;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isDrag) {
                    onSwapItem(moveX, moveY);
                    isDrag = false;
                } else {
                    VelocityTracker velocityTracker = mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(1000);
                    int xV = (int) velocityTracker.getXVelocity();
                    // A positive velocity is a rightward fling to the previous page. xV 800 on
                    // page 2 goes to page 1. xV 400 falls through to snapToDestination.
                    if (xV > SNAP_VELOCITY && curScreen > 0) {
                        snapToScreen(curScreen - 1);
                    } else if (xV < -SNAP_VELOCITY
                            && curScreen < (mScreenCount - 1)) {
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
        return true;
    }

    /**
     * Scans children from last to first, keeping only those on the current page (screen indices
     * start at 1) and shifting each left edge back by the page offset. Edges are exclusive. A hit
     * returns windowSerial - 1 as the child index, so children must be ordered by serial from 1.
     * isSelected false skips the dragged cell so it cannot be its own target. The select listener
     * fires on every hit, drag hit-tests included.
     */
    private int pointToPosition(int x, int y, boolean isSelected) {
        final int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {

            PlayItemContainer child = (PlayItemContainer) getChildAt(i);
            if (!isSelected && child == mSelectedPlayItem) {
                continue;
            }
            if (child.getScreenIndex() != curScreen + 1) {
                continue;
            }

            int left = child.getLeft() - curScreen * VideoActivity.mScreenWidth;
            int top = child.getTop();
            if (x > left && x < left + child.getWidth() && y > top && y < top + child.getHeight()) {
                int windowSerial = child.getWindowSerial();
                selectItemChangeListener.onItemSelected(windowSerial);
                return (windowSerial - 1);
            }
        }
        return INVALID_POSITION;
    }

    /**
     * Lays the selected cell out directly at the finger. x is moveX - mPoint2ItemLeft +
     * mOffset2Left. y uses the same formula, less mStatusHeight and 90 dp. It then flags the cell
     * under the finger as the replace target and clears the previous one's flags. A later onLayout
     * pass puts cells back on their grid slots.
     */
    private void onDragItem(int moveX, int moveY) {

        int l;
        int t;
        l = (int) (moveX - mPoint2ItemLeft + mOffset2Left);

        t = moveY - mPoint2ItemTop + mOffset2Top
                - mStatusHeight - (int) (90 * VideoActivity.mScreenDensity);

        mSelectedPlayItem.layout(l, t, l + mSelectedPlayItem.getWidth(), t
                + mSelectedPlayItem.getHeight());
        mSelectedPlayItem.invalidate();

        int mTargetPosition = pointToPosition(moveX, moveY, false);
        if (mTargetPosition != INVALID_POSITION) {
            if (mReplacePlayItem != null) {
                mReplacePlayItem.mWinLayout.setViewReplaced(false);
                mReplacePlayItem.mWinLayout.setViewSelected(false);
            }
            mReplacePlayItem = (PlayItemContainer) getChildAt(mTargetPosition);

            mReplacePlayItem.mWinLayout.setViewReplaced(true);
            mReplacePlayItem.mWinLayout.setViewSelected(true);
        } else {
            // With no target, the last target's flags are cleared but the reference is kept.
            if (mReplacePlayItem != null) {
                mReplacePlayItem.mWinLayout.setViewReplaced(false);
                mReplacePlayItem.mWinLayout.setViewSelected(false);
            }
        }

        chageTitleBar();

    }

    private void chageTitleBar() {
        // Reports stage 3 while the last y from onTouchEvent is above half the cell height minus
        // 50 dp, and stage 2 otherwise.
        if (moveY < (mSelectedPlayItem.getHeight() / 2 - (int) (50 * VideoActivity.mScreenDensity))) {
            mDragItemChangeListen.onDragItemChanged(3, 0);
        } else {
            mDragItemChangeListen.onDragItemChanged(2, 0);
        }
    }

    /**
     * Over another cell, the dragged cell takes that cell's position, the other cell moves to the
     * dragged cell's original mSelectX/mSelectY, and the swap listener gets both serials.
     * Otherwise the dragged cell returns to its original position. Only positions change here;
     * child order and serials are untouched.
     */
    private void onSwapItem(int moveX, int moveY) {
        int mTargetPosition = pointToPosition(moveX, moveY, false);
        if (mTargetPosition != INVALID_POSITION) {
            PlayItemContainer replaceItem = (PlayItemContainer) getChildAt(mTargetPosition);
            mSelectedPlayItem.layout(replaceItem.getLeft(),
                    replaceItem.getTop(), replaceItem.getLeft()
                            + mSelectedPlayItem.getWidth(), replaceItem.getTop()
                            + mSelectedPlayItem.getHeight());
            mSelectedPlayItem.invalidate();

            replaceItem.layout(mSelectX, mSelectY, mSelectX + replaceItem.getWidth(), mSelectY
                    + replaceItem.getHeight());
            replaceItem.mWinLayout.setViewReplaced(false);
            replaceItem.mWinLayout.setViewSelected(false);
            replaceItem.invalidate();

            if (mSwapItemChangeListen != null) {
                mSwapItemChangeListen.onSwapItem(
                        mSelectedPlayItem.getWindowSerial(), replaceItem.getWindowSerial());
            }
        } else {
            mSelectedPlayItem.layout(mSelectX, mSelectY,
                    mSelectX + mSelectedPlayItem.getWidth(), mSelectY
                            + mSelectedPlayItem.getHeight());
            mSelectedPlayItem.invalidate();
        }
        // For two playStadus values, closeVideo reports a final stage based on the release height.
        if (mSelectedPlayItem.playStadus == 10002 ||
                mSelectedPlayItem.playStadus == 10006) {
            closeVideo();
        }
    }

    private void closeVideo() {
        // Uses the same threshold as chageTitleBar. Above it, stage 4 is sent with the dragged
        // window's serial; below it, stage 1 with 0.
        if (moveY < (mSelectedPlayItem.getHeight() / 2 - (int) (50 * VideoActivity.mScreenDensity))) {
            mDragItemChangeListen.onDragItemChanged(4, mSelectedPlayItem.getWindowSerial());
        } else {
            mDragItemChangeListen.onDragItemChanged(1, 0);
        }

    }

    /**
     * Uses the same page-shifted bounds test as pointToPosition, but includes the edges.
     */
    private boolean isTouchInItem(View dragView, int x, int y) {
        if (dragView == null) {
            return false;
        }
        int left = dragView.getLeft() - curScreen * VideoActivity.mScreenWidth;
        int top = dragView.getTop();
        if (x >= left && x <= left + dragView.getWidth() && y >= top
                && y <= top + dragView.getHeight()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After each measure, jumps with duration 0 to the current page's offset, keeping it
        // aligned after size changes or setCurrentPage. computeScroll applies the jump.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newX = curScreen * getWidth();
        final int delta = newX - getScrollX();
        mScroller.startScroll(getScrollX(), 0, delta, 0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Ignores the given bounds and places the first VideoActivity.mAllCount children. Each
        // page is mScreenWidth wide, split into mColumCount columns, and cells are 9/10 as tall as
        // wide. Indices start at 1. With width 1080 and 2 columns, cells are 540x486, and column
        // 2, row 2 on screen 2 lands at left 1620, top 486.
        int mAllCount = VideoActivity.mAllCount;
        int mScreenWidth = VideoActivity.mScreenWidth;
        int childWidth = mScreenWidth / VideoActivity.mColumCount;
        int childHeight = childWidth * 9 / 10;

        for (int i = 0; i < mAllCount; i++) {
            PlayItemContainer childView = (PlayItemContainer) getChildAt(i);
            int childLeft = (childView.getColumnIndex() - 1) * childWidth + (childView.getScreenIndex() - 1) * mScreenWidth;

            int childTop = (childView.getRowIndex() - 1) * childHeight;

            childView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }

    }

    /**
     * Subtracted from the drag y in onDragItem.
     */
    public void setmStatusHeight(int height) {
        mStatusHeight = height;
    }

    public int getCurrentPage() {
        return curScreen;
    }

    /**
     * Only stores the index; scrolling to it waits for the next onMeasure or snap.
     */
    public void setCurrentPage(int index) {
        curScreen = index;
    }

    /**
     * When false, both touch handlers pass straight to the superclass without paging, selecting or
     * dragging.
     */
    public void setAllowScorll(boolean isAllow) {
        isCanScorll = isAllow;
    }

    public int getScreenCount() {
        return mScreenCount;
    }

    public void setScreenCount(int count) {
        mScreenCount = count;
    }

    public void setOnPageChangeListener(OnPageChangeListener PageChangeListen) {
        mPageChangeListen = PageChangeListen;
    }

    /**
     * Applies the same highlight change as a touch down, by child index, with no listener call or
     * drag setup.
     */
    public void setSelectedPlayItem(int index) {
        if (mSelectedPlayItem != null) {
            mSelectedPlayItem.mSurfaceBg.setBackgroundColor(getResources().getColor(R.color.window_unselected_bg));
            mSelectedPlayItem.mWinLayout.setViewSelected(false);
        }
        mSelectedPlayItem = (PlayItemContainer) getChildAt(index);
        mSelectedPlayItem.mSurfaceBg.setBackgroundColor(getResources().getColor(R.color.window_selected_bg));
        mSelectedPlayItem.mWinLayout.setViewSelected(true);
    }

    public static interface OnPageChangeListener {
        public void onPageStageChanged(int index);
    }

    public void setOnDragItemChangeListener(OnDragItemChangeListener listener) {
        mDragItemChangeListen = listener;
    }

    /**
     * From the calls above, stage is 1 to 4, and windowSerial is non-zero only with stage 4.
     */
    public static interface OnDragItemChangeListener {

        public void onDragItemChanged(int stage, int windowSerial);
    }

    public void setOnSwapItemChangeListener(OnSwapItemChangeListener listener) {
        mSwapItemChangeListen = listener;
    }

    public static interface OnSwapItemChangeListener {

        public void onSwapItem(int selectSerial, int replaceSerial);
    }

    public void setOnSelectItemChangeListener(OnSelectItemChangeListener listener) {
        selectItemChangeListener = listener;
    }

    public interface OnSelectItemChangeListener {
        public void onItemSelected(int windowSerial);
    }
}

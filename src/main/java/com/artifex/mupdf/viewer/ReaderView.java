/*
 * Keeps a single child, the PageView of the current page, which is fetched from the adapter when
 * it is missing. onLayout sizes that page to the view's width times the zoom and offsets it by the
 * scroll. Gestures only change the zoom, the scroll or the current page and then request a layout,
 * where the scroll is clamped so the page never moves past its edges. Marks, per-page link boxes
 * and the links switch are also kept here and pushed into the page view each time it is made.
 * Subclasses react through the empty hooks.
 */
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.artifex.mupdf.viewer.hyperlink.bean.SearchTextBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Shows the document one page at a time, fitted to the width: drag to scroll, pinch to zoom, fling sideways
 * to turn the page. A tap reports the problem mark or link box under it (onHit, onHyperLinkClick) with the
 * point as fractions of the page.
 */
public class ReaderView extends AdapterView<Adapter>
        implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
    private static final float MIN_SCALE = 1.0f;
    /**
     * A zoom of 1 makes the page exactly as wide as the view.
     */
    private static final float MAX_SCALE = 64.0f;

    /**
     * Work that applyToChildren runs on each page view held.
     */
    public abstract static class ViewMapper {
        public abstract void applyToView(View view);
    }

    private Adapter mAdapter;
    /** The page shown. */
    public int mCurrent;
    /** Pages left by following links, for popHistory. */
    public final Stack<Integer> mHistory = new Stack<>();
    /**
     * Maps a page number to its view. After currentPage runs, it holds at most the current page.
     */
    private final SparseArray<View> mChildViews = new SparseArray<>();
    private float mScale = 1.0f;
    private int mXScroll;
    private int mYScroll;
    private List<ProblemMark> mTaskMarks;
    /**
     * Link boxes are kept per page, so a page view built later gets them back.
     */
    private final SparseArray<List<SearchTextBean>> mSearchTexts = new SparseArray<>();
    private boolean mLinksEnabled = true;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;

    public ReaderView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, this);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        refresh();
    }

    @Override
    public View getSelectedView() {
        return mChildViews.get(mCurrent);
    }

    @Override
    public void setSelection(int position) {
        setDisplayedViewIndex(position);
    }

    public int getDisplayedViewIndex() {
        return mCurrent;
    }

    public void setDisplayedViewIndex(int i) {
        // An index out of range, or no adapter, is ignored. A fling past the first or last page
        // therefore does nothing.
        if (mAdapter == null || i < 0 || i >= mAdapter.getCount()) {
            return;
        }
        // The scroll is reset only on a real page change; the zoom is kept either way.
        if (i != mCurrent) {
            mXScroll = mYScroll = 0;
        }
        mCurrent = i;
        onMoveToChild(i);
        requestLayout();
    }

    /** Goes back to the page left by the last link; false when there is none. */
    public boolean popHistory() {
        if (mHistory.empty()) {
            return false;
        }
        // onSingleTapUp pushes the page before calling onHyperLinkClick, so popping returns to the
        // page the link was tapped on.
        setDisplayedViewIndex(mHistory.pop());
        return true;
    }

    /** The view of a page that is shown, or null. */
    public View getView(int i) {
        return mChildViews.get(i);
    }

    public void applyToChildren(ViewMapper mapper) {
        for (int i = 0; i < mChildViews.size(); i++) {
            mapper.applyToView(mChildViews.valueAt(i));
        }
    }

    /** Builds the pages again at the width of the view. */
    public void refresh() {
        // Zoom and scroll go back to the start, and the children are dropped, so the next layout
        // builds the current page again through currentPage.
        mScale = 1.0f;
        mXScroll = mYScroll = 0;
        removeAllViewsInLayout();
        mChildViews.clear();
        requestLayout();
    }

    /** Shows the current page at the given zoom and scroll. */
    public void refresh(float scale, int xScroll, int yScroll) {
        // The zoom is clamped here; for example, 0.5 becomes 1. The scroll is clamped later, in
        // onLayout, once the page size is known.
        mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        mXScroll = xScroll;
        mYScroll = yScroll;
        requestLayout();
    }

    public void refreshCurrent() {
        View view = mChildViews.get(mCurrent);
        if (view != null) {
            view.invalidate();
        }
    }

    public float getScale() {
        return mScale;
    }

    public int getXScroll() {
        return mXScroll;
    }

    public int getYScroll() {
        return mYScroll;
    }

    public void setTaskMarks(List<ProblemMark> marks) {
        // The marks are kept so a page view made later gets the same list.
        mTaskMarks = marks;
        for (int i = 0; i < mChildViews.size(); i++) {
            ((PageView) mChildViews.valueAt(i)).setMarks(marks);
        }
    }

    /** Shows the link boxes of a page. */
    public void markSearchTexts(int page, List<SearchTextBean> searchTexts) {
        // Stored even when the page is not shown, so it appears once the page is built.
        mSearchTexts.put(page, searchTexts);
        View view = mChildViews.get(page);
        if (view != null) {
            ((PageView) view).setSearchTexts(searchTexts);
        }
    }

    public void setLinksEnabled(boolean enabled) {
        mLinksEnabled = enabled;
        for (int i = 0; i < mChildViews.size(); i++) {
            ((PageView) mChildViews.valueAt(i)).setLinksEnabled(enabled);
        }
    }

    protected void onMoveToChild(int i) {
    }

    protected void onTapMainDocArea() {
    }

    protected void onDocMotion() {
    }

    /**
     * A tap on the page: the mark under it (null if none) and the point as fractions of the page's width and
     * height.
     */
    protected void onHit(ProblemMark item, PointF pos) {
    }

    /** A tap on a link box; event is the tapped point in this view. */
    protected void onHyperLinkClick(SearchTextBean searchText, PointF event) {
    }

    private PageView currentPage() {
        // With no adapter or a bad index, this returns null, and layout and taps then do nothing.
        if (mAdapter == null || mCurrent < 0 || mCurrent >= mAdapter.getCount()) {
            return null;
        }
        View view = mChildViews.get(mCurrent);
        if (view == null) {
            // Pages other than the current one are dropped from the layout.
            for (int i = mChildViews.size() - 1; i >= 0; i--) {
                removeViewInLayout(mChildViews.valueAt(i));
            }
            mChildViews.clear();
            // convertView is null here, so the adapter always builds a new PageView.
            view = mAdapter.getView(mCurrent, null, this);
            PageView pageView = (PageView) view;
            pageView.setMarks(mTaskMarks);
            pageView.setSearchTexts(mSearchTexts.get(mCurrent));
            pageView.setLinksEnabled(mLinksEnabled);
            // addViewInLayout adds the child without requesting another layout, which matters
            // because this runs inside onLayout.
            addViewInLayout(view, 0, generateDefaultLayoutParams(), true);
            mChildViews.put(mCurrent, view);
        }
        return (PageView) view;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        PageView page = currentPage();
        int width = right - left, height = bottom - top;
        if (page == null || width <= 0) {
            return;
        }
        PointF size = page.getPageSize();
        // For example, a width of 1080 at zoom 2 gives 2160. A 612 by 792 page then gets 2160 *
        // 792 / 612 = 2795 in height.
        int pageWidth = (int) (width * mScale);
        int pageHeight = (int) (pageWidth * size.y / size.x);
        page.measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));
        // The scroll may run from 0 to the overhang, for example 2160 - 1080 = 1080. When the page
        // is narrower than the view, the bound is negative and the scroll becomes 0.
        mXScroll = Math.max(0, Math.min(mXScroll, pageWidth - width));
        mYScroll = Math.max(0, Math.min(mYScroll, pageHeight - height));
        // A page smaller than the view is centred. Otherwise it is shifted by the scroll; at zoom
        // 1 the width matches and x is 0.
        int x = pageWidth < width ? (width - pageWidth) / 2 : -mXScroll;
        int y = pageHeight < height ? (height - pageHeight) / 2 : -mYScroll;
        page.layout(x, y, x + pageWidth, y + pageHeight);
        page.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. Returning true keeps the rest of the gesture coming to
        // this view.
        mScaleGestureDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // GestureDetector reports later taps, scrolls and flings only if onDown returns true.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        PageView page = currentPage();
        if (page == null) {
            return false;
        }
        // The event is moved into the page's own coordinates by subtracting the page's offset
        // within this view.
        float x = e.getX() - page.getLeft(), y = e.getY() - page.getTop();
        SearchTextBean link = page.hitSearchText(x, y);
        // A link box takes precedence over a mark under the same point.
        if (link != null) {
            mHistory.push(mCurrent);
            onHyperLinkClick(link, new PointF(e.getX(), e.getY()));
            return true;
        }
        ProblemMark mark = page.hitMark(x, y);
        // onHit is called even when no mark was hit. For example, a tap at (540, 700) on a 1080 by
        // 1400 page gives (0.5, 0.5).
        onHit(mark, new PointF(x / page.getWidth(), y / page.getHeight()));
        if (mark == null) {
            onTapMainDocArea();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // GestureDetector gives the distance as the previous position minus the current one, so
        // dragging left increases the scroll. onLayout clamps the result.
        mXScroll += (int) distanceX;
        mYScroll += (int) distanceY;
        onDocMotion();
        requestLayout();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A page is turned only at the lowest zoom, and only for a mostly sideways fling, faster
        // than twice the vertical speed. A negative velocity (a swipe left) moves to the next
        // page.
        if (mScale == MIN_SCALE && Math.abs(velocityX) > 2 * Math.abs(velocityY)) {
            setDisplayedViewIndex(velocityX < 0 ? mCurrent + 1 : mCurrent - 1);
            return true;
        }
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
        float factor = scale / mScale;
        // Keeps the content under the pinch focus in place. For example, scroll 0, focus 540 and
        // factor 2 give (0 + 540) * 2 - 540 = 540.
        mXScroll = (int) ((mXScroll + detector.getFocusX()) * factor - detector.getFocusX());
        mYScroll = (int) ((mYScroll + detector.getFocusY()) * factor - detector.getFocusY());
        mScale = scale;
        requestLayout();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the scale gesture go on to onScale.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}

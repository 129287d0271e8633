/*
 * Draws one page into a cached bitmap the size of the view, then paints link boxes and problem
 * marks over it. The scale between page points and view pixels is the view's width over the page's
 * width, and it is used both to draw and to hit-test taps. Marks get that scale and the page's
 * size in points to place themselves.
 */
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.artifex.mupdf.viewer.hyperlink.bean.SearchTextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page: its drawing at the view's size, the problem marks and the link boxes over it. Marks stand at
 * fractions of the page; link boxes are in page points.
 */
public class PageView extends View {
    private final MuPDFCore mCore;
    private int mPageNumber = -1;
    /**
     * The size used until setPage supplies the real one; it is also the basis of getPageScale.
     */
    private PointF mSize = new PointF(612, 792);
    private Bitmap mEntire;
    private List<ProblemMark> mMarks = new ArrayList<>();
    private List<SearchTextBean> mSearchTexts = new ArrayList<>();
    private boolean mLinksEnabled = true;
    private final Paint mLinkPaint = new Paint();

    public PageView(Context context, MuPDFCore core) {
        super(context);
        mCore = core;
        // The fill is translucent, so the text under a link box stays readable.
        mLinkPaint.setColor(0x402196F3);
    }

    public void setPage(int page, PointF size) {
        // Link boxes belong to a page, so they are cleared only when the page number changes.
        // Setting the same page again keeps them.
        if (page != mPageNumber) {
            mSearchTexts = new ArrayList<>();
        }
        mPageNumber = page;
        mSize = size;
        // The bitmap shows the old page or size, so it is dropped and the next onDraw renders it
        // afresh.
        releaseBitmaps();
        requestLayout();
        invalidate();
    }

    public int getPage() {
        return mPageNumber;
    }

    public PointF getPageSize() {
        return mSize;
    }

    public void setMarks(List<ProblemMark> marks) {
        // A null list becomes an empty one, so onDraw and hitMark loop without null checks.
        mMarks = marks == null ? new ArrayList<ProblemMark>() : marks;
        invalidate();
    }

    public void setSearchTexts(List<SearchTextBean> searchTexts) {
        mSearchTexts = searchTexts == null ? new ArrayList<SearchTextBean>() : searchTexts;
        invalidate();
    }

    public void setLinksEnabled(boolean enabled) {
        mLinksEnabled = enabled;
        invalidate();
    }

    /** Pixels of this view per page point. */
    public float getPageScale() {
        // For example, a view 1224 px wide showing a 612-point page gives a scale of 2.0.
        return getWidth() / mSize.x;
    }

    private Point pageSizeInPoints() {
        return new Point((int) mSize.x, (int) mSize.y);
    }

    /** The mark under a point of this view, or null. */
    public ProblemMark hitMark(float x, float y) {
        // Searched from last to first, so where marks overlap, the one drawn on top (drawn last in
        // onDraw) wins.
        for (int i = mMarks.size() - 1; i >= 0; i--) {
            if (mMarks.get(i).hitAt(new PointF(x, y), getPageScale(), pageSizeInPoints())) {
                return mMarks.get(i);
            }
        }
        return null;
    }

    /** The link box under a point of this view, or null. */
    public SearchTextBean hitSearchText(float x, float y) {
        if (!mLinksEnabled) {
            return null;
        }
        // The tap is turned back into page points to compare with the boxes. For example, (200,
        // 100) at scale 2 becomes (100, 50).
        float px = x / getPageScale(), py = y / getPageScale();
        for (SearchTextBean bean : mSearchTexts) {
            for (RectF rect : bean.getRectFs()) {
                if (rect.contains(px, py)) {
                    return bean;
                }
            }
        }
        return null;
    }

    /** A point given as fractions of the page, in the coordinates of the reader that holds this view. */
    public Point unmapPoint(PointF pos) {
        // For example, pos (0.5, 0.25) on a view at left 10, top 20, sized 600 by 800, gives (310,
        // 220).
        return new Point((int) (getLeft() + pos.x * getWidth()), (int) (getTop() + pos.y * getHeight()));
    }

    public void releaseBitmaps() {
        if (mEntire != null) {
            mEntire.recycle();
        }
        mEntire = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageNumber < 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // The page is rendered again only when no bitmap exists or the view's size has changed, as
        // after a zoom. Otherwise the same bitmap is reused on every frame.
        if (mEntire == null || mEntire.getWidth() != getWidth() || mEntire.getHeight() != getHeight()) {
            releaseBitmaps();
            mEntire = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mCore.drawPage(mEntire, mPageNumber);
        }
        canvas.drawBitmap(mEntire, 0, 0, null);
        float scale = getPageScale();
        if (mLinksEnabled) {
            for (SearchTextBean bean : mSearchTexts) {
                for (RectF rect : bean.getRectFs()) {
                    canvas.drawRect(rect.left * scale, rect.top * scale, rect.right * scale, rect.bottom * scale, mLinkPaint);
                }
            }
        }
        // Marks are drawn after the link boxes, so they stay above them.
        for (ProblemMark mark : mMarks) {
            mark.draw(canvas, scale, pageSizeInPoints());
        }
    }
}

package com.gardevik.dormelor.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.gardevik.dormelor.doodle.core.IDoodle;
import com.gardevik.dormelor.doodle.core.IDoodleItem;
import com.gardevik.dormelor.doodle.core.IDoodlePen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows a photo fitted to the view, zoomed and moved by the user, with the items drawn on it (the circles of the
 * counted objects). Items are kept in the photo's pixel coordinates; toX/toY turn a touch into them. The items
 * the user added by hand are kept apart as well.
 */
public class DoodleView extends View implements IDoodle {
    private final Bitmap mBitmap;
    private final List<IDoodleItem> mItems = new ArrayList<>();
    private final List<IDoodleItem> mAdjustedItems = new ArrayList<>();
    /** The size of a circle the user adds, in the photo's pixels. */
    public float paintSize;
    private IDoodlePen mPen = DoodlePen.BRUSH;
    private boolean mEditMode;
    private boolean mScrollingDoodle;
    private TouchGestureDetector mTouchGestureDetector;

    /** Fitting the photo into the view: its scale and where its top left corner stands. */
    private float mCenterScale = 1;
    private float mCentreTranslationX, mCentreTranslationY;
    /** The user's zoom and move on top of the fitting. */
    private float mScale = 1;
    private float mTransX, mTransY;

    public DoodleView(Context context, Bitmap bitmap) {
        super(context);
        mBitmap = bitmap;
        paintSize = Math.max(bitmap.getWidth(), bitmap.getHeight()) / 30f;
    }

    public void setDefaultTouchDetector(TouchGestureDetector detector) {
        mTouchGestureDetector = detector;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouchGestureDetector != null ? mTouchGestureDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterScale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
        mCentreTranslationX = (w - getCenterWidth()) / 2;
        mCentreTranslationY = (h - getCenterHeight()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(mCentreTranslationX + mTransX, mCentreTranslationY + mTransY);
        canvas.scale(mCenterScale * mScale, mCenterScale * mScale);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        for (IDoodleItem item : mItems) {
            item.draw(canvas);
        }
        canvas.restore();
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public float toX(float touchX) {
        return (touchX - mCentreTranslationX - mTransX) / (mCenterScale * mScale);
    }

    @Override
    public float toY(float touchY) {
        return (touchY - mCentreTranslationY - mTransY) / (mCenterScale * mScale);
    }

    public float toTouchX(float x) {
        return x * mCenterScale * mScale + mCentreTranslationX + mTransX;
    }

    public float toTouchY(float y) {
        return y * mCenterScale * mScale + mCentreTranslationY + mTransY;
    }

    @Override
    public void refresh() {
        invalidate();
    }

    public void addItem(IDoodleItem item) {
        mItems.add(item);
        refresh();
    }

    /** An item the user added by hand at (x, y) of the photo. */
    public void addAdjustedItem(IDoodleItem item, float x, float y) {
        mAdjustedItems.add(item);
    }

    public void removeItem(IDoodleItem item) {
        mItems.remove(item);
        mAdjustedItems.remove(item);
        refresh();
    }

    public void clear() {
        mItems.clear();
        mAdjustedItems.clear();
        refresh();
    }

    public List<IDoodleItem> getAllItem() {
        return Collections.unmodifiableList(new ArrayList<>(mItems));
    }

    public List<IDoodleItem> getAdjustedItems() {
        return Collections.unmodifiableList(new ArrayList<>(mAdjustedItems));
    }

    public IDoodlePen getPen() {
        return mPen;
    }

    public void setPen(IDoodlePen pen) {
        mPen = pen;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
    }

    public boolean isScrollingDoodle() {
        return mScrollingDoodle;
    }

    public void setScrollingDoodle(boolean scrollingDoodle) {
        mScrollingDoodle = scrollingDoodle;
    }

    /** The photo is never turned here. */
    public int getDoodleRotation() {
        return 0;
    }

    public float getRotateScale() {
        return 1;
    }

    public float getCenterWidth() {
        return mBitmap.getWidth() * mCenterScale;
    }

    public float getCenterHeight() {
        return mBitmap.getHeight() * mCenterScale;
    }

    /** Where the photo stands in the view now. */
    public RectF getDoodleBound() {
        return new RectF(toTouchX(0), toTouchY(0), toTouchX(mBitmap.getWidth()), toTouchY(mBitmap.getHeight()));
    }

    public float getDoodleScale() {
        return mScale;
    }

    /** Zooms about the photo's point (pivotX, pivotY), which stays where it is on the view. */
    public void setDoodleScale(float scale, float pivotX, float pivotY) {
        float touchX = toTouchX(pivotX), touchY = toTouchY(pivotY);
        mScale = scale;
        mTransX = touchX - mCentreTranslationX - pivotX * mCenterScale * mScale;
        mTransY = touchY - mCentreTranslationY - pivotY * mCenterScale * mScale;
        refresh();
    }

    public float getDoodleTranslationX() {
        return mTransX;
    }

    public float getDoodleTranslationY() {
        return mTransY;
    }

    public void setDoodleTranslationX(float transX) {
        mTransX = transX;
        refresh();
    }

    public void setDoodleTranslationY(float transY) {
        mTransY = transY;
        refresh();
    }

    public void setDoodleTranslation(float transX, float transY) {
        mTransX = transX;
        mTransY = transY;
        refresh();
    }
}

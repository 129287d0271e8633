/*
 * Handles touch gestures for a doodle view in a circle-marking mode. A single tap removes the
 * last-added hollow circle under the finger, or, if none is hit, adds a new circle drawn with the
 * current paint size. A two-finger pinch pans and zooms the canvas, while scrolling only tracks
 * touch positions and toggles the view's scrolling flag. Pinch steps too small to matter are
 * banked in pending fields and applied with the next larger step. When a pinch ends, edit mode
 * pushes the canvas back inside the view; otherwise center first animates a zoom below 1 back to
 * 1, and limitBound then keeps the bounds in place.
 */
package com.gardevik.dormelor.doodle;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.gardevik.dormelor.doodle.core.IDoodle;
import com.gardevik.dormelor.doodle.core.IDoodleItem;
import com.gardevik.dormelor.doodle.core.IDoodlePen;
import com.gardevik.dormelor.doodle.core.IDoodleSelectableItem;

import java.util.List;

/**
 * 画圆手势监听：单击添加空心圆或删除点中的圆，双指缩放和平移画布
 */
public class CircleOnTouchGestureListener extends TouchGestureDetector.OnTouchGestureListener {
    /**
     * Used both as scale 1 and as the 1-pixel focus-move threshold in onScale.
     */
    private static final float VALUE = 1F;
    private DoodleView mDoodle;

    private float mStartX;
    private float mStartY;

    /**
     * Current and previous touch positions in screen coordinates. Each gesture callback shifts the
     * current value into the last one before reading the new event.
     */
    private float mTouchX;
    private float mTouchY;
    private float mLastTouchX;
    private float mLastTouchY;
    /**
     * Press position from onDown; onSingleTapUp uses it as the start point of a new circle.
     */
    private float mTouchDownX;
    private float mTouchDownY;
    private float mFirstDownX;
    private float mFirstDownY;

    private float mTouchCentreX;
    private float mTouchCentreY;
    /**
     * Pinch focus from the previous onScale call. It is null right after onScaleBegin, so the
     * first step of a pinch causes no pan.
     */
    private Float mLastFocusX;
    private Float mLastFocusY;
    private ISelectionListener mSelectionListener;
    private boolean mSupportScaleItem = true;
    private float mRotateDiff;
    /**
     * Set when a tap hits a circle and reset before onSingleTapUp returns, so it never carries
     * over between taps.
     */
    private boolean found = false;

    /**
     * Scale factor and focus offsets left over from onScale steps below the thresholds. They are
     * not cleared at onScaleBegin, so leftovers from one pinch are applied in the next.
     */
    private float pendingScale = 1;
    private float pendingX;
    private float pendingY;

    private ValueAnimator mScaleAnimator;
    /**
     * Translation at the start of the zoom-back animation; center eases it linearly to zero.
     */
    private float mScaleAnimTransX;
    private float mScaleAnimTranY;
    private ValueAnimator mTranslateAnimator;
    /**
     * Start and target Y of the translation animation. X is driven by the animator's value, and Y
     * by its fraction between these two.
     */
    private float mTransAnimOldY;
    private float mTransAnimY;

    private Path mCurrPath;
    /**
     * Circle added by the last tap; onScrollEnd clears it.
     */
    private CirclePath mCurrCirclePath;

    public CircleOnTouchGestureListener(DoodleView doodle, ISelectionListener selectionListener) {
        mDoodle = doodle;
        mSelectionListener = selectionListener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Records the press point both as the current touch and as the circle's start point.
        mTouchX = mTouchDownX = e.getX();
        mTouchY = mTouchDownY = e.getY();
        return true;
    }

    @Override
    public void onScrollBegin(MotionEvent e) {
        // A scroll resets all three positions to its first event and marks the view as scrolling
        // until onScrollEnd.
        mLastTouchX = mTouchX = mFirstDownX = e.getX();
        mLastTouchY = mTouchY = mFirstDownY = e.getY();

        mDoodle.setScrollingDoodle(true);
        mDoodle.refresh();
    }

    @Override
    public void onScrollEnd(MotionEvent e) {
        mLastTouchX = mTouchX;
        mLastTouchY = mTouchY;
        mTouchX = e.getX();
        mTouchY = e.getY();

        mDoodle.setScrollingDoodle(false);

        if (mCurrCirclePath != null) {
            mCurrCirclePath = null;
        }
        mDoodle.refresh();
    }

    @Override
    public boolean onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float distanceX, float distanceY) {
        mLastTouchX = mTouchX;
        mLastTouchY = mTouchY;
        mTouchX = secondEvent.getX();
        mTouchY = secondEvent.getY();

        // Only positions are tracked: a drag adds or moves no item and only redraws.
        mDoodle.refresh();
        return true;
    }

    private boolean isPenEditable(IDoodlePen pen) {
        // True only when the view's current pen and the given pen are both TEXT.
        return mDoodle.getPen() == DoodlePen.TEXT && pen == DoodlePen.TEXT;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastTouchX = mTouchX;
        mLastTouchY = mTouchY;
        mTouchX = e.getX();
        mTouchY = e.getY();

        //点中已有的圆则删除，否则添加新圆
        List<IDoodleItem> allItem = mDoodle.getAllItem();
        // Walks from the end of the list, so when circles overlap the most recently added one
        // under the tap is removed. At most one circle is removed per tap, and hit tests use
        // doodle coordinates.
        for (int i = allItem.size() - 1; i >= 0; i--) {
            IDoodleItem item = allItem.get(i);

            if (item instanceof IDoodleSelectableItem) {
                IDoodleSelectableItem selectableItem = (IDoodleSelectableItem) item;
                if (item.getShape() == DoodleShape.HOLLOW_CIRCLE &&
                        selectableItem.contains(mDoodle.toX(mTouchX), mDoodle.toY(mTouchY))) {
                    found = true;
                    mDoodle.removeItem(selectableItem);
                    break;
                }
            }
        }
        if (found) {
            found = false;
            return true;
        }

        // The circle runs from the press point to the release point, both in doodle coordinates,
        // and takes the view's current paint size.
        mCurrPath = new Path();
        mCurrPath.moveTo(mDoodle.toX(mTouchX), mDoodle.toY(mTouchY));

        mCurrCirclePath =
                CirclePath.toShape(mDoodle, mDoodle.toX(mTouchDownX),
                        mDoodle.toY(mTouchDownY), mDoodle.toX(mTouchX), mDoodle.toY(mTouchY));
        mCurrCirclePath.mSize = mDoodle.paintSize;
        mDoodle.addAdjustedItem(mCurrCirclePath, mDoodle.toX(mTouchDownX), mDoodle.toY(mTouchDownY));

        mDoodle.addItem(mCurrCirclePath);
        mDoodle.refresh();

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetectorApi27 detector) {
        mLastFocusX = null;
        mLastFocusY = null;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetectorApi27 detector) {

        mTouchCentreX = detector.getFocusX();
        mTouchCentreY = detector.getFocusY();
        if (mLastFocusX != null && mLastFocusY != null) {
            float dx = mTouchCentreX - mLastFocusX;
            float dy = mTouchCentreY - mLastFocusY;

            // Focus moves of at most 1 pixel on both axes are banked. For example, steps of 0.4
            // and 0.8 leave pendingX at 1.2, and a following step of 1.5 moves the canvas by 2.7.
            // Only the current step, not the banked sum, is compared with the threshold.
            if (Math.abs(dx) > VALUE || Math.abs(dy) > VALUE) {
                mDoodle.setDoodleTranslationX(mDoodle.getDoodleTranslationX() + dx + pendingX);
                mDoodle.setDoodleTranslationY(mDoodle.getDoodleTranslationY() + dy + pendingY);
                pendingX = pendingY = 0;
            } else {
                pendingX += dx;
                pendingY += dy;
            }
        }

        // Scale factors within 0.005 of 1 are likewise multiplied into pendingScale. For example,
        // 1.003 followed by 1.02 sets the scale to old × 1.02 × 1.003, with the pivot at the focus
        // in doodle coordinates.
        if (Math.abs(VALUE - detector.getScaleFactor()) > 0.005f) {
            float scale = mDoodle.getDoodleScale() * detector.getScaleFactor() * pendingScale;
            mDoodle.setDoodleScale(scale, mDoodle.toX(mTouchCentreX), mDoodle.toY(mTouchCentreY));

            pendingScale = 1f;
        } else {
            pendingScale *= detector.getScaleFactor();
        }

        mLastFocusX = mTouchCentreX;
        mLastFocusY = mTouchCentreY;

        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetectorApi27 detector) {
        // In edit mode the canvas is only pushed back into the view; otherwise a zoom below 1 is
        // reset first.
        if (mDoodle.isEditMode()) {
            limitBound(true);
        } else {
            center();
        }
    }

    /**
     * Below scale 1, animates the scale back to 1 over 100 ms around the last pinch focus while
     * shrinking the starting translation linearly to zero; for example, 40 becomes 30 at a quarter
     * of the run. At scale 1 or more it calls limitBound with animation instead.
     */
    public void center() {
        if (this.mDoodle.getDoodleScale() < VALUE) {
            // The animator is created once and reused; cancel stops a running animation before the
            // start values are reset.
            if (mScaleAnimator == null) {
                mScaleAnimator = new ValueAnimator();
                mScaleAnimator.setDuration(100);
                mScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float scale = (float) animation.getAnimatedValue();
                        float animatedFraction = animation.getAnimatedFraction();

                        mDoodle.setDoodleScale(scale, mDoodle.toX(mTouchCentreX), mDoodle.toY(mTouchCentreY));
                        mDoodle.setDoodleTranslation(mScaleAnimTransX * (1 - animatedFraction), mScaleAnimTranY * (1 - animatedFraction));
                    }
                });
            }
            mScaleAnimator.cancel();
            mScaleAnimTransX = mDoodle.getDoodleTranslationX();
            mScaleAnimTranY = mDoodle.getDoodleTranslationY();
            mScaleAnimator.setFloatValues(mDoodle.getDoodleScale(), VALUE);
            mScaleAnimator.start();
        } else {
            limitBound(true);
        }
    }

    public void limitBound(boolean animation) {
        // Only rotations that are multiples of 90 are handled, and any other angle leaves the
        // translation unchanged. In the branches below, a rotation other than 0, 90 or 180 is
        // treated as 270.
        int rotate = mDoodle.getDoodleRotation() % 90;
        if (rotate != 0) {
            return;
        }

        //TODO 兼容不同旋转角度的方案
        float transX = mDoodle.getDoodleTranslationX();
        float transY = mDoodle.getDoodleTranslationY();
        RectF doodleBound = mDoodle.getDoodleBound();
        float transToX = mDoodle.getDoodleTranslationX();
        float transToY = mDoodle.getDoodleTranslationY();
        float centerWidth = mDoodle.getCenterWidth() * mDoodle.getRotateScale();
        float centerHeight = mDoodle.getCenterHeight() * mDoodle.getRotateScale();

        // If the drawn bounds are no taller than the view, the axis shown vertically on screen is
        // centred as (centre size − centre size × scale) / 2. For example, a size of 1000 at scale
        // 0.8 gives 100. At 90 or 270 degrees that axis is the doodle's X.
        if (doodleBound.height() <= mDoodle.getHeight()) {
            if (mDoodle.getDoodleRotation() == 0 || mDoodle.getDoodleRotation() == 180) {
                transToY = (centerHeight - centerHeight * mDoodle.getDoodleScale()) / 2.f;
            } else {
                transToX = (centerWidth - centerWidth * mDoodle.getDoodleScale()) / 2.f;
            }
        } else {
            // When the bounds are taller than the view, a gap at the top (top > 0 while the bottom
            // still reaches the view's bottom) is closed by shifting by top. A gap at the bottom
            // is closed by shifting by height − bottom, and the sign and axis depend on the
            // rotation.
            float diff = doodleBound.top;
            if (doodleBound.top > 0 && doodleBound.bottom >= mDoodle.getHeight()) {
                if (mDoodle.getDoodleRotation() == 0 || mDoodle.getDoodleRotation() == 180) {
                    if (mDoodle.getDoodleRotation() == 0) {
                        transToY = transToY - diff;
                    } else {
                        transToY = transToY + diff;
                    }
                } else if (mDoodle.getDoodleRotation() == 90) {
                    transToX = transToX - diff;
                } else {
                    transToX = transToX + diff;
                }
            } else if (doodleBound.bottom < mDoodle.getHeight() && doodleBound.top <= 0) {
                diff = mDoodle.getHeight() - doodleBound.bottom;
                if (mDoodle.getDoodleRotation() == 0 || mDoodle.getDoodleRotation() == 180) {
                    if (mDoodle.getDoodleRotation() == 0) {
                        transToY = transToY + diff;
                    } else {
                        transToY = transToY - diff;
                    }
                } else if (mDoodle.getDoodleRotation() == 90) {
                    transToX = transToX + diff;
                } else {
                    transToX = transToX - diff;
                }
            }
        }

        // The same rules apply horizontally, using width, left and right, with X and Y swapped at
        // 90 and 270 degrees.
        if (doodleBound.width() <= mDoodle.getWidth()) {
            if (mDoodle.getDoodleRotation() == 0 || mDoodle.getDoodleRotation() == 180) {
                transToX = (centerWidth - centerWidth * mDoodle.getDoodleScale()) / 2.f;
            } else {
                transToY = (centerHeight - centerHeight * mDoodle.getDoodleScale()) / 2.f;
            }
        } else {
            float diff = doodleBound.left;
            if (doodleBound.left > 0 && doodleBound.right >= mDoodle.getWidth()) {
                if (mDoodle.getDoodleRotation() == 0 || mDoodle.getDoodleRotation() == 180) {
                    if (mDoodle.getDoodleRotation() == 0) {
                        transToX = transToX - diff;
                    } else {
                        transToX = transToX + diff;
                    }
                } else if (mDoodle.getDoodleRotation() == 90) {
                    transToY = transToY + diff;
                } else {
                    transToY = transToY - diff;
                }
            } else if (doodleBound.right < mDoodle.getWidth() && doodleBound.left <= 0) {
                diff = mDoodle.getWidth() - doodleBound.right;
                if (mDoodle.getDoodleRotation() == 0 || mDoodle.getDoodleRotation() == 180) {
                    if (mDoodle.getDoodleRotation() == 0) {
                        transToX = transToX + diff;
                    } else {
                        transToX = transToX - diff;
                    }
                } else if (mDoodle.getDoodleRotation() == 90) {
                    transToY = transToY - diff;
                } else {
                    transToY = transToY + diff;
                }
            }
        }

        // With animation, X runs from the current to the target value through the animator. Y is
        // interpolated by the animator's fraction between mTransAnimOldY and mTransAnimY, which
        // are set before start so the first update sees them. Without animation both values are
        // set at once.
        if (animation) {
            if (mTranslateAnimator == null) {
                mTranslateAnimator = new ValueAnimator();
                mTranslateAnimator.setDuration(100);
                mTranslateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float transX = (float) animation.getAnimatedValue();
                        float transY = animation.getAnimatedFraction();
                        mDoodle.setDoodleTranslation(transX, mTransAnimOldY + (mTransAnimY - mTransAnimOldY) * transY);
                    }
                });
            }
            mTranslateAnimator.setFloatValues(transX, transToX);
            mTransAnimOldY = transY;
            mTransAnimY = transToY;
            mTranslateAnimator.start();
        } else {
            mDoodle.setDoodleTranslation(transToX, transToY);
        }
    }

    public void setSelectionListener(ISelectionListener doodleListener) {
        mSelectionListener = doodleListener;
    }

    public ISelectionListener getSelectionListener() {
        return mSelectionListener;
    }

    /**
     * Callback for item selection and creation; this class only stores it and returns it from the
     * getter.
     */
    public interface ISelectionListener {
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean newCreate);

        void onCreateSelectableItem(IDoodle doodle, float touchX, float touchY);
    }

    /**
     * Stored flag only; no gesture method in this class reads it.
     */
    public void setSupportScaleItem(boolean supportScaleItem) {
        mSupportScaleItem = supportScaleItem;
    }

    public boolean isSupportScaleItem() {
        return mSupportScaleItem;
    }
}

package com.gardevik.dormelor.doodle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.gardevik.dormelor.doodle.core.IDoodleSelectableItem;

/**
 * A hollow circle on the picture marking one counted object: its centre, and its radius mSize / 2 unless the
 * drag that made it was wider.
 */
public class CirclePath implements IDoodleSelectableItem {
    public float mSize;
    private final float mCentreX;
    private final float mCentreY;
    private final float mDragRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private CirclePath(float centreX, float centreY, float dragRadius) {
        mCentreX = centreX;
        mCentreY = centreY;
        mDragRadius = dragRadius;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GREEN);
    }

    /** A circle centred at (sx, sy) reaching to (ex, ey), in the picture's coordinates. */
    public static CirclePath toShape(DoodleView doodle, float sx, float sy, float ex, float ey) {
        return new CirclePath(sx, sy, (float) Math.hypot(ex - sx, ey - sy));
    }

    public float getCentreX() {
        return mCentreX;
    }

    public float getCentreY() {
        return mCentreY;
    }

    public float getRadius() {
        return Math.max(mDragRadius, mSize / 2);
    }

    @Override
    public DoodleShape getShape() {
        return DoodleShape.HOLLOW_CIRCLE;
    }

    @Override
    public boolean contains(float x, float y) {
        return Math.hypot(x - mCentreX, y - mCentreY) <= getRadius();
    }

    @Override
    public void draw(Canvas canvas) {
        mPaint.setStrokeWidth(Math.max(2, getRadius() / 5));
        canvas.drawCircle(mCentreX, mCentreY, getRadius(), mPaint);
    }
}

/*
 * Draws a rectangular outline along the view's four edges, with one shared Paint whose color
 * switches between a default color and a selected color. The stroke width and both colors are read
 * from styled attributes when the view is built. setSelected and setDefaultColor change the
 * Paint's color and invalidate the view, so onDraw repaints with the current color.
 */
package com.gardevik.videolib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.gardevik.playlib.R;

public class RectBorder extends View {
    /**
     * These initial values are always overwritten, because every constructor chains into the
     * three-argument one, which reads the attributes.
     */
    private float weight = 6;
    private int defaultColor = 0xff111111;
    private int selectColor = 0xff1e91ff;
    /**
     * Tracked here so setSelected can skip calls that change nothing, and so setDefaultColor knows
     * whether the new color should show right away.
     */
    private boolean mSelected = false;
    private Paint paint;

    public RectBorder(Context context) {
        this(context, null);
    }

    public RectBorder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectBorder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When attrs is null, no attributes are present, so each getter below returns its fallback
        // value, for example a width of 5 pixels.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RectBorder);
        weight = array.getDimension(R.styleable.RectBorder_weight, 5f);
        defaultColor = array.getColor(R.styleable.RectBorder_defaultColor, 0xff111111);
        selectColor = array.getColor(R.styleable.RectBorder_selectColor, 0xff1e91ff);
        weight = array.getDimension(R.styleable.RectBorder_weight, 5f);
        // The TypedArray is recycled only after every read, since reading from it after recycle is
        // not allowed.
        array.recycle();
        paint = new Paint();
        paint.setColor(defaultColor);
        paint.setStrokeWidth(weight);
    }

    @Override
    public void setSelected(boolean selected) {
        // A repeat call with the same state returns here, with no color change and no repaint.
        if (this.mSelected == selected) {
            return;
        }
        this.mSelected = selected;
        super.setSelected(selected);
        if (selected) {
            paint.setColor(selectColor);
        } else {
            paint.setColor(defaultColor);
        }
        invalidate();
    }

    public void setDefaultColor(int i) {
        defaultColor = i;
        // While the view is selected, the new default is only stored; setSelected(false) applies
        // it later.
        if (!mSelected) {
            paint.setColor(i);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();

        // The size is read on every draw, so the top, right, bottom and left lines follow any
        // resize.
        canvas.drawLine(0, 0, width, 0, paint);
        canvas.drawLine(width, 0, width, height, paint);
        canvas.drawLine(0, height, width, height, paint);
        canvas.drawLine(0, 0, 0, height, paint);
    }
}

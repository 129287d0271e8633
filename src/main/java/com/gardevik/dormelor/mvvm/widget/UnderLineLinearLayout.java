/*
 * Draws a step-progress bar as a LinearLayout whose measured height is 60 pixels taller than its
 * children need. A horizontal line runs through that added strip with a marker for each child.
 * drawType is the 1-based current step: the child TextView at that step turns blue and the others
 * turn gray. Middle markers before the current step show the icon bitmap, the current one an
 * active dot, and later ones an inactive dot. The first and last children use edge-aligned markers
 * with their own rules. XML attributes set the line width and color, the dot radius and color, and
 * the icon.
 */
package com.gardevik.dormelor.mvvm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevik.dormelor.R;

public class UnderLineLinearLayout extends LinearLayout {
    private Paint linePaint;
    private int lineStrokeWidth;
    private Paint activePointPaint;
    private Paint inactivePointPaint;
    private int activeColor;
    private int inactiveColor;
    /**
     * Set in onMeasure; all markers and the line are centred on this y.
     */
    private int lineCenterY = 0;
    private Bitmap mIcon;
    private int pointRadius = 8;
    /**
     * Half the icon height, used to centre the icon vertically on the line.
     */
    private int iconRadius = 24;
    /**
     * 1-based index of the current step among the children.
     */
    private int drawType = 1;
    public int getDrawType() {
        return drawType;
    }
    public void setDrawType(int type) {
        drawType = type;
        invalidate();
    }

    public UnderLineLinearLayout(Context context) {
        this(context,null);
    }

    public UnderLineLinearLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public UnderLineLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnderLineLinearLayout);
        lineStrokeWidth = a.getDimensionPixelOffset(R.styleable.UnderLineLinearLayout_lineStrokeWidth, 2);
        // The lineColor attribute is stored as inactiveColor and paints both the line and the
        // inactive dots.
        inactiveColor = a.getColor(R.styleable.UnderLineLinearLayout_lineColor, 0xFFE8E8E8);
        pointRadius = a.getDimensionPixelSize(R.styleable.UnderLineLinearLayout_pointRadius, 12);
        activeColor = a.getColor(R.styleable.UnderLineLinearLayout_pointColor, 0xFF268DFF);
        int iconID = a.getResourceId(R.styleable.UnderLineLinearLayout_pointIcon, R.drawable.underline_ok);
        // The icon resource must be a bitmap drawable for this cast to succeed.
        BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(iconID);
        if (drawable != null) {
            mIcon = drawable.getBitmap();
            iconRadius = mIcon.getHeight() / 2;
        }
        a.recycle();
        // Layouts skip onDraw by default; without this the line and markers would never be drawn.
        this.setWillNotDraw(false);
        initView(context);
    }

    private void initView(Context context) {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);// 去除锯齿
        linePaint.setDither(true);// 防抖动
        linePaint.setColor(inactiveColor);
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        activePointPaint = new Paint();
        activePointPaint.setAntiAlias(true);// 去除锯齿
        activePointPaint.setDither(true);// 防抖动
        activePointPaint.setColor(activeColor);
        activePointPaint.setStrokeWidth(0);
        activePointPaint.setStyle(Paint.Style.FILL);// 实心

        inactivePointPaint = new Paint();
        inactivePointPaint.setAntiAlias(true);// 去除锯齿
        inactivePointPaint.setDither(true);// 防抖动
        inactivePointPaint.setColor(inactiveColor);
        inactivePointPaint.setStrokeWidth(0);
        inactivePointPaint.setStyle(Paint.Style.FILL);// 实心
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mMeasuredHeight = getMeasuredHeight();
        // The line sits 30px below the children, in the middle of the 60px added strip. Example:
        // children measuring 100px give a height of 160 and a line at y=130.
        lineCenterY = mMeasuredHeight + 30;
        setMeasuredDimension(getMeasuredWidth(), mMeasuredHeight + 60);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0)
            return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                // Child i is step i+1, so only the child at index drawType-1 is blue.
                textView.setTextColor((i+1) == drawType ? 0xFF268DFF : 0xFF8C8C8C);
            }
        }
        // The line is drawn first so the markers paint over it.
        drawLine(canvas);
        drawFirstChildViewByType(canvas);
        drawLastChildViewByType(canvas);
        drawBetweenLineByType(canvas);
    }

    /**
     * 绘制线
     *
     * @param canvas
     */
    private void drawLine(Canvas canvas) {
        canvas.drawLine(0, lineCenterY, getMeasuredWidth(),
                lineCenterY, linePaint);
    }

    private void drawFirstChildViewByType(Canvas canvas) {
        if (drawType > 1) {
            // Past step one, the first marker becomes the icon, left-aligned at x=0; otherwise it
            // is an active dot whose left edge touches x=0.
            canvas.drawBitmap(mIcon, 0, lineCenterY - iconRadius, null);
        } else {
            canvas.drawCircle(pointRadius, lineCenterY, pointRadius,
                    activePointPaint);
        }
    }

    private void drawLastChildViewByType(Canvas canvas) {
        // The last marker is active only when drawType equals the child count; it is right-aligned
        // at the view's edge.
        if (drawType == getChildCount()) {
            canvas.drawCircle(getMeasuredWidth() - pointRadius, lineCenterY,
                    pointRadius, activePointPaint);
        } else {
            canvas.drawCircle(getMeasuredWidth() - pointRadius, lineCenterY,
                    pointRadius, inactivePointPaint);
        }
    }

    private void drawBetweenLineByType(Canvas canvas) {
        // Only the middle children get markers here, centred on each child. Example: with 4
        // children and drawType 3, child 1 shows the icon and child 2 an active dot.
        for (int i = 1; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            int x = (child.getLeft() + child.getRight()) / 2;
            if (i + 1 < drawType) {
                canvas.drawBitmap(mIcon, x - mIcon.getWidth() / 2, lineCenterY - iconRadius, null);
            } else if (i + 1 == drawType) {
                canvas.drawCircle(x, lineCenterY, pointRadius, activePointPaint);
            } else {
                canvas.drawCircle(x, lineCenterY, pointRadius, inactivePointPaint);
            }
        }
    }
}

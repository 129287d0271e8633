/*
 * Draws a 2-pixel double frame around its content while flagged selected, in a color that depends
 * on whether it is also flagged as a swap target, and a transparent one otherwise. setViewSelected
 * stores its flag, notifies a listener and redraws. setViewReplaced only stores its flag, so
 * WindowGroup calls setViewSelected after it to show the change.
 */
package com.gardevik.playlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.gardevik.playlib.R;

public class WindowLinearLayout extends LinearLayout {

    private OnViewSelectedListener onViewSelectedListener;

    private int measureW, measureH;
    private boolean isSelected = false;
    private boolean isReplaced = false;

    public WindowLinearLayout(Context context) {
        this(context, null);
    }

    public WindowLinearLayout(Context context, AttributeSet atts) {
        super(context, atts);
        // Needed so onDraw runs for this layout, which as a ViewGroup skips drawing by default.
        setWillNotDraw(false);
    }

    /**
     * Returns this class's own flag, separate from View's built-in selected state.
     */
    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        measureW = getMeasuredWidth();
        measureH = getMeasuredHeight();

        Paint paint = new Paint();
        if(measureW > 0 && measureH > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setAntiAlias(true);
            if(isSelected){
                if(isReplaced){
                    paint.setColor(getResources().getColor(R.color.window_frame_swaped_color));
                }else {
                    paint.setColor(getResources().getColor(R.color.window_frame_selected_color));
                }
            }else {
                paint.setColor(Color.TRANSPARENT);
            }
            // Two square-cornered rectangles 2 px apart form the frame, drawn only once the view
            // has a non-zero size.
            canvas.drawRoundRect(new RectF(0, 0, measureW, measureH), 0, 0, paint);
            canvas.drawRoundRect(new RectF(2, 2, measureW - 2, measureH - 2), 0, 0, paint);
        }

    }

    public void setOnViewSelectedListener(OnViewSelectedListener listener) {
        onViewSelectedListener = listener;
    }

    public void setViewReplaced(boolean isReplaced) {
        this.isReplaced = isReplaced;
    }

    public void setViewSelected(boolean isSelected) {
        this.isSelected = isSelected;
        if (onViewSelectedListener != null) {
            onViewSelectedListener.onViewSelected(this.isSelected);
        }
        invalidate();
    }

    public static interface OnViewSelectedListener {
        public void onViewSelected(boolean isSelected);
    }
}

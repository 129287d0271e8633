/*
 * Lays out twelve round color swatches in a four-column grid of three rows. A tap passes that
 * swatch's color to the listener and closes the dialog. The title is shown only when it is
 * non-empty. The listener may be null, in which case a tap only closes the dialog.
 */
package com.gardevik.picturedit.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridLayout;

/**
 * 画笔颜色选择：点一个色块即选中并关闭
 */
public class ColorPickerDialog extends Dialog {
    private static final int[] COLORS = {
            Color.RED, 0xFFFF8A00, Color.YELLOW, 0xFF2E7D32, 0xFF1E6FD9, 0xFF6A1B9A,
            Color.BLACK, Color.GRAY, Color.WHITE, 0xFF00838F, 0xFF8D6E63, 0xFFE91E63};
    private final String mTitle;
    private final OnColorChangedListener mListener;

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    public ColorPickerDialog(Context context, String title, OnColorChangedListener listener) {
        super(context);
        mTitle = title;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        // This is 40 dp converted to pixels. At a density of 2.0 it is 80 px, which gives a 16 px
        // margin around and between the swatches.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getContext().getResources().getDisplayMetrics());
        int margin = size / 5;
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(4);
        grid.setPadding(margin, margin, margin, margin);
        for (int color : COLORS) {
            View swatch = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            // The one-pixel light gray outline marks the edge of light swatches such as white.
            shape.setStroke(1, Color.LTGRAY);
            swatch.setBackground(shape);
            // The lambda captures this iteration's color, so each swatch reports its own color.
            swatch.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.colorChanged(color);
                }
                dismiss();
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, lp);
        }
        setContentView(grid);
    }
}

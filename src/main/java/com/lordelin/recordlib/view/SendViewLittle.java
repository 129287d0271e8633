/*
 * A row of two equal-width labelled buttons built in code, hidden at first. Callers attach their
 * own click listeners to the public backLayout and selectLayout, and startAnim and stopAnim only
 * show and hide the row, with no animation.
 */
package com.lordelin.recordlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelin.recordlib.R;

/**
 * The choice after a take: back (record again) or select (keep it). Hidden until startAnim.
 */
public class SendViewLittle extends LinearLayout {

    public final TextView backLayout;
    public final TextView selectLayout;

    public SendViewLittle(Context context) {
        this(context, null);
    }

    public SendViewLittle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // The order of these calls is the order on screen: back on the left, select on the right.
        backLayout = button(context, R.string.__record_back, 0xFF757575);
        selectLayout = button(context, R.string.__record_select, 0xFF43A047);
        // GONE rather than INVISIBLE, so the row takes no space until startAnim.
        setVisibility(GONE);
    }

    private TextView button(Context context, int text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(0xFFFFFFFF);
        button.setBackgroundColor(color);
        button.setGravity(Gravity.CENTER);
        // 16 dp in pixels, e.g. 48 px at density 3; used for the side padding and margins, and
        // halved for the top and bottom padding.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        // Width 0 with weight 1 makes the two buttons split the row's width equally.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(pad, 0, pad, 0);
        addView(button, params);
        return button;
    }

    public void startAnim() {
        setVisibility(View.VISIBLE);
    }

    public void stopAnim() {
        setVisibility(View.GONE);
    }
}

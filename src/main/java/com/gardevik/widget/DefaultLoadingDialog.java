/*
 * Builds a loading dialog entirely in code: a vertical panel with either the given icon or a
 * spinner above a message view, set as the dialog's content on a transparent window so only the
 * dark rounded panel shows. The message view's visibility follows its text, so an empty or null
 * message shrinks the panel to the indicator alone. The shorter constructors pass an empty message
 * and icon 0 into the three-argument one.
 */
package com.gardevik.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's loading dialog: a spinner (or the given icon) over an optional message, on a dark
 * rounded panel. Back cancels it and calls the cancel listener.
 */
public class DefaultLoadingDialog extends Dialog {

    private final TextView messageView;

    public DefaultLoadingDialog(Context context) {
        this(context, "");
    }

    public DefaultLoadingDialog(Context context, String message) {
        this(context, message, 0);
    }

    /**
     * @param iconRes an icon shown instead of the spinner (0: spinner)
     */
    public DefaultLoadingDialog(Context context, String message, int iconRes) {
        super(context);
        // Sizes are written in dp and multiplied by density; at density 2.0 the padding is 32 px,
        // the minimum width 200 px and the corner radius 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        panel.setPadding(padding, padding, padding, padding);
        panel.setMinimumWidth((int) (100 * density));
        GradientDrawable background = new GradientDrawable();
        // ARGB colour whose alpha 0xCC (204 of 255) makes the black about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        panel.setBackground(background);
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            panel.addView(icon);
        } else {
            panel.addView(new ProgressBar(context));
        }
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        panel.addView(messageView);
        setContentView(panel);
        // Guarded against a null window; the transparent window background keeps the default
        // dialog frame from showing around the rounded panel.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setMessage(message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // GONE rather than INVISIBLE, so an empty message takes no space under the indicator.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
    }
}

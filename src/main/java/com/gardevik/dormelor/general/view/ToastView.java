/*
 * Wraps one Toast, built once at construction on the application context rather than the passed
 * context. Gravity can be changed on it before show is called.
 */
package com.gardevik.dormelor.general.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast of the older screens.
 */
public class ToastView {

    private final Toast toast;

    public ToastView(Context context, CharSequence text) {
        this(context, text, false);
    }

    /**
     * @param longDuration shown for the long duration
     */
    public ToastView(Context context, CharSequence text, boolean longDuration) {
        toast = Toast.makeText(context.getApplicationContext(), text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }
}

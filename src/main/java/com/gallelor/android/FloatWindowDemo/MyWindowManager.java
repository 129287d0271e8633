/*
 * Shows and hides one floating overlay view kept in a static field, so at most one exists at a
 * time. createSmallWindow adds a tappable label to the system window manager and stores it.
 * removeSmallWindow takes it off and clears the field. A tap removes the window, brings
 * ActiveMeeting7Activity to the front and then notifies the meeting listener.
 */
package com.gallelor.android.FloatWindowDemo;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

import cn.com.lanrator.utils.ImmOnMeetListenerUtil;

/**
 * The small floating window shown while the screen is shared and the meeting is in the background;
 * a tap brings the meeting back and tells the calling app's exit listener (SmallActivityCallBackClick).
 */
public class MyWindowManager {

    /**
     * Null whenever no window is shown. isWindowShowing and both methods below rely on this.
     */
    private static View sSmallWindow;

    public static boolean isWindowShowing() {
        return sSmallWindow != null;
    }

    public static void createSmallWindow(final Context context) {
        if (sSmallWindow != null) {
            return;
        }
        // The window manager and the view use the application context, so the overlay does not
        // depend on the calling activity.
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        TextView view = new TextView(context.getApplicationContext());
        view.setText(R.string.imm_float_window_sharing);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0xCC1E6FD9);
        view.setPadding(24, 16, 24, 16);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is removed before the activity is started, so it is gone when the
                // meeting returns.
                removeSmallWindow(context);
                Intent intent = new Intent(context, ActiveMeeting7Activity.class);
                // NEW_TASK allows a start from a non-activity context, and REORDER_TO_FRONT brings
                // an existing meeting activity forward instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                ImmOnMeetListenerUtil.onMeetSmallActivityCallBackClick();
            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        wm.addView(view, lp);
        sSmallWindow = view;
    }

    /**
     * Does nothing when no window is shown, so calling it twice is harmless.
     */
    public static void removeSmallWindow(Context context) {
        if (sSmallWindow != null) {
            WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(sSmallWindow);
            sSmallWindow = null;
        }
    }
}

/*
 * Shows a draggable floating ball in a system overlay window while this service runs, and snaps it
 * to the nearer left or right screen edge when released. onCreate measures the screen and prepares
 * one shared set of window layout params; onStartCommand inflates and adds the view only while
 * none exists. The touch listener moves the window by raw-coordinate deltas and treats a short,
 * small press as a tap that opens the projection page. On release it hands off to an animator that
 * rewrites layoutParams.x until the ball reaches the edge, and onDestroy removes the view and
 * detaches that animator.
 */
package com.gardevik.lib_projection.ui.floatview;

import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.gardevik.lib_projection.R;
import com.gardevik.lib_projection.utils.ProjectionManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class ProjectionFloatBallService extends Service {
    /**
     * Any exception from startService is only printed, so callers never see it; starting again
     * while running adds no second ball because onStartCommand checks floatView.
     */
    public static void launchService(Context context) {
        try {
            context.startService(new Intent(context, ProjectionFloatBallService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are printed and swallowed, as in launchService; stopping ends up in onDestroy,
     * which removes the ball.
     */
    public static void stopService(Context context) {
        try {
            context.stopService(new Intent(context, ProjectionFloatBallService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the ball is controlled only through the start and stop intents
        // above.
        return null;
    }

    private int mScreenWidth;
    private int mScreenHeight;
    private int mFloatViewWidth;
    private int mFloatViewHeight;

    private ScaleAnimation buttonScale;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View floatView;

    @Override
    public void onCreate() {
        super.onCreate();
        mScreenWidth = QMUIDisplayHelper.getScreenWidth(getApplicationContext());
        mScreenHeight = QMUIDisplayHelper.getScreenHeight(getApplicationContext());
        // The ball is a 66dp square; at density 3 that is 198px, so on a 1080px-wide screen its
        // starting x is 1080 - 198 = 882.
        mFloatViewWidth = QMUIDisplayHelper.dp2px(getApplicationContext(), 66);
        mFloatViewHeight = mFloatViewWidth;
        buttonScale = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.projection_anim_float);

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        // 设置type，系统提示型窗口，一般都在应用程序窗口之上.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later only accept TYPE_APPLICATION_OVERLAY for app overlay windows;
            // older versions use TYPE_SYSTEM_ALERT.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // 设置效果为背景透明.
        layoutParams.format = PixelFormat.RGBA_8888;
        //设置左上角
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // Not focusable keeps key input with the app underneath, and not touch-modal lets touches
        // outside the ball reach the windows below.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // 设置悬浮窗口长宽数据.
        layoutParams.width = mFloatViewWidth;
        layoutParams.height = mFloatViewHeight;
        // The ball starts flush against the right edge at two thirds of the screen height, e.g. y
        // = 1920 * 2 / 3 = 1280.
        layoutParams.x = mScreenWidth - mFloatViewWidth;
        layoutParams.y = mScreenHeight * 2 / 3;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This guard makes repeated launchService calls harmless while the ball is showing.
        if (floatView == null) {
            floatView = LayoutInflater.from(this).inflate(R.layout.projection_float_ball, null);
            floatView.startAnimation(buttonScale);
            floatView.setOnTouchListener(new FloatingOnTouchListener());
            // The window uses the shared layoutParams, which the touch listener and the snap
            // animator both change and push back with updateViewLayout.
            windowManager.addView(floatView, layoutParams);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Holds the current edge-snap animation so a new press can cancel it and onDestroy can detach
     * it.
     */
    private ValueAnimator valueAnimator;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the update listeners stops a still-running snap from calling updateViewLayout
        // on a removed view after windowManager is cleared.
        if (valueAnimator != null) {
            valueAnimator.removeAllUpdateListeners();
        }
        valueAnimator = null;
        if (floatView != null) {
            windowManager.removeView(floatView);
        }
        floatView = null;
        windowManager = null;
    }

    /**
     * x and y hold the last raw touch position for incremental dragging; downTime, downX and downY
     * hold the press itself for tap detection.
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {
        private int x;
        private int y;

        private long downTime;
        private int downX;
        private int downY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new press stops any snap in progress, so dragging continues from wherever
                    // the ball is at that moment.
                    if (valueAnimator != null && valueAnimator.isRunning()) {
                        valueAnimator.cancel();
                        valueAnimator = null;
                    }
                    downTime = System.currentTimeMillis();
                    // Raw screen coordinates are used because the view moves under the finger,
                    // which would skew view-relative positions.
                    downX = x = (int) event.getRawX();
                    downY = y = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:

                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    // The delta is measured since the previous event, not since the press; moving
                    // from raw x 500 to 530 shifts the window 30px right.
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;

                    // 更新悬浮球控件位置
                    windowManager.updateViewLayout(view, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    int moveX = (int) event.getRawX();
                    int moveY = (int) event.getRawY();
                    // Straight-line distance between press and release, e.g. 9px right and 12px
                    // down gives sqrt(81 + 144) = 15.
                    double distance = Math.sqrt(Math.pow((moveX - downX), 2) + Math.pow((moveY - downY), 2));
                    // 按下时间短且移动距离小，视为点击
                    if (System.currentTimeMillis() - downTime < 200 && distance < 16) {
                        ProjectionManager.getInstance().showPage();
                    }
                    autoLayoutFloatBall();
                    break;
            }
            return false;
        }
    }

    // 松手后悬浮球吸附到较近的屏幕左右边缘
    private void autoLayoutFloatBall() {
        // The ball snaps left when x is under half the free width; with a 1080px screen and a
        // 198px ball the threshold is 441, so x 400 goes to 0 and x 500 to 882.
        int targetX = (layoutParams.x < (mScreenWidth - mFloatViewWidth) / 2) ? 0 : (mScreenWidth - mFloatViewWidth);
        // Stored in the field so the next ACTION_DOWN or onDestroy can reach the running
        // animation.
        valueAnimator = ValueAnimator.ofInt(layoutParams.x, targetX).setDuration(200);
        valueAnimator.addUpdateListener(animator -> {
            layoutParams.x = (int) animator.getAnimatedValue();
            // Each animation frame writes the new x into the shared params and lays out the window
            // again.
            windowManager.updateViewLayout(floatView, layoutParams);
        });
        valueAnimator.start();
    }
}

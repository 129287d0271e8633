/*
 * Plays a shrink-and-vanish overlay for a captured bitmap. The bitmap is resized by its shorter
 * side and shown in a full-screen ImageView added over the activity content. A 2000 ms countdown
 * with 25 ms ticks then shrinks it about the screen centre. When the countdown ends, the view is
 * detached and the resized bitmap recycled. Screen size is read once, at construction.
 */
package com.gardevik.dormelor.rtmp.helper.animation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ScreenGraspUtils {
    Activity activity;
    private int screenWidth;
    private int screenHeight;

    public ScreenGraspUtils(Activity activity) {
        this.activity = activity;
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * Must run on a thread with a Looper, normally the UI thread, because it adds a view and
     * starts a CountDownTimer.
     */
    public void animate(Bitmap src) {

        final Bitmap bitmap = scaleBitmap(src);

        // 新建一个imageView
        final ImageView imageView = new ImageView(activity);
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        imageView.setImageBitmap(bitmap);
        activity.addContentView(imageView, layoutParams);
        final Matrix mScaleMatrix = new Matrix();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        TimeUtils.ITimerTask iTimerTask = new TimeUtils.ITimerTask() {
            @Override
            public void onTask(long currentTime) {
                Log.e("waj", currentTime + "");
                // 前200毫秒内每次回调都以屏幕中心缩小一次
                if (currentTime >= (2000 - 200)) {
                    mScaleMatrix.postScale(0.9f, 0.9f, screenWidth / 2, screenHeight / 2);
                    imageView.setImageMatrix(mScaleMatrix);
                }
            }

            @Override
            public void onFinished() {
                // The view is detached before its drawable is cleared and the bitmap recycled, so
                // no later draw uses a recycled bitmap.
                ViewGroup parent = (ViewGroup) imageView.getParent();
                if (parent != null) {
                    parent.removeView(imageView);
                }
                imageView.setImageBitmap(null);
                if (bitmap != null && !bitmap.isRecycled()) {
                    try {
                        bitmap.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        CountDownTimer timer = TimeUtils.getTaskTimer(2000, 25, iTimerTask);
        timer.start();
    }

    private Bitmap scaleBitmap(Bitmap source) {
        Bitmap result;
        int bitmapRawWidth = source.getWidth();
        int bitmapRawHeight = source.getHeight();
        int minBorder = Math.min(source.getWidth(), source.getHeight());

        // Resizes by the shorter side: 320x240 (240) triples to 960x720, 400x600 doubles to
        // 800x1200, 1920x1080 divides by 1.5 to 1280x720, and a shorter side from 481 to 1079
        // keeps its size.
        if (minBorder <= 360) {
            result = Bitmap.createScaledBitmap(source, 3 * bitmapRawWidth, 3 * bitmapRawHeight, true);
        } else if (minBorder <= 480) {
            result = Bitmap.createScaledBitmap(source, 2 * bitmapRawWidth, 2 * bitmapRawHeight, true);
        } else if (minBorder >= 1080) {
            result = Bitmap.createScaledBitmap(source, (int) (bitmapRawWidth / 1.5), (int) (bitmapRawHeight / 1.5), true);
        } else {
            result = Bitmap.createBitmap(source);
        }
        return result;
    }

}

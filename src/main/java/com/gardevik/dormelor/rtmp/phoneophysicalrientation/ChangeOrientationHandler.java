/*
 * Maps an angle carried in message 888 to one of four screen orientations and asks the current
 * BaseCallActivity instance, if one exists, to switch to it. Angles in the gaps between the ranges
 * change nothing. For example, 45, 135 and exactly 0 all fall in gaps.
 */
package com.gardevik.dormelor.rtmp.phoneophysicalrientation;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gardevik.dormelor.rtmp.BaseCallActivity;

/**
 * 手机物理旋转方向监测
 */

public class ChangeOrientationHandler extends Handler {

    public static final int IGNORE_DEGREE = 5;  // 忽略的临界值

    @Override
    public void handleMessage(Message msg) {

        Log.i("MainActivity", String.valueOf(msg.what));
        if (msg.what == 888) {  // 方向变化消息，arg1 为角度
            int degree = msg.arg1;
            // Bounds are exclusive. For example, 90 requests reverse landscape, while 50 and 130
            // match nothing.
            if ((degree > 50) && (degree < 130)) {
                Log.d("BaseCallActivity", "横屏翻转: ");
                // The null check skips the switch when no activity instance exists.
                if (BaseCallActivity.getInstance() != null) {
                    BaseCallActivity.getInstance().doSwitchWindowDirection(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE); // 横屏翻转
                }
            } else if (degree > 140 && degree < 220) {
                Log.d("BaseCallActivity", "竖屏翻转: ");
                if (BaseCallActivity.getInstance() != null) {
                    BaseCallActivity.getInstance().doSwitchWindowDirection(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT); // 竖屏翻转
                }
            } else if (degree > 230 && degree < 310) {
                Log.d("BaseCallActivity", "横屏: ");
                if (BaseCallActivity.getInstance() != null) {
                    BaseCallActivity.getInstance().doSwitchWindowDirection(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏
                }
            } else if ((degree > 320 && degree < 360) || (degree > 0 && degree < 40)) {
                Log.d("BaseCallActivity", "竖屏: ");
                if (BaseCallActivity.getInstance() != null) {
                    BaseCallActivity.getInstance().doSwitchWindowDirection(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
                }
            }
        }

        super.handleMessage(msg);
    }
}

package com.gardevik.dormelor.rtmp.speaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.gardevik.dormelor.rtmp.adapter.SpeakerSelectAdapter;
import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;
import com.gardevik.dormelor.rtmp.utils.interfas.MyConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Manages one popup list for choosing a sound output device. The list is held by a lazily created
 * singleton, so only one dialog is on screen at a time. Tapping an item clears the dialog and
 * reports the chosen index to the listener. onDestroy dismisses any dialog still open.
 */
public class SpeakerSwitchUtil {
    /**
     * 单例模式 - 懒汉式
     */
    private static SpeakerSwitchUtil instance;
    /**
     * The currently shown dialog, or null when none is shown.
     */
    private AlertDialog alertDialog = null;

    private SpeakerSwitchUtil() {
    }

    public static SpeakerSwitchUtil getInstance() {
        if (instance == null) {
            synchronized (SpeakerSwitchUtil.class) {
                if (instance == null) {
                    instance = new SpeakerSwitchUtil();
                }
            }
        }
        return instance;
    }

    public void onDestroy(){
        destroyDialog();
    }

    /**
     * position is passed to SpeakerSelectAdapter. With null data the list shows the two default
     * labels; otherwise a copy of data is used.
     */
    public void show(Activity context, int position, final List<String> data, MyConsumer<Integer> listener) {
        try {
            // 已在显示则不重复弹出
            if (alertDialog != null && alertDialog.isShowing()) {
                return;
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog);
            List<String> temp = Arrays.asList("扬声器", "蓝牙");
            if (data != null) {
                temp = new ArrayList<>(data);
            }
            dialog.setAdapter(new SpeakerSelectAdapter(temp, context, position), (dialog1, which) -> {
                // Clears the dialog before calling the listener, so a listener that calls show
                // again is not blocked by the isShowing check. which is the tapped index: 1 means
                // "蓝牙" in the default list.
                destroyDialog();
                listener.accept(which);
            });
            alertDialog = dialog.show();
            Window window = alertDialog.getWindow();
            // With top-right gravity, x and y below are offsets from the right and top edges.
            window.setGravity(Gravity.TOP | Gravity.RIGHT);
            window.getDecorView().setPadding(0, 20, 0, 20);
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 0.8f;
            params.x = 60;
            params.y = 80;
            params.width = 350;
            window.setAttributes(params);
        } catch (Exception e) {
            LogUtil.log("显示声音播放设备选择框出现异常", e);
        }
    }

    /**
     * Dismisses the dialog only if it is showing, but always drops the reference, which releases
     * the dialog and the Activity it belongs to.
     */
    private void destroyDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (alertDialog != null) {
            alertDialog = null;
        }
    }
}

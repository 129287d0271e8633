/*
 * Shows a definition picker as a translucent dialog anchored to the bottom and passes the chosen
 * row to a consumer supplied by the caller. A lazily created singleton holds the one dialog
 * reference, so one picker shows at a time and onDestroy can dismiss whichever is open. showChoice
 * does nothing while a picker is already showing or when NetStatusUtil reports the network as not
 * normal. Any exception while building the dialog is logged, not thrown.
 */
package com.gardevik.dormelor.rtmp.resolution;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.gardevik.dormelor.rtmp.adapter.ResolutionSelectAdapter;
import com.gardevik.dormelor.rtmp.rongyun.netstatus.NetStatusUtil;
import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;
import com.gardevik.dormelor.rtmp.utils.interfas.MyConsumer;

import java.util.List;

/**
 * 清晰度切换
 */
public class ResolutionSwitchUtil {
    private static ResolutionSwitchUtil instance;
    private AlertDialog alertDialog = null;

    private ResolutionSwitchUtil() {
    }

    public static ResolutionSwitchUtil getInstance() {
        if (instance == null) {
            synchronized (ResolutionSwitchUtil.class) {
                if (instance == null) {
                    instance = new ResolutionSwitchUtil();
                }
            }
        }
        return instance;
    }

    public void onCreate(Activity activity) {
    }

    public void onDestroy() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * 展示清晰度选择弹窗
     */
    public void showChoice(Activity activity, MyConsumer<Integer> saveParam, int selection, Integer recommendSelect, List<String> items) {
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                return;
            }
            NetStatusUtil netStatusUtil = NetStatusUtil.getInstance();
            boolean normalNetStatus = netStatusUtil.isNormalNetStatus();
            if (!normalNetStatus) {
                return;
            }
            AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog);
            // The recommended row may be null when there is too little speed data.
            ResolutionSelectAdapter resolutionSelectAdapter = new ResolutionSelectAdapter(items, activity, selection, recommendSelect);
            alertdialogbuilder.setAdapter(resolutionSelectAdapter, (dialog, which) -> {
                // This guard ignores a click that comes after dismissal. The field is cleared
                // before saveParam runs, so the consumer can open a new picker.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog = null;
                    // which is the clicked row's position in items.
                    saveParam.accept(which);
                }
            });
            // show() builds and displays the dialog, so the window changes below are applied after
            // it is visible.
            alertDialog = alertdialogbuilder.show();

            //修改位置
            Window dialogWindow = alertDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.getDecorView().setPadding(0, 20, 0, 20);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.alpha = 0.8F;
            // Offsets and width are raw pixel values, applied relative to the bottom gravity set
            // above.
            lp.x = 400;
            lp.y = 180;
            lp.width = 560;
            dialogWindow.setAttributes(lp);
        } catch (Exception e) {
            LogUtil.log("显示清晰度选择框出现异常", e);
        }
    }
}

/*
 * Singleton helper that shows at most one bottom-left selection dialog for switching between
 * screen orientation modes and reports the chosen position through a callback. show builds the
 * dialog and stores it in alertDialog. A click, or onDestroy, goes through destroyDialog, which
 * dismisses the dialog and clears that reference so the next show can open a fresh one.
 */
package com.gardevik.dormelor.rtmp.horizontalverticalscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.gardevik.dormelor.rtmp.adapter.HorizontalVertialSwitchSelectAdapter;
import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;
import com.gardevik.dormelor.rtmp.utils.interfas.MyConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HorizontalVerticalSwitchUtil {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static HorizontalVerticalSwitchUtil instance = null;
    /**
     * Holds the dialog currently managed by the singleton, or null; show checks it so that a
     * second dialog is never stacked on a visible one.
     */
    private AlertDialog alertDialog = null;

    public static HorizontalVerticalSwitchUtil getInstance() {
        if (instance == null) {
            synchronized (HorizontalVerticalSwitchUtil.class) {
                if (instance == null) {
                    instance = new HorizontalVerticalSwitchUtil();
                }
            }
        }
        return instance;
    }

    private HorizontalVerticalSwitchUtil() {
    }

    /**
     * Should be called when the owning screen goes away, so the singleton no longer keeps a dialog
     * built on that activity.
     */
    public void onDestroy() {
        destroyDialog();
    }

    /**
     * 显示横竖屏切换选择框
     *
     * @param activity                   activity
     * @param lastSelectPosition         最后选择的选项序号
     * @param menuItemList               选项列表
     * @param OnSelectWhichPositionClick 选择事件回调
     */
    public void show(Activity activity, int lastSelectPosition, List<String> menuItemList, MyConsumer<Integer> OnSelectWhichPositionClick) {
        try {
            // A repeated show while the dialog is visible returns silently, and the new callback
            // is never registered.
            if (alertDialog != null && alertDialog.isShowing()) {
                return;
            }
            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(
                    activity, android.R.style.Theme_DeviceDefault_Dialog);

            // This two-entry default is used only when menuItemList is null; an empty non-null
            // list replaces it and yields a dialog with no options.
            List<String> itemList = Arrays.asList("自适应横竖屏", "切换竖屏");
            if (menuItemList != null) {
                itemList = new ArrayList<>(menuItemList);
            }

            mAlertDialog.setAdapter(
                    new HorizontalVertialSwitchSelectAdapter(itemList, activity, lastSelectPosition),
                    (dialog, which) -> {
                        destroyDialog();
                        OnSelectWhichPositionClick.accept(which);
                    }
            );
            // show() returns the dialog, and its window attributes are adjusted only after it is
            // displayed.
            alertDialog = mAlertDialog.show();

            Window window = alertDialog.getWindow();
            // With bottom-left gravity, x=60 and y=180 are pixel offsets from the left and bottom
            // edges, and the window is fixed at 400 pixels wide.
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            window.getDecorView().setPadding(0, 20, 0, 20);
            WindowManager.LayoutParams wlp = window.getAttributes();
            // An alpha of 0.8 makes the whole dialog window, text included, 80 percent opaque.
            wlp.alpha = 0.8f;
            wlp.x = 60;
            wlp.y = 180;
            wlp.width = 400;
            window.setAttributes(wlp);
        } catch (Exception e) {
            // Any failure, such as a null window, is logged and swallowed, so the caller gets
            // neither an exception nor a callback.
            LogUtil.log("显示声音播放设备选择框出现异常", e);
        }
    }

    private void destroyDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (alertDialog != null) {
            alertDialog = null;
        }
    }
}

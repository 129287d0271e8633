/*
 * Keeps one shared progress dialog in a static field and shows short toasts from string resources.
 */
package com.gardevik.playlib.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 提示框与进度框
 */
public class UIUtil {
    private static Dialog progressDialog;

    public static void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so a hidden dialog is not kept.
        progressDialog = null;
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}

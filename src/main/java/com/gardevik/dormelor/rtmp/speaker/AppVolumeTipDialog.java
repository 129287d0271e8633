/*
 * Offers two ways to show a notice. One is a rounded-corner dialog stating the current volume
 * percentage. The other is a plain AlertDialog with a title, a message and one button.
 */
package com.gardevik.dormelor.rtmp.speaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class AppVolumeTipDialog {

    /**
     *
     * @param context       上下文
     * @param cur           当前音量百分比
     */
    public static Dialog showCommonDialog(final Activity context, int cur) {
        // Any exception while building or showing yields null, so callers must handle a null
        // dialog.
        try {
            String message = String.format("扬声器当前音量为%d%%，为获得更好外放体验，建议增加音量！", cur);
            RoundCornerDialog dialog = new RoundCornerDialog(context);
            dialog.setMessage(message);
            dialog.show();
            return dialog;
        } catch (Exception e) {
            return null;
        }
    }

    public static Dialog showCommonDialog(final Activity context, String title, String inftoMsg, String okbtnMsg, boolean isCanceledOnTouchOutside, boolean isBack) {

        // Returns null without showing anything when there is no activity or it is finishing.
        if (context == null || context.isFinishing())
            return null;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(inftoMsg);
        // A null listener still lets the button dismiss the dialog.
        builder.setPositiveButton(okbtnMsg, null);
        // isBack controls cancelling with the back key. Touch-outside cancelling is set separately
        // after show.
        builder.setCancelable(isBack);
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        return dialog;
    }
}

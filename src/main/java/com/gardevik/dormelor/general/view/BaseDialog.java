/*
 * getDialog builds an AlertDialog but does not show it; the caller calls show. Title, message and
 * each button are set only when their text is non-empty, so an empty text leaves that part out
 * rather than showing a blank one.
 */
package com.gardevik.dormelor.general.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * The app's message box: a title, a message and up to two buttons (button1 on the right).
 */
public class BaseDialog extends AlertDialog {

    protected BaseDialog(Context context) {
        super(context);
    }

    public static BaseDialog getDialog(Context context, CharSequence title, CharSequence message,
                                       CharSequence button1Text, DialogInterface.OnClickListener button1Listener) {
        // Passes no second text, so the dialog gets no negative button.
        return getDialog(context, title, message, button1Text, button1Listener, null, null);
    }

    public static BaseDialog getDialog(Context context, CharSequence title, CharSequence message,
                                       CharSequence button1Text, DialogInterface.OnClickListener button1Listener,
                                       CharSequence button2Text, DialogInterface.OnClickListener button2Listener) {
        BaseDialog dialog = new BaseDialog(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        dialog.setButton1(button1Text, button1Listener);
        dialog.setButton2(button2Text, button2Listener);
        return dialog;
    }

    /**
     * Button1 is the positive button and button2 the negative one; a null or empty text adds no
     * button, and its listener is then ignored.
     */
    public void setButton1(CharSequence text, DialogInterface.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            setButton(BUTTON_POSITIVE, text, listener);
        }
    }

    public void setButton2(CharSequence text, DialogInterface.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            setButton(BUTTON_NEGATIVE, text, listener);
        }
    }
}

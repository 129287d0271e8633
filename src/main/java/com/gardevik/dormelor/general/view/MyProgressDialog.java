package com.gardevik.dormelor.general.view;

import android.content.Context;

import com.gardevik.widget.DefaultLoadingDialog;

/**
 * The older screens' progress dialog: a spinner with a message.
 */
public class MyProgressDialog extends DefaultLoadingDialog {

    public MyProgressDialog(Context context, String message) {
        super(context, message);
    }
}

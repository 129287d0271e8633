/*
 * Shows the given text as a short toast in the given context.
 */
package com.gardevik.playlib.util;

import android.content.Context;
import android.widget.Toast;

public class ToolKits {
    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Thin wrappers over InputMethodManager that show, hide or toggle the soft keyboard. Each does
 * nothing when the service lookup returns null.
 */
package com.gardevik.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class GLCSoftInputUtils {

    /**
     * A null view is ignored; flag 0 requests no special show behavior.
     */
    public static void showSoftInput(Context context, View editView) {
        if (null != editView) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(editView, 0);
            }
        }
    }

    /**
     * Hiding goes by the view's window token, so any view attached to the same window can be
     * passed.
     */
    public static void hideSoftInput(Context context, View editView) {
        if (null != editView) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(editView.getWindowToken(), 0);
            }
        }
    }

    /**
     * With both flag arguments 0, the keyboard is shown if hidden and hidden if shown.
     */
    public static void toggleSoftInput(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(0, 0);
        }
    }
}

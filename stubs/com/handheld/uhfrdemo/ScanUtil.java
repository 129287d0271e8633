// Stand-in for the handheld's scan-key service helper (com.handheld.uhfrdemo.ScanUtil): turns the scan key off/on.
package com.handheld.uhfrdemo;

import android.content.Context;
import android.content.Intent;

public class ScanUtil {
    private final Context context;

    private ScanUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScanUtil getInstance(Context context) {
        return new ScanUtil(context);
    }

    public void disableScanKey(String keyCode) {
        context.sendBroadcast(new Intent("android.intent.action.DISABLE_SCAN_KEY").putExtra("keyCode", keyCode));
    }

    public void enableScanKey(String keyCode) {
        context.sendBroadcast(new Intent("android.intent.action.ENABLE_SCAN_KEY").putExtra("keyCode", keyCode));
    }
}

package com.gardevik.utils;

import android.content.Intent;

/**
 * Intent 工具
 */
public class IntentUtils {

    /**
     * Hands the source's extras and data (a deep link) on to the target.
     */
    public static void copyExtras(Intent source, Intent target) {
        if (source == null || target == null) {
            return;
        }
        if (source.getExtras() != null) {
            target.putExtras(source.getExtras());
        }
        if (source.getData() != null && target.getData() == null) {
            target.setData(source.getData());
        }
    }
}

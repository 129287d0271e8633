package com.gardevik.dormelor.frame;

import android.app.Activity;

import me.jessyan.autosize.AutoAdaptStrategy;
import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.internal.CancelAdapt;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Screen adaptation of the app: a page that cancels adaptation keeps the system density, a page
 * with its own size uses it, every other page fits the design width to the screen's shorter side
 * (the app sets the configured screen width to the shorter side), in portrait and landscape alike.
 */
public class CTPAutoAdaptStrategy implements AutoAdaptStrategy {

    @Override
    public void applyAdapt(Object target, Activity activity) {
        if (target instanceof CancelAdapt) {
            AutoSize.cancelAdapt(activity);
        } else if (target instanceof CustomAdapt) {
            CustomAdapt customAdapt = (CustomAdapt) target;
            AutoSize.autoConvertDensity(activity, customAdapt.getSizeInDp(), customAdapt.isBaseOnWidth());
        } else {
            AutoSize.autoConvertDensity(activity, AutoSizeConfig.getInstance().getDesignWidthInDp(), true);
        }
    }
}

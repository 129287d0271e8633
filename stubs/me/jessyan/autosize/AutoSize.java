// Stand-in for AndroidAutoSize: AutoSize (sets an activity's density so the design size fills the screen).
package me.jessyan.autosize;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class AutoSize {

    private AutoSize() {
    }

    /** By the global design width, or height when the config is not based on width. */
    public static void autoConvertDensityOfGlobal(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.isBaseOnWidth()) {
            autoConvertDensity(activity, config.getDesignWidthInDp(), true);
        } else {
            autoConvertDensity(activity, config.getDesignHeightInDp(), false);
        }
    }

    /** density = screen size / sizeInDp along the chosen side, on the activity and the application. */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.getApplication() == null) {
            config.init(activity.getApplication());
        }
        int screenSize = isBaseOnWidth ? config.getScreenWidth() : config.getScreenHeight();
        if (sizeInDp <= 0 || screenSize <= 0) {
            return;
        }
        float density = screenSize / sizeInDp;
        float scaledDensity = density * (config.getInitScaledDensity() / config.getInitDensity());
        setDensity(activity.getResources().getDisplayMetrics(), density, scaledDensity, (int) (density * 160));
        setDensity(config.getApplication().getResources().getDisplayMetrics(), density, scaledDensity, (int) (density * 160));
    }

    /** Back to the system density. */
    public static void cancelAdapt(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.getApplication() == null) {
            config.init(activity.getApplication());
        }
        setDensity(activity.getResources().getDisplayMetrics(), config.getInitDensity(), config.getInitScaledDensity(),
                config.getInitDensityDpi());
        setDensity(config.getApplication().getResources().getDisplayMetrics(), config.getInitDensity(),
                config.getInitScaledDensity(), config.getInitDensityDpi());
    }

    private static void setDensity(DisplayMetrics metrics, float density, float scaledDensity, int densityDpi) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }
}

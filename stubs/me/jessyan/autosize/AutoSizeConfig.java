// Stand-in for AndroidAutoSize: AutoSizeConfig (design size, screen size and the adapt strategy).
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CancelAdapt;
import me.jessyan.autosize.internal.CustomAdapt;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private Application mApplication;
    private float mInitDensity = -1;
    private int mInitDensityDpi;
    private float mInitScaledDensity;
    private int mDesignWidthInDp;
    private int mDesignHeightInDp;
    private int mScreenWidth;
    private int mScreenHeight;
    private boolean isBaseOnWidth = true;
    private AutoAdaptStrategy mAutoAdaptStrategy = (target, activity) -> {
        if (target instanceof CancelAdapt) {
            AutoSize.cancelAdapt(activity);
        } else if (target instanceof CustomAdapt) {
            CustomAdapt customAdapt = (CustomAdapt) target;
            AutoSize.autoConvertDensity(activity, customAdapt.getSizeInDp(), customAdapt.isBaseOnWidth());
        } else {
            AutoSize.autoConvertDensityOfGlobal(activity);
        }
    };

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    private AutoSizeConfig() {
    }

    /**
     * Keeps the system density, reads the design size from the manifest's meta-data design_width_in_dp and
     * design_height_in_dp (none: no global adaptation) and adapts each activity as it is created.
     */
    AutoSizeConfig init(Application application) {
        if (mApplication != null) {
            return this;
        }
        mApplication = application;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                mDesignWidthInDp = mDesignWidthInDp > 0 ? mDesignWidthInDp : info.metaData.getInt("design_width_in_dp");
                mDesignHeightInDp = mDesignHeightInDp > 0 ? mDesignHeightInDp : info.metaData.getInt("design_height_in_dp");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // no meta-data: the sizes set in code, if any
        }
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        mInitDensity = metrics.density;
        mInitDensityDpi = metrics.densityDpi;
        mInitScaledDensity = metrics.scaledDensity;
        mScreenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        mScreenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mAutoAdaptStrategy.applyAdapt(activity, activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        return this;
    }

    public Application getApplication() {
        return mApplication;
    }

    public AutoSizeConfig setAutoAdaptStrategy(AutoAdaptStrategy autoAdaptStrategy) {
        mAutoAdaptStrategy = autoAdaptStrategy;
        return this;
    }

    public AutoSizeConfig setDesignWidthInDp(int designWidthInDp) {
        mDesignWidthInDp = designWidthInDp;
        return this;
    }

    public AutoSizeConfig setDesignHeightInDp(int designHeightInDp) {
        mDesignHeightInDp = designHeightInDp;
        return this;
    }

    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        isBaseOnWidth = baseOnWidth;
        return this;
    }

    public AutoSizeConfig setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
        return this;
    }

    public AutoSizeConfig setScreenHeight(int screenHeight) {
        mScreenHeight = screenHeight;
        return this;
    }

    public int getDesignWidthInDp() {
        return mDesignWidthInDp;
    }

    public int getDesignHeightInDp() {
        return mDesignHeightInDp;
    }

    public boolean isBaseOnWidth() {
        return isBaseOnWidth;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    float getInitDensity() {
        return mInitDensity;
    }

    int getInitDensityDpi() {
        return mInitDensityDpi;
    }

    float getInitScaledDensity() {
        return mInitScaledDensity;
    }
}

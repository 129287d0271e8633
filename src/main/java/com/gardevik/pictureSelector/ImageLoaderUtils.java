package com.gardevik.pictureSelector;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Utility methods for deciding whether an image load request is still valid for a context's
 * {@link android.app.Activity}.
 */
public class ImageLoaderUtils {

    /**
     * Returns {@code false} if the given {@link android.content.Context}'s {@link android.app.Activity}
     * (if there is one) is finishing or destroyed, {@code true} otherwise.
     */
    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (contextWrapper.getBaseContext() instanceof Activity) {
                Activity activity = (Activity) contextWrapper.getBaseContext();
                return !isDestroy(activity);
            }
        }
        return true;
    }

    private static boolean isDestroy(Activity activity) {
        if (activity == null) {
            return true;
        }
        // A finishing activity is already treated as gone, before onDestroy runs.
        return activity.isFinishing() || activity.isDestroyed();
    }

}

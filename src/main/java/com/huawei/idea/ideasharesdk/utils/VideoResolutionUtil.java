/*
 * Picks a video resolution for the device screen. It reads the real display size, takes the longer
 * side as the width, and maps that width onto a fixed table of 16:9 sizes that step by 32 pixels.
 * It falls back to 1920x1080 for narrow screens or for certain Build.HARDWARE values.
 * getCalResolution is the only public entry: getPhoneResolution measures the screen, setScreenInfo
 * stores the sorted sides in mWidth and mHeight, and calcScreenInfo reads them, so those two calls
 * must stay in that order.
 */
package com.huawei.idea.ideasharesdk.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.huawei.idea.ideasharesdk.object.VideoResolution;

/**
 * Get the video resolution that should maintain an integer the aspect ratio of the current phone screen
 */
public class VideoResolutionUtil {
    /**
     * Default screen width
     */
    public static final int DEFAULT_WIDTH = 1920;

    /**
     * Default screen height
     */
    public static final int DEFAULT_HEIGHT = 1080;

    private final String TAG = VideoResolutionUtil.class.getSimpleName();

    // Screen width
    private int mWidth;

    // Screen height
    private int mHeight;

    // Supported resolution list
    private static final int[][] RESOLUTION_LIST = {
            // width height
            {2016, 1134}, {2048, 1152}, {2080, 1170}, {2112, 1188},
            {2144, 1206}, {2176, 1224}, {2208, 1242}, {2240, 1260},
            {2272, 1278}, {2304, 1296}, {2336, 1314}, {2368, 1332},
            {2400, 1350}
    };

    private static final String KIRIN_SEVEN = "kirin7";

    private static final String KIRIN_950 = "kirin950";

    private static final String KIRIN_960 = "kirin960";

    /**
     * Obtain the opened resolution of the project
     *
     * @param context Activity
     * @return {@link VideoResolution}
     */
    public VideoResolution getCalResolution(Context context) {
        return getCalScreenInfo(getPhoneResolution(context));
    }

    /**
     * Get the actual resolution of the current phone screen
     *
     * @param context Activity Context
     * @return {@link VideoResolution} Current phone display resolution
     */
    private VideoResolution getPhoneResolution(Context context) {
        VideoResolution videoResolution = new VideoResolution();
        DisplayMetrics metrics = new DisplayMetrics();
        // If the window service is unavailable, 1920x1080 stands in as the phone size, and
        // calcScreenInfo then takes its second branch because 1920 is below the table's smallest
        // width.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // getRealMetrics reports the full display size, including areas used by system bars,
            // in the current orientation.
            wm.getDefaultDisplay().getRealMetrics(metrics);
            videoResolution.setResHeight(metrics.heightPixels);
            videoResolution.setResWidth(metrics.widthPixels);
        } else {
            videoResolution.setResWidth(DEFAULT_WIDTH);
            videoResolution.setResHeight(DEFAULT_HEIGHT);
        }
        LogUtil.info(TAG, "Phone Real Resolution :" + videoResolution);
        return videoResolution;
    }

    /**
     * Obtain the opened video resolution
     *
     * @param phoneResolution Phone resolution
     * @return {@link VideoResolution} Video resolution
     */
    private VideoResolution getCalScreenInfo(VideoResolution phoneResolution) {
        setScreenInfo(phoneResolution.getResWidth(), phoneResolution.getResHeight());
        return calcScreenInfo();
    }

    private void setScreenInfo(int width, int height) {
        // Sorting the sides makes the result independent of orientation: a portrait 1080x2340
        // screen becomes mWidth 2340, mHeight 1080. Only mWidth drives the choice below; mHeight
        // is only logged.
        this.mWidth = Math.max(width, height);
        this.mHeight = Math.min(height, width);
        LogUtil.info(TAG, "setScreenInfo : width = " + this.mWidth);
        LogUtil.info(TAG, "setScreenInfo : height = " + this.mHeight);
    }

    /**
     * Base calRevolution
     *
     * @return VideoResolution
     */
    private VideoResolution calcScreenInfo() {
        VideoResolution videoResolution = new VideoResolution();
        // The chip check runs first, so those devices get 1920x1080 whatever their screen size.
        if (isSpecialChipWith1080P()) {
            videoResolution.setResWidth(DEFAULT_WIDTH);
            videoResolution.setResHeight(DEFAULT_HEIGHT);
            LogUtil.info(TAG, "Special chips setDefaultRevolution: " + getChip());
            return videoResolution;
        }
        // Each table row is 32 wider and 18 taller than the one before, so the first and last rows
        // bound the range 2016 to 2400.
        int[] maxResolution = RESOLUTION_LIST[RESOLUTION_LIST.length - 1];
        int[] minResolution = RESOLUTION_LIST[0];

        // A width of exactly 2400 is not above the maximum, so it goes to the third branch, where
        // index 12 again selects the last row.
        if (this.mWidth > maxResolution[0]) {
            LogUtil.info(TAG, "First branch: screen width = " + this.mWidth + " > " + maxResolution[0]);
            videoResolution.setResWidth(maxResolution[0]);
            videoResolution.setResHeight(maxResolution[1]);
        } else if (this.mWidth < minResolution[0]) {
            LogUtil.info(TAG, "Second branch: screen width = " + this.mWidth + " < " + minResolution[0]);
            videoResolution.setResWidth(DEFAULT_WIDTH);
            videoResolution.setResHeight(DEFAULT_HEIGHT);
        } else {
            // Shifting right by 5 divides by 32 and floors, which picks the widest row that is not
            // wider than the screen: 2340 gives (2340 - 2016) >> 5 = 10, row {2336, 1314}.
            // Math.round already receives an int, so it changes nothing.
            int resolutionIndex = Math.round((this.mWidth - minResolution[0]) >> 5);
            LogUtil.info(TAG, "Third branch: resolutionIndex = " + resolutionIndex);
            videoResolution.setResWidth(RESOLUTION_LIST[resolutionIndex][0]);
            videoResolution.setResHeight(RESOLUTION_LIST[resolutionIndex][1]);
        }
        return videoResolution;
    }

    private boolean isSpecialChipWith1080P() {
        return getChip().startsWith(KIRIN_SEVEN) || getChip().equals(KIRIN_950) || getChip().equals(KIRIN_960);
    }

    private String getChip() {
        // Returning an empty string instead of null lets the string tests in
        // isSpecialChipWith1080P run without a null check; an empty value matches none of them.
        return Build.HARDWARE == null ? "" : Build.HARDWARE;
    }
}

/*
 * Holds fixed integer ids for bindable variable names. The mapper in this package turns ids 0, 1
 * and 10 back into names, and 0 is `_all`.
 */
package com.gardevik.lib_camera;

public class BR {
    public static final int OfflineAppSetAdapter = 1;
    public static final int _all = 0;
    public static final int appAddedAdatper = 2;
    public static final int appSettingAdatper = 3;
    public static final int flowViewModel = 4;
    public static final int mostUseAdapter = 5;
    public static final int myFeatureAdapter = 6;
    public static final int noScrollLayoutManager = 7;
    public static final int showEmptyView = 8;
    public static final int showLoading = 9;
    public static final int viewModel = 10;
    public static final int weChatAdapter = 11;
}

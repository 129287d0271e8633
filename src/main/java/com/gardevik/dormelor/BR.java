package com.gardevik.dormelor;

/**
 * Ids of the app module's binding variables, the same names and numbers as the other modules' BR; _all (0) is
 * every property at once.
 */
public class BR {
    public static final int _all = 0;
    public static final int OfflineAppSetAdapter = 1;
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

/*
 * Base URL of the LeanCloud classes endpoint and the app id and key that LeanCloudNetUtil sends as
 * headers.
 */
package com.gardevik.dormelor.rtmp.leancloud.utils;

public class Constant {
    public static final String leanCloudUrl = "https://leancloud.cn:443/1.1/classes/";
    public static final String LEAN_CLOUD_X_LC_ID = "YOUR_LEANCLOUD_APP_ID";
    public static final String LEAN_CLOUD_X_LC_KEY = "YOUR_LEANCLOUD_APP_KEY";
}

/*
 * Integer codes pick the controller VideoPlayer builds from its player_type attribute, TYPE_IJK
 * being the default; VideoPlayer reads none of the string constants.
 */
package com.gardevik.videolib.views.video;

/**
 * 使用视屏播放器类型
 */

public class VideoPlayerType {
    public static final int TYPE_IJK = 1;
    public static final int TYPE_YSY = 0;
    public static final int TYPE_ISC = 2;
    public static final int TYPE_UNKNOWN = -1;
    public static final String TYPE_HK4500 = "hk4500";
    public static final String TYPE_HK8700 = "hk8700";

    public static final String TYPE_DAHUA= "dahua";


}

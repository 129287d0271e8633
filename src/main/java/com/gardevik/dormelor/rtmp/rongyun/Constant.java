/*
 * Minimum bitrate allowed at each video resolution, from 1080p down to 360p, kept as integer
 * constants.
 */
package com.gardevik.dormelor.rtmp.rongyun;

public class Constant {

    public static final int RESOLUTION_1080_1920_MIN_RATE = 2000;//1080p下允许的最小码率
    public static final int RESOLUTION_720_1280_MIN_RATE = 1100;//720p下允许的最小码率
    public static final int RESOLUTION_480_640_MIN_RATE = 450;//480p下允许的最小码率
    public static final int RESOLUTION_360_480_MIN_RATE = 320;//360p下允许的最小码率
}

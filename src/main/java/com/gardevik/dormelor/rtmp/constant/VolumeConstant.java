/*
 * Holds one shared volume level, 80, for other classes to read.
 */
package com.gardevik.dormelor.rtmp.constant;

public class VolumeConstant {
    // 音量舒适范围
    public static final int COMFORTABLE_VOLUME = 80;
}

/*
 * Names the two remote-audio output ports as string constants on each instance.
 */
package com.gardevik.dormelor.rtmp.rongyun;

/**
 * [远端音频播放端口类型]
 */

public class PlayDevice {
    public final String SPEAKER = "speaker";
    public final String EARPHONE = "earphone";
}

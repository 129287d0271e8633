package com.gardevik.playlib.ijkplayer;

import com.gardevik.videolib.beans.VideoInfo;

/**
 * IJK 播放的一路设备：字段同视频平台下发的设备 JSON（devices / specialDevice）
 */
public class IjkDevice extends VideoInfo {
}

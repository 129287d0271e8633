/*
 * Serializable bundle of connection settings, two tokens and three VideoInfo lists.
 */
package com.gardevik.videolib.beans;

import java.io.Serializable;
import java.util.List;

public class VideoData implements Serializable {
    public String appkey;

    public String host;
    public String projectId;
    public String accessToken;//公有云
    public String zlToken;//自有云
    public String productCode;

    public List<VideoInfo> specialDevice;

    //楼栋列表
    public List<VideoInfo> rooms;

    //监控列表
    public List<VideoInfo> devices;
}

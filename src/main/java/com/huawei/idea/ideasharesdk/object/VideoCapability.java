/*
 * Mutable holder for a video stream's resolution, bitrate, frame rate and codec, with no
 * validation on any setter.
 */
package com.huawei.idea.ideasharesdk.object;

/*
 * 视频能力，发送端共享视频的能力及对端设备解码器的能力
 */
public class VideoCapability {
    // 分辨率
    private VideoResolutionType resolution;

    // 码率
    private int videoBitrate;

    // 帧率
    private int videoFps;

    // 视频编码
    private VideoCodec videoCodec;

    /**
     * Stores the four values as given, with no range or null check.
     */
    public VideoCapability(VideoResolutionType resolution, int videoBitrate, int videoFps, VideoCodec videoCodec) {
        this.resolution = resolution;
        this.videoBitrate = videoBitrate;
        this.videoFps = videoFps;
        this.videoCodec = videoCodec;
    }

    /**
     * Leaves bitrate and frame rate at 0, and resolution and codec null.
     */
    public VideoCapability() {

    }

    public VideoResolutionType getResolution() {
        return resolution;
    }

    public void setResolution(VideoResolutionType resolution) {
        this.resolution = resolution;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public void setVideoFps(int videoFps) {
        this.videoFps = videoFps;
    }

    public VideoCodec getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(VideoCodec videoCodec) {
        this.videoCodec = videoCodec;
    }
}

// Stand-in for RongCloud RTC SDK (a local video stream: its config, preview view and source).
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.api.callback.IRCRTCVideoSource;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.core.SurfaceTextureHelper;

public class RCRTCVideoOutputStream extends RCRTCOutputStream {
    private RCRTCVideoStreamConfig videoConfig = RCRTCVideoStreamConfig.Builder.create().build();
    private RCRTCVideoView videoView;
    private IRCRTCVideoSource source;
    private boolean tinyStream = true;
    private final SurfaceTextureHelper textureHelper = new SurfaceTextureHelper();

    public RCRTCVideoOutputStream(String tag) {
        super(tag, RCRTCMediaType.VIDEO);
    }

    public void setVideoConfig(RCRTCVideoStreamConfig videoConfig) {
        this.videoConfig = videoConfig;
        if (videoView != null) {
            videoView.setFrameSize(videoConfig.getVideoResolution().getWidth(), videoConfig.getVideoResolution().getHeight());
        }
    }

    public RCRTCVideoStreamConfig getVideoConfig() {
        return videoConfig;
    }

    public void setVideoView(RCRTCVideoView videoView) {
        this.videoView = videoView;
        if (videoView != null) {
            videoView.setFrameSize(videoConfig.getVideoResolution().getWidth(), videoConfig.getVideoResolution().getHeight());
        }
    }

    public RCRTCVideoView getVideoView() {
        return videoView;
    }

    /** A custom source is handed its consumer at once; frames it writes go nowhere (no encoder here). */
    public void setSource(IRCRTCVideoSource source) {
        this.source = source;
        if (source != null) {
            source.onInit((width, height, oesTextureId, transformMatrix, rotation, timestampNs) -> {
            });
            source.onStart();
        }
    }

    public IRCRTCVideoSource getSource() {
        return source;
    }

    public SurfaceTextureHelper getTextureHelper() {
        return textureHelper;
    }

    public void enableTinyStream(boolean enable) {
        this.tinyStream = enable;
    }

    public boolean isTinyStreamEnabled() {
        return tinyStream;
    }
}

// Stand-in for RongCloud RTC SDK (a remote video stream: the view it renders into, its frames).
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.api.callback.IRCRTCVideoInputFrameListener;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCStreamType;

public class RCRTCVideoInputStream extends RCRTCInputStream {
    private RCRTCVideoView videoView;
    private RCRTCStreamType streamType = RCRTCStreamType.NORMAL;
    private IRCRTCVideoInputFrameListener frameListener;

    public RCRTCVideoInputStream(String userId, String tag) {
        super(userId, tag, RCRTCMediaType.VIDEO);
    }

    /**
     * The view is only stored here; in the SDK, a subscribed stream renders its decoded frames
     * into this view.
     */
    public void setVideoView(RCRTCVideoView videoView) {
        this.videoView = videoView;
    }

    public RCRTCVideoView getVideoView() {
        return videoView;
    }

    public void setStreamType(RCRTCStreamType streamType) {
        this.streamType = streamType;
    }

    public RCRTCStreamType getStreamType() {
        return streamType;
    }

    public void setVideoFrameListener(IRCRTCVideoInputFrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public IRCRTCVideoInputFrameListener getVideoFrameListener() {
        return frameListener;
    }
}

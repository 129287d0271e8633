// Stand-in for RongCloud RTC SDK (video stream resolution, frame rate and bit rates).
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCParamsType;

public class RCRTCVideoStreamConfig {
    private final RCRTCParamsType.RCRTCVideoResolution videoResolution;
    private final RCRTCParamsType.RCRTCVideoFps videoFps;
    private final int minRate;
    private final int maxRate;

    private RCRTCVideoStreamConfig(Builder builder) {
        this.videoResolution = builder.videoResolution;
        this.videoFps = builder.videoFps;
        this.minRate = builder.minRate;
        this.maxRate = builder.maxRate;
    }

    public RCRTCParamsType.RCRTCVideoResolution getVideoResolution() {
        return videoResolution;
    }

    public RCRTCParamsType.RCRTCVideoFps getVideoFps() {
        return videoFps;
    }

    public int getMinRate() {
        return minRate;
    }

    public int getMaxRate() {
        return maxRate;
    }

    public int getWidth() {
        return videoResolution.getWidth();
    }

    public int getHeight() {
        return videoResolution.getHeight();
    }

    public static class Builder {
        private RCRTCParamsType.RCRTCVideoResolution videoResolution = RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_480_640;
        private RCRTCParamsType.RCRTCVideoFps videoFps = RCRTCParamsType.RCRTCVideoFps.Fps_15;
        private int minRate = 200;
        private int maxRate = 900;

        public static Builder create() {
            return new Builder();
        }

        public Builder setVideoResolution(RCRTCParamsType.RCRTCVideoResolution videoResolution) {
            this.videoResolution = videoResolution;
            return this;
        }

        public Builder setVideoFps(RCRTCParamsType.RCRTCVideoFps videoFps) {
            this.videoFps = videoFps;
            return this;
        }

        public Builder setMinRate(int minRate) {
            this.minRate = minRate;
            return this;
        }

        public Builder setMaxRate(int maxRate) {
            this.maxRate = maxRate;
            return this;
        }

        public RCRTCVideoStreamConfig build() {
            return new RCRTCVideoStreamConfig(this);
        }
    }
}

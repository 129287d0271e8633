// Stand-in for RongCloud RTC SDK (audio processing settings of the microphone stream).
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCParamsType;

public class RCRTCAudioStreamConfig {
    public final boolean agcControl;
    public final boolean preAmplifier;
    public final float preAmplifierLevel;
    public final int agcTargetdbov;
    public final int agcCompression;
    public final RCRTCParamsType.NSMode noiseSuppression;
    public final RCRTCParamsType.NSLevel noiseSuppressionLevel;
    public final RCRTCParamsType.AECMode echoCancel;
    public final boolean echoFilter;

    private RCRTCAudioStreamConfig(Builder b) {
        agcControl = b.agcControl;
        preAmplifier = b.preAmplifier;
        preAmplifierLevel = b.preAmplifierLevel;
        agcTargetdbov = b.agcTargetdbov;
        agcCompression = b.agcCompression;
        noiseSuppression = b.noiseSuppression;
        noiseSuppressionLevel = b.noiseSuppressionLevel;
        echoCancel = b.echoCancel;
        echoFilter = b.echoFilter;
    }

    public static class Builder {
        private boolean agcControl;
        private boolean preAmplifier;
        private float preAmplifierLevel;
        private int agcTargetdbov;
        private int agcCompression;
        private RCRTCParamsType.NSMode noiseSuppression = RCRTCParamsType.NSMode.NS_MODE0;
        private RCRTCParamsType.NSLevel noiseSuppressionLevel = RCRTCParamsType.NSLevel.NS_LOW;
        private RCRTCParamsType.AECMode echoCancel = RCRTCParamsType.AECMode.AEC_MODE0;
        private boolean echoFilter;

        public static Builder create() {
            return new Builder();
        }

        public Builder enableAGCControl(boolean enable) {
            agcControl = enable;
            return this;
        }

        public Builder enablePreAmplifier(boolean enable) {
            preAmplifier = enable;
            return this;
        }

        public Builder setPreAmplifierLevel(float level) {
            preAmplifierLevel = level;
            return this;
        }

        public Builder setAGCTargetdbov(int dbov) {
            agcTargetdbov = dbov;
            return this;
        }

        public Builder setAGCCompression(int compression) {
            agcCompression = compression;
            return this;
        }

        public Builder setNoiseSuppression(RCRTCParamsType.NSMode mode) {
            noiseSuppression = mode;
            return this;
        }

        public Builder setNoiseSuppressionLevel(RCRTCParamsType.NSLevel level) {
            noiseSuppressionLevel = level;
            return this;
        }

        public Builder setEchoCancel(RCRTCParamsType.AECMode mode) {
            echoCancel = mode;
            return this;
        }

        public Builder enableEchoFilter(boolean enable) {
            echoFilter = enable;
            return this;
        }

        public RCRTCAudioStreamConfig build() {
            return new RCRTCAudioStreamConfig(this);
        }
    }
}

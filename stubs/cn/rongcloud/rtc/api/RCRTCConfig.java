// Stand-in for RongCloud RTC SDK (engine settings given to init).
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.base.RCRTCParamsType;

/**
 * Only five engine settings are kept, unlike the library's builder, which offers many more; build
 * copies them into public final fields, and unset ones keep the builder's defaults.
 */
public class RCRTCConfig {
    public final boolean hardwareDecoder;
    public final boolean hardwareEncoder;
    public final boolean hardwareEncoderHighProfile;
    public final int audioSampleRate;
    public final RCRTCParamsType.VideoBitrateMode bitrateMode;

    private RCRTCConfig(Builder b) {
        hardwareDecoder = b.hardwareDecoder;
        hardwareEncoder = b.hardwareEncoder;
        hardwareEncoderHighProfile = b.hardwareEncoderHighProfile;
        audioSampleRate = b.audioSampleRate;
        bitrateMode = b.bitrateMode;
    }

    public static class Builder {
        private boolean hardwareDecoder = true;
        private boolean hardwareEncoder = true;
        private boolean hardwareEncoderHighProfile;
        private int audioSampleRate = 48000;
        private RCRTCParamsType.VideoBitrateMode bitrateMode = RCRTCParamsType.VideoBitrateMode.VBR;

        public static Builder create() {
            return new Builder();
        }

        public Builder enableHardwareDecoder(boolean enable) {
            hardwareDecoder = enable;
            return this;
        }

        public Builder enableHardwareEncoder(boolean enable) {
            hardwareEncoder = enable;
            return this;
        }

        public Builder enableHardwareEncoderHighProfile(boolean enable) {
            hardwareEncoderHighProfile = enable;
            return this;
        }

        public Builder setAudioSampleRate(int rate) {
            audioSampleRate = rate;
            return this;
        }

        public Builder setHardwareEncoderBitrateMode(RCRTCParamsType.VideoBitrateMode mode) {
            bitrateMode = mode;
            return this;
        }

        public RCRTCConfig build() {
            return new RCRTCConfig(this);
        }
    }
}

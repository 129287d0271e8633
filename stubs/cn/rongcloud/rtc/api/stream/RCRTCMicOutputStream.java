// Stand-in for RongCloud RTC SDK (the default microphone stream): mute state and audio config.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;

public class RCRTCMicOutputStream extends RCRTCOutputStream {
    private boolean microphoneDisabled;
    private RCRTCAudioStreamConfig audioConfig;

    public RCRTCMicOutputStream(String tag) {
        super(tag, RCRTCMediaType.AUDIO);
    }

    /**
     * Only the flag changes here; in the SDK, disabling the microphone also stops its audio from
     * being sent.
     */
    public void setMicrophoneDisable(boolean disable) {
        this.microphoneDisabled = disable;
    }

    public boolean isMicrophoneDisable() {
        return microphoneDisabled;
    }

    public void setAudioConfig(RCRTCAudioStreamConfig audioConfig) {
        this.audioConfig = audioConfig;
    }

    public RCRTCAudioStreamConfig getAudioConfig() {
        return audioConfig;
    }
}

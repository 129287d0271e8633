/*
 * Mutable holder for an audio stream's sample rate, track count, bitrate and codec, with no
 * validation on any setter.
 */
package com.huawei.idea.ideasharesdk.object;

/*
 * 语音能力
 */
public class AudioCapability {
    // 语音采样率
    private int audioSampleRate;

    // 音轨
    private int audioTracks;

    // 码率
    private int audioBitrate;

    // 语音编码
    private AudioCodec audioCodec;

    /**
     * Values are stored as given; no range or null check is made.
     */
    public AudioCapability(int audioSampleRate, int audioTracks, int audioBitrate, AudioCodec audioCodec) {
        this.audioSampleRate = audioSampleRate;
        this.audioTracks = audioTracks;
        this.audioBitrate = audioBitrate;
        this.audioCodec = audioCodec;
    }

    /**
     * Leaves the three ints at 0 and the codec null until the setters are called.
     */
    public AudioCapability() {

    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public int getAudioTracks() {
        return audioTracks;
    }

    public void setAudioTracks(int audioTracks) {
        this.audioTracks = audioTracks;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public AudioCodec getAudioCodec() {
        return audioCodec;
    }

    public void setAudioCodec(AudioCodec audioCodec) {
        this.audioCodec = audioCodec;
    }
}

/*
 * Applies audio processing settings to the RTC engine's default audio stream. Both methods use one
 * lazily created builder. Because that builder is static and reused, the second build starts from
 * whatever the first call left on it.
 */
package com.gardevik.dormelor.rtmp.sound;

import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.stream.RCRTCAudioStreamConfig;
import cn.rongcloud.rtc.base.RCRTCParamsType;

/**
 * @description 声音增强功能辅助处理工具类
 */
public class SoundExtraService {
    private static RCRTCAudioStreamConfig.Builder builder = null;

    /**
     * Creates the builder on first use and returns the same instance afterwards.
     */
    private static RCRTCAudioStreamConfig.Builder getBuilder() {
        if (builder == null) {
            builder = RCRTCAudioStreamConfig.Builder.create();
        }
        return builder;
    }

    public static void enableAgcControl() {
        // Gain control and pre-amplifier settings take effect only once setAudioConfig below hands
        // the built config to the stream.
        RCRTCAudioStreamConfig config =
                getBuilder()
                        .enableAGCControl(true)
                        .enablePreAmplifier(true)
                        .setPreAmplifierLevel(10.0f)
                        .setAGCTargetdbov(-3)
                        .setAGCCompression(90)
                        .build();

        RCRTCEngine.getInstance().getDefaultAudioStream().setAudioConfig(config);
    }

    public static void noiseSuppression() {
        // Sets noise suppression and echo cancellation modes. Any gain settings left on the shared
        // builder by enableAgcControl are built into this config too.
        RCRTCAudioStreamConfig config =
                getBuilder()
                        .setNoiseSuppression(RCRTCParamsType.NSMode.NS_MODE3)
                        .setNoiseSuppressionLevel(RCRTCParamsType.NSLevel.NS_MUSIC)
                        .setEchoCancel(RCRTCParamsType.AECMode.AEC_MODE2)
                        .enableEchoFilter(true)
                        .build();
        RCRTCEngine.getInstance().getDefaultAudioStream().setAudioConfig(config);
    }
}

/*
 * Routes playback between the phone speaker and a headset through a passed AudioManager, and each
 * switch first requests permanent music-stream focus. A null manager makes both switches do
 * nothing.
 */
package com.gardevik.dormelor.rtmp.utils;

import android.media.AudioManager;

/**
 * 声音工具类
 */
public class AudioUtil {

    /**
     * 切换成手机扬声器
     */
    public static void changeToSpeaker(AudioManager audioManager) {
        if (audioManager != null) {
            requestFocus(audioManager);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            // 打开扬声器
            audioManager.setSpeakerphoneOn(true);
        }
    }

    /**
     * 请求声音焦点
     */
    public static void requestFocus(AudioManager audioManager){
        // No focus listener is passed, so a later loss of focus is never reported back.
        audioManager.requestAudioFocus(null,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * 切换成耳机
     */
    public static void changeToHeadset(AudioManager audioManager) {
        if (audioManager != null) {
            requestFocus(audioManager);
            audioManager.setSpeakerphoneOn(false);
        }
    }

}

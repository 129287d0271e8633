/*
 * Reads and steps the voice-call stream volume through AudioManager.
 */
package com.gardevik.dormelor.rtmp.speaker;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

public class AppVolumeUtil {

    /**
     * 百分比
     */
    public static int percentage(Activity context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        // With current 3 and max 5, this is 0.6, which is returned as 60.
        float percentage = current * 1.0f / max;
        return Math.round(percentage * 100);
    }


    public static void increaseVolume(Activity context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Raises the volume by one step per call, and FLAG_SHOW_UI shows the system volume slider.
        audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    public static void decreaseVolume(Activity context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Lowers the volume by one step per call, with the slider shown.
        audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

}

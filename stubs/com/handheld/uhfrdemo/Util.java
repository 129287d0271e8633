// Stand-in for the handheld UHF demo's sound helper (com.handheld.uhfrdemo.Util): the read beep.
package com.handheld.uhfrdemo;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

public class Util {
    private static ToneGenerator tone;

    public static void initSoundPool(Context context) {
        if (tone == null) {
            tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
    }

    public static void play(int sound, int loop) {
        if (tone != null) {
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 100);
        }
    }
}

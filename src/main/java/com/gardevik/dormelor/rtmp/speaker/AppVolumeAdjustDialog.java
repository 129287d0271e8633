/*
 * Shows a two-button dialog with the current volume percentage and asks whether to raise it. The
 * first button only dismisses. The second dismisses and then sets the voice-call stream to its
 * maximum, with the system volume UI shown.
 */
package com.gardevik.dormelor.rtmp.speaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;

import com.gardevik.dormelor.utils.DialogUtils;

public class AppVolumeAdjustDialog {

    /**
     * @param context 上下文
     * @param cur     当前音量百分比
     */
    public static Dialog showCommonDialog(final Activity context, int cur) {
        // 不需要按钮
        DialogInterface.OnClickListener forbiddenClick = (dialog, which) -> dialog.dismiss();

        // 需要按钮
        DialogInterface.OnClickListener adjustClick = (dialog, which) -> {
            dialog.dismiss();
            //调整音量
            adjustVolume(context);
        };
        // The %d%% format renders cur 40 as "40%".
        return DialogUtils.showDialog(context, "调整播放音量!", String.format("扬声器当前音量为%d%%，为获得更好外放体验，是否需要将音量增加至最大！", cur), "不需要", "需要", forbiddenClick, adjustClick);
    }

    private static void adjustVolume(Activity activity) {
        AudioManager mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Adjusts the voice-call stream, the same stream that AppVolumeUtil measures for the
        // percentage shown.
        doAdjustVolume(mAudioManager, AudioManager.STREAM_VOICE_CALL);
    }

    private static void doAdjustVolume(AudioManager mAudioManager, int type) {
        int max = mAudioManager.getStreamMaxVolume(type);
        //调整音量
        mAudioManager.setStreamVolume(type, max, AudioManager.FLAG_SHOW_UI);
    }
}

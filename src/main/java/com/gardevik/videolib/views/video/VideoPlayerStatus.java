/*
 * Plain per-screen holder of player state, covering layout mode, fullscreen, recording, control
 * and history flags, the active tool panel and the selected video. Its static helpers sync
 * quality, audio and voice buttons from the selected video, falling back to the first quality
 * label or an unselected button when either the state or its video is null.
 */
package com.gardevik.videolib.views.video;

import android.widget.Button;

import com.gardevik.playlib.R;
import com.gardevik.videolib.beans.VideoInfo;

public class VideoPlayerStatus {

    public boolean isSingleLayout = true;
    public boolean fullscreen = false;
    public boolean recordOpened = false;
    public boolean isControl = false;
    public boolean isWatchRecord = false;
    /**
     * Holds one of MediaControl, CloudControl or RecordControl, starting as MediaControl.
     */
    public int videoToolStatus = MediaControl;
    public static final int MediaControl = 1;
    public static final int CloudControl = 2;
    public static final int RecordControl = 3;
    public VideoInfo mSelectVideo = null;

    /**
     * 1 for the single layout, 2 otherwise.
     */
    public int getLayoutMode() {

        return (isSingleLayout) ? 1 : 2;
    }



    public static void updateQualityBtnView(VideoPlayerStatus scrVideoPlayerStatus, Button btnQuality) {

        String[] qualities = btnQuality.getResources().getStringArray(R.array.video_qualities);
        if (scrVideoPlayerStatus == null || scrVideoPlayerStatus.mSelectVideo == null) {
            btnQuality.setText(qualities[0]);
        } else {
            // qualityLevel is used directly as an index into the video_qualities array, so it must
            // lie within that array; a level of 2 shows the third label.
            btnQuality.setText(qualities[scrVideoPlayerStatus.mSelectVideo.qualityLevel]);
        }
    }

    public static void updateAudioBtnView(VideoPlayerStatus scrVideoPlayerStatus, Button btnAudio) {
        if (scrVideoPlayerStatus == null || scrVideoPlayerStatus.mSelectVideo == null) {
            btnAudio.setSelected(false);
        } else {
            btnAudio.setSelected(scrVideoPlayerStatus.mSelectVideo.isAudioEnable);
        }
    }

    public static void updateVoiceBtnView(VideoPlayerStatus scrVideoPlayerStatus, Button btnAudio) {
        if (scrVideoPlayerStatus == null || scrVideoPlayerStatus.mSelectVideo == null) {
            btnAudio.setSelected(false);
        } else {
            btnAudio.setSelected(scrVideoPlayerStatus.mSelectVideo.isVoiceOpen);
        }
    }
}

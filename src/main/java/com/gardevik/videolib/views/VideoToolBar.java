/*
 * A playback toolbar that inflates a row of buttons and turns taps into calls on a listener, flag
 * changes on the shared VideoPlayerStatus and its selected VideoInfo, and voice on/off events
 * posted on the default EventBus. invalidateViewStatus() recomputes each button's enabled and
 * selected state from the selected video's status code, and runs after most changes.
 * setVideoPlayerStatus() must be called before the first refresh or tap, because several paths
 * read the status object without a null check. pageItemController() is how outside code reports
 * voice-channel results back, re-enabling or reverting the voice button.
 */
package com.gardevik.videolib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.gardevik.playlib.R;
import com.gardevik.videolib.beans.VideoInfo;
import com.gardevik.videolib.views.video.VideoDataEvent;
import com.gardevik.videolib.views.video.VideoInterface;
import com.gardevik.videolib.views.video.VideoPlayerStatus;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoToolBar extends FrameLayout implements View.OnClickListener {
  private PickerDialog pickerDialog;
  private View mRootView;
  private AppCompatButton btnPlay, btnAudioEnable, btnVoice, btnLayoutChange, btnHistory, btnQuality, btnFullscreen;
  private VideoInterface.OnToolBarItemClickListener mOnBtnClickListener;
  private VideoPlayerStatus videoPlayerStatus;
  private List<String> qualityList;


  public VideoToolBar(Context context) {
    this(context, null);
  }

  public VideoToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VideoToolBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    // The quality labels come from a string array. Index 0 is the default label, and a picker
    // position is used directly as the selected video's qualityLevel.
    qualityList = Arrays.asList(getResources().getStringArray(R.array.video_qualities));
    mRootView = View.inflate(context, R.layout.toolbar_video, this);
    btnPlay = (AppCompatButton) mRootView.findViewById(R.id.btn_play);
    btnAudioEnable = (AppCompatButton) mRootView.findViewById(R.id.btn_audio_enable);
    btnVoice = (AppCompatButton) mRootView.findViewById(R.id.btn_voice);
    btnLayoutChange = (AppCompatButton) mRootView.findViewById(R.id.btn_layout_change);
    btnHistory = (AppCompatButton) mRootView.findViewById(R.id.btn_history);
    btnQuality = (AppCompatButton) mRootView.findViewById(R.id.btn_quality);
    btnFullscreen = (AppCompatButton) mRootView.findViewById(R.id.btn_fullscreen);
    btnPlay.setOnClickListener(this);
    btnAudioEnable.setOnClickListener(this);
    btnVoice.setOnClickListener(this);
    btnLayoutChange.setOnClickListener(this);
    btnHistory.setOnClickListener(this);
    btnQuality.setOnClickListener(this);
    btnFullscreen.setOnClickListener(this);
    // The console button is wired to the listener but not kept in a field, so no refresh ever
    // changes its state.
    mRootView.findViewById(R.id.btn_console).setOnClickListener(this);

    btnQuality.setText(qualityList.get(0));

  }

  @Override
  public void onClick(View v) {
    // Every branch calls invalidateViewStatus() at its end, so a flag changed here shows on the
    // buttons at once.
    if (v.getId() == R.id.btn_play) {
      // With no selected video the play tap returns before the shared refresh at the end of
      // onClick.
      if (videoPlayerStatus == null || videoPlayerStatus.mSelectVideo == null) {
        return;
      }
      // The video's own isPlaying() picks between pause and replay. The listener does the work,
      // and the button's selected look follows the video's status code on the next refresh.
      if (videoPlayerStatus.mSelectVideo.isPlaying()) {
        if (mOnBtnClickListener != null) {
          mOnBtnClickListener.pause();
        }
      } else {
        if (mOnBtnClickListener != null) {
          mOnBtnClickListener.replay();
        }
      }
    } else if (v.getId() == R.id.btn_audio_enable) {
      if (videoPlayerStatus == null || videoPlayerStatus.mSelectVideo == null) {
        return;
      }
      // The flag is flipped before the listener is told, so enableAudio receives the new value,
      // for example false after muting a video whose audio was on.
      videoPlayerStatus.mSelectVideo.isAudioEnable = !videoPlayerStatus.mSelectVideo.isAudioEnable;
      if (mOnBtnClickListener != null) {
        mOnBtnClickListener.enableAudio(videoPlayerStatus.mSelectVideo.isAudioEnable);
      }
    } else if (v.getId() == R.id.btn_voice) {
      if (videoPlayerStatus == null || videoPlayerStatus.mSelectVideo == null) {
        return;
      }
      // A null broadcast flag is written back as false, so later checks can unbox it.
      if (videoPlayerStatus.mSelectVideo.supportBroadcast == null) {
        videoPlayerStatus.mSelectVideo.supportBroadcast = false;
      }
      // When broadcast is unsupported nothing is toggled and control falls to the common refresh
      // below.
      if (videoPlayerStatus.mSelectVideo.supportBroadcast) {//如果支持语音对讲就可以执行到这里
        videoPlayerStatus.mSelectVideo.isVoiceOpen = !videoPlayerStatus.mSelectVideo.isVoiceOpen;
        VideoDataEvent event;
        if (videoPlayerStatus.mSelectVideo.isVoiceOpen) {//开启语音
          // Turning voice on sends the selected device id. Turning it off sends an empty string.
          event = new VideoDataEvent("_DN_TURN_ON_VOICE", videoPlayerStatus.mSelectVideo.deviceId);
        } else {//关闭语音
          event = new VideoDataEvent("_DN_TURN_OFF_VOICE", "");
        }
        EventBus.getDefault().post(event);
        btnVoice.setSelected(videoPlayerStatus.mSelectVideo.isVoiceOpen);
        invalidateViewStatus();
        // This runs after the refresh because invalidateViewStatus() enables the voice button in
        // success states when broadcast is supported. The button stays disabled until
        // pageItemController() receives "enableBtnVoice" or "showErrorAndChangeStatus".
        btnVoice.setEnabled(false);
        return;
      }
    } else if (v.getId() == R.id.btn_console) {
      if (mOnBtnClickListener != null) {
        mOnBtnClickListener.consoleClick();
      }
    } else if (v.getId() == R.id.btn_layout_change) {
      // This branch reads videoPlayerStatus without a null check, so it relies on
      // setVideoPlayerStatus() having been called.
      videoPlayerStatus.isSingleLayout = !videoPlayerStatus.isSingleLayout;
      if (mOnBtnClickListener != null) {
        mOnBtnClickListener.layoutChange(videoPlayerStatus.getLayoutMode());
      }
    } else if (v.getId() == R.id.btn_history) {
      if (mOnBtnClickListener != null) {
        mOnBtnClickListener.historyClicked();
      }
    } else if (v.getId() == R.id.btn_quality) {
      // The dialog is built once from qualityList and reused. Its pick listener is set again on
      // every tap.
      if (pickerDialog == null) {
        pickerDialog = PickerDialog.getDialog(getContext(), qualityList);
      }
      pickerDialog.show();
      pickerDialog.setPickChildListener(new PickerDialog.OnPickChildListener() {
        @Override
        public void onPick(int position, String context) {
          if (videoPlayerStatus != null && videoPlayerStatus.mSelectVideo != null) {
            videoPlayerStatus.mSelectVideo.qualityLevel = position;
          }
          // qualityChange is sent even when no video is selected, in which case no qualityLevel is
          // stored.
          if (mOnBtnClickListener != null) {
            mOnBtnClickListener.qualityChange(position);
          }

          invalidateViewStatus();

        }
      });
    } else if (v.getId() == R.id.btn_fullscreen) {
      if (mOnBtnClickListener != null) {
        mOnBtnClickListener.fullScreen(true);
      }
    }
    invalidateViewStatus();
  }

  /**
   * Takes string commands from outside. Only "btnVoice" is acted on, and any other item or status
   * is ignored.
   */
  public void pageItemController(String itemName, String status) {
    if (itemName.equals("btnVoice")) {
      if (status.equals("showErrorAndChangeStatus")) {
        // Flips isVoiceOpen back, undoing the toggle made by the tap, and re-enables the button.
        // It needs a selected video.
        videoPlayerStatus.mSelectVideo.isVoiceOpen = !videoPlayerStatus.mSelectVideo.isVoiceOpen;
        btnVoice.setSelected(videoPlayerStatus.mSelectVideo.isVoiceOpen);
        btnVoice.setEnabled(true);
      } else if (status.equals("closeAlreadyOpenVoiceChannel")) {
        // The off event is posted only when the channel is marked open, so repeated calls send it
        // at most once.
        if (videoPlayerStatus != null && videoPlayerStatus.mSelectVideo != null && videoPlayerStatus.mSelectVideo.isVoiceOpen) {
          videoPlayerStatus.mSelectVideo.isVoiceOpen = false;
          EventBus.getDefault().post(new VideoDataEvent("_DN_TURN_OFF_VOICE", ""));
        }
      } else if (status.equals("enableBtnVoice")) {
        btnVoice.setEnabled(true);
      }
    }
  }

  public void setVideoPlayerStatus(VideoPlayerStatus status) {
    videoPlayerStatus = status;
    invalidateViewStatus();
  }

  public void invalidateViewStatus() {
    if (videoPlayerStatus.mSelectVideo != null) {
      // True for the two pause statuses, so the play button shows as selected while the video is
      // paused.
      boolean playerPlaying = videoPlayerStatus.mSelectVideo.videoStatus == VideoInfo.STATUS_BACK_PLAY_PAUSE ||
              videoPlayerStatus.mSelectVideo.videoStatus == VideoInfo.STATUS_REAL_PLAY_PAUSE;
      btnPlay.setSelected(playerPlaying);

      // In RecordControl mode the quality button stays disabled, and the layout button is disabled
      // in the success and pause states.
      boolean toolBarStatusIsSingle = videoPlayerStatus.videoToolStatus == VideoPlayerStatus.RecordControl;
      // 按视频状态码设置各按钮是否可用
      switch (videoPlayerStatus.mSelectVideo.videoStatus) {
        case VideoInfo.STATUS_REAL_PLAY_LOADING:
        case VideoInfo.STATUS_BACK_PLAY_LOADING:
          btnPlay.setEnabled(false);
          btnAudioEnable.setEnabled(false);
          btnHistory.setEnabled(false);
          btnVoice.setEnabled(false);
          btnQuality.setEnabled(!toolBarStatusIsSingle);
          btnLayoutChange.setEnabled(true);
          break;
        case VideoInfo.STATUS_REAL_PLAY_SUCCESS:
        case VideoInfo.STATUS_REAL_PLAY_PAUSE:
          btnPlay.setEnabled(true);
          btnAudioEnable.setEnabled(true);
          btnHistory.setEnabled(true);
          // The voice button is only ever enabled here, never disabled. If it was disabled after a
          // voice tap it stays disabled.
          if (videoPlayerStatus.mSelectVideo.supportBroadcast != null && videoPlayerStatus.mSelectVideo.supportBroadcast) {
            btnVoice.setEnabled(true);
          }
          btnQuality.setEnabled(!toolBarStatusIsSingle);
          btnLayoutChange.setEnabled(!toolBarStatusIsSingle);
          break;
        case VideoInfo.STATUS_BACK_PLAY_SUCCESS:
        case VideoInfo.STATUS_BACK_PLAY_PAUSE:
        case VideoInfo.STATUS_BACK_PLAY_FINISH:
          btnPlay.setEnabled(true);
          btnAudioEnable.setEnabled(true);
          btnHistory.setEnabled(true);
          if (videoPlayerStatus.mSelectVideo.supportBroadcast != null && videoPlayerStatus.mSelectVideo.supportBroadcast) {
            btnVoice.setEnabled(true);
          }
          btnQuality.setEnabled(!toolBarStatusIsSingle);
          btnLayoutChange.setEnabled(!toolBarStatusIsSingle);
          break;
        // Any other status code enables play and marks it selected while disabling audio, history
        // and voice.
        default:
          btnPlay.setEnabled(true);
          btnPlay.setSelected(true);
          btnAudioEnable.setEnabled(false);
          btnHistory.setEnabled(false);
          btnVoice.setEnabled(false);
          btnQuality.setEnabled(!toolBarStatusIsSingle);
          btnLayoutChange.setEnabled(true);
          break;
      }
      // The layout button is selected when the view is not in single layout.
      btnLayoutChange.setSelected(!videoPlayerStatus.isSingleLayout);

      VideoPlayerStatus.updateAudioBtnView(videoPlayerStatus, btnAudioEnable);
      VideoPlayerStatus.updateVoiceBtnView(videoPlayerStatus, btnVoice);
      VideoPlayerStatus.updateQualityBtnView(videoPlayerStatus, btnQuality);
    } else {
      btnPlay.setEnabled(true);
      btnAudioEnable.setEnabled(false);
      btnHistory.setEnabled(false);
      btnVoice.setEnabled(false);
      btnQuality.setEnabled(false);
      btnLayoutChange.setEnabled(true);

      btnPlay.setSelected(false);
      btnAudioEnable.setSelected(false);
      btnLayoutChange.setSelected(false);

      btnQuality.setText(qualityList.get(0));
    }
  }

  /**
   * May be null. Every call on the listener in onClick checks for null first.
   */
  public void setOnBtnClickListener(VideoInterface.OnToolBarItemClickListener onBtnClickListener) {
    mOnBtnClickListener = onBtnClickListener;
  }
}

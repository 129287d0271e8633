/*
 * Runs a one-to-one call screen on the RongCloud RTC engine. onCreate publishes the instance in a
 * static field and enters a room: it sets up the engine, applies the selected resolution, attaches
 * a local preview, starts the camera, switches to the rear camera, enables noise suppression and
 * gain control, then joins. publishStream chooses which of the engine's default video and audio
 * streams to record in videoStream and audioStream from enableCamera and disableLocalMicrophone.
 * callRCPublishStreams then publishes them. rePublishStream unpublishes whatever was recorded
 * before publishing again, so streams are not published twice. The zoom buttons drive ZoomFocus
 * and show its scale factor rounded to one decimal.
 */
package com.gardevik.dormelor.rtmp;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rongcloud.rtc.api.RCRTCConfig;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.core.CameraVideoCapturer;
import cn.rongcloud.rtc.core.RendererCommon;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.rtmp.camera.ZoomFocus;
import com.gardevik.dormelor.rtmp.helper.CameraUtil;
import com.gardevik.dormelor.rtmp.receiver.BluetoothReceiver;
import com.gardevik.dormelor.rtmp.resolution.Definition;
import com.gardevik.dormelor.rtmp.resolution.Resolution;
import com.gardevik.dormelor.rtmp.roommessage.RoomMessageSender;
import com.gardevik.dormelor.rtmp.sound.SoundExtraService;
import com.gardevik.dormelor.rtmp.speaker.SpeakerSwitchUtil;
import com.gardevik.dormelor.rtmp.uistate.NoVideoUIState;
import com.gardevik.dormelor.rtmp.uistate.PublishVideoUIState;
import com.gardevik.dormelor.rtmp.uistate.ReceiveVideoUIState;
import com.gardevik.dormelor.rtmp.utils.RtmpToastUtils;
import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单通话控制界面
 */
public class SingleCallActivity extends BaseCallActivity implements View.OnClickListener {

    /**
     * Holds this activity from onCreate until onDestroy and is null otherwise. If a second
     * instance is created, destroying either one clears it.
     */
    public static Object INSTANCE = null;


    /**
     * Created in enterRongYunRoom and returned by getLocalVideoView, so it is null until the room
     * is entered.
     */
    private RCRTCVideoView localVideoView;

    /**
     * Scaled by both zoom buttons, and scaled again with no direction after each successful
     * publish.
     */
    private ZoomFocus zoomFocus = new ZoomFocus();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before enterRoom, so the instance is already visible while room entry runs.
        INSTANCE = this;

        // Runs after super.onCreate because room entry adds the preview into localVideoContainer,
        // which must already exist.
        enterRoom();//加入房间

    }

    @Override
    protected void onDestroy() {
        // Cleared before the Bluetooth and speaker helpers are torn down and before
        // super.onDestroy.
        INSTANCE = null;
        BluetoothReceiver.onDestroy(this);//销毁蓝牙管理器
        SpeakerSwitchUtil.getInstance().onDestroy();//销毁扬声器管理器
        super.onDestroy();

    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void loadToolbar() {
        super.loadToolbar();

        loadRightBar();
    }

    /**
     * Inflates the right-hand toolbar layout with a null parent, so the layout_* attributes on its
     * XML root are not applied. removeAllViews makes repeated calls replace the bar instead of
     * stacking copies.
     */
    private void loadRightBar() {
        RelativeLayout rightLayout = (RelativeLayout) inflater.inflate(R.layout.ry_aflong_right_layout, null);
        rightButtonContainer.removeAllViews();
        rightButtonContainer.addView(rightLayout);
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        // Only the camera and zoom ids have cases in onClick below; a click on
        // fl_noise_suppression is handled only by super.onClick.
        findViewById(R.id.iv_glass_switch_camera_btn).setOnClickListener(this);//切换摄像头
        findViewById(R.id.fl_noise_suppression).setOnClickListener(this);//降噪
        findViewById(R.id.fl_focus_plus).setOnClickListener(this);
        findViewById(R.id.fl_focus_minus).setOnClickListener(this);
    }

    @Override
    public void onClick(View viewOnClick) {
        // The base class sees every click first, so its own buttons keep working alongside the
        // cases here.
        super.onClick(viewOnClick);
        switch (viewOnClick.getId()) {
            case R.id.iv_glass_switch_camera_btn:
                switchFrontAndRearCamera();
                break;
            case R.id.fl_focus_plus:
                // The factor is read after scaling, so the label shows the new value.
                zoomFocus.scale("zoom_in");
                displayScaleFactor(zoomFocus.getCurrentScaleFactor());
                break;
            case R.id.fl_focus_minus:
                zoomFocus.scale("zoom_out");
                displayScaleFactor(zoomFocus.getCurrentScaleFactor());
                break;
            default:
                break;
        }

    }

    private void displayScaleFactor(float currentScaleFactor) {

        TextView focusScaleFactor = findViewById(R.id.tv_focus_scale_factor);
        // The label may be missing from the current layout; in that case the update is skipped.
        if(focusScaleFactor != null){
            // Rounds to one decimal: 2.46 gives 24.6, which rounds to 25 and divides to 2.5.
            // Float-to-string conversion keeps a trailing ".0", so 2 shows as "2.0".
            focusScaleFactor.setText(""+Math.round(currentScaleFactor*10)/10.0F);
        }
    }


    /**
     * 前后摄像头切换
     */
    private void switchFrontAndRearCamera() {
        // Switches between front and rear camera. Both callbacks are empty, so success or failure
        // changes nothing on screen.
        RCRTCEngine.getInstance().getDefaultVideoStream().switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean b) {

            }

            @Override
            public void onCameraSwitchError(String s) {

            }
        });
    }


    @Override
    protected void recoverFromInterruption() {
        super.recoverFromInterruption();
        // The camera is stopped before the config is reapplied, so the restart below captures with
        // the same resolution as before the interruption.
        RCRTCEngine.getInstance().getDefaultVideoStream().stopCamera();
        //清晰度没有变化 所以还是使用原清晰度
        RCRTCVideoStreamConfig.Builder videoConfigBuilder = RCRTCVideoStreamConfig.Builder.create();
        Resolution.setVideoConfig(videoConfigBuilder, resolution, tvResolution);
        // Records the displayed definition on the server, as every path that applies a video
        // config here does.
        recordDefinitionAtServer(tvResolution);
        RCRTCEngine.getInstance().getDefaultVideoStream().setVideoConfig(videoConfigBuilder.build());

        RCRTCEngine.getInstance().getDefaultVideoStream().startCamera(null);//恢复后也要启动摄像头
        // Unpublishes the old streams and publishes them again after the camera restart.
        rePublishStream();
    }

    @Override
    protected void switchResolutionRatio(boolean isNeedToast, String toastMessage) {
        RCRTCVideoStreamConfig.Builder videoConfigBuilder = RCRTCVideoStreamConfig.Builder.create();
        Resolution.setVideoConfig(videoConfigBuilder, resolution, tvResolution);
        recordDefinitionAtServer(tvResolution);
        RCRTCEngine.getInstance().getDefaultVideoStream().setVideoConfig(videoConfigBuilder.build());
        // A null message yields only the switch notice. A non-null one is kept as a prefix, so "A"
        // becomes "A清晰度已切换至：" followed by the current label.
        if (toastMessage == null) {
            toastMessage = "清晰度已切换至：" + tvResolution.getText();
        } else {
            toastMessage += "清晰度已切换至：" + tvResolution.getText();
        }

        // The toast is optional, but the front end is told about the new resolution either way.
        if(isNeedToast) RtmpToastUtils.showLong(toastMessage);

        // Sends the current resolution, wrapped in Definition, under the key "resolution" through
        // mHandler.
        RoomMessageSender.sendMessageToFrontEnd(new Definition(resolution),
                "resolution", mHandler);//切换清晰度
    }

    @Override
    protected void updateUiState() {

        // Picks one of three UI states in priority order: camera on, then a remote user sending
        // video, then neither. A state is rebuilt only when its type differs, so repeated calls
        // keep the existing views.
        if (enableCamera) {
            if (uiState == null || !(uiState instanceof PublishVideoUIState)) {
                uiState = new PublishVideoUIState();
                uiState.setVideoUI(this,
                        localVideoContainer,
                        remoteVideoContainer,
                        rightButtonContainer);
            }
        } else {
            // With the camera off, the receive layout is chosen only when getSendVideoUser returns
            // a user.
            if (getSendVideoUser() != null) {

                if (uiState == null || !(uiState instanceof ReceiveVideoUIState)) {
                    uiState = new ReceiveVideoUIState();
                    uiState.setVideoUI(this,
                            localVideoContainer,
                            remoteVideoContainer,
                            rightButtonContainer);
                }

            } else {
                if (uiState == null || !(uiState instanceof NoVideoUIState)) {
                    uiState = new NoVideoUIState();
                    uiState.setVideoUI(this,
                            localVideoContainer,
                            remoteVideoContainer,
                            rightButtonContainer);
                }
                //-----------显示连麦用户列表------------
                uiState.showUserList(this, rongCloudRoom, view -> showToolBar());
            }
        }

    }

    @Override
    protected void rePublishStream() {
        super.rePublishStream();
        //恢复发布之前要取消发布之前的资源
        if (getRcrtcRoom() != null && getRcrtcRoom().getLocalUser() != null) {

            // Collects the streams recorded by the last publishStream; either may be null.
            List<RCRTCOutputStream> publishedOutputStreams = new ArrayList<>();
            if (audioStream != null) {
                publishedOutputStreams.add(audioStream);
            }

            if (videoStream != null) {
                publishedOutputStreams.add(videoStream);
            }
            // An empty list means nothing is published yet, so the unpublish round trip is
            // skipped.
            if (publishedOutputStreams.isEmpty()) {
                publishStream();
            } else {
                getRcrtcRoom().getLocalUser()
                        .unpublishStreams(publishedOutputStreams, new IRCRTCResultCallback() {
                            @Override
                            public void onSuccess() {
                                // publishStream is posted to the UI thread rather than run on the
                                // SDK callback thread.
                                runOnUiThread(SingleCallActivity.this::publishStream);
                            }

                            @Override
                            public void onFailed(RTCErrorCode rtcErrorCode) {
                                // On failure nothing is republished, and videoStream and
                                // audioStream keep their old values.
                                toastUnPublishFailMessage(rtcErrorCode);
                            }
                        });
            }
        } else {

            // publishStream still chooses the streams, but it only logs when there is no local
            // user.
            publishStream();//本地用户为空时直接发布
        }
    }

    @Override
    protected void enterRoom() {
        // The speaker flag is read once and passed through the join call to
        // callRCJoinRoomSuccessed.
        boolean enableSpeakerBoolean = isEnableSpeaker();

        LogUtil.log("enterRoom:","enterRoom");
        enterRongYunRoom(enableSpeakerBoolean);
    }

    /**
     * 进入融云通话房间
     */
    private void enterRongYunRoom(Boolean enableSpeaker) {
        //初始化音视频引擎
        RCRTCConfig.Builder configBuilder = RCRTCConfig.Builder.create();
        // Hardware encode and decode and a 16 kHz audio sample rate are fixed in the engine
        // config, which init receives together with the application context.
        configBuilder.enableHardwareDecoder(true);//开启硬解
        configBuilder.enableHardwareEncoder(true);//开启硬编
        configBuilder.setAudioSampleRate(16000);//设置16khz采样率
        RCRTCEngine.getInstance().init(getApplicationContext(), configBuilder.build());
        // Registered after init, which it follows in the code.
        setStatusReportListener();//设置上报数据监听

        // 配置默认摄像头采集视频流
        RCRTCVideoStreamConfig.Builder videoConfigBuilder = RCRTCVideoStreamConfig.Builder.create();
        // The video config is set before startCamera, so capture starts at the selected
        // resolution.
        Resolution.setVideoConfig(videoConfigBuilder, resolution, tvResolution);
        recordDefinitionAtServer(tvResolution);
        RCRTCEngine.getInstance().getDefaultVideoStream().setVideoConfig(videoConfigBuilder.build());
        // 设置本地摄像头信息
        localVideoView = new RCRTCVideoView(getApplicationContext());
        // The preview view is attached to the default stream before the camera starts.
        // SCALE_ASPECT_FIT shows the whole frame and letterboxes rather than crops.
        RCRTCEngine.getInstance().getDefaultVideoStream().setVideoView(localVideoView);
        localVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        localVideoContainer.addView(localVideoView);
        // 开启默认摄像头采集画面
        RCRTCEngine.getInstance().getDefaultVideoStream().startCamera(null);

        // Runs after startCamera. With no rear camera the default camera stays active.
        switchBackCamera(); //默认打开后置摄像头


        //音频降噪
        SoundExtraService.noiseSuppression();
        //音频自动增益
        SoundExtraService.enableAgcControl();
        LogUtil.log("enterRongYunRoom","joinRoom");
        // Joins only after the engine, the camera and audio processing are prepared.
        callRCJoinRoom(enableSpeaker);
    }


    @Override
    protected void callRCJoinRoomSuccessed(Boolean enableSpeaker) {
        super.callRCJoinRoomSuccessed(enableSpeaker);
    }

    /**
     * 切换为后置
     */
    private void switchBackCamera() {

        // -1 means no rear camera was found, and the switch is skipped.
        int rearCameraId = CameraUtil.getRearCameraId();
        if (rearCameraId != -1) {//先切换摄像头
            RCRTCEngine.getInstance().getDefaultVideoStream().switchCamera(rearCameraId, false, new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean b) {

                }

                @Override
                public void onCameraSwitchError(String s) {

                }
            });
        }
    }

    @Override
    protected void muteAudio() {
        super.muteAudio();
        // Toggles the mute button's selected look, then applies disableLocalMicrophone as
        // super.muteAudio left it.
        View muteBtn = findViewById(R.id.iv_mute_btn);

        muteBtn.setSelected(!muteBtn.isSelected());
        // While video is published, the mic is toggled on the stream in place. Audio-only calls
        // republish instead, because publishStream decides whether audio is published at all: with
        // the camera off and the mic now disabled, it sets both streams to null and publishes
        // nothing.
        if (videoStream != null) {
            RCRTCEngine.getInstance().getDefaultAudioStream().setMicrophoneDisable(disableLocalMicrophone);
        } else {
            rePublishStream();
        }

    }

    @Override
    protected void openVideoStream() {
        super.openVideoStream();
    }

    @Override
    protected void disableMicphoneImpl() {

        // Posted to the UI thread. It always disables the mic, whatever disableLocalMicrophone
        // holds, and does not change that field.
        runOnUiThread(()->{
            RCRTCEngine.getInstance().getDefaultAudioStream().setMicrophoneDisable(true);
        });

    }

    @Override
    protected List<String> getOptionList() {

        // Resolution labels from highest to lowest; Arrays.asList returns a fixed-size list.
        List<String> list = Arrays.asList("1080P（全高清）"
                , "720P（高清）"
                , "480（标清）"
                , "360（流畅）");
        return list;
    }

    @Override
    protected int getLowestDefinition() {
        // The lowest definition is the one mapped from the 360x480 resolution.
        return Resolution.getDefinitionByResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_360_480);
    }

    @Override
    protected RCRTCVideoView getLocalVideoView() {
        return localVideoView;
    }

    @Override
    protected void publishStream() {
        super.publishStream();
        // The microphone state is applied first on every path, including the early return below.
        RCRTCEngine.getInstance().getDefaultAudioStream().setMicrophoneDisable(disableLocalMicrophone);
        // There are four cases. Camera and mic on publish video and audio. Camera on and mic off
        // publish video only. Camera off and mic on publish audio only. Camera and mic off publish
        // nothing.
        if (enableCamera) {

            if (!disableLocalMicrophone) {
                videoStream = RCRTCEngine.getInstance().getDefaultVideoStream();
                audioStream = RCRTCEngine.getInstance().getDefaultAudioStream();

                RCRTCEngine.getInstance().getDefaultAudioStream().setMicrophoneDisable(disableLocalMicrophone);
                LogUtil.log("publishStream","videoStream:");
            } else {
                videoStream = RCRTCEngine.getInstance().getDefaultVideoStream();
                audioStream = null;
                RCRTCEngine.getInstance().getDefaultAudioStream().setMicrophoneDisable(disableLocalMicrophone);

                LogUtil.log("publishStream","videoStream减去声音:");
            }
        } else {
            if (disableLocalMicrophone) {
                videoStream = null;
                audioStream = null;
                LogUtil.log("publishStream:unPublishStream","");
                // Returns before the publish call, so the room sees no local streams.
                return;//不摄像头且麦克风禁用时不用流转发
            }
            videoStream = null;
            audioStream = RCRTCEngine.getInstance().getDefaultAudioStream();
            RCRTCEngine.getInstance().getDefaultAudioStream().setMicrophoneDisable(disableLocalMicrophone);
            LogUtil.log("publishStream","audioStream:");
        }

        // Publishing needs a joined room with a local user; otherwise the choice is only recorded
        // and logged.
        if (getRcrtcRoom() != null && getRcrtcRoom().getLocalUser() != null) {
            callRCPublishStreams();
        } else {
            LogUtil.log("publishStream:null","");
        }
    }

    @Override
    protected void callRCPublishStreams() {
        // Only the video case is published here, through publishDefaultStreams, which does not
        // read audioStream. Audio-only calls and calls without a local user fall through to the
        // base implementation.
        if (videoStream != null) {//只有发布视频流的情况下才启动监听

            if (getRcrtcRoom() != null && getRcrtcRoom().getLocalUser() != null) {
                getRcrtcRoom().getLocalUser().publishDefaultStreams(new IRCRTCResultCallback() {
                    @Override
                    public void onSuccess() {
                        // Runs on the thread that delivered onSuccess; unlike the failure toast,
                        // it is not posted to the UI thread.
                        callRCPublishStreamsSuccessed();
                    }

                    @Override
                    public void onFailed(RTCErrorCode rtcErrorCode) {
                        LogUtil.log("callRCPublishStreams:onFailed", String.valueOf(rtcErrorCode));
                        // The failure toast is posted to the UI thread and includes the error
                        // code; no retry follows.
                        runOnUiThread(() -> RtmpToastUtils.showLong("发布音视频流失败：" + rtcErrorCode));
                    }
                });
            } else {
                super.callRCPublishStreams();
            }
        } else {
            super.callRCPublishStreams();
        }
    }

    @Override
    protected void callRCPublishStreamsSuccessed() {
        super.callRCPublishStreamsSuccessed();
        // Re-applies ZoomFocus without a direction once publishing has succeeded.
        zoomFocus.scale();
    }



}

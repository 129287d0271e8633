/*
 * Runs a video call in which the phone is tethered to smart glasses over USB, with connection
 * state reported by the glass SDK. That state drives the call: connecting joins the room if none
 * exists, and both connecting and disconnecting move audio between the glass and the phone
 * speaker. The audio-route overrides report the glass as the audio device while it is connected.
 * For publishing, a custom "USB" video stream takes frames that UsbCameraHelper delivers as
 * textures and pushes them into the consumer the engine hands over through the stream source's
 * onInit. Resolution changes and interruptions reconfigure streams or run rePublishStream, which
 * unpublishes everything before calling publishStream again.
 */
package com.gardevik.dormelor.rtmp;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.media.AudioDeviceInfo;
import android.opengl.GLES11Ext;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import cn.valvivia.common.usb.USBMonitor;
import cn.valvivia.glass.camera.client.CameraSingleClient;
import cn.valvivia.glass.camera.client.ICameraClientCallback;
import cn.valvivia.glass.sdk.ALGlassSDK;
import cn.valvivia.glass.sdk.core.listener.IDeviceStateListener;
import cn.rongcloud.rtc.api.RCRTCConfig;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCVideoSource;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.core.EglBase;
import cn.rongcloud.rtc.core.GlUtil;
import cn.rongcloud.rtc.core.RendererCommon;
import cn.rongcloud.rtc.engine.RTCEngineImpl;
import cn.rongcloud.rtc.utils.FinLog;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.rtmp.helper.dto.TipUserInfo;
import com.gardevik.dormelor.rtmp.resolution.Definition;
import com.gardevik.dormelor.rtmp.resolution.Resolution;
import com.gardevik.dormelor.rtmp.roommessage.RoomMessageSender;
import com.gardevik.dormelor.rtmp.uistate.glass.NoVideoUIStateGlass;
import com.gardevik.dormelor.rtmp.uistate.glass.PublishVideoUIStateGlass;
import com.gardevik.dormelor.rtmp.uistate.glass.ReceiveVideoUIStateGlass;
import com.gardevik.dormelor.rtmp.usbcamera.UsbCameraHelper;
import com.gardevik.dormelor.rtmp.utils.RtmpToastUtils;
import com.gardevik.dormelor.rtmp.utils.debug.DebugUtil;
import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;
import com.gardevik.dormelor.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Overrides the base call screen's room, audio-route, UI-state and stream hooks so that a
 * texture-fed USB stream is published and the glass connection gates the microphone and camera
 * actions.
 */
public class GlassCallActivity extends BaseCallActivity implements View.OnClickListener {

    private IDeviceStateListener mGlassDeviceStateListener;
    private CameraSingleClient mCameraClient;
    private SurfaceTexture mSurfaceTexture;
    private Surface surface;
    private EglBase mEglBase;
    /**
     * Read from the "cameraFrameFormat" intent extra in initData (default 0) and passed as the
     * third argument of setPreviewParameter when the device opens.
     */
    private int cameraFrameFormat = 0;
    UsbCameraHelper usbCameraHelper;
    RCRTCVideoView localVideoView;

    public static final String TAG = "AbstractUsbCameraCapturer";
    /**
     * Holds this activity statically from onCreate until onDestroy clears it.
     */
    public static Object INSTANCE;
    /**
     * Set by the stream source's onInit, cleared by onStop and read for every frame in onTexture;
     * volatile so a null written in one callback is seen by the frame path on another thread.
     */
    private volatile IRCRTCVideoSource.IRCVideoConsumer videoConsumer;
    /**
     * Built during construction, so it already exists when onCreate passes it to
     * setCameraCallback.
     */
    private ICameraClientCallback cameraClientCallback = initCameraClientCallback();

    /**
     * Only onDeviceOpen and onPreviewStop do work: opening builds the texture, attaches a Surface
     * and starts the preview in that order, and stopping detaches that Surface.
     */
    private ICameraClientCallback initCameraClientCallback() {

        ICameraClientCallback cameraClientCallback = new ICameraClientCallback() {
            @Override
            public void onDeviceOpen() {
                // Exceptions from createTexture are printed and not rethrown, so the Surface and
                // preview steps below still run.
                try {
                    GlassCallActivity.this.createTexture();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The Surface wraps the OES-backed SurfaceTexture so the camera client can render
                // into it, which is why it must follow createTexture.
                surface = new Surface(mSurfaceTexture);
                mCameraClient.addSurface(surface);

                // Preview parameters have to be set before startPreview; the chosen resolution's
                // height is given first, then its width, then the frame format from the intent.
                mCameraClient.setPreviewParameter(resolution.getHeight(), resolution.getWidth(), cameraFrameFormat);
                Log.e("waj", "mCameraClient设置了usb摄像头的preview");
                mCameraClient.startPreview();
            }

            @Override
            public void onDeviceClose() {

            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onPreviewStart() {
            }

            @Override
            public void onPreviewStop() {
                // Detaches the same Surface object that onDeviceOpen added.
                mCameraClient.removeSurface(surface);
                Log.e("waj", "mCameraClient移除了service");
            }
        };

        return cameraClientCallback;
    }

    /**
     * Creates an EGL context that shares objects with the RTC engine's context, so a texture made
     * here is visible to the engine. The pixel-buffer config and dummy pbuffer let the context be
     * made current without any window, and the OES texture is generated only after that.
     */
    private void createTexture() throws Exception {
        EglBase rootEglBase;
        try {
            // A temporary wrapper around the engine's context, used only as the share source for
            // the context created next.
            EglBase sharedEglBase = EglBase.create(RTCEngineImpl.getInstance().getEglBaseContext());
            rootEglBase = EglBase.create(sharedEglBase.getEglBaseContext(), EglBase.CONFIG_PIXEL_BUFFER);
            // Only its context was needed, to share with the new one.
            sharedEglBase.release();
            this.mEglBase = rootEglBase;
            // makeCurrent needs a surface to bind, and an offscreen dummy pbuffer provides one.
            rootEglBase.createDummyPbufferSurface();
            rootEglBase.makeCurrent();
        } catch (Exception e) {
            mEglBase.release();
            // Released already, so onDestroy must not release it again.
            mEglBase = null;
            throw e;
        }

        // generateTexture needs the context made current above. The external OES target is the one
        // SurfaceTexture requires for camera frames.
        int textureId = GlUtil.generateTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        this.mSurfaceTexture = new SurfaceTexture(textureId);
        // For each new frame the image is latched under EglBase.lock, so it does not overlap other
        // GL work that takes the same lock on the shared contexts. The frame's 16-float transform
        // matrix and its timestamp are then read into local variables.
        this.mSurfaceTexture.setOnFrameAvailableListener((surfaceTexture) -> {
            float[] mTransformMatrix = new float[16];
            synchronized (EglBase.lock) {
                // A failed latch is logged and swallowed, so the listener stays registered for
                // later frames.
                try {
                    this.mSurfaceTexture.updateTexImage();
                } catch (Exception e) {
                    FinLog.e(TAG, "updateTexImage Failed: " + e.getMessage());
                    e.printStackTrace();
                }
            }
            surfaceTexture.getTransformMatrix(mTransformMatrix);
            long timestampNs = surfaceTexture.getTimestamp();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        INSTANCE = this;

        mCameraClient = new CameraSingleClient(this);
        mCameraClient.setCameraCallback(cameraClientCallback);

        // On CONNECTED, joins only if there is no room yet and routes audio to the glass. On
        // DISCONNECTED, switches to the phone speaker, asks the user what to do, notifies the
        // front end if this side sends video, and shows a toast.
        mGlassDeviceStateListener = state -> {
            if (state == IDeviceStateListener.UsbState.CONNECTED) {
                if (getRcrtcRoom() == null) {
                    enterRoom();
                }
                // 开启智能眼镜自带扬声器，关闭手机扬声器
                enableSpeaker(false, false);
            } else if (state == IDeviceStateListener.UsbState.DISCONNECTED) {
                // 开启手机扬声器，关闭智能眼镜自带扬声器
                enableSpeaker(true, false);

                showInquiryUserDialog();

                if (isSelfSendVideoStream()) {
                    RoomMessageSender.sendMessageToFrontEnd(new TipUserInfo("glass_disconnect", "视频发送方的智能眼镜与手机的连接已断开"), "tipUser", mHandler);
                }

                // Posted through runOnUiThread so the toast appears on the main thread, whatever
                // thread delivers the state.
                runOnUiThread(() -> RtmpToastUtils.showLongOnCenter("智能眼镜与手机的连接已断开"));
            }
        };

        ALGlassSDK.getInstance().registerDeviceStateListener(mGlassDeviceStateListener);

        enterRoom();

        // A missing glass only produces a toast; the room has already been entered above.
        if (!ALGlassSDK.getInstance().isConnected()) {
            toastConnectGlass();
        }
    }

    private void toastConnectGlass() {
        RtmpToastUtils.showLongOnCenter("请连接智能眼镜!");
    }

    @Override
    protected void onDestroy() {
        INSTANCE = null;
        // mEglBase exists only after a device has opened and createTexture succeeded, hence the
        // null check.
        if (mEglBase != null) {
            mEglBase.release();
        }
        super.onDestroy();
    }

    private void showInquiryUserDialog() {
        // The "reconnect" button only dismisses the dialog. The "disconnect" button also finishes
        // the activity, but only when this side is the video sender.
        DialogUtils.showDialog(this, "连接已断开!", "如果不是主动断开，请点击【重新连接】, 并重新插拔数据线 \n确定断开请点击【断开连接】", "重新连接", "断开连接", (dialog, which) -> {
            dialog.dismiss();
        }, (dialog, which) -> {
            dialog.dismiss();
            if (isSelfSendVideoStream()) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        mCameraPreview = findViewById(R.id.tv_camerasurface);
        mCameraPreview.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Defaults to 0 when the launching intent has no such extra.
        cameraFrameFormat = intent.getIntExtra("cameraFrameFormat", 0);
    }

    @Override
    protected void updateUiState() {
        if (enableCamera) {
            if (uiState == null || !(uiState instanceof PublishVideoUIStateGlass)) {
                uiState = new PublishVideoUIStateGlass();
                uiState.setVideoUI(this, localVideoContainer, remoteVideoContainer, rightButtonContainer);
            }
        } else if (getSendVideoUser() != null) {
            if (uiState == null || !(uiState instanceof ReceiveVideoUIStateGlass)) {
                uiState = new ReceiveVideoUIStateGlass();
                uiState.setVideoUI(this, localVideoContainer, remoteVideoContainer, rightButtonContainer);
            }
        } else {
            if (uiState == null || !(uiState instanceof NoVideoUIStateGlass)) {
                uiState = new NoVideoUIStateGlass();
                uiState.setVideoUI(this, localVideoContainer, remoteVideoContainer, rightButtonContainer);
            }
            uiState.showUserList(this, rongCloudRoom, view -> showToolBar());
        }
    }


    @Override
    protected void exitRoom(String message) {
        super.exitRoom(message);
        // Unregistering first keeps a later CONNECTED event from re-entering the room after exit.
        ALGlassSDK.getInstance().unregisterDeviceStateListener(mGlassDeviceStateListener);
        mCameraClient.release();

        Log.e("waj", "mCameraClient被release了");

        releaseUsbCameraHelper();
    }

    /**
     * Nulls the field after release, so a second call does nothing and prepareVideoStream will
     * build a fresh helper.
     */
    private void releaseUsbCameraHelper() {
        if (usbCameraHelper != null) {
            usbCameraHelper.release();
            usbCameraHelper = null;
        }
    }

    @Override
    protected void enterRoom() {
        // Resolved through the override below, so it is false while the glass is connected and
        // audio goes to the glass.
        Boolean enableSpeaker = isEnableSpeaker();
        LogUtil.log("enterRoom:", "enterRoom");

        enterRongYunRoom(enableSpeaker);
    }

    /**
     * The engine must be initialised with the hardware codec settings and the default stream
     * configured before callRCJoinRoom joins. Example: the resolution and tvResolution fields go
     * through Resolution.setVideoConfig into the default stream's config, and the same
     * tvResolution is recorded at the server.
     */
    private void enterRongYunRoom(Boolean enableSpeakParam) {
        RCRTCConfig.Builder configBuilder = RCRTCConfig.Builder.create();
        // 硬件解码
        configBuilder.enableHardwareDecoder(true);
        // 硬件编码
        configBuilder.enableHardwareEncoder(true);
        // 设置编码器码率模式
        configBuilder.setHardwareEncoderBitrateMode(RCRTCParamsType.VideoBitrateMode.CBR);
        // 是否启用硬编高配（仅特定机型支持）
        configBuilder.enableHardwareEncoderHighProfile(true);
        RCRTCEngine.getInstance().init(getApplicationContext(), configBuilder.build());
        // 注册状态汇报监听器
        setStatusReportListener();
        RCRTCVideoStreamConfig.Builder videoConfigBuilder = RCRTCVideoStreamConfig.Builder.create();
        Resolution.setVideoConfig(videoConfigBuilder, resolution, tvResolution);

        // 记录当前流的配置信息
        recordDefinitionAtServer(tvResolution);
        // With the tiny stream disabled, the default stream sends a single layer.
        RCRTCEngine.getInstance().getDefaultVideoStream().enableTinyStream(false);
        RCRTCEngine.getInstance().getDefaultVideoStream().setVideoConfig(videoConfigBuilder.build());

        LogUtil.log("enterRoom: RCRTCEngine.getInstance().getDefaultVideoStream().getVideoConfig().getWidth()");

        callRCJoinRoom(enableSpeakParam);
    }


    @Override
    protected boolean hasBlueToothPlayDevice() {
        // The base check still runs, but a connected glass makes the answer true regardless of its
        // result.
        boolean originHasBlueToothDevice = super.hasBlueToothPlayDevice();
        if (ALGlassSDK.getInstance().isConnected()) {
            return true;
        }

        return originHasBlueToothDevice;
    }

    @Override
    protected boolean isEnableSpeaker() {
        // A connected glass forces false, keeping audio off the phone speaker.
        boolean enableSpeaker = super.isEnableSpeaker();
        if (ALGlassSDK.getInstance().isConnected()) {
            return false;
        }
        return enableSpeaker;
    }

    @Override
    protected List<String> getMenuList() {
        if (ALGlassSDK.getInstance().isConnected()) {
            // While the glass is connected the route menu has exactly two entries: speaker and
            // smart glass.
            return Arrays.asList("扬声器", "智能眼镜");
        }
        return super.getMenuList();
    }

    @Override
    protected String getBlueToothDeviceName() {
        if (ALGlassSDK.getInstance().isConnected()) {
            return "智能眼镜";
        }
        return super.getBlueToothDeviceName();
    }

    @Override
    protected int getTargetAudioDeviceType() {
        if (ALGlassSDK.getInstance().isConnected()) {
            // While connected, the glass is targeted as a USB headset audio device instead of the
            // base class's choice.
            return AudioDeviceInfo.TYPE_USB_HEADSET;
        }
        return super.getTargetAudioDeviceType();
    }

    @Override
    protected void setBlueToothDeviceIcon(ImageView viewSpeakerClose) {
        // The base icon is set first and then always overwritten with either the glass icon or the
        // plain bluetooth icon.
        super.setBlueToothDeviceIcon(viewSpeakerClose);
        if (ALGlassSDK.getInstance().isConnected()) {
            viewSpeakerClose.setImageResource(R.drawable.rc_voip_bluetooth_glass);
        } else {
            viewSpeakerClose.setImageResource(R.drawable.rc_voip_bluetooth);
        }
    }


    @Override
    protected void callRCJoinRoomSuccessed(Boolean enableSpeakParam) {
        super.callRCJoinRoomSuccessed(enableSpeakParam);
    }

    @Override
    protected void publishStream() {
        super.publishStream();

        // 是否允许本地麦克风
        RCRTCEngine.getInstance().getDefaultAudioStream().setMicrophoneDisable(disableLocalMicrophone);

        if (enableCamera) {
            if (!disableLocalMicrophone) {
                // Builds a new custom video stream on every call; rePublishStream clears the
                // previous one and releases its USB helper first.
                prepareVideoStream();
                audioStream = getRcrtcRoom().getLocalUser().getDefaultAudioStream();
                LogUtil.log("publishStream", "all stream");
            } else {// 只有视频流
                prepareVideoStream();
                audioStream = null;
                LogUtil.log("publishStream", "video stream");
            }
        } else {
            if (!disableLocalMicrophone) {
                videoStream = null;
                audioStream = getRcrtcRoom().getLocalUser().getDefaultAudioStream();
                LogUtil.log("publishStream", "audio stream");
            } else {
                videoStream = null;
                audioStream = null;
                // 不发布流，audioStream为空
                LogUtil.log("publishStream", "no stream");
                return;
            }
        }

        callRCPublishStreams();
    }

    /**
     * Creates the "USB" stream at the current resolution and 15 fps. Its frames come from
     * UsbCameraHelper through onTexture into videoConsumer, and the stream itself is published
     * only when the helper reports onConnect. A new local preview view is also attached to
     * localVideoContainer.
     */
    private void prepareVideoStream() {
        RCRTCVideoStreamConfig.Builder builder = RCRTCVideoStreamConfig.Builder.create();
        builder.setVideoResolution(resolution);
        builder.setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_15);
        videoStream = RCRTCEngine.getInstance().createVideoStream("USB", builder.build());

        // The engine drives this source: onInit supplies the consumer that frames are written to,
        // and onStop withdraws it.
        videoStream.setSource(new IRCRTCVideoSource() {
            @Override
            public void onInit(IRCVideoConsumer ircVideoConsumer) {
                videoConsumer = ircVideoConsumer;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
                videoConsumer = null;
            }

            @Override
            public void onDispose() {
            }
        });


        // The helper always receives 1080x1920, whatever resolution the stream config uses.
        RCRTCParamsType.RCRTCVideoResolution videoDefaultResolution = RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_1080_1920;// 构造参数传入

        usbCameraHelper = new UsbCameraHelper(this, videoStream.getTextureHelper(), videoDefaultResolution, new UsbCameraHelper.CameraHelperCallBack() {

            @Override
            public void onAttach(UsbDevice device) {

            }

            @Override
            public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
                // USB 摄像头连接后发布视频流
                getRcrtcRoom().getLocalUser().publishStream(videoStream, new IRCRTCResultCallback() {
                    @Override
                    public void onSuccess() {
                        try {
                            Log.i("waj", "getView().onPublishUsbStreamSuccess(mUsbCameraStream)");
                        } catch (
                                IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(RTCErrorCode errorCode) {
                        try {
                            Log.i("waj", "getView().onPublishUsbStreamFailed(errorCode)");
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {

            }

            @Override
            public void onDettach(UsbDevice device) {

            }

            @Override
            public void onTexture(int width, int height, int textureId, float[] texMatrix, int rotation, long timestamp, Handler handler) {
                // Frames that arrive before onInit or after onStop are dropped.
                if (videoConsumer != null) {
                    videoConsumer.writeTexture(width, height, textureId, texMatrix, rotation, timestamp);
                }
            }
        });

        // A new view is created and added to localVideoContainer each time this method runs.
        localVideoView = new RCRTCVideoView(getApplicationContext());
        videoStream.setVideoView(localVideoView);
        localVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        localVideoContainer.addView(localVideoView);

    }

    @Override
    protected void muteAudio() {
        if (!ALGlassSDK.getInstance().isConnected()) {
            toastConnectGlass();
            return;
        }

        if (getRcrtcRoom() == null || getRcrtcRoom().getLocalUser() == null) {
            // The verb in the toast is picked from the current disableLocalMicrophone value: open
            // when it is set, close when it is not.
            RtmpToastUtils.showShort(String.format("无法%s麦克风", disableLocalMicrophone ? "打开" : "关闭"));
            return;
        }
        super.muteAudio();

        View view = findViewById(R.id.iv_mute_btn);
        // Flips the mute button's selected state on every accepted call.
        view.setSelected(!view.isSelected());
        if (videoStream != null) {
            // 是否允许本地麦克风
            RCRTCEngine.getInstance().getDefaultAudioStream().setMicrophoneDisable(disableLocalMicrophone);

            if (disableLocalMicrophone) {
                getRcrtcRoom().getLocalUser().unpublishStream(audioStream, null);
                audioStream = null;
            } else {
                audioStream = getRcrtcRoom().getLocalUser().getDefaultAudioStream();
                getRcrtcRoom().getLocalUser().publishStream(audioStream, null);
            }
        } else {
            rePublishStream();
        }
    }

    @Override
    protected void openVideoStream() {
        // Opening the camera is refused with a toast while no glass is connected.
        if (!ALGlassSDK.getInstance().isConnected()) {
            toastConnectGlass();
            return;
        }
        super.openVideoStream();
    }

    @Override
    protected void disableMicphoneImpl() {
        // Disabling the microphone is done by unpublishing the audio stream rather than only
        // muting it.
        unPublishAudioStream();
    }

    @Override
    protected RCRTCVideoView getLocalVideoView() {
        // The local view belongs to the custom USB stream, so this is null until
        // prepareVideoStream has run.
        if (videoStream != null) {
            return (RCRTCVideoView) videoStream.getVideoView();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    protected void recoverFromInterruption() {
        super.recoverFromInterruption();
        RCRTCCameraOutputStream defaultVideoStream = RCRTCEngine.getInstance().getDefaultVideoStream();
        if (defaultVideoStream == null) {
            return;
        }

        if (getRcrtcRoom() == null || getRcrtcRoom().getLocalUser() == null) {
            return;
        }

        mCameraClient.release();
        Log.e("waj", "mCameraClient被release2");

        RCRTCVideoStreamConfig.Builder videoConfigBuilder = RCRTCVideoStreamConfig.Builder.create();
        Resolution.setVideoConfig(videoConfigBuilder, resolution, tvResolution);

        // 记录当前流的配置信息
        recordDefinitionAtServer(tvResolution);
        defaultVideoStream.setVideoConfig(videoConfigBuilder.build());

        rePublishStream();
    }

    @Override
    public void switchWindowDirection(View view, Integer landscape) {
        super.switchWindowDirection(view, landscape);
    }

    @Override
    protected void switchResolutionRatio(boolean sendTip, String defaultTipTop) {
        RCRTCCameraOutputStream defaultVideoStream = RCRTCEngine.getInstance().getDefaultVideoStream();
        if (defaultVideoStream == null) {
            RtmpToastUtils.showShort("无法切换清晰度");
            return;
        }

        if (getRcrtcRoom() == null || getRcrtcRoom().getLocalUser() == null) {
            RtmpToastUtils.showShort("无法切换清晰度");
            return;
        }

        RCRTCVideoStreamConfig.Builder videoConfigBuilder = RCRTCVideoStreamConfig.Builder.create();
        Resolution.setVideoConfig(videoConfigBuilder, resolution, tvResolution);


        // 记录当前流的配置信息
        recordDefinitionAtServer(tvResolution);
        defaultVideoStream.setVideoConfig(videoConfigBuilder.build());
        String tips = (defaultTipTop == null ? "清晰度已切换至：" : defaultTipTop + "清晰度已切换至：");
        tips = tips + tvResolution.getText();
        if (sendTip) {
            RtmpToastUtils.showLong(tips);
        }

        // 发送消息给外围分辨率切换
        RoomMessageSender.sendMessageToFrontEnd(new Definition(resolution), "resolution", mHandler);

        // An existing USB stream is reconfigured in place at 15 fps without republishing; without
        // one, the streams are republished.
        if (videoStream != null) {
            RCRTCVideoStreamConfig.Builder videoConfig = RCRTCVideoStreamConfig.Builder.create();
            videoConfig.setVideoResolution(resolution);
            videoConfig.setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_15);
            videoStream.setVideoConfig(videoConfig.build());
        } else {
            rePublishStream();
        }
    }

    @Override
    protected int getLowestDefinition() {
        // The lowest selectable definition is the one mapped to 480x640.
        return Resolution.getDefinitionByResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_480_640);
    }

    @Override
    protected List<String> getOptionList() {
        // Three fixed labels for 1080P, 720P and 480.
        return Arrays.asList("1080P（全高清）", "720P（高清）", "480（标清）");
    }

    /**
     * Returns quietly without a room, local user or audio stream. On failure only a toast is
     * shown, and audioStream keeps its value.
     */
    private void unPublishAudioStream() {
        if (getRcrtcRoom() == null || getRcrtcRoom().getLocalUser() == null) {
            return;
        }
        if (audioStream == null) {
            return;
        }

        getRcrtcRoom().getLocalUser().unpublishStreams(Collections.singletonList(audioStream), new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(RTCErrorCode rtcErrorCode) {
                toastUnPublishFailMessage(rtcErrorCode);
            }
        });
    }

    @Override
    protected void rePublishStream() {
        super.rePublishStream();
        if (getRcrtcRoom() == null || getRcrtcRoom().getLocalUser() == null) {
            publishStream();// 重发
            return;
        }

        List<RCRTCOutputStream> streams = new ArrayList<>();
        if (audioStream != null) {
            streams.add(audioStream);
        }
        if (videoStream != null) {
            streams.add(videoStream);
        }

        if (streams.isEmpty()) {
            publishStream();
            return;
        }
        DebugUtil.stackTrack(false);
        getRcrtcRoom().getLocalUser().unpublishStreams(streams, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                // Both fields are cleared and the USB helper released on success, so publishStream
                // rebuilds the video stream and its helper from scratch.
                audioStream = null;
                videoStream = null;

                releaseUsbCameraHelper();

                // The success callback hands publishStream to the UI thread because it touches
                // views such as localVideoContainer.
                runOnUiThread(() -> publishStream());
            }

            @Override
            public void onFailed(RTCErrorCode rtcErrorCode) {
                // On failure the old streams stay in the fields and nothing is republished.
                toastUnPublishFailMessage(rtcErrorCode);
            }
        });
    }
}

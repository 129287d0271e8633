package com.gardevik.dormelor.rtmp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.RCRTCLocalUser;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.callback.IRCRTCEngineEventListener;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.api.callback.IRCRTCVideoInputFrameListener;
import cn.rongcloud.rtc.api.report.RCRTCLiveAudioState;
import cn.rongcloud.rtc.api.report.StatusReport;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
import cn.rongcloud.rtc.base.RCRTCAudioEventCode;
import cn.rongcloud.rtc.base.RCRTCConnectionState;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.base.RCRTCRemoteVideoFrame;
import cn.rongcloud.rtc.base.RCRTCStreamType;
import cn.rongcloud.rtc.base.RCRTCVideoEventCode;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.core.EglRenderer;
import cn.rongcloud.rtc.core.RendererCommon;

import com.alibaba.fastjson.JSON;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.view.BaseDialog;
import com.gardevik.dormelor.rtmp.bgthread.BackgroundThread;
import com.gardevik.dormelor.rtmp.constant.HandlerConstant;
import com.gardevik.dormelor.rtmp.constant.VolumeConstant;
import com.gardevik.dormelor.rtmp.draw.DrawableQueue;
import com.gardevik.dormelor.rtmp.draw.Drawer;
import com.gardevik.dormelor.rtmp.draw.PointDrawer;
import com.gardevik.dormelor.rtmp.draw.drawable.Drawable;
import com.gardevik.dormelor.rtmp.draw.drawable.FocusFrame;
import com.gardevik.dormelor.rtmp.event.BluetoothEvent;
import com.gardevik.dormelor.rtmp.helper.FaceInfoSpecification;
import com.gardevik.dormelor.rtmp.helper.NetTask;
import com.gardevik.dormelor.rtmp.helper.ScratchScreenTask;
import com.gardevik.dormelor.rtmp.helper.animation.ScreenGraspUtils;
import com.gardevik.dormelor.rtmp.helper.dist_face_by_file.DangerInfo;
import com.gardevik.dormelor.rtmp.helper.dist_face_by_file.Data;
import com.gardevik.dormelor.rtmp.helper.dist_face_by_file.FaceInfo;
import com.gardevik.dormelor.rtmp.helper.dist_face_by_file.InspectInfo;
import com.gardevik.dormelor.rtmp.helper.dist_face_by_file.Result;
import com.gardevik.dormelor.rtmp.helper.dto.AppSlow;
import com.gardevik.dormelor.rtmp.helper.param.PictureInfo;
import com.gardevik.dormelor.rtmp.helper.param.ScreenShotAndRoom;
import com.gardevik.dormelor.rtmp.helper.param.UserMuteStateParam;
import com.gardevik.dormelor.rtmp.helper.param.VideoUser;
import com.gardevik.dormelor.rtmp.helper.result.RongCloudRoom;
import com.gardevik.dormelor.rtmp.horizontalverticalscreen.HorizontalVerticalSwitchUtil;
import com.gardevik.dormelor.rtmp.leancloud.NetPredicate;
import com.gardevik.dormelor.rtmp.leancloud.NetSpeed;
import com.gardevik.dormelor.rtmp.leancloud.pojo.EnterRoomError;
import com.gardevik.dormelor.rtmp.leancloud.utils.LeanCloudNetUtil;
import com.gardevik.dormelor.rtmp.netspeed.MonitorReceiveRate;
import com.gardevik.dormelor.rtmp.netspeed.NetTip;
import com.gardevik.dormelor.rtmp.phoneophysicalrientation.ChangeOrientationHandler;
import com.gardevik.dormelor.rtmp.phoneophysicalrientation.OrientationSensorListener;
import com.gardevik.dormelor.rtmp.receiver.BluetoothReceiver;
import com.gardevik.dormelor.rtmp.recognize.RecognizeRule;
import com.gardevik.dormelor.rtmp.recognize.RecognizeTask;
import com.gardevik.dormelor.rtmp.resolution.DefinitionRecommend;
import com.gardevik.dormelor.rtmp.resolution.Resolution;
import com.gardevik.dormelor.rtmp.resolution.ResolutionSwitchUtil;
import com.gardevik.dormelor.rtmp.resolution.UpRecommend;
import com.gardevik.dormelor.rtmp.rongyun.RongYunUtil;
import com.gardevik.dormelor.rtmp.rongyun.netstatus.NetStatusUtil;
import com.gardevik.dormelor.rtmp.room.RoomEventsListener;
import com.gardevik.dormelor.rtmp.roommessage.RoomMessageType;
import com.gardevik.dormelor.rtmp.roommessage.RoomMessage;
import com.gardevik.dormelor.rtmp.roommessage.RoomMessageReceiver;
import com.gardevik.dormelor.rtmp.roommessage.RoomMessageSender;
import com.gardevik.dormelor.rtmp.speaker.AppVolumeAdjustDialog;
import com.gardevik.dormelor.rtmp.speaker.AppVolumeUtil;
import com.gardevik.dormelor.rtmp.speaker.SpeakerSwitchUtil;
import com.gardevik.dormelor.rtmp.speaker.specify.SwitchPlayDeviceGE23;
import com.gardevik.dormelor.rtmp.speaker.specify.SwitchPlayDeviceGE31;
import com.gardevik.dormelor.rtmp.uistate.UIState;
import com.gardevik.dormelor.rtmp.utils.BlueToothUtil;
import com.gardevik.dormelor.rtmp.utils.ConvertUtil;
import com.gardevik.dormelor.rtmp.utils.NetUtil;
import com.gardevik.dormelor.rtmp.utils.RtmpToastUtils;
import com.gardevik.dormelor.rtmp.utils.ThreadUtil;
import com.gardevik.dormelor.rtmp.utils.debug.DebugUtil;
import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;
import com.gardevik.dormelor.rtmp.utils.interfas.MyConsumer;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.dormelor.utils.DateUtils;
import com.gardevik.dormelor.utils.DialogUtils;
import com.gardevik.playlib.widget.MyProgressDialog;
import com.uuzuche.lib_zxing.face.FaceRectView;
import com.uuzuche.lib_zxing.face.FaceUtil;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.jessyan.autosize.internal.CancelAdapt;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCallActivity extends Activity implements CancelAdapt, View.OnClickListener {
    public static final String TAG = "BaseCallActivity";
    /**
     * whyTestNetSpeed holds one of these two tags when a speed test starts, and accept() reads it
     * afterwards: the auto-switch tag makes it raise the resolution by thresholds, and the
     * recommend tag makes it open the resolution choice dialog.
     */
    private static final String WHY_TEST_NET_SPEED_AUTO_SWITCH = "whyTestNetSpeed_auto_switch";
    private static final String WHY_TEST_NET_SPEED_RECOMMEND = "whyTestNetSpeed_recommend";
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before the first
     * screen is created and after it is destroyed.
     */
    private static BaseCallActivity instance;
    /**
     * AUTO has no initializer, so it is 0; MANUAL is 1. They are compared with the value the
     * orientation chooser hands back, and that value is also passed to it as the current choice,
     * beside a menu that lists the auto item first and the manual item second.
     */
    private static int HORIZON_VERTICAL_SWITCH_METHOD_AUTO;
    private static int HORIZON_VERTICAL_SWITCH_METHOD_MANUAL = 1;
    /**
     * Static and shared by every remote camera stream; it only serves to log a remote frame when
     * its rotated width changes.
     */
    static int mRotatedWidth;
    static int mRotatedHeight;
    /**
     * Written from each recognition frame in MyHandler (MSG_WHAT_START_RECOGNIZE), which is taken
     * at half scale, and copied into each Result in onRecognizeResponse so that overlays are
     * scaled from the size of the frame that was analysed.
     */
    double originVideoHeight;
    double originVideoWidth;
    protected ExecutorService threadPool;
    protected ViewGroup topButtonContainer;
    protected ViewGroup rightButtonContainer;
    protected ViewGroup mBottomButtonContainer;
    protected MyProgressDialog mDialog;
    protected Handler mHandler;
    protected ViewGroup localVideoContainer;                //本地视图
    protected ViewGroup remoteVideoContainer;            //远端视图
    protected RongCloudRoom rongCloudRoom;
    protected String roomId;
    protected String tokenUri;
    protected String projectId;
    protected String userId;
    protected String name;
    protected String portraitUri;
    /**
     * Interval in ms of the recognition-frame task; initData defaults it to 10000 and turns 0 into
     * 2000.
     */
    protected int scratchDuration;
    String remoteUserId = "";
    /**
     * Target send resolution. initData replaces it from the cameraH extra, and slowMessage, accept
     * and the choice dialog change it; subclasses apply it in switchResolutionRatio.
     */
    protected RCRTCParamsType.RCRTCVideoResolution resolution = RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_720_1280;
    protected boolean isUseGlassSdkRecognizeFace = false;
    /**
     * Packet-loss threshold passed to NetPredicate.isSlow on every send-rate sample;
     * showThresholdInputBox can replace it at runtime.
     */
    protected long packetLostRateThreshold = 20;
    /**
     * Local mute flag. muteAudio toggles it, updateUserMuteState reports it as muteState 1 or 0,
     * and setRongCloudRoom compares it with the server's muteState to decide whether to mute or to
     * ask about unmuting.
     */
    protected boolean disableLocalMicrophone = false;
    /**
     * Set by the engine listener when audio or video capture is interrupted; onResume checks it to
     * restore speaker routing and send a recovery notice.
     */
    protected boolean interruption = false;
    /**
     * Index into getOptionList(). Lower indices are higher definitions: accept maps 0 to 1080p, 1
     * to 720p and 2 to 480p.
     */
    protected int defaultSelected = 1;
    protected FaceRectView mFaceDetectorFace;
    private BackgroundThread backgroundThread;
    protected FaceInfoSpecification faceInfoSpecification = new FaceInfoSpecification();
    /**
     * Kept by the join and leave callbacks of roomEventsListener.
     */
    protected List<String> remoteUserIdList = new ArrayList<>();

    /**
     * A tap on the overlay surface shows the toolbar again, draws the point locally for this user,
     * and sends the tap to the front end as a ratio of the video area.
     */
    protected FaceRectView.IPointerClickListener pointerClickListener = new FaceRectView.IPointerClickListener() {
        @Override
        public void pointClick(float x, float y) {
            showToolBar();
            PointDrawer.drawPointInfo(x, y, BaseCallActivity.this::dip2px, userId);
            notifyFrontEndMarkPoint(x, y);
        }
    };
    protected TextView tvDebugInfo = null;
    protected boolean enableMicrophone;
    protected boolean enableSpeaker;
    protected boolean enableCamera;
    protected UIState uiState;
    protected TextureView mCameraPreview;
    protected TextView tvResolution;
    protected LayoutInflater inflater;
    boolean isTelephone = false;
    private EditText editText;
    private AlertDialog thresholdInputBox;
    private Dialog appVolumeTipDialog;
    private RCRTCRoom rcrtcRoom = null;
    /**
     * Registered on the room in MyHandler (MSG_WHAT_JOIN_ROOM_SUCCESS), so none of these callbacks
     * fire before a join has succeeded.
     */
    private IRCRTCRoomEventsListener roomEventsListener = new RoomEventsListener() {
        @Override
        public void onUserJoined(RCRTCRemoteUser remoteUser) {
            Message message = mHandler.obtainMessage();
            String userId = remoteUser.getUserId();
            remoteUserIdList.add(userId);
            // The display name is looked up through NetTask on the callback thread, falling back
            // to the id. The toast is posted via MyHandler (MSG_WHAT_TOAST).
            String remoteUserName = getUserNameByUserId(userId);
            message.what = HandlerConstant.MSG_WHAT_TOAST;
            message.obj = "用户：" + remoteUserName + " 加入房间";
            mHandler.sendMessage(message);
        }

        @Override
        public void onUserLeft(RCRTCRemoteUser remoteUser) {
            // List.remove(Object) removes a single occurrence, so a user id added twice by
            // repeated joins stays in the list once after one leave.
            remoteUserIdList.remove(remoteUser.getUserId());
        }

        @Override
        public void onReceiveMessage(io.rong.imlib.model.Message message) {
            RoomMessageReceiver.receiveMessage(message, BaseCallActivity.this);
        }

        @Override
        public void onRemoteUserPublishResource(RCRTCRemoteUser remoteUser, final List<RCRTCInputStream> streams) {
            // Hops to the UI thread because subscribeStreams creates and attaches RCRTCVideoView
            // instances.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.log("subscribeStream", "onRemoteUserPublishResource");
                    subscribeStreams(streams);
                }
            });
        }
    };
    private ScreenGraspUtils screenGraspUtils;
    /**
     * Time of the last recognition result that carried a warning; recognizePerson skips new frames
     * for 3000 ms after it.
     */
    private Long lastRecognizedFaceOrDangerTime = null;
    /**
     * Null until the first test. While true, the status-report listener stops recording send-rate
     * samples so the test traffic does not skew DefinitionRecommend.
     */
    private Boolean isTestingNetSpeed;
    /**
     * Average send rate taken just before a speed test, kept so accept() can show how much the
     * test changed the media rate.
     */
    private Integer lastNetSpeed;
    /**
     * End time of the last speed test; status samples are ignored for 6 s after it.
     */
    private Long lastTestNetSpeedEndTime;
    /**
     * Milliseconds left before the toolbar hides. showToolBar sets it to 6000 and the background
     * task subtracts 1000 per second; initView sets it before the background thread starts, so the
     * task never sees it null.
     */
    private Long keepShowTime;
    private String whyTestNetSpeed = null;
    /**
     * Together with startUpdateMuteStateTime, keeps setRongCloudRoom from opening the unmute
     * request dialog on every one-second poll: a new prompt is allowed only when no prompt flow is
     * pending or the pending one began more than 3000 ms ago.
     */
    private Boolean isUpdatingMuteStatus;
    private Long startUpdateMuteStateTime;
    private int horizonVerticalSwitchMethod = HORIZON_VERTICAL_SWITCH_METHOD_MANUAL;
    private View horizontalVerticalScreenSwitchView;
    private ImageView horizontalVerticalScreenSwitchBtn;
    private TextView horizontalVerticalScreenSwitchTv;
    protected RCRTCMicOutputStream audioStream;
    protected RCRTCVideoOutputStream videoStream;

    private boolean isEnableFaceRecognize;
    private boolean isEnableTroubleRecognize;

    /**
     * Becomes true once extracted() has decided the camera state from the room list; from then on
     * isSelfSendVideoStream trusts enableCamera instead of the Intent extra.
     */
    private boolean isHadAssignmentEnableCamera;
    private BaseDialog queryUserDialog;
    private SensorManager sm;
    private Sensor sensor;
    private Handler handler;
    private OrientationSensorListener listener;
    private View flWebAudioLevel;
    private SeekBar pbWebAudioLevel;
    private SeekBar pbAppAudioLevel;
    /**
     * Limits the interruption notice to one per interruption; onResume clears it.
     */
    private boolean hadSendMeetingInterruptionInfo = false;
    /**
     * The most recently attached remote view; MSG_WHAT_REMOTE_SCRATCH_FRAME takes its screenshot
     * from it.
     */
    private RCRTCVideoView remoteVideoView;

    public static BaseCallActivity getInstance() {
        return instance;
    }

    /**
     * Called from a worker thread on every room fetch, including with null, which clears the
     * stored room. Mute reactions fire only on transitions from the previous record: if the old
     * muteState is 0 and the new one is 1, the user gets a toast and is muted once; the next poll,
     * with 1 and 1, does nothing.
     */
    private void setRongCloudRoom(RongCloudRoom rongCloudRoom1) {
        if (rongCloudRoom1 == null) {
            LogUtil.log("重新连接", "rongCloudRoom被赋了一个null值");
        }
        RongCloudRoom oldRongCloudRoom = this.rongCloudRoom;
        this.rongCloudRoom = rongCloudRoom1;
        if (rongCloudRoom1 == null) {
            return;
        }
        runOnUiThread(this::updateUiState);
        // The recognition switches follow the room fields, and only a value of exactly 1 enables
        // each one.
        setEnableFaceRecognize(Objects.equals(rongCloudRoom1.getEnableFaceRecognize(), 1));
        setEnableTroubleRecognize(Objects.equals(rongCloudRoom1.getEnableDangerIdentify(), 1));
        // Room-wide mute and unmute apply only to users who are not sending video.
        if (!isSelfSendVideoStream()) {
            if (Objects.equals(rongCloudRoom1.getMuteState(), 1)) {//全体成员被静音
                if (oldRongCloudRoom == null || !Objects.equals(oldRongCloudRoom.getMuteState(), 1)) {
                    runOnUiThread(() -> RtmpToastUtils.showLongOnCenter("主持人或创建人已将全体成员静音"));
                    enableMicrophone(false);
                }
            } else if (Objects.equals(rongCloudRoom1.getMuteState(), 0)) {
                if (oldRongCloudRoom != null && Objects.equals(oldRongCloudRoom.getMuteState(), 1)) {//全员被解除静音
                    runOnUiThread(() -> showInquiryMicphoneMuteDialog(getToastMasterName()));
                }
            }
        }
        // The user's own entries are found by numeric userId. When there are several (several
        // clients), only those with clientType "app" are kept, and the per-user mute logic runs
        // only if exactly one remains. For example, one web and one app entry leave the app one,
        // while two app entries leave two and nothing happens.
        List<VideoUser> list = new ArrayList<>();
        if (rongCloudRoom1.getUserList() != null && rongCloudRoom1.getUserList().size() > 0) {
            for (VideoUser videoUser : rongCloudRoom1.getUserList()) {
                if (Objects.equals(videoUser.getUserId(), parseLong(userId))) {
                    list.add(videoUser);
                }
            }
        }
        List<VideoUser> listFilterByApp = new ArrayList<>();
        if (list.size() > 1) {
            for (VideoUser videoUser : list) {
                if (Objects.equals(videoUser.getClientType(), "app")) {
                    listFilterByApp.add(videoUser);
                }
            }
        } else {
            listFilterByApp.addAll(list);
        }
        if (listFilterByApp.size() == 1) {
            VideoUser user = listFilterByApp.get(0);
            if (Objects.equals(user.getMuteState(), 1)) {//你被静音
                if (Objects.equals(disableLocalMicrophone, false)) {
                    runOnUiThread(() -> RtmpToastUtils.showLongOnCenter("主持人或创建人已将您静音"));
                    enableMicrophone(false);
                }
            } else if (Objects.equals(user.getMuteState(), 0)) {
                if (Objects.equals(disableLocalMicrophone, true)) {//你被解除静音
                    // Clears a stale pending prompt: with a flow started at t, a poll at t+1000 is
                    // skipped and a poll at t+3500 resets the flag and may open a new dialog.
                    if (Objects.equals(isUpdatingMuteStatus, true) &&
                            (startUpdateMuteStateTime == null || System.currentTimeMillis() - startUpdateMuteStateTime > 3000)) {
                        isUpdatingMuteStatus = false;
                    }
                    if (!Objects.equals(isUpdatingMuteStatus, true)) {
                        isUpdatingMuteStatus = true;
                        startUpdateMuteStateTime = System.currentTimeMillis();
                        runOnUiThread(() -> {
                            // The dialog is not reopened while a previous one is still showing.
                            if (queryUserDialog == null || !queryUserDialog.isShowing()) {
                                queryUserDialog = showInquiryMicphoneMuteDialog2(getToastMasterName());
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * If the user is not muted locally, only a toast is shown. Otherwise the dialog's second
     * action calls muteAudio, which toggles disableLocalMicrophone back to false and reports the
     * new state.
     */
    private void showInquiryMicphoneMuteDialog(String toastMasterName) {
        if (!disableLocalMicrophone) {
            RtmpToastUtils.showLongOnCenter("主持人或创建人已解除全体成员静音");
            return;
        }
        DialogUtils.showDialog(this,
                "房间静音提示", "主持人或创建人请求全体成员解除静音", "保持静音", "解除静音",
                (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> {
                    dialog.dismiss();
                    muteAudio();
                });
    }

    /**
     * The returned dialog is kept in queryUserDialog so that polling does not stack dialogs. The
     * first action re-reports the current muted state and leaves isUpdatingMuteStatus set, so the
     * 3000 ms guard still applies. The second action toggles the mute off and clears the flag.
     */
    private BaseDialog showInquiryMicphoneMuteDialog2(String toastMasterName) {
        return DialogUtils.showDialog(this,
                "静音提示", "主持人或创建人请求您解除静音", "保持静音", "解除静音",
                (dialog, which) -> {
                    dialog.dismiss();
                    updateUserMuteState();
                }, (dialog, which) -> {
                    dialog.dismiss();
                    muteAudio();
                    isUpdatingMuteStatus = false;
                });
    }

    /**
     * True only when the last fetched room record lists this user; extracted() waits for this
     * before choosing the camera state.
     */
    private boolean isNewest() {
        boolean result = false;
        if (rongCloudRoom != null && rongCloudRoom.getUserList() != null) {
            for (VideoUser videoUser : this.rongCloudRoom.getUserList()) {
                if (Objects.equals(videoUser.getUserId(), parseLong(userId))) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the first listed user with sendVideo true. It returns null both when the room is not
     * yet known and when nobody is sending, and callers treat both cases the same way.
     */
    protected VideoUser getSendVideoUser() {
        if (rongCloudRoom == null || rongCloudRoom.getUserList() == null) {
            LogUtil.log("重新连接", "getSendVideoUser为null: rongCloudRoom: " + rongCloudRoom);
            return null;
        }
        for (VideoUser videoUser : this.rongCloudRoom.getUserList()) {
            if (Objects.equals(videoUser.getSendVideo(), true)) {
                return videoUser;
            }
        }
        LogUtil.log("重新连接", "getSendVideoUser为null: " + "未找到发视频用户");
        return null;
    }

    /**
     * 另外用户是否在发视频，返回false不一定无人在发视频
     *
     * @return true->有人在发视频，false->无人在发视频 或 我自己在发视频
     */
    private boolean isOtherUserSendVideoStream() {
        VideoUser videoUser = getSendVideoUser();
        LogUtil.log("重新连接", "sendVideoUser:" + videoUser);
        LogUtil.log("重新连接", "userId:" + userId);
        return videoUser != null && !Objects.equals(videoUser.getUserId(),
                parseLong(userId));
    }

    /**
     * The server record decides when it names a sender. Without one, an existing local video
     * stream means this user is sending; otherwise the decided enableCamera is used, or, before
     * that decision, the Intent's enableCamera extra (default true).
     */
    protected boolean isSelfSendVideoStream() {
        VideoUser user = getSendVideoUser();
        if (user != null) {
            return Objects.equals(user.getUserId(), parseLong(userId));
        }
        //房间内没有发视频的用户时，按本地状态判断
        if (videoStream != null) {
            return true;
        } else if (isHadAssignmentEnableCamera) {
            return enableCamera;
        } else {
            return getIntent().getBooleanExtra("enableCamera", true);
        }
    }

    /**
     * When the sender is still unknown, it checks again on a new thread every 500 ms, up to
     * tryCount more times. With tryCount 6 that is at most 7 checks over about 3 s. If no sender
     * appears, the consumer is never called; otherwise it runs on the UI thread with whether the
     * sender is this user.
     */
    protected void sendingVideoUserIsMe(MyConsumer<Boolean> consumer, int tryCount) {
        VideoUser user = getSendVideoUser();
        if (user == null) {
            if (tryCount > 0) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        ThreadUtil.sleep(500);
                        sendingVideoUserIsMe(consumer, tryCount - 1);
                    }
                }.start();
            }
        } else {
            if (consumer != null) {
                boolean isSelf = Objects.equals(user.getUserId(), parseLong(userId));
                runOnUiThread(() -> consumer.accept(isSelf));
            }
        }
    }

    /**
     * First user flagged as toast master, or null; getToastMasterName turns a missing one into an
     * empty string.
     */
    private VideoUser getToastMaster() {
        if (rongCloudRoom == null || rongCloudRoom.getUserList() == null) {
            return null;
        }
        for (VideoUser videoUser : this.rongCloudRoom.getUserList()) {
            if (Objects.equals(videoUser.getToastMaster(), true)) {
                return videoUser;
            }
        }
        return null;
    }

    private String getToastMasterName() {
        VideoUser videoUser = getToastMaster();
        if (videoUser != null) {
            return videoUser.getUserName();
        }
        return "";
    }

    /**
     * Returns null for a missing or non-numeric id, so the Objects.equals comparisons against
     * VideoUser ids give false instead of throwing; Objects.equals on boxed Longs compares values,
     * not identity.
     */
    private Long parseLong(String numberString) {
        try {
            return Long.parseLong(numberString);
        } catch (Exception e) {
            LogUtil.log("转换userId出现异常", e);
            return null;
        }
    }

    /**
     * Called after each successful join. A kick for reason SERVER ends the meeting on the UI
     * thread, and an audio or video IN_INTERRUPTION event sets the interruption flag and sends the
     * interruption notice; the other events are only logged.
     */
    protected void listenRoomConnectError() {
        LogUtil.log("listenRoomConnectError", "listenRoomConnectError");
        RCRTCEngine.getInstance().registerEventListener(new IRCRTCEngineEventListener() {
            @Override
            public void onError(RTCErrorCode errorCode) {
                super.onError(errorCode);
                Log.e("waj", "registerEventListener-errorCode:" + errorCode.toString());
            }

            @Override
            public void onKicked(String roomId, RCRTCParamsType.RCRTCKickedReason
                    reason) {
                Log.e("waj", "registerEventListener-onKicked:" + reason.toString());
                if (reason == RCRTCParamsType.RCRTCKickedReason.SERVER) {
                    runOnUiThread(() -> {
                        RtmpToastUtils.showShort("会议已结束");
                        finish();
                    });
                }
            }

            @Override
            public void onConnectionStateChanged(RCRTCConnectionState
                                                         state) {
                super.onConnectionStateChanged(state);
                Log.e("waj", "RregisterEventListener-onConnectionStateChanged:" + state.toString());
            }

            @Override
            public void onLocalAudioEventNotify(RCRTCAudioEventCode
                                                        event) {
                super.onLocalAudioEventNotify(event);
                Log.e("waj", "RregisterEventListener-onLocalAudioEventNotify:" + event.toString());
                if (event == RCRTCAudioEventCode.IN_INTERRUPTION) {
                    interruption = true;
                    sendMeetingInterruptionInfo();
                }

            }

            @Override
            public void onLocalVideoEventNotify(RCRTCVideoEventCode
                                                        event) {
                super.onLocalVideoEventNotify(event);
                Log.e("waj", "registerEventListener-onLocalVideoEventNotify:" + event.toString());
                if (event == RCRTCVideoEventCode.IN_INTERRUPTION) {
                    interruption = true;
                    sendMeetingInterruptionInfo();
                }
            }
        });
    }

    /**
     * Sends at most one notice until onResume clears hadSendMeetingInterruptionInfo.
     */
    private void sendMeetingInterruptionInfo() {
        if (hadSendMeetingInterruptionInfo) {
            return;
        }
        hadSendMeetingInterruptionInfo = true;
        Map<String, Object> data = new HashMap<>(8);
        data.put("description", "当前会议被电话等程序占用");
        RoomMessageSender.sendMessageToFrontEnd(data, "meeting-interruption", mHandler);
    }

    /**
     * Runs for each accepted send-rate sample. A slow sample reports loss, bitrate and resolution
     * to receivers and, when the RongCloud link itself is healthy, lowers the definition or offers
     * a choice. A good sample below 1080p may start a 1 MB speed test to try an upgrade.
     */
    protected void slowMessage(NetSpeed netSpeed) {
        boolean isSlow = NetPredicate.isSlow(netSpeed, packetLostRateThreshold, resolution);
        if (isSlow) {
            Integer recommendDefinition = DefinitionRecommend.downRecommendDefinition(6);
            //把丢包率、上行码率和分辨率发给接收视频的用户
            NetTip.sendNetSlowInfoToVideoReceiveUser(new AppSlow(netSpeed.getPacketLostRate(), netSpeed.bitRateSend, resolution), mHandler);
            if (NetStatusUtil.getInstance().isNormalNetStatus()) {
                runOnUiThread(() -> {
                    // Already at or below the lowest allowed definition, so there is nothing to
                    // lower and only a toast is shown.
                    if (Resolution.getDefinitionByResolution(resolution) <= getLowestDefinition()) {
                        RtmpToastUtils.showLongOnCenter("当前网络不佳！可稍后再试！");
                    } else {
                        //有推荐值时至少降一档，否则让用户选择
                        if (recommendDefinition != null) {
                            // Moves at least one step down, meaning a higher index: with
                            // defaultSelected 1 and a recommendation of 1, the target is 2, and
                            // with three options min(2, 2) keeps it at 2, the last index.
                            Integer targetSelected = recommendDefinition > defaultSelected ? recommendDefinition : defaultSelected + 1;
                            defaultSelected = Math.min(targetSelected, getOptionList().size() - 1);
                            resolution = Resolution.getResolutionByIndex(defaultSelected);
                            switchResolutionRatio(true, "当前网络不佳，");
                        } else {
                            ResolutionSwitchUtil.getInstance().showChoice(BaseCallActivity.this, selected -> {
                                defaultSelected = selected;
                                resolution = Resolution.getResolutionByIndex(selected);
                                switchResolutionRatio(true, null);
                            }, defaultSelected, recommendDefinition, getOptionList());
                        }
                    }
                });
            }
        } else {
            if (Resolution.aGreatB(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_1080_1920, resolution) > 0) {//当前低于1080，尝试测速后升级清晰度
                Integer upRecommendDefinition = DefinitionRecommend.upRecommendDefinition(1);
                whyTestNetSpeed = WHY_TEST_NET_SPEED_AUTO_SWITCH;
                UpRecommend.upRecommend(upRecommendDefinition, defaultSelected, () -> testNetSpeed(1024 * 1024));
            }

        }
    }

    /**
     * The server record echoes this back on the next room fetch, which setRongCloudRoom compares
     * with disableLocalMicrophone. projectId must be numeric, because Long.parseLong throws on the
     * calling thread otherwise; the network call runs on a new thread.
     */
    protected void updateUserMuteState() {
        UserMuteStateParam param = new UserMuteStateParam();
        param.setProjectId(Long.parseLong(projectId));
        param.setRoomId(roomId);
        param.setVideoUserList(new ArrayList<>());
        Map<String, Object> user = new HashMap<>(8);
        user.put("userId", userId);
        user.put("muteState", disableLocalMicrophone ? 1 : 0);
        param.getVideoUserList().add(user);
        new Thread(() -> NetTask.updateUserMuteState(param, new VideoUser())).start();
    }

    /**
     * Reports enableCamera as this user's sendVideo flag from a new thread; other clients and
     * getSendVideoUser see it through the room record.
     */
    protected void updateUserIsSendVideoStream() {
        DebugUtil.stackTrack(false);
        VideoUser param = new VideoUser();
        param.setUserId(parseLong(userId));
        param.setRoomCode(roomId);
        param.setSendVideo(enableCamera);
        LogUtil.log("waj", "updateUserIsSendVideoStream:" + param);
        new Thread(() -> NetTask.updateUserIsSendVideoStream(param)).start();
    }

    /**
     * Runs every second from the background task, each time on a new thread. Whatever NetTask
     * returns, null included, goes through setRongCloudRoom.
     */
    protected void getRoomById() {
        new Thread(() -> {
            RongCloudRoom room = NetTask.getRoomById(projectId, roomId);
            setRongCloudRoom(room);
        }).start();
    }

    /**
     * A null answer keeps the current specification.
     */
    protected void laborCfgQuery() {
        new Thread(() -> {
            FaceInfoSpecification faceInfoSpecificationTmp = NetTask.laborCfgQuery(projectId);
            if (faceInfoSpecificationTmp != null) {
                faceInfoSpecification = faceInfoSpecificationTmp;
            }
        }).start();
    }

    protected void fetchSafeServer() {
        getRoomById();
        laborCfgQuery();
    }

    //call publishStreams
    protected void callRCPublishStreams() {
        if (audioStream != null) {
            callRCPublishStream(audioStream, videoStream);
        } else {
            callRCPublishStream(videoStream, null);
        }
    }

    /**
     * Publishes one stream and, on success, the next one; callRCPublishStreamsSuccessed runs only
     * after the last publish. A failure stops the chain and shows a toast through MyHandler.
     */
    private void callRCPublishStream(RCRTCOutputStream outputStream, RCRTCOutputStream nextOutputStream) {
        RCRTCLocalUser localUser = getRcrtcRoom().getLocalUser();
        localUser.publishStream(outputStream, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                try {
                    if (nextOutputStream != null) {
                        callRCPublishStream(nextOutputStream, null);
                    } else {
                        LogUtil.log("publishStream:onSuccess", "");
                        callRCPublishStreamsSuccessed();
                    }
                } catch (Exception e) {
                    LogUtil.log("publishStream:enableCamera", "e:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(RTCErrorCode rtcErrorCode) {
                Message message = mHandler.obtainMessage();
                message.what = HandlerConstant.MSG_WHAT_TOAST;
                message.obj = "未将视频传输到音视频服务器";
                mHandler.sendMessage(message);
                Log.e("waj", "发布资源失败" + rtcErrorCode.getValue());
                LogUtil.log("publishStream:enableCamera", "e:" + rtcErrorCode.getValue());
            }
        });
    }

    /**
     * Empty hooks here; subclasses override them to react to publish results.
     */
    protected void toastUnPublishFailMessage(RTCErrorCode rtcErrorCode) {

    }

    protected void callRCPublishStreamsSuccessed() {
    }

    protected abstract void disableMicphoneImpl();

    /**
     * Only flips the flag and reports it to the server; the SDK-side mute happens in
     * enableMicrophone(false) through disableMicphoneImpl.
     */
    protected void muteAudio() {
        disableLocalMicrophone = !disableLocalMicrophone;
        updateUserMuteState();
    }

    /**
     * The close-video icon is selected while the camera is off. Turning it on also schedules the
     * resolution echo to the front end through recordDefinitionAtServer.
     */
    protected void openVideoStream() {
        View closeVideo = findViewById(R.id.iv_close_video_btn);
        if (enableCamera) {
            RtmpToastUtils.showShort("关闭摄像头");
            closeVideo.setSelected(true);
            setEnableCamera(false);
        } else {
            // Turning the camera on is refused while another user sends video, since only one
            // sender is supported.
            if (isOtherUserSendVideoStream()) {
                RtmpToastUtils.showShort("目前不支持多个用户同时分享视频，当前" + getSendVideoUser().getUserName() + "正在分享视频");
                return;
            } else {
                RtmpToastUtils.showShort("打开摄像头");
                closeVideo.setSelected(false);
                setEnableCamera(true);
                recordDefinitionAtServer(tvResolution);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Any tracked click keeps the toolbar visible for another 6 s.
        resetToolBarHideTimer();
        switch (v.getId()) {
            case R.id.rl_glass_hang_up:
                finish();
                break;
            case R.id.rl_glass_definition_btn:
                // The definition button runs a small 100 KB test and then shows the choice dialog;
                // the debug speed-test tool runs a 1 MB test and may raise the resolution by
                // itself.
                whyTestNetSpeed = WHY_TEST_NET_SPEED_RECOMMEND;
                testNetSpeed(100 * 1024);
                break;
            case R.id.rl_glass_switch_window_btn:
                switchWindowDirection(v, null);
                break;
            case R.id.rl_glass_scratch_btn:
                sendScratchScreenInstruction(uiState.getScratchScreenWhat(), null);
                break;
            case R.id.rl_mute_btn:
                muteAudio();
                break;
            case R.id.rl_close_video_btn:
                openVideoStream();
                break;
            case R.id.fl_debug_tool:
                showDebugInfo(this, findViewById(R.id.fl_debug_info), findViewById(R.id.tv_debug_info));
                break;
            case R.id.fl_test_net_speed_tool:
                whyTestNetSpeed = WHY_TEST_NET_SPEED_AUTO_SWITCH;
                testNetSpeed(1024 * 1024);
                break;
            case R.id.iv_speaker_btn:
                // In the output-device chooser, index 0 is the speaker and 1 is Bluetooth, so
                // choosing 0 enables the speaker.
                int selected = enableSpeaker ? 0 : 1;
                SpeakerSwitchUtil.getInstance().show(this, selected, getMenuList(), (Integer choice) -> {
                    enableSpeaker(choice == 0, true);
                });
                break;
            default:
                break;
        }
    }

    /**
     * Null here; subclasses provide the device menu labels.
     */
    protected List<String> getMenuList() {
        return null;
    }

    /**
     * A manual switch to Bluetooth is refused when no Bluetooth audio device is present. Automatic
     * calls (handSwitch false), from the Bluetooth receiver or interruption recovery, skip that
     * check and always apply the route, update enableSpeaker and toggle the open and close icons.
     */
    protected void enableSpeaker(Boolean enableSpeakParam, boolean handSwitch) {
        if (handSwitch && !enableSpeakParam && !hasBlueToothPlayDevice()) {
            RtmpToastUtils.showLongOnCenter("无法切换到蓝牙");
            return;
        }

        doEnableSpeaker(enableSpeakParam);
        RtmpToastUtils.showShort(enableSpeakParam ? "声音将从扬声器播放" : "声音将从" + getBlueToothDeviceName() + "播放");

        enableSpeaker = enableSpeakParam;
        View openSpeaker = findViewById(R.id.iv_speaker_btn_open);
        ImageView closeSpeaker = findViewById(R.id.iv_speaker_btn_close);
        Log.e("waj", "enableSpeaker:thread-name:" + Thread.currentThread().getName());
        if (openSpeaker != null) {
            openSpeaker.setVisibility(enableSpeaker ? View.VISIBLE : View.GONE);
        }
        if (closeSpeaker != null) {
            setBlueToothDeviceIcon(closeSpeaker);
            closeSpeaker.setVisibility(enableSpeaker ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Sets the SDK speaker flag, then routes platform audio with the newest supported helper: the
     * target device type for Bluetooth, or the built-in speaker. On older platforms it only starts
     * Bluetooth SCO when leaving the speaker.
     */
    private void doEnableSpeaker(Boolean enableSpeakParam) {
        RCRTCEngine.getInstance().enableSpeaker(enableSpeakParam);
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (SwitchPlayDeviceGE31.support()) {
            SwitchPlayDeviceGE31.doEnableSpeaker(mAudioManager, !enableSpeakParam ? getTargetAudioDeviceType() : AudioDeviceInfo.TYPE_BUILTIN_SPEAKER);
        } else if (SwitchPlayDeviceGE23.support()) {
            SwitchPlayDeviceGE23.doEnableSpeaker(mAudioManager, !enableSpeakParam ? getTargetAudioDeviceType() : AudioDeviceInfo.TYPE_BUILTIN_SPEAKER);
        } else {
            if (!enableSpeakParam) {
                mAudioManager.startBluetoothSco();
            }
        }
    }

    /**
     * Overridable hooks: the device type to route to, its display name in toasts, and its icon.
     */
    protected int getTargetAudioDeviceType() {
        return AudioDeviceInfo.TYPE_BLUETOOTH_SCO;
    }

    protected String getBlueToothDeviceName() {
        return "蓝牙";
    }

    protected void setBlueToothDeviceIcon(ImageView viewSpeakerClose) {

    }

    protected boolean hasBlueToothPlayDevice() {
        return BlueToothUtil.checkBluetoothEnable() && BlueToothUtil.checkBluetoothStateEnable() && BlueToothUtil.hasBluetoothAudioDevice();
    }

    /**
     * Defaults to the speaker unless a Bluetooth audio device is available.
     */
    protected boolean isEnableSpeaker() {
        return !hasBlueToothPlayDevice();
    }

    /**
     * Takes the current average send rate, blocks status sampling, and uploads sendBytes on a new
     * thread; accept() receives the result. Afterwards the flag is cleared and the end time is
     * recorded, which keeps samples out for another 6 s. Rates are divided by 8 for display in
     * k/s.
     */
    private void testNetSpeed(final int sendBytes) {
        lastNetSpeed = DefinitionRecommend.average(1);
        isTestingNetSpeed = true;
        String startInfo = "测速前音视频的上行速度：" + (lastNetSpeed / 8) + "k/s";
        LogUtil.log("testnetspeed", startInfo);
        showTestNetSpeedInfo(startInfo, true);
        new Thread(() -> {
            NetUtil.testUpSpeed(sendBytes, netTestResult -> accept(netTestResult));
            isTestingNetSpeed = false;
            lastTestNetSpeedEndTime = System.currentTimeMillis();
        }).start();
    }

    /**
     * The first line replaces the debug text and later lines append to it. Nothing is shown if the
     * debug panel was never opened, because tvDebugInfo is still null.
     */
    private void showTestNetSpeedInfo(String info, boolean first) {
        runOnUiThread(() -> {
            if (tvDebugInfo != null) {
                if (first) {
                    tvDebugInfo.setText(info);
                } else {
                    tvDebugInfo.append("\n" + info);
                }
            }
        });
    }

    /**
     * The test's byte rate is converted with ×8 and halved, then added to the media rate measured
     * during the test. For example, speedByK 400 and midNetspeed 2000 give 1600 + 2000 = 3600,
     * which is above 3040, so index 1 and 720p are chosen; 1680 or less changes nothing.
     */
    private void accept(NetUtil.NetTestResult netTestResult) {
        Integer midNetspeed = DefinitionRecommend.average(netTestResult.usedTimeBySecond);
        String midInfo = "测速期间音视频的上行速度：" + (midNetspeed / 8) + "k/s";
        LogUtil.log("testnetspeed", midInfo);
        showTestNetSpeedInfo(midInfo, false);

        String diffInfo = "因测试导致上下行速度的变化：" + (lastNetSpeed / 8 - midNetspeed / 8) + "k/s";
        LogUtil.log("testnetspeed", diffInfo);
        showTestNetSpeedInfo(diffInfo, false);

        String netSpeedInfo = "发包测速：" + (netTestResult.speedByK) + "k/s";
        LogUtil.log("testnetspeed", netSpeedInfo);
        showTestNetSpeedInfo(netSpeedInfo, false);

        //总速度 = 测速期间音视频上行速度 + 发包测速速度的一半
        int totalSpeed = (int) (8 * netTestResult.speedByK * 0.5F) + midNetspeed;
        String totalInfo = "网络总速度：" + (totalSpeed / 8) + "k/s";
        showTestNetSpeedInfo(totalInfo, false);
        LogUtil.log("testnetspeed", totalInfo);

        if (Objects.equals(whyTestNetSpeed, WHY_TEST_NET_SPEED_AUTO_SWITCH)) {
            //根据总速度进行自动分辨率切换
            if (totalSpeed >= 5120) {
                defaultSelected = 0;
                switchTargetResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_1080_1920);
            } else if (totalSpeed > 3040) {
                defaultSelected = 1;
                switchTargetResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_720_1280);
            } else if (totalSpeed > 1680) {
                defaultSelected = 2;
                switchTargetResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_480_640);
            }

        } else if (Objects.equals(whyTestNetSpeed, WHY_TEST_NET_SPEED_RECOMMEND)) {
            //推荐模式
            Integer recommendDefinition = DefinitionRecommend.downRecommendDefinition(totalSpeed);
            runOnUiThread(() -> {
                ResolutionSwitchUtil.getInstance().showChoice(BaseCallActivity.this, selected -> {
                    defaultSelected = selected;
                    resolution = Resolution.getResolutionByIndex(selected);
                    switchResolutionRatio(true, null);
                }, defaultSelected, recommendDefinition, getOptionList());
            });
        }
    }

    /**
     * Only ever raises the resolution, when the target ranks above the current one, and applies it
     * on the UI thread.
     */
    private void switchTargetResolution(RCRTCParamsType.RCRTCVideoResolution targetResolution) {
        if (Resolution.aGreatB(targetResolution, resolution) > 0) {
            resolution = targetResolution;
            runOnUiThread(() -> {
                switchResolutionRatio(true, null);
            });
        }
    }

    protected abstract void switchResolutionRatio(boolean disableModeChoice, String triggerReason);

    /**
     * The label text is read at call time. The echo goes out only if this user turns out to be the
     * sender within the retry window (6 retries at 500 ms), and then after a further 4 s sleep on
     * its own thread.
     */
    protected void recordDefinitionAtServer(TextView tvResolution) {
        String resolution = tvResolution.getText() + "";
        sendingVideoUserIsMe(isSelf -> {
            if (!isSelf) {
                return;
            }
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    ThreadUtil.sleep(4000);
                    Map<String, Object> data = new HashMap<>(8);
                    data.put("resolution", resolution);
                    LogUtil.log("清晰度", "回显清晰度:" + resolution);
                    RoomMessageSender.sendMessageToFrontEnd(data, RoomMessageType.TYPE_RESOLUTION, mHandler);
                }
            }.start();
        }, 6);
    }

    protected abstract List<String> getOptionList();

    protected abstract int getLowestDefinition();

    public void setEnableFaceRecognize(boolean enableFaceRecognize) {
        this.isEnableFaceRecognize = enableFaceRecognize;
    }

    public void setEnableTroubleRecognize(boolean enableTroubleRecognize) {
        this.isEnableTroubleRecognize = enableTroubleRecognize;
    }

    /**
     * 重新发布本地流，由子类实现
     */
    protected void rePublishStream() {

    }

    /**
     * Null before a join succeeds and again after exitRoom.
     */
    public RCRTCRoom getRcrtcRoom() {
        DebugUtil.stackTrack(false);
        return rcrtcRoom;
    }

    public void setRcrtcRoom(RCRTCRoom rcrtcRoom) {
        DebugUtil.stackTrack(false);
        this.rcrtcRoom = rcrtcRoom;
    }

    public int getScreenHeight() {
        return FaceUtil.getScreenHeight(DormeLorApplication.getContext());
    }

    /**
     * Uses the local container while it is visible and the remote one otherwise, so tap ratios and
     * remote points always refer to the video actually on screen.
     */
    public int getVideoViewContainerHeight() {
        if (localVideoContainer.getVisibility() == View.VISIBLE) {
            return localVideoContainer.getHeight();
        } else {
            return remoteVideoContainer.getHeight();
        }
    }

    public int getScreenWidth() {
        return FaceUtil.getScreenWidth(DormeLorApplication.getContext());
    }

    public int getVideoViewContainerWidth() {
        if (localVideoContainer.getVisibility() == View.VISIBLE) {
            return localVideoContainer.getWidth();
        } else {
            return remoteVideoContainer.getWidth();
        }
    }

    protected abstract RCRTCVideoView getLocalVideoView();

    protected abstract void updateUiState();

    /**
     * @param userId 发点会议内部id
     */
    public void addEventHandlerToMap(String userId, Map<String, MyConsumer<JSONObject>> map) {
        map.put("markPoint", (data) -> PointDrawer.drawWebPoint(data, getScreenWidth(), getScreenHeight(),
                getVideoViewContainerWidth(), getVideoViewContainerHeight(), this::getRequestedOrientation,
                BaseCallActivity.this::dip2px, userId));
        map.put("workerConfig", (data) -> workerConfig(data));
        map.put("recognizeInfo", (data) -> {
            JSONObject json = data.optJSONObject("data");
            if (json != null) {
                Result result = JSON.parseObject(json.toString(), Result.class);
                onRecognizeResultOnUi(result);// 识别返回结果
            }
        });
    }

    /**
     * Takes frame size from the Result, not from the fields of the same names. A face with a
     * laborId, or an inspection with a non-empty danger, counts as a warning; a warning cancels
     * pending recognition and starts the 3000 ms pause in recognizePerson. Faces and dangers are
     * then turned into drawables for the 200 ms redraw.
     */
    private void onRecognizeResultOnUi(Result result) {
        Data data = result.getData();
        double originVideoHeight = result.getOriginVideoHeight();
        double originVideoWidth = result.getOriginVideoWidth();
        List<FaceInfo> faceInfo = data.getFaceInfo();//人脸识别
        List<InspectInfo> inspectInfo = data.getInspectInfo();//隐患识别
        boolean warning = false;
        if (faceInfo != null || inspectInfo != null) {
            for (int j = 0; faceInfo != null && j < faceInfo.size(); j++) {
                FaceInfo f = faceInfo.get(j);
                if (f.getLaborId() != null) {
                    warning = true;
                    break;
                }
            }
            for (int i = 0; inspectInfo != null && i < inspectInfo.size(); i++) {
                InspectInfo inspectInfo1 = inspectInfo.get(i);
                if (!inspectInfo1.getDanger().isEmpty()) {
                    warning = true;
                }
            }
            if (warning) {
                //如果发现警告，启动3秒之内不再服务器验证
                RecognizeRule.cancelRecognizeTask();
                lastRecognizedFaceOrDangerTime = System.currentTimeMillis();
            }
            List<Drawable> faceDraws = new ArrayList<>();
            for (int i = 0; faceInfo != null && i < faceInfo.size(); i++) {
                FaceInfo f = faceInfo.get(i);
                canvasFaceInfo(f, faceDraws, originVideoWidth, originVideoHeight);
            }
            DrawableQueue.addFaceList(faceDraws);
            List<Drawable> inspectDraws = new ArrayList<>();
            for (int i = 0; inspectInfo != null && i < inspectInfo.size(); i++) {
                InspectInfo f = inspectInfo.get(i);
                canvasInspectionInfo(f, inspectDraws, originVideoWidth, originVideoHeight);
            }
            DrawableQueue.addDangerInfo(inspectDraws);
        }
    }

    /**
     * Drawer takes the screen through a static context, so it is set before every draw call.
     */
    protected void canvasFaceInfo(FaceInfo faceObject, List<Drawable> faceDraws, double originVideoWidth, double originVideoHeight) {
        Drawer.context = this;
        Drawer.drawRecognizeInfo(faceObject, originVideoWidth, originVideoHeight, getScreenWidth(), getScreenHeight(), getRequestedOrientation(), faceInfoSpecification, faceDraws);
    }

    /**
     * Replaces the whole specification with the one built from the message's inner data object.
     */
    private void workerConfig(JSONObject data) {
        JSONObject innerData = data.optJSONObject("data");
        Log.e("waj", innerData.toString());
        faceInfoSpecification = new FaceInfoSpecification(innerData);
    }

    /**
     * Each danger_info entry of an inspection adds its own drawable.
     */
    private void canvasInspectionInfo(InspectInfo inspectInfo, List<Drawable> inspectDraws, double originVideoWidth, double originVideoHeight) {
        Drawer.context = this;
        List<DangerInfo> danger_info = inspectInfo.getDanger_info();
        for (int i = 0; i < danger_info.size(); i++) {
            Drawer.drawRecognizeInfo(danger_info.get(i), originVideoWidth, originVideoHeight, getScreenWidth(), getScreenHeight(), getRequestedOrientation(), faceInfoSpecification, inspectDraws);
        }
    }

    /**
     * Posts an EnterRoomError record, built from the error code and userId, to LeanCloud's REST
     * API on a new thread; the result is not checked.
     */
    protected void uploadErrorToLeanCloud(RTCErrorCode rtcErrorCode) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                LeanCloudNetUtil.postJsonRequest("https://leancloud.cn:443/1.1/classes/EnterRoomError",
                        JSON.toJSONString(new EnterRoomError(rtcErrorCode, userId)));
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 保持屏幕常亮
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //在锁屏上显示并点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // mHandler is created only after initView, initEvent and initData, so code reached from
        // those three, rePublishStream through extracted included, runs before it exists.
        instance = this;
        inflater = LayoutInflater.from(this);
        initView();
        initEvent();
        initData();
        mHandler = new MyHandler();
        mDialog = new MyProgressDialog(this, getResources().getString(R.string.mc473bc242f34a8a231a55356452330a9));
        mDialog.setCanceledOnTouchOutside(true);
        threadPool = Executors.newCachedThreadPool();
        backgroundThread = new BackgroundThread();
        // The face detector is set up with null timing arguments, unlike the repeating tasks that
        // follow, which pass -1 and an interval in ms.
        backgroundThread.addRunnableTask(new BackgroundThread.RunnableTask("初始化本地人脸识别", null, null, RecognizeTask::initFaceDetector));
        // Every scratchDuration ms, a MSG_WHAT_START_RECOGNIZE message makes the handler sample a half-scale local
        // frame for recognition.
        backgroundThread.addRunnableTask(new BackgroundThread.RunnableTask("发送截图指令", -1, scratchDuration, () -> sendScratchScreenInstruction(HandlerConstant.MSG_WHAT_START_RECOGNIZE, null)));
        backgroundThread.addRunnableTask(new BackgroundThread.RunnableTask("显示会议时间", -1, 1000, () -> showMeetingDuration()));
        backgroundThread.addRunnableTask(new BackgroundThread.RunnableTask("获取房间信息", -1, 1000, this::getRoomById));
        // Counts down the 6000 ms set by showToolBar, 1000 per tick, and hides on the sixth tick.
        // The value keeps falling below zero and the hide call repeats each second until a tap
        // resets it.
        backgroundThread.addRunnableTask(new BackgroundThread.RunnableTask("隐藏工具条", -1, 1000, () -> {
            keepShowTime -= 1000;
            if (keepShowTime <= 0) {
                runOnUiThread(() -> {
                    if (uiState != null) {
                        uiState.hideToolBar(mBottomButtonContainer, topButtonContainer, rightButtonContainer);
                    }
                });
            }
        }));
        // The overlay is redrawn every 200 ms on the UI thread from DrawableQueue.
        backgroundThread.addRunnableTask(new BackgroundThread.RunnableTask("绘制屏幕信息", -1, 200, () -> runOnUiThread(this::draw)));

        backgroundThread.start();
        NetStatusUtil.getInstance().onCreate(BaseCallActivity.this,
                findViewById(R.id.fl_net_status_info),
                findViewById(R.id.tv_net_status_info));
        setConnectionStatusListener();
        ResolutionSwitchUtil.getInstance().onCreate(this);
        // Applies the Intent's microphone setting: false mutes, true changes nothing.
        enableMicrophone(enableMicrophone);

        //注册蓝牙广播接收器
        BluetoothReceiver.onCreate(this, (event) -> {
            if (event == BluetoothEvent.STATE_DISCONNECTED || event == BluetoothEvent.STATE_OFF) {
                enableSpeaker(true, false);
            } else if (event == BluetoothEvent.STATE_CONNECTED) {
                enableSpeaker(false, false);
            }
        });
        addAccelerated();
    }

    /**
     * Accelerometer readings go to OrientationSensorListener, which reports to
     * ChangeOrientationHandler. The listener is registered here and in onResume and unregistered
     * in onPause.
     */
    private void addAccelerated() {
        handler = new ChangeOrientationHandler();
        sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sm == null) {
            Log.i(TAG, "无法获取传感器数据");
        }
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            Log.i(TAG, "未检测到加速度传感器数据");
        }
        listener = new OrientationSensorListener(handler);
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Passing true does nothing here, so this method can only mute.
     */
    protected void enableMicrophone(boolean enableMicrophone) {
        if (enableMicrophone) {
            return;
        }
        findViewById(R.id.iv_mute_btn).setSelected(true);
        // The SDK mute needs a joined room with a local user, so a worker polls once a second
        // until both exist or the screen is finishing or destroyed. The flag and server state
        // below are updated at once without waiting for it.
        new Thread(() -> {
            while (getRcrtcRoom() == null || getRcrtcRoom().getLocalUser() == null) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                ThreadUtil.sleep(1000);
            }
            disableMicphoneImpl();
        }).start();
        disableLocalMicrophone = true;
        updateUserMuteState();
    }

    /**
     * The meeting clock counts from the room's createTime. The elapsed time is narrowed to int for
     * DateUtils.toTime, so it is exact only up to 2,147,483,647 ms (about 24.8 days).
     */
    private void showMeetingDuration() {
        runOnUiThread(() -> {
            TextView tvDuration = findViewById(R.id.tv_meeting_duration);
            if (rongCloudRoom != null && rongCloudRoom.getCreateTime() != null && tvDuration != null) {
                long milliSecond = System.currentTimeMillis() - rongCloudRoom.getCreateTime();
                String timeDuration = DateUtils.toTime((int) milliSecond);
                tvDuration.setText(timeDuration);
            }
        });

    }

    /**
     * 绘制表面视图
     */
    private void draw() {
        // A null canvas means the surface is not ready and the frame is skipped. The canvas is
        // cleared to transparent first so old boxes disappear, and any exception drops the frame
        // without a trace.
        try {
            Canvas canvas = mFaceDetectorFace.getHolder().lockCanvas();
            if (canvas == null) {
                return;
            }
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            DrawableQueue.draw(canvas, this::dip2px);
            mFaceDetectorFace.getHolder().unlockCanvasAndPost(canvas);
        } catch (Exception e) {
        }
    }

    /**
     * CONNECTED marks the link healthy and then checks who is sending; NETWORK_UNAVAILABLE marks
     * it down. Other states are only logged.
     */
    protected void setConnectionStatusListener() {
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                Log.e("R:waj:connectionStatus", connectionStatus.toString());
                if (connectionStatus == ConnectionStatus.CONNECTED) {//连接成功
                    NetStatusUtil.getInstance().rongYunConnected();
                    LogUtil.log("重新连接", "重新连接成功");
                    LogUtil.log("重新连接", "所在线程:" + Thread.currentThread().getName());
                    stopVideoStreamByOtherIsSendVideo();
                } else if (connectionStatus == ConnectionStatus.NETWORK_UNAVAILABLE) {//网络不可用
                    NetStatusUtil.getInstance().rongYunUnavailable();
                }
            }

            // Waits up to 6 × 500 ms for a room record. If someone else is sending, this user's
            // camera is switched off and its streams republished, keeping a single sender;
            // otherwise receivers are told the link is back and the sending flag is reported
            // again.
            private void stopVideoStreamByOtherIsSendVideo() {
                new Thread(() -> {
                    for (int i = 0; rongCloudRoom == null && i < 6; i++) {
                        ThreadUtil.sleep(500);
                    }
                    runOnUiThread(() -> {
                        if (isOtherUserSendVideoStream()) {
                            LogUtil.log("重新连接", "是别人在发流");
                            if (enableCamera) {
                                LogUtil.log("重新连接", "检查到enable为真");
                                enableCamera = false;
                                LogUtil.log("重新连接", "因为别人已经在发流，取消自己发的流");
                                rePublishStream();
                            }
                        } else {
                            LogUtil.log("重新连接", "别人没有在发流");
                            NetTip.sendNetReconnectedInfoToVideoReceiveUser(mHandler);
                            updateUserIsSendVideoStream();
                        }
                    });
                }).start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the static instance and releases the singletons, the threshold box, the
        // background task thread and the volume dialog before the platform teardown.
        instance = null;
        ResolutionSwitchUtil.getInstance().onDestroy();
        NetStatusUtil.getInstance().onDestroy();
        if (thresholdInputBox != null) {
            thresholdInputBox.dismiss();
        }
        try {
            backgroundThread.interrupt();
            LogUtil.log("线程：销毁thread：", "成功");
        } catch (Exception e) {
            LogUtil.log("线程：销毁thread：", e);
        }
        destroyAppVolumeTipDialog();
        HorizontalVerticalSwitchUtil.getInstance().onDestroy();
        super.onDestroy();

    }


    private void destroyAppVolumeTipDialog() {
        if (appVolumeTipDialog != null && appVolumeTipDialog.isShowing()) {
            appVolumeTipDialog.dismiss();
        }
        if (appVolumeTipDialog != null) {
            appVolumeTipDialog = null;
        }
    }

    @Override
    protected void onPause() {
        // Stops orientation readings while paused; onResume registers the listener again.
        sm.unregisterListener(listener);
        super.onPause();
        LogUtil.log("onPause", "");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.log("onStop", "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.log("onStart", "");
    }

    @Override
    protected void onResume() {
        // After an interruption, the speaker route is applied again, the next interruption may be
        // reported again, and a recovery notice is sent to the front end.
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        super.onResume();
        LogUtil.log("onResume", "");
        if (interruption) {
            recoverFromInterruption();
            hadSendMeetingInterruptionInfo = false;
            Map<String, Object> data = new HashMap<>(8);
            data.put("description", "会议已恢复");
            RoomMessageSender.sendMessageToFrontEnd(data, "meeting-recovery", mHandler);
        }
    }

    /**
     * Shows the orientation chooser with the current method selected. Choosing manual flips the
     * orientation at once; choosing auto only stores the method, so later sensor-driven calls to
     * doSwitchWindowDirection take effect.
     */
    public void switchWindowDirection(View v, Integer metaOrientation) {
        List<String> menuList = new ArrayList<>();
        menuList.add("自适应横竖屏");
        menuList.add(getManualMenuItem());
        HorizontalVerticalSwitchUtil.getInstance().show(BaseCallActivity.this, horizonVerticalSwitchMethod, menuList, (method) -> {
            horizonVerticalSwitchMethod = method;
            if (method == HORIZON_VERTICAL_SWITCH_METHOD_MANUAL) {
                //如果点击手动切换
                doSwitchWindowDirection(metaOrientation);
            }
        });

    }

    /**
     * A null metaOrientation is a manual toggle between landscape and portrait. A sensor value is
     * followed only in auto mode and only by the video sender; it switches when it differs from
     * the current orientation and otherwise sends no command. For example, REVERSE_LANDSCAPE while
     * in portrait gives reverse landscape and verticalToHorizontal. The command is sent only by
     * the sender, with the next local frame's size.
     */
    public void doSwitchWindowDirection(Integer metaOrientation) {
        String command = "horizontalToVertical";
        if (metaOrientation == null) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                switchVerticalScreen();
            } else {
                switchHorizontalScreen();
                command = "verticalToHorizontal";
            }
        } else {
            //只有自适应横竖屏时才跟随传感器方向
            if (horizonVerticalSwitchMethod != HORIZON_VERTICAL_SWITCH_METHOD_AUTO) {
                return;
            }
            if (!isSelfSendVideoStream()) {
                LogUtil.log("BaseCallActivity", "不发流，退出！");
                return;
            }

            if (metaOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                switchHorizontalScreen();
                command = "verticalToHorizontal";
            } else if (metaOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                switchVerticalScreen();
            } else if (metaOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                switchHorizontalRevertScreen();
                command = "verticalToHorizontal";
            } else if (metaOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                switchVerticalReverseScreen();
            } else {
                command = null;
            }
        }
        if (isSelfSendVideoStream() && command != null) {
            sendScratchScreenInstruction(HandlerConstant.MSG_WHAT_LOCAL_VIDEO_FRAME_WIDTH_HEIGHT, command);
        }
    }

    /**
     * The manual item's label offers the opposite of the current orientation.
     */
    private String getManualMenuItem() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            return "切换竖屏";
        } else {
            return "切换横屏";
        }
    }

    /**
     * Each switch also updates the toggle button: it is selected in landscape and shows the label
     * for switching back.
     */
    private void switchHorizontalScreen() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            horizontalVerticalScreenSwitchBtn.setSelected(true);
            horizontalVerticalScreenSwitchTv.setText("切换竖屏");
        }
    }

    private void switchHorizontalRevertScreen() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            horizontalVerticalScreenSwitchBtn.setSelected(true);
            horizontalVerticalScreenSwitchTv.setText("切换竖屏");
        }
    }

    private void switchVerticalScreen() {
        // Acts only from landscape or reverse landscape. From any portrait it does nothing,
        // whereas the other three switch methods act whenever the current orientation differs from
        // their target.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            horizontalVerticalScreenSwitchBtn.setSelected(false);
            horizontalVerticalScreenSwitchTv.setText("切换横屏");
        }
    }

    private void switchVerticalReverseScreen() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            horizontalVerticalScreenSwitchBtn.setSelected(false);
            horizontalVerticalScreenSwitchTv.setText("切换横屏");
        }
    }

    /**
     * Applies the current route again without the Bluetooth check; subclasses may extend it.
     */
    protected void recoverFromInterruption() {
        enableSpeaker(enableSpeaker, false);
    }

    /**
     * Posts to MyHandler, which lives on the main thread, so it can be called from any thread; the
     * what code chooses which frame is grabbed.
     */
    protected void sendScratchScreenInstruction(int what, Object obj) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = obj;
        if (message.what == HandlerConstant.MSG_WHAT_LOCAL_VIDEO_FRAME_WIDTH_HEIGHT) {
            LogUtil.log("旋转方向", "message.obj: " + message.obj);
        }
        mHandler.sendMessage(message);
    }

    /**
     * Skipped for 3000 ms after a warning result. The room id serves as the picture uuid,
     * RecognizeRule decides whether the task may run (a false return drops it), and failures are
     * ignored.
     */
    public void recognizePerson(Bitmap bitmap) {
        if (lastRecognizedFaceOrDangerTime != null) {
            if (System.currentTimeMillis() - lastRecognizedFaceOrDangerTime < 3000) {
                return;
            }
        }
        PictureInfo pictureInfo = new PictureInfo();
        pictureInfo.setUuid(roomId);
        RecognizeTask detectorTask = new RecognizeTask(new ServiceCommon.InternalCallback1<Result>() {
            @Override
            public void onResponse(Result result) {
                onRecognizeResponse(result);
            }

            @Override
            public void onFailure(Throwable t) {
            }
        }, pictureInfo, bitmap, isUseGlassSdkRecognizeFace, isEnableFaceRecognize, isEnableTroubleRecognize);
        if (RecognizeRule.addRecognizeTask(detectorTask)) {
            detectorTask.execute();
        }
    }

    /**
     * Null or unsuccessful results are dropped. Successful ones get the analysed frame size, are
     * drawn on the UI thread, and are forwarded to the front end as recognizeInfo.
     */
    private void onRecognizeResponse(Result result) {
        if (result == null) {
            return;
        }
        if (!result.isSuccess()) {
            return;
        }
        result.setOriginVideoWidth(originVideoWidth);
        result.setOriginVideoHeight(originVideoHeight);
        runOnUiThread(() -> onRecognizeResultOnUi(result));
        RoomMessageSender.sendMessageToFrontEnd(result, "recognizeInfo", mHandler);
    }

    /**
     * ScreenGraspUtils is created on first use. The room type is null when the room or its type is
     * unknown. The upload reports success or failure by toast on the UI thread.
     */
    private void scratchScreenTask(Bitmap bitmap) {
        if (screenGraspUtils == null) {
            screenGraspUtils = new ScreenGraspUtils(BaseCallActivity.this);
        }
        // The animation gets its own copy: the upload below recycles the frame, maybe before this runs.
        Bitmap shown = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screenGraspUtils.animate(shown);
            }
        });
        Integer roomType = (rongCloudRoom == null || rongCloudRoom.getRoomType() == null) ? null : ConvertUtil.convertToInt(rongCloudRoom.getRoomType());
        ScreenShotAndRoom contentMap = new ScreenShotAndRoom(userId, name, null, roomId, getIdentifyType(), roomType);
        ScratchScreenTask scratchScreenTask = new ScratchScreenTask(new ServiceCommon.InternalCallback1() {
            @Override
            public void onResponse(Object o) {
                runOnUiThread(() -> RtmpToastUtils.showLongOnCenter("保存成功"));
            }

            @Override
            public void onFailure(Throwable t) {
                runOnUiThread(() -> RtmpToastUtils.showLongOnCenter("保存失败"));
            }
        }, bitmap, contentMap);
        scratchScreenTask.execute();
    }

    private int getIdentifyType() {
        return 9;
    }

    /**
     * The switch button starts selected with the label for switching to portrait, matching
     * landscape. The overlay surface is put on top with a translucent format so drawings show over
     * the video. showToolBar sets the hide timer; if uiState is still null it does only that.
     */
    protected void initView() {
        setContentView(R.layout.ry_aflong_glass_activity);
        localVideoContainer = findViewById(R.id.rl_surface_content);
        remoteVideoContainer = findViewById(R.id.fl_surface_small);
        topButtonContainer = findViewById(R.id.fl_top_button_content);
        rightButtonContainer = findViewById(R.id.fl_right_button_content);
        mBottomButtonContainer = findViewById(R.id.fl_bottom_button_content);
        loadToolbar();

        horizontalVerticalScreenSwitchView = findViewById(R.id.rl_glass_switch_window_btn);
        horizontalVerticalScreenSwitchBtn = findViewById(R.id.iv_glass_switch_window_btn);
        horizontalVerticalScreenSwitchBtn.setSelected(true);
        horizontalVerticalScreenSwitchTv = findViewById(R.id.tv_glass_switch_window_btn);
        horizontalVerticalScreenSwitchTv.setText("切换竖屏");
        mFaceDetectorFace = findViewById(R.id.face_detector_surface);
        mFaceDetectorFace.setZOrderOnTop(true);
        mFaceDetectorFace.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        mFaceDetectorFace.setPointerClickListener(pointerClickListener);
        tvResolution = findViewById(R.id.tv_resolution);
        flWebAudioLevel = findViewById(R.id.fl_web_audio_level);
        pbWebAudioLevel = findViewById(R.id.pb_web_audio_level);
        pbAppAudioLevel = findViewById(R.id.pb_app_audio_level);
        showToolBar();
    }

    /**
     * Replaces the bottom and top container contents; subclasses can supply a different bottom
     * layout through loadBottomLayout.
     */
    protected void loadToolbar() {
        RelativeLayout viewLayout = loadBottomLayout();
        mBottomButtonContainer.removeAllViews();
        mBottomButtonContainer.addView(viewLayout);
        loadTopBar();
    }

    private void loadTopBar() {
        RelativeLayout viewLayout2 = (RelativeLayout) inflater.inflate(R.layout.ry_aflong_top_layout, null);
        topButtonContainer.removeAllViews();
        topButtonContainer.addView(viewLayout2);
    }

    protected RelativeLayout loadBottomLayout() {
        return (RelativeLayout) inflater.inflate(R.layout.ry_aflong_bottom_glass_layout, null);
    }

    /**
     * Needs initView and loadToolbar to have run, because these ids live in the inflated layouts.
     * Most buttons go to onClick; the no-video area only brings back the toolbar.
     */
    protected void initEvent() {
        horizontalVerticalScreenSwitchView.setOnClickListener(this);
        findViewById(R.id.rl_glass_hang_up).setOnClickListener(this);
        findViewById(R.id.rl_glass_definition_btn).setOnClickListener(this);
        findViewById(R.id.rl_glass_scratch_btn).setOnClickListener(this);
        findViewById(R.id.rl_mute_btn).setOnClickListener(this);
        findViewById(R.id.rl_close_video_btn).setOnClickListener(this);
        findViewById(R.id.vg_no_video).setOnClickListener(v -> showToolBar());
        findViewById(R.id.fl_debug_tool).setOnClickListener(this);
        findViewById(R.id.fl_test_net_speed_tool).setOnClickListener(this);
        findViewById(R.id.iv_speaker_btn).setOnClickListener(this);
    }

    /**
     * Binds the app bar to the voice-call stream; after each change it reads the volume back, so
     * the bar shows the level the system actually accepted.
     */
    private void controlAppAudioVolume() {
        final AudioManager audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int max = audiomanage.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);//获取最大通话音量
        pbAppAudioLevel.setMax(max);
        int progress = audiomanage.getStreamVolume(AudioManager.STREAM_VOICE_CALL);//获取当前通话音量
        pbAppAudioLevel.setProgress(progress);
        pbAppAudioLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audiomanage.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, 0);
                int progressAfter = audiomanage.getStreamVolume(AudioManager.STREAM_VOICE_CALL);//获取当前通话音量
                pbAppAudioLevel.setProgress(progressAfter);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Missing extras fall back to defaults: cameraH 720, scratchDuration 10000 (0 becomes 2000),
     * microphone and camera on. The camera decision is left to extracted().
     */
    protected void initData() {
        Intent intent = getIntent();
        roomId = intent.getStringExtra("roomID");
        tokenUri = intent.getStringExtra("tokenUri");
        projectId = intent.getStringExtra("projectId");
        userId = intent.getStringExtra("userId");
        name = intent.getStringExtra("name");
        portraitUri = intent.getStringExtra("portraitUri");
        int cameraH = intent.getIntExtra("cameraH", 720);
        resolution = Resolution.getResolutionByCameraH(cameraH);
        scratchDuration = intent.getIntExtra("scratchDuration", 10000);
        if (scratchDuration == 0) {
            scratchDuration = 2000;
        }
        isUseGlassSdkRecognizeFace = intent.getBooleanExtra("isUseGlassSdkRecognizeFace", false);
        isTelephone = intent.getBooleanExtra("isTelephone", false);
        remoteUserId = intent.getStringExtra("remoteUserId");
        enableMicrophone = intent.getBooleanExtra("enableMicrophone", true);
        boolean enableCamera1 = intent.getBooleanExtra("enableCamera", true);

        extracted(enableCamera1);
    }

    /**
     * Whether to send video is decided only once this user appears in the room list. Until then it
     * retries once a second on the UI thread, until the screen is finishing or destroyed. If
     * someone else is already sending, the camera starts off.
     */
    private void extracted(boolean enableCamera) {
        if (isNewest()) {//房间成员中已有自己时才决定是否发视频流
            // Any listed sender, this user included, makes the camera start off here.
            if (getSendVideoUser() == null) {
                setEnableCamera(enableCamera);
            } else {
                setEnableCamera(false);
            }
            isHadAssignmentEnableCamera = true;
        } else if (!isFinishing() && !isDestroyed()) {
            new Thread(() -> {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    LogUtil.log("", e);
                }
                runOnUiThread(() -> {
                    extracted(enableCamera);
                });
            }).start();
        }
    }

    /*
     * 设置是否发送摄像头的视频流
     * */
    public void setEnableCamera(boolean enableCamera) {
        this.enableCamera = enableCamera;
        rePublishStream();
    }

    protected abstract void enterRoom();

    /**
     * After this, getRcrtcRoom returns null and threadPool accepts no new work.
     */
    protected void exitRoom(String Toast) {
        localVideoContainer.removeAllViews();
        setRcrtcRoom(null);
        threadPool.shutdown();
        RtmpToastUtils.showShort(Toast);
    }

    /**
     * Receive rate is monitored on every report. Send-rate samples are skipped during a speed test
     * and while diff / 1000 < 6; with integer division that means diff below 6000 ms (5999 gives
     * 5, 6000 gives 6).
     */
    protected void setStatusReportListener() {
        RCRTCEngine.getInstance().registerStatusReportListener(new IRCRTCStatusReportListener() {
            @Override
            public void onConnectionStats(StatusReport statusReport) {
                super.onConnectionStats(statusReport);
                MonitorReceiveRate.monitorReceiveRate(statusReport);
                if (Objects.equals(isTestingNetSpeed, true)) {
                    //测速期间不采集上行数据
                    return;
                }
                if (BaseCallActivity.this.lastTestNetSpeedEndTime != null) {
                    long diff = System.currentTimeMillis() - BaseCallActivity.this.lastTestNetSpeedEndTime;
                    if (diff / 1000 < 6) {
                        //测速结束后6秒内不采集
                        return;
                    }
                }
                monitorSendRate(statusReport);
            }

            private void monitorSendRate(StatusReport statusReport) {
                NetSpeed netSpeed = new NetSpeed(statusReport);
                DefinitionRecommend.recordNetSpeed(netSpeed);
                slowMessage(netSpeed);
            }

            @Override
            public void reportLiveAudioStates(List<RCRTCLiveAudioState> list) {
                super.reportLiveAudioStates(list);
                for (RCRTCLiveAudioState rcrtcLiveAudioState : list) {
                    String userId = rcrtcLiveAudioState.userId;
                    int audioLevel = rcrtcLiveAudioState.audioLevel;
                }
            }

            // The loudest remote level drives the web audio bar, capped at 9: for
            // {"a":"3","b":"12"} the bar shows 9.
            @Override
            public void onAudioReceivedLevel(HashMap<String, String> audioLevelMap) {
                super.onAudioReceivedLevel(audioLevelMap);
                int finalLevel = getLevel(audioLevelMap);
                int level = Math.min(finalLevel, 9);
                runOnUiThread(() -> {
                    pbWebAudioLevel.setMax(9);
                    pbWebAudioLevel.setProgress(level);
                });
            }

            @Override
            public void onAudioInputLevel(String level) {
                super.onAudioInputLevel(level);
            }


        });
    }

    /**
     * Returns 0 for an empty map; a non-numeric level makes Integer.parseInt throw.
     */
    private int getLevel(HashMap<String, String> audioLevelMap) {
        int maxLevel = 0;
        for (String userId : audioLevelMap.keySet()) {
            maxLevel = Math.max(maxLevel, Integer.parseInt(audioLevelMap.get(userId)));
        }
        return maxLevel;
    }

    /**
     * On success, the room is handed to the main thread, a call-type join notifies the caller's
     * front end, the engine listener is registered, the room and face configuration are fetched,
     * and the speaker is set. On failure, a toast is shown, the screen closes after 5 s and the
     * error goes to LeanCloud.
     */
    protected void callRCJoinRoom(Boolean enableSpeakParam) {
        RCRTCEngine.getInstance().joinRoom(roomId, new IRCRTCResultDataCallback<RCRTCRoom>() {
            @Override
            public void onSuccess(final RCRTCRoom rcrtcRoom1) {
                LogUtil.log("enterRoom: onSuccess");
                if (rcrtcRoom1 != null) {
                    // The room is handed to MyHandler (MSG_WHAT_JOIN_ROOM_SUCCESS) so it is stored and its listener
                    // registered on the main thread.
                    Message message = mHandler.obtainMessage();
                    message.what = HandlerConstant.MSG_WHAT_JOIN_ROOM_SUCCESS;
                    message.obj = rcrtcRoom1;
                    mHandler.sendMessage(message);

                    if (isTelephone) {
                        RongYunUtil.notifyFrontEndEnterRoom(remoteUserId, rcrtcRoom1.getRoomId());
                    }
                    listenRoomConnectError();
                    fetchSafeServer();
                    callRCJoinRoomSuccessed(enableSpeakParam);
                } else {
                    Log.w("waj:", "rcrtcRoom is null");
                }
            }

            @Override
            public void onFailed(RTCErrorCode rtcErrorCode) {
                LogUtil.log("enterRoom: onFailed");
                runOnUiThread(() -> RtmpToastUtils.showLongOnCenter("加入房间失败错误码:" + rtcErrorCode.getValue() + "，请重新进入。"));
                // After a failed join, the screen closes itself 5 s later via MSG_WHAT_CLOSE_ACTIVITY.
                mHandler.sendEmptyMessageDelayed(HandlerConstant.MSG_WHAT_CLOSE_ACTIVITY, 5000);
                Log.e("waj", "加入房间失败" + rtcErrorCode);
                uploadErrorToLeanCloud(rtcErrorCode);
            }
        });
    }

    /**
     * A null enableSpeakParam leaves the audio route unchanged.
     */
    protected void callRCJoinRoomSuccessed(Boolean enableSpeakParam) {
        if (enableSpeakParam != null) {
            runOnUiThread(() -> {
                enableSpeaker(enableSpeakParam, false);
            });
        }
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        appVolumeSmallTip();
    }

    /**
     * After 6 s, if sound plays from the speaker and the app volume percentage is below
     * VolumeConstant.COMFORTABLE_VOLUME, the adjust dialog opens; it is kept so onDestroy can
     * dismiss it.
     */
    private void appVolumeSmallTip() {
        new Handler().postDelayed(() -> {
            if (enableSpeaker) {
                int percentage = AppVolumeUtil.percentage(BaseCallActivity.this);
                if (percentage < VolumeConstant.COMFORTABLE_VOLUME) {
                    appVolumeTipDialog = AppVolumeAdjustDialog.showCommonDialog(BaseCallActivity.this, percentage);
                }
            }
        }, 6000);
    }

    /**
     * The base version only reports the sending flag; subclasses add the actual publishing.
     */
    protected void publishStream() {
        updateUserIsSendVideoStream();
    }

    /**
     * leaveRoom only starts the asynchronous leave, so exitRoom runs after super.finish() whenever
     * the SDK reports success.
     */
    @Override
    public void finish() {
        LogUtil.log("finish", "finish1");
        leaveRoom();
        LogUtil.log("finish", "finish2");
        super.finish();
    }

    /**
     * A failed leave is ignored, so exitRoom and its cleanup run only on success.
     */
    protected void leaveRoom() {
        try {
            RCRTCEngine.getInstance().leaveRoom(new IRCRTCResultCallback() {
                @Override
                public void onSuccess() {
                    runOnUiThread(() -> exitRoom("退出成功!"));
                }

                @Override
                public void onFailed(RTCErrorCode rtcErrorCode) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    protected int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Every show also restarts the 6 s hide countdown.
     */
    protected void showToolBar() {
        if (uiState != null) {
            uiState.showToolBar(mBottomButtonContainer, topButtonContainer, rightButtonContainer);
        }
        resetToolBarHideTimer();
    }

    private void resetToolBarHideTimer() {
        keepShowTime = 6000L;
    }

    /**
     * Queues a focus frame at the given point for the next overlay redraw.
     */
    private void drawFocus(float x, float y) {
        DrawableQueue.addFocusFrame(new FocusFrame(x, y));
    }

    /**
     * Sent only while in a room. In landscape the video is taken as horizontally centred: with a
     * 2400 px screen and a 1800 px container the left margin is 300, so x = 1200 gives (1200 -
     * 300) / 1800 = 0.5. Portrait does the same with the vertical margin. Taps outside the video
     * are dropped.
     */
    private void notifyFrontEndMarkPoint(float x, float y) {
        if (getRcrtcRoom() != null) {
            try {
                JSONObject root = new JSONObject();
                JSONObject data = new JSONObject();
                double xRatio;
                double yRatio;
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    int leftx = (getScreenWidth() - getVideoViewContainerWidth()) / 2;
                    LogUtil.log("打点", "leftx:" + leftx);
                    if (x < leftx) {
                        //在左边外边了
                        LogUtil.log("打点", "左边点到外边了");
                        return;
                    }
                    if (x > leftx + getVideoViewContainerWidth()) {
                        //超出视频展示区域右边
                        LogUtil.log("打点", "右边点到外边了");
                        return;
                    }
                    xRatio = (x - leftx) / getVideoViewContainerWidth();
                    yRatio = y / getVideoViewContainerHeight();
                } else {
                    int topy = (getScreenHeight() - getVideoViewContainerHeight()) / 2;
                    LogUtil.log("打点", "topY:" + topy);
                    if (y < topy) {
                        //在上边外边了
                        LogUtil.log("打点", "上边点到外边了");
                        return;
                    }
                    if (y > topy + getVideoViewContainerHeight()) {
                        //超出视频展示区域下边
                        LogUtil.log("打点", "下边点到外边了");
                        return;
                    }
                    xRatio = x / getVideoViewContainerWidth();
                    yRatio = (y - topy) / getVideoViewContainerHeight();
                }
                LogUtil.log("markPoint", "发点方: ,getScreenWidth(): " + getScreenWidth() + ",getScreenHeight()" + getScreenHeight());
                data.put("x", xRatio);
                data.put("y", yRatio);
                root.put("type", "markPoint");
                root.put("data", data);
                RoomMessage roomMessage = new RoomMessage(root.toString());
                // Sent through MyHandler (MSG_WHAT_SEND_ROOM_MESSAGE) so the room message goes out on the main thread.
                Message message = mHandler.obtainMessage();
                message.what = HandlerConstant.MSG_WHAT_SEND_ROOM_MESSAGE;
                message.obj = roomMessage;
                mHandler.sendMessage(message);
            } catch (JSONException e) {
            }
        }

    }

    /**
     * Video streams get their views before the single subscribe call; audio needs no preparation.
     * Every video stream replaces the remote container's content, so the last video stream in the
     * list is the one shown. A failed subscribe shows a toast.
     */
    private void subscribeStreams(List<RCRTCInputStream> streams) {
        LogUtil.log("subscribeStream", "1");
        if (streams.size() == 0) {

            return;
        }
        LogUtil.log("subscribeStream", "2");
        int size = streams.size();
        for (int i = 0; i < size; i++) {
            RCRTCInputStream inputStream = streams.get(i);
            if (inputStream.getMediaType() == RCRTCMediaType.VIDEO) {
                processVideoStream(i, inputStream);
            } else if (inputStream.getMediaType() == RCRTCMediaType.AUDIO) {
                processAudioStream(i, inputStream);
            }
            LogUtil.log("subscribeStream", i + ":" + inputStream.getUserId() + ":" + inputStream.getMediaType() + ":" + inputStream.getTag());
        }

        getRcrtcRoom().getLocalUser().subscribeStreams(streams, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                LogUtil.log("subscribeStream", "订阅成功");
            }

            @Override
            public void onFailed(RTCErrorCode rtcErrorCode) {
                sendSubscribeStreamErrInfo(rtcErrorCode);
                LogUtil.log("subscribeStream", "订阅失败");
            }
        });
    }

    private void processAudioStream(int i, RCRTCInputStream inputStream) {

    }

    /**
     * Creates a new aspect-fit view for the stream, replaces the remote container's content with
     * it, and requests the normal stream. A screen share forces landscape. A camera stream follows
     * each frame's shape: width greater than height (e.g. 1280×720) requests landscape, anything
     * else portrait, and the switch methods do nothing when the orientation already matches.
     */
    private void processVideoStream(int i, RCRTCInputStream inputStream) {
        remoteVideoView = new RCRTCVideoView(this.getApplicationContext());
        remoteVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        remoteVideoContainer.removeAllViews();
        remoteVideoContainer.addView(remoteVideoView);
        RCRTCVideoInputStream videoInputStream = (RCRTCVideoInputStream) inputStream;
        videoInputStream.setVideoView(remoteVideoView);
        videoInputStream.setStreamType(RCRTCStreamType.NORMAL);
        LogUtil.log("subscribeStream", i + ":" + inputStream.getUserId() + ":" + inputStream.getMediaType() + ":" + inputStream.getTag());

        //RongCloudScreenShare
        if (isScreenShareStream(inputStream)) {
            switchHorizontalScreen();
        } else {
            videoInputStream.setVideoFrameListener(new IRCRTCVideoInputFrameListener() {
                @Override
                public void onFrame(RCRTCRemoteVideoFrame videoFrame) {
                    int rotatedWidth = videoFrame.getRotatedWidth();
                    int rotatedHeight = videoFrame.getRotatedHeight();
                    if (mRotatedWidth != rotatedWidth) {
                        mRotatedWidth = rotatedWidth;
                        LogUtil.log("旋转屏幕", "videoFrame.getRotatedWidth(): " + rotatedWidth + ", videoFrame.getRotatedHeight(): " + rotatedHeight);
                    }
                    if (rotatedWidth > rotatedHeight) {
                        runOnUiThread(() -> switchHorizontalScreen());
                    } else {
                        runOnUiThread(() -> switchVerticalScreen());
                    }
                }
            });
        }
    }

    private boolean isScreenShareStream(RCRTCInputStream inputStream) {
        // Either of the two tags marks a screen share.
        if (inputStream.getTag().equals("RongCloudScreenShare") || inputStream.getTag().equals("screenshare")) {
            return true;
        } else {
            return false;
        }
    }

    private void sendSubscribeStreamErrInfo(RTCErrorCode rtcErrorCode) {
        Log.e("waj", "订阅失败 " + (rtcErrorCode == null ? "" : rtcErrorCode.toString()));
        Message message = mHandler.obtainMessage();
        message.what = HandlerConstant.MSG_WHAT_TOAST;
        message.obj = "从音视频服务获取音频失败";
        mHandler.sendMessage(message);
    }

    private String getUserNameByUserId(String userId) {
        String name = NetTask.getUserNameByUserId(userId);
        return name != null ? name : userId;
    }

    /**
     * Collects the streams already published at join time; streams published later arrive through
     * onRemoteUserPublishResource.
     */
    protected void subscribeStream(RCRTCRoom rcrtcRoom) {
        if (rcrtcRoom != null && rcrtcRoom.getRemoteUsers() != null) {
            List<RCRTCInputStream> streams = new ArrayList<>();
            // Iterates getRcrtcRoom() rather than the parameter. The two are the same when called
            // from MyHandler (MSG_WHAT_JOIN_ROOM_SUCCESS) right after setRcrtcRoom. Users without streams add nothing.
            for (RCRTCRemoteUser remoteUser : getRcrtcRoom().getRemoteUsers()) {
                if (remoteUser.getStreams().size() == 0) {
                    continue;
                }
                streams.addAll(remoteUser.getStreams());
            }
            LogUtil.log("subscribeStream", "onJoinRoom");
            subscribeStreams(streams);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and asks for confirmation; only the dialog's second action
        // leaves the call.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showInquiryExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showInquiryExitDialog() {
        DialogUtils.showDialog(this,
                "提示", "是否退出当前音视频通话", "不退出", "退出",
                (dialog, which) -> {
                    dialog.dismiss();
                },
                (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                });
    }

    /**
     * The box opens with the current threshold filled in.
     */
    protected void showThresholdInputBox(Activity instance) {
        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
        builder.setTitle("输入丢包的与阈值");
        editText = new EditText(getApplicationContext());
        editText.setText(String.format("%d", packetLostRateThreshold));
        builder.setView(editText);
        builder.setPositiveButton("确定", (dialog, which) -> {
            RtmpToastUtils.showShort(editText.getText() + "");
            // The value is the packet-loss threshold that slowMessage passes to NetPredicate.isSlow.
            try {
                packetLostRateThreshold = Long.parseLong(editText.getText().toString());
            } catch (NumberFormatException e) {
                // Empty or non-numeric text keeps the old threshold.
            }
        });
        builder.setNegativeButton("取消", (dialog, which) -> {

        });
        thresholdInputBox = builder.create();
        thresholdInputBox.show();
    }

    /**
     * Opening the panel binds its text view, so speed-test lines show from then on; closing it
     * hides the panel but keeps the binding.
     */
    protected void showDebugInfo(Activity instance, View vgDebugInfo, TextView tvDebugInfo) {
        if (vgDebugInfo.getVisibility() == View.GONE) {
            vgDebugInfo.setVisibility(View.VISIBLE);
            this.tvDebugInfo = tvDebugInfo;
        } else {
            vgDebugInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 音量键抬起时调节应用音量
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Only key-up events change the app volume and are consumed; key-down events pass to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (action == KeyEvent.ACTION_UP) {
                Log.i("waj", "向上调节音量");
                AppVolumeUtil.increaseVolume(this);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (action == KeyEvent.ACTION_UP) {
                Log.i("waj", "向下调节音量");
                AppVolumeUtil.decreaseVolume(this);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Created in onCreate with the no-argument constructor, so it runs on the main thread and
     * serializes room, toast, close and frame-grab requests there.
     */
    protected class MyHandler extends Handler {
        public MyHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerConstant.MSG_WHAT_JOIN_ROOM_SUCCESS:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // The room must be stored before registering and subscribing, because
                    // subscribeStream iterates getRcrtcRoom() rather than its parameter.
                    setRcrtcRoom((RCRTCRoom) msg.obj);
                    getRcrtcRoom().registerRoomListener(roomEventsListener);
                    subscribeStream(getRcrtcRoom());
                    break;
                case HandlerConstant.MSG_WHAT_SEND_ROOM_MESSAGE:
                    RoomMessageSender.sendRoomMessage(getRcrtcRoom(), msg);
                    break;
                case HandlerConstant.MSG_WHAT_TOAST:
                    RtmpToastUtils.showLongOnCenter(msg.obj.toString());
                    break;
                case HandlerConstant.MSG_WHAT_CLOSE_ACTIVITY://关闭会议
                    finish();
                    break;
                case HandlerConstant.MSG_WHAT_LOCAL_VIDEO_FRAME_WIDTH_HEIGHT:
                    LogUtil.log("旋转屏幕", "msg.obj: command: " + msg.obj);
                    String command = (String) msg.obj;
                    if (getLocalVideoView() != null) {
                        // Grabs one full-scale local frame and sends its width and height with the
                        // orientation command as the message type, so the front end learns the new
                        // frame shape after a rotation.
                        getLocalVideoView().addFrameListener(new EglRenderer.FrameListener() {
                            @Override
                            public void onFrame(Bitmap bitmap) {
                                LogUtil.log("旋转屏幕", "command: " + command);
                                com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                                data.put("width", bitmap.getWidth());
                                data.put("height", bitmap.getHeight());
                                RoomMessageSender.sendMessageToFrontEnd(data, command, mHandler);
                            }
                        }, 1);
                    }
                    break;
                case HandlerConstant.MSG_WHAT_LOCAL_SCRATCH_FRAME:
                    if (getLocalVideoView() != null) {
                        // Local and remote screenshots each grab one full-scale frame from the
                        // matching view and hand it to scratchScreenTask.
                        getLocalVideoView().addFrameListener(new EglRenderer.FrameListener() {
                            @Override
                            public void onFrame(Bitmap bitmap) {
                                scratchScreenTask(bitmap);
                            }
                        }, 1);
                    }
                    break;
                case HandlerConstant.MSG_WHAT_REMOTE_SCRATCH_FRAME:
                    if (remoteVideoView != null) {
                        remoteVideoView.addFrameListener(new EglRenderer.FrameListener() {
                            @Override
                            public void onFrame(Bitmap bitmap) {
                                scratchScreenTask(bitmap);
                            }
                        }, 1);
                    }
                    break;
                case HandlerConstant.MSG_WHAT_START_RECOGNIZE:
                    // The frame is taken at half scale, so a 1280×720 render arrives as 640×360
                    // and those values are recorded for scaling. Recognition runs only while at
                    // least one recognition switch is on and this user is the video sender.
                    EglRenderer.FrameListener frameListener = new EglRenderer.FrameListener() {
                        @Override
                        public void onFrame(Bitmap bitmap) {
                            originVideoWidth = bitmap.getWidth();
                            LogUtil.log("onFrame", "originVideoWidth:" + originVideoWidth);
                            originVideoHeight = bitmap.getHeight();
                            LogUtil.log("onFrame", "originVideoHeight:" + originVideoHeight);
                            if (isEnableFaceRecognize || isEnableTroubleRecognize) {
                                if (isSelfSendVideoStream()) {
                                    recognizePerson(bitmap);
                                }
                            }
                        }
                    };
                    if (getLocalVideoView() != null && (isEnableFaceRecognize || isEnableTroubleRecognize)) {
                        getLocalVideoView().addFrameListener(frameListener, 0.5f);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

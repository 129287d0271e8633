/*
 * A full-screen overlay for a video view. fullscreen() takes the view out of its parent and puts
 * it in this FrameLayout on the activity's decor view. It turns on FLAG_FULLSCREEN and landscape,
 * and starts an accelerometer listener that flips between the two landscape orientations.
 * restoreScreen() puts the view back from the saved OldView. Button clicks change the shared
 * VideoPlayerStatus, call the toolbar and cloud-controller listeners, or post voice events on
 * EventBus. invalidateViewStatus() then sets which panels show and which buttons are enabled from
 * the tool mode and the selected video's status.
 */
package com.gardevik.videolib.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevik.playlib.R;
import com.gardevik.videolib.beans.VideoInfo;
import com.gardevik.videolib.views.timebar.VideoRecordTimeBar;
import com.gardevik.videolib.views.video.VideoDataEvent;
import com.gardevik.videolib.views.video.VideoInterface;
import com.gardevik.videolib.views.video.VideoPlayerStatus;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FullscreenContainer extends FrameLayout implements View.OnClickListener {

    /**
     * Root of the inflated video_fullscreen layout. Every child view is found through it.
     */
    View mRootView;

    /**
     * full container
     */
    RelativeLayout fullContainer;
    private VButton mBtnBack;


    private VButton mFullBtnConsole;
    private VButton mFullBtnQuality;
    private VButton mFullBtnAudio;
    private VButton mFullBtnPlay;
    private VButton mFullBtnHistory;
    private VButton mFullBtnLayout;
    private VButton mFullBtnLeft;
    private VButton mFullBtnRight;
    private VButton mFullBtnUp;
    private VButton mFullBtnDown;
    private VButton mFullBtnSmaller;
    private VButton mFullBtnBigger;
    private VButton mFullBtnCapture;
    private VButton mFullBtnVoice;
    private ViewGroup mFullToolbar;
    private ViewGroup mFullController;
    View mFullConsoleCenter;

    /**
     * Shows the selected video's name, or its device name when the name is empty. It is visible
     * only in single layout.
     */
    private TextView mSingleVideoTitle;

    // 方向感应器
    private SensorManager mSensorManager;
    /**
     * Created on each fullscreen() call and unregistered both in restoreScreen() and on detach.
     */
    private OrientationListener mOrientationListener;
    /**
     * Placement saved by the current fullscreen() call. It is null whenever no fullscreen is
     * active, so restoreScreen() does nothing then.
     */
    private OldView mOldView;
    /**
     * State object shared with the caller. Clicks write to it directly, so the caller sees the
     * same changes.
     */
    private VideoPlayerStatus videoPlayerStatus;
    /**
     * Built from the video_qualities string array. A position picked in the dialog is an index
     * into this list and is stored as qualityLevel.
     */
    private List<String> qualityList;
    private PickerDialog pickerDialog;

    //录像时间条
    private VideoRecordTimeBar videoRecordTimeBar;
    //是否需要点击后隐藏时间条
    private boolean flagNeedHideTime = false;

    /**
     * Both listeners may be null. Each toolbar call checks for that, and the controller branch of
     * onClick stops early when the cloud listener is unset.
     */
    VideoInterface.OnToolBarItemClickListener onToolBarItemClickListener;
    VideoInterface.OnCloudControllerItemClickListener onCloudControllerItemClickListener;

    public FullscreenContainer(Context context) {
        this(context, null);
    }

    public FullscreenContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullscreenContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated straight into this container, so all buttons and bars are children of
     * it. That is why a view moved in by fullscreen() is added at index 0, underneath them. The
     * direction and capture buttons get the listener twice, through the fetched view and the
     * field; the second call replaces the first. The voice button is not listened to through
     * findViewById, only through its field.
     */
    private void init(Context context) {
        mRootView = inflate(context, R.layout.video_fullscreen, this);

        fullContainer = mRootView.findViewById(R.id.id_full_container);

        mBtnBack = mRootView.findViewById(R.id.btn_back);

        mFullBtnConsole = mRootView.findViewById(R.id.fullscreen_btn_controller);
        mFullBtnQuality = mRootView.findViewById(R.id.fullscreen_btn_quality);
        mFullBtnHistory = mRootView.findViewById(R.id.fullscreen_btn_history);
        mFullBtnLayout = mRootView.findViewById(R.id.fullscreen_btn_layout);

        mFullBtnAudio = mRootView.findViewById(R.id.fullscreen_btn_audio);
        mFullBtnPlay = mRootView.findViewById(R.id.fullscreen_btn_play);

        videoRecordTimeBar = mRootView.findViewById(R.id.id_fs_time_bar);

        mFullBtnLeft = mRootView.findViewById(R.id.btn_left);
        mFullBtnRight = mRootView.findViewById(R.id.btn_right);
        mFullBtnUp = mRootView.findViewById(R.id.btn_up);
        mFullBtnDown = mRootView.findViewById(R.id.btn_down);

        mFullBtnCapture = mRootView.findViewById(R.id.fullscreen_btn_capture);
        mFullBtnVoice = mRootView.findViewById(R.id.fullscreen_btn_voice);


        mFullConsoleCenter = mRootView.findViewById(R.id.fs_console_center);
        mSingleVideoTitle = mRootView.findViewById(R.id.single_video_title);

        mRootView.findViewById(R.id.btn_left).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_right).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_up).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_down).setOnClickListener(this);

        mRootView.findViewById(R.id.fullscreen_btn_capture).setOnClickListener(this);

        mBtnBack.setOnClickListener(this);
        mFullBtnConsole.setOnClickListener(this);
        mFullBtnQuality.setOnClickListener(this);
        mFullBtnLayout.setOnClickListener(this);
        mFullBtnAudio.setOnClickListener(this);
        mFullBtnPlay.setOnClickListener(this);
        mFullBtnHistory.setOnClickListener(this);

        mFullBtnLeft.setOnClickListener(this);
        mFullBtnRight.setOnClickListener(this);
        mFullBtnUp.setOnClickListener(this);
        mFullBtnDown.setOnClickListener(this);

        mFullBtnCapture.setOnClickListener(this);
        mFullBtnVoice.setOnClickListener(this);

        mRootView.findViewById(R.id.fullscreen_btn_controller_close).setOnClickListener(this);

        mFullBtnSmaller = mRootView.findViewById(R.id.fullscreen_btn_smaller);
        mFullBtnBigger = mRootView.findViewById(R.id.fullscreen_btn_bigger);
        mFullBtnSmaller.setOnClickListener(this);
        mFullBtnBigger.setOnClickListener(this);

        mFullToolbar = mRootView.findViewById(R.id.layout_fullscreen_toolbar);
        mFullController = mRootView.findViewById(R.id.layout_fullscreen_controller);

        qualityList = Arrays.asList(getResources().getStringArray(R.array.video_qualities));
    }

    public VideoRecordTimeBar getVideoRecordTimeBar() {
        return videoRecordTimeBar;
    }

    /**
     * Every later click and touch branch reads this object, so it must be set before the user
     * interacts with the overlay.
     */
    public void setVideoPlayerStatus(VideoPlayerStatus videoPlayerStatus) {
        this.videoPlayerStatus = videoPlayerStatus;
        invalidateViewStatus();
    }

    /**
     * The context must be an Activity; otherwise nothing changes and null is returned. The old
     * window flags are stored before FLAG_FULLSCREEN is OR-ed in, so restoreScreen() can put back
     * the exact previous value. The returned OldView is the same object that restoreScreen() later
     * uses.
     */
    public OldView fullscreen(View view) {
        Resources resources = getResources();
        Context context = getContext();
        Activity verifyContext;
        if (context instanceof Activity) {
            verifyContext = (Activity) context;
        } else {
            return null;
        }
        OldView oldView = new OldView();
        if (verifyContext != null && resources != null) {
            // Replaced first so that restoreScreen never acts on the placement from an earlier
            // fullscreen call.
            mOldView = oldView;
            // Only a view that already sits in a ViewGroup gets its index, layout params and
            // parent recorded. A view with no parent keeps an OldView that holds only the window
            // flags, so restore() on it moves nothing.
            if (view.getParent() != null && (view.getParent() instanceof ViewGroup)) {
                ViewGroup parent = (ViewGroup) view.getParent();
                int index = parent.indexOfChild(view);
                oldView = new OldView();
                mOldView = oldView;
                oldView.layoutParams = view.getLayoutParams();
                oldView.index = index;
                oldView.viewGroup = new WeakReference<>((ViewGroup) parent);
                oldView.targetView = new WeakReference<>(view);
                parent.removeView(view);
            }
            // MATCH_PARENT lets the video fill the container, whatever size it had in its old
            // parent.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ViewGroup pView = (ViewGroup) verifyContext.getWindow().getDecorView();
            // Index 0 puts the video below the toolbar and controller views that were inflated
            // into this container.
            this.addView(view, 0);
            pView.addView(this);
            WindowManager.LayoutParams attrs = verifyContext.getWindow().getAttributes();

            oldView.windowFlag = attrs.flags;
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            verifyContext.getWindow().setAttributes(attrs);
            // The screen starts in reverse landscape. The accelerometer listener below then
            // switches between the two landscape orientations as the device turns.
            verifyContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            //传感器相关
            mSensorManager = (SensorManager) view.getContext().getSystemService(Context.SENSOR_SERVICE);
            final Activity lockActivity = verifyContext;
            mOrientationListener = new OrientationListener(new OrientationListener.OnOrientationChangeListener() {
                @Override
                public void orientationChanged(int orientation) {
                    lockActivity.setRequestedOrientation(orientation);
                }
            });

            // The listener starts from PORTRAIT, so the first landscape reading always triggers
            // setRequestedOrientation. A reading that counts as portrait is ignored, and the
            // screen stays landscape.
            mSensorManager.registerListener(mOrientationListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        return oldView;
    }

    /**
     * This is the reverse of fullscreen(). It restores the view, detaches this container, writes
     * back the saved window flags and stops the sensor listener. Orientation is set to PORTRAIT,
     * not to what the activity had before. The container must still have a parent here, since it
     * is cast and removed directly.
     */
    public void restoreScreen() {
        if (mOldView != null) {
            mOldView.restore();
            ViewGroup vg = (ViewGroup) this.getParent();
            vg.removeView(this);
            Activity context = (Activity) getContext();
            WindowManager.LayoutParams attrs = context.getWindow().getAttributes();
            attrs.flags = mOldView.windowFlag;
            context.getWindow().setAttributes(attrs);
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSensorManager.unregisterListener(mOrientationListener);
            mOldView = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mOrientationListener);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            if (onToolBarItemClickListener != null)
                onToolBarItemClickListener.fullScreen(false);

        } else if (v.getId() == R.id.fullscreen_btn_controller) {
            // 在工具栏(1)与云台控制(2)之间切换
            if (videoPlayerStatus.videoToolStatus == VideoPlayerStatus.MediaControl) {
                videoPlayerStatus.videoToolStatus = VideoPlayerStatus.CloudControl;
            } else {
                videoPlayerStatus.videoToolStatus = VideoPlayerStatus.MediaControl;
            }

        } else if (v.getId() == R.id.fullscreen_btn_quality) {
            // The dialog is built once, then reused. The pick callback is replaced on every click,
            // so only the newest one runs.
            if (pickerDialog == null)
                pickerDialog = PickerDialog.getDialog(getContext(), qualityList);
            pickerDialog.show();
            pickerDialog.setPickChildListener(new PickerDialog.OnPickChildListener() {
                @Override
                public void onPick(int position, String context) {
                    if (videoPlayerStatus != null && videoPlayerStatus.mSelectVideo != null)
                        videoPlayerStatus.mSelectVideo.qualityLevel = position;
                    if (onToolBarItemClickListener != null) {
                        onToolBarItemClickListener.qualityChange(position);
                    }
                    invalidateViewStatus();
                }
            });

        } else if (v.getId() == R.id.fullscreen_btn_history) {
            if (onCloudControllerItemClickListener != null)
                onCloudControllerItemClickListener.recordHistory(true);
        } else if (v.getId() == R.id.fullscreen_btn_layout) {
            // Only the flag flips here. getLayoutMode() turns the new value into the mode passed
            // to the listener.
            videoPlayerStatus.isSingleLayout = !videoPlayerStatus.isSingleLayout;
            if (onToolBarItemClickListener != null)
                onToolBarItemClickListener.layoutChange(videoPlayerStatus.getLayoutMode());
        } else if (v.getId() == R.id.fullscreen_btn_audio) {
            if (videoPlayerStatus == null || videoPlayerStatus.mSelectVideo == null)
                return;
            videoPlayerStatus.mSelectVideo.isAudioEnable = !videoPlayerStatus.mSelectVideo.isAudioEnable;
            if (onToolBarItemClickListener != null)
                onToolBarItemClickListener.enableAudio(videoPlayerStatus.mSelectVideo.isAudioEnable);
        } else if (v.getId() == R.id.fullscreen_btn_play) {
            if (videoPlayerStatus == null || videoPlayerStatus.mSelectVideo == null)
                return;
            // The play button only asks the listener to pause or replay. The new video status
            // arrives later through the shared state and another refresh.
            if (onToolBarItemClickListener != null) {
                if (videoPlayerStatus.mSelectVideo.isPlaying()) {
                    onToolBarItemClickListener.pause();
                } else {
                    onToolBarItemClickListener.replay();
                }
            }
        } else if (v.getId() == R.id.fullscreen_btn_voice) {
            // A null supportBroadcast is treated like an absent video. When it is false, the click
            // falls through to a plain refresh.
            if (videoPlayerStatus == null || videoPlayerStatus.mSelectVideo == null || videoPlayerStatus.mSelectVideo.supportBroadcast == null)
                return;
            if (videoPlayerStatus.mSelectVideo.supportBroadcast) {
                videoPlayerStatus.mSelectVideo.isVoiceOpen = !videoPlayerStatus.mSelectVideo.isVoiceOpen;
                if (videoPlayerStatus.mSelectVideo.isVoiceOpen) {
                    // Turning on sends the device id; turning off sends an empty string. Both go
                    // to subscribers of VideoDataEvent.
                    EventBus.getDefault().post(new VideoDataEvent("_DN_TURN_ON_VOICE", videoPlayerStatus.mSelectVideo.deviceId));
                } else {
                    EventBus.getDefault().post(new VideoDataEvent("_DN_TURN_OFF_VOICE", ""));
                }
                mFullBtnVoice.setSelected(videoPlayerStatus.mSelectVideo.isVoiceOpen);
                invalidateViewStatus();
                // The button stays disabled until pageItemController gets "enableBtnVoice" or
                // "showErrorAndChangeStatus". invalidateViewStatus() never disables it in play
                // states and only enables it, so the refresh just before this does not undo the
                // lock.
                mFullBtnVoice.setEnabled(false);
                return;
            }
        } else if (v.getId() == R.id.fullscreen_btn_controller_close) {
            videoPlayerStatus.videoToolStatus = VideoPlayerStatus.MediaControl;
        }
        invalidateViewStatus();

        // All branches above have already run by this point. A direction or zoom button sends
        // nothing when the cloud listener is null, but the view refresh still happens.
        if (onCloudControllerItemClickListener == null) return;
//----------------------------------------------controller----------------------------------------
        if (v.getId() == R.id.btn_left) {
            onCloudControllerItemClickListener.controlLeft();
        } else if (v.getId() == R.id.btn_right) {
            onCloudControllerItemClickListener.controlRight();
        } else if (v.getId() == R.id.btn_up) {
            onCloudControllerItemClickListener.controlUp();
        } else if (v.getId() == R.id.btn_down) {
            onCloudControllerItemClickListener.controlDown();
        } else if (v.getId() == R.id.fullscreen_btn_smaller) {
            onCloudControllerItemClickListener.controlSmall();
        } else if (v.getId() == R.id.fullscreen_btn_bigger) {
            onCloudControllerItemClickListener.controlBig();
        } else if (v.getId() == R.id.fullscreen_btn_capture) {
            onCloudControllerItemClickListener.capture();
        }

    }

    /**
     * Called from outside to settle a voice toggle that onClick started.
     * "showErrorAndChangeStatus" undoes the toggle and unlocks the button.
     * "closeAlreadyOpenVoiceChannel" turns voice off and posts the off event only if it was on,
     * without touching the button. "enableBtnVoice" just unlocks it. Any other setType or value
     * does nothing.
     */
    public void pageItemController(String setType, String newValue) {
        if (setType.equals("btnVoice")) {
            if (newValue.equals("showErrorAndChangeStatus")) {
                videoPlayerStatus.mSelectVideo.isVoiceOpen = !videoPlayerStatus.mSelectVideo.isVoiceOpen;
                mFullBtnVoice.setSelected(videoPlayerStatus.mSelectVideo.isVoiceOpen);
                mFullBtnVoice.setEnabled(true);
            } else if (newValue.equals("closeAlreadyOpenVoiceChannel")) {
                if (videoPlayerStatus != null && videoPlayerStatus.mSelectVideo != null && videoPlayerStatus.mSelectVideo.isVoiceOpen) {
                    videoPlayerStatus.mSelectVideo.isVoiceOpen = false;
                    EventBus.getDefault().post(new VideoDataEvent("_DN_TURN_OFF_VOICE", ""));
                }
            } else if (newValue.equals("enableBtnVoice")) {
                mFullBtnVoice.setEnabled(true);
            }
        }
    }


    /**
     * Visibility comes from videoToolStatus: MediaControl shows the toolbar, CloudControl the
     * direction controller, and RecordControl the toolbar with the time bar and without the
     * layout, quality and console buttons. Enabled states then depend on the selected video's
     * status. Returns at once when no status object is set.
     */
    public void invalidateViewStatus() {
        if (videoPlayerStatus == null)
            return;
        switch (videoPlayerStatus.videoToolStatus) {
            case VideoPlayerStatus.MediaControl: {
                mFullToolbar.setVisibility(View.VISIBLE);
                mFullController.setVisibility(View.GONE);
                videoRecordTimeBar.setVisibility(View.GONE);
                mFullBtnLayout.setVisibility(View.VISIBLE);
                mFullBtnQuality.setVisibility(View.VISIBLE);
                mFullBtnConsole.setVisibility(View.VISIBLE);
                break;
            }
            case VideoPlayerStatus.CloudControl: {
                mFullToolbar.setVisibility(View.GONE);
                mFullController.setVisibility(View.VISIBLE);
                videoRecordTimeBar.setVisibility(View.GONE);
                break;
            }
            case VideoPlayerStatus.RecordControl: {
                mFullToolbar.setVisibility(View.VISIBLE);
                mFullController.setVisibility(View.GONE);
                videoRecordTimeBar.setVisibility(View.GONE);
                videoRecordTimeBar.setVisibility(View.VISIBLE);
                mFullBtnLayout.setVisibility(View.GONE);
                mFullBtnQuality.setVisibility(View.GONE);
                mFullBtnConsole.setVisibility(View.GONE);
                break;

            }
        }
        if (videoPlayerStatus.mSelectVideo != null) {
            // The play button is selected in every state except the two play-success states. So
            // paused, loading and finished all show the selected look.
            mFullBtnPlay.setSelected(videoPlayerStatus.mSelectVideo.videoStatus != VideoInfo.STATUS_BACK_PLAY_SUCCESS && videoPlayerStatus.mSelectVideo.videoStatus != VideoInfo.STATUS_REAL_PLAY_SUCCESS);
            boolean isRecordTool = videoPlayerStatus.videoToolStatus == VideoPlayerStatus.RecordControl;
            // A null controllable counts as false. So in live play the direction, zoom and center
            // controls are enabled only when it is explicitly true.
            boolean isControllable = videoPlayerStatus.mSelectVideo.controllable != null && videoPlayerStatus.mSelectVideo.controllable;
            switch (videoPlayerStatus.mSelectVideo.videoStatus) {
                // While loading, almost everything is off except layout, and quality unless the
                // record toolbar is showing.
                case VideoInfo.STATUS_REAL_PLAY_LOADING:
                case VideoInfo.STATUS_BACK_PLAY_LOADING: {
                    mFullBtnPlay.setEnabled(false);
                    mFullBtnAudio.setEnabled(false);
                    mFullBtnVoice.setEnabled(false);
                    mFullBtnHistory.setEnabled(false);
                    mFullBtnConsole.setEnabled(false);
                    mFullBtnQuality.setEnabled(!isRecordTool);
                    mFullBtnLayout.setEnabled(true);

                    mFullBtnLeft.setEnabled(false);
                    mFullBtnRight.setEnabled(false);
                    mFullBtnUp.setEnabled(false);
                    mFullBtnDown.setEnabled(false);
                    mFullBtnSmaller.setEnabled(false);
                    mFullBtnBigger.setEnabled(false);
                    mFullConsoleCenter.setEnabled(false);
                    mFullBtnCapture.setEnabled(false);
                    break;
                }
                // Live play is the only case where the direction and zoom controls can be enabled.
                case VideoInfo.STATUS_REAL_PLAY_SUCCESS:
                case VideoInfo.STATUS_REAL_PLAY_PAUSE: {
                    mFullBtnPlay.setEnabled(true);
                    mFullBtnAudio.setEnabled(true);
                    if (videoPlayerStatus.mSelectVideo.supportBroadcast != null && videoPlayerStatus.mSelectVideo.supportBroadcast) {
                        mFullBtnVoice.setEnabled(true);
                    }
                    mFullBtnHistory.setEnabled(videoPlayerStatus.mSelectVideo.isCanHistory());
                    mFullBtnConsole.setEnabled(true);
                    mFullBtnQuality.setEnabled(!isRecordTool);
                    mFullBtnLayout.setEnabled(!isRecordTool);

                    mFullBtnLeft.setEnabled(isControllable);
                    mFullBtnRight.setEnabled(isControllable);
                    mFullBtnUp.setEnabled(isControllable);
                    mFullBtnDown.setEnabled(isControllable);
                    mFullBtnSmaller.setEnabled(isControllable);
                    mFullBtnBigger.setEnabled(isControllable);
                    mFullConsoleCenter.setEnabled(isControllable);
                    mFullBtnCapture.setEnabled(true);
                    break;
                }
                // Playback allows capture but never the direction or zoom controls.
                case VideoInfo.STATUS_BACK_PLAY_SUCCESS:
                case VideoInfo.STATUS_BACK_PLAY_PAUSE: {
                    mFullBtnPlay.setEnabled(true);
                    mFullBtnAudio.setEnabled(true);
                    if (videoPlayerStatus.mSelectVideo.supportBroadcast != null && videoPlayerStatus.mSelectVideo.supportBroadcast) {
                        mFullBtnVoice.setEnabled(true);
                    }
                    mFullBtnHistory.setEnabled(videoPlayerStatus.mSelectVideo.isCanHistory());
                    mFullBtnConsole.setEnabled(true);
                    mFullBtnQuality.setEnabled(!isRecordTool);
                    mFullBtnLayout.setEnabled(!isRecordTool);

                    mFullBtnLeft.setEnabled(false);
                    mFullBtnRight.setEnabled(false);
                    mFullBtnUp.setEnabled(false);
                    mFullBtnDown.setEnabled(false);
                    mFullBtnSmaller.setEnabled(false);
                    mFullBtnBigger.setEnabled(false);
                    mFullConsoleCenter.setEnabled(false);
                    mFullBtnCapture.setEnabled(true);
                    break;
                }

                // History is enabled without checking isCanHistory(), unlike the play states.
                // Capture is off.
                case VideoInfo.STATUS_BACK_PLAY_FINISH: {

                    mFullBtnPlay.setEnabled(true);
                    mFullBtnAudio.setEnabled(true);
                    if (videoPlayerStatus.mSelectVideo.supportBroadcast != null && videoPlayerStatus.mSelectVideo.supportBroadcast) {
                        mFullBtnVoice.setEnabled(true);
                    }
                    mFullBtnHistory.setEnabled(true);
                    mFullBtnConsole.setEnabled(true);
                    mFullBtnQuality.setEnabled(!isRecordTool);
                    mFullBtnLayout.setEnabled(!isRecordTool);

                    mFullBtnLeft.setEnabled(false);
                    mFullBtnRight.setEnabled(false);
                    mFullBtnUp.setEnabled(false);
                    mFullBtnDown.setEnabled(false);
                    mFullBtnSmaller.setEnabled(false);
                    mFullBtnBigger.setEnabled(false);
                    mFullConsoleCenter.setEnabled(false);
                    mFullBtnCapture.setEnabled(false);
                    break;
                }
                // Any status not listed above, such as an idle or failed one, leaves only play and
                // layout enabled.
                default:
                    mFullBtnPlay.setEnabled(true);
                    mFullBtnAudio.setEnabled(false);
                    mFullBtnVoice.setEnabled(false);
                    mFullBtnHistory.setEnabled(false);
                    mFullBtnConsole.setEnabled(false);
                    mFullBtnQuality.setEnabled(!isRecordTool);
                    mFullBtnLayout.setEnabled(true);

                    mFullBtnLeft.setEnabled(false);
                    mFullBtnRight.setEnabled(false);
                    mFullBtnUp.setEnabled(false);
                    mFullBtnDown.setEnabled(false);
                    mFullBtnSmaller.setEnabled(false);
                    mFullBtnBigger.setEnabled(false);
                    mFullConsoleCenter.setEnabled(false);
                    mFullBtnCapture.setEnabled(false);
                    break;

            }
            // A selected layout button means the multi-view layout, the opposite of
            // isSingleLayout.
            mFullBtnLayout.setSelected(!videoPlayerStatus.isSingleLayout);
            VideoPlayerStatus.updateAudioBtnView(videoPlayerStatus, mFullBtnAudio);
            VideoPlayerStatus.updateVoiceBtnView(videoPlayerStatus, mFullBtnVoice);
            VideoPlayerStatus.updateQualityBtnView(videoPlayerStatus, mFullBtnQuality);
            // Example: name "" and deviceName "Cam 2" give the title "Cam 2".
            String title = TextUtils.isEmpty(videoPlayerStatus.mSelectVideo.name) ? videoPlayerStatus.mSelectVideo.deviceName : videoPlayerStatus.mSelectVideo.name;
            mSingleVideoTitle.setText(title);
        } else {
            mFullBtnPlay.setEnabled(true);
            mFullBtnAudio.setEnabled(false);
            mFullBtnHistory.setEnabled(false);
            mFullBtnConsole.setEnabled(false);
            mFullBtnQuality.setEnabled(false);
            mFullBtnLayout.setEnabled(true);

            mFullBtnLeft.setEnabled(false);
            mFullBtnRight.setEnabled(false);
            mFullBtnUp.setEnabled(false);
            mFullBtnDown.setEnabled(false);
            mFullBtnSmaller.setEnabled(false);
            mFullBtnBigger.setEnabled(false);
            mFullConsoleCenter.setEnabled(false);
            mFullBtnCapture.setEnabled(false);
            mFullBtnLayout.setSelected(!videoPlayerStatus.isSingleLayout);
            VideoPlayerStatus.updateAudioBtnView(videoPlayerStatus, mFullBtnAudio);
            VideoPlayerStatus.updateVoiceBtnView(videoPlayerStatus, mFullBtnVoice);
            VideoPlayerStatus.updateQualityBtnView(videoPlayerStatus, mFullBtnQuality);
        }
        mSingleVideoTitle.setVisibility(videoPlayerStatus.isSingleLayout ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        int count = 0;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (videoPlayerStatus.videoToolStatus == VideoPlayerStatus.RecordControl) {
                    for (View view : getTouchables()) {
                        if (isTouchPointInView(view, x, y)) {
                            count++;
                        }
                    }
                    flagNeedHideTime = count == 1;
                } else {
                    flagNeedHideTime = false;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (flagNeedHideTime && videoPlayerStatus.videoToolStatus == VideoPlayerStatus.RecordControl) {
                    for (View view : getTouchables()) {
                        if (isTouchPointInView(view, x, y)) {
                            count++;
                        }
                    }
                    if (count == 1) {
                        videoPlayerStatus.videoToolStatus = VideoPlayerStatus.MediaControl;
                        invalidateViewStatus();
                    }
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tests a raw screen point against the view's on-screen bounds from its measured size, edges
     * included. Example: left 100 and width 50 give right 150, so x = 150 counts as inside.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }

    /**
     * Holds what fullscreen() needs to undo: the view's old parent, index and layout params, plus
     * the previous window flags. Weak references mean that if the parent or view has been
     * collected, restore() does nothing.
     */
    public static class OldView {
        private int index;
        private ViewGroup.LayoutParams layoutParams;
        private WeakReference<ViewGroup> viewGroup;
        private WeakReference<View> targetView;
        private int windowFlag;

        /**
         * The target is first removed from its current parent, the fullscreen container. Adding it
         * elsewhere while it still has a parent would throw IllegalStateException. It goes back at
         * its old index with its old layout params.
         */
        public void restore() {
            if (viewGroup != null && targetView != null) {
                ViewGroup group = viewGroup.get();
                View target = targetView.get();
                if (group != null && target != null) {
                    if (target.getParent() != null && (target.getParent() instanceof ViewGroup)) {
                        ViewGroup vg = ((ViewGroup) target.getParent());
                        vg.removeView(target);
                    }
                    target.setLayoutParams(layoutParams);
                    group.addView(target, index);
                }
            }
        }
    }

    /**
     * Maps accelerometer readings to a landscape orientation and reports only changes.
     * mOrientation remembers the last value sent.
     */
    public static class OrientationListener implements SensorEventListener {

        private OnOrientationChangeListener mListener;
        private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        public OrientationListener(OnOrientationChangeListener listener) {
            mListener = listener;
        }


        @Override
        public void onSensorChanged(SensorEvent event) {
            // Readings use a threshold of 4.5 on the x and y axes. Example: x = 7, y = 1 gives
            // LANDSCAPE, and x = -6, y = 2 gives REVERSE_LANDSCAPE. x = 0, y = 9.8, which is
            // upright, or a reading where both axes are at least 4.5 across, returns without any
            // change.
            if (Sensor.TYPE_ACCELEROMETER != event.sensor.getType())
                return;
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            int orientation = 0;
            if (x < 4.5 && x >= -4.5 && y >= 4.5) {
                // 竖屏
                return;
            } else if (x >= 4.5 && y < 4.5 && y >= -4.5) {
                // 右横屏
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (x <= -4.5 && y < 4.5 && y >= -4.5) {
                // 左横屏
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else {
                return;
            }
            // The callback fires only when the orientation differs from the last one sent. Small
            // shakes inside one landscape side therefore cause no repeated setRequestedOrientation
            // calls.
            if (mOrientation != orientation) {
                if (mListener != null) {
                    mListener.orientationChanged(orientation);
                }
                mOrientation = orientation;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        public interface OnOrientationChangeListener {
            void orientationChanged(int orientation);
        }
    }

    /**
     * Can be set or replaced at any time. onClick reads the field on each click.
     */
    public void setOnToolBarItemClickListener(VideoInterface.OnToolBarItemClickListener onToolBarItemClickListener) {
        this.onToolBarItemClickListener = onToolBarItemClickListener;
    }

    public void setOnCloudControllerItemClickListener(VideoInterface.OnCloudControllerItemClickListener onCloudControllerItemClickListener) {
        this.onCloudControllerItemClickListener = onCloudControllerItemClickListener;
    }
}

/*
 * A FrameLayout that plays video through a controller chosen by type and shows a cover picture,
 * progress bar, play button and error tips around the video surface. At construction it inflates
 * its layout, reads the player_type attribute, asks the controller builder for a matching
 * controller and registers itself as that controller's status listener. Nearly every playback,
 * camera-movement, capture, recording and history call is passed straight to that controller.
 * Status comes back through statusChange, which moves to the UI thread, writes the status into the
 * current VideoInfo, switches the overlays in invalidateViews and then tells an optional outside
 * listener. Attaching to a window starts or resumes playback from the stored VideoInfo, and
 * detaching releases the controller.
 */
package com.gardevik.videolib.views.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardevik.playlib.R;
import com.gardevik.videolib.beans.VideoInfo;
import com.gardevik.videolib.controller.BaseVideoController;
import com.gardevik.videolib.utils.VUtils;
import com.gardevik.videolib.views.AutoFitLayout;
import com.gardevik.videolib.views.RectBorder;
import com.gardevik.videolib.views.VButton;

import java.util.Timer;

public class VideoPlayer extends FrameLayout implements VideoInterface.IMediaController, VideoInterface.ISdk, VideoInterface.ICloudController, VideoInterface.ICapture
        , VideoInterface.IRecord, BaseVideoController.OnStatusChangeListener {

    private static final String TAG = "VideoPlayer";
    private View mRootView;
    private AutoFitLayout mAutoVideoLayout;
    private TextView mTvTitle;
    private RectBorder borderBottom;
    private TextView mErrorText;
    private VButton mErrorBtn, mBtnPlay;
    private ImageView defaultPic;
    private ProgressBar progressBar;
    private LinearLayout mErrorTips;

    /**
     * Current video bean; invalidateViews reads its name and overwrites its videoStatus, so it
     * must be set through setVideoBean or startPlay before any status arrives or release is
     * called.
     */
    private VideoInfo mVideoInfo;
    /**
     * Read only once in init to build the controller, so changing the player type after
     * construction has no effect.
     */
    private int videoType = VideoPlayerType.TYPE_IJK;
    private OnVideoStatusChange onVideoStatusChange;
    private Timer videoTimer;
    private boolean mPaused = false;
    private boolean inited = false;
    /**
     * Built once in init; every forwarding method checks it for null and then does nothing, or
     * returns false or null.
     */
    BaseVideoController iVideoController;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The layout must be inflated before the findViewById lookups, and the controller must exist
     * before this view registers as its listener; the error button and the play button both just
     * call replay.
     */
    private void init(Context context, AttributeSet attrs) {

        mRootView = View.inflate(context, R.layout.view_videoplayer, this);

        this.mAutoVideoLayout = (AutoFitLayout) mRootView.findViewById(R.id.video_auto_layout);
        this.mTvTitle = (TextView) mRootView.findViewById(R.id.video_title);
        this.borderBottom = (RectBorder)(mRootView.findViewById(R.id.border_bottom));
        this.defaultPic = (ImageView) (mRootView.findViewById(R.id.id_default_bg));
        this.progressBar = (ProgressBar)(mRootView.findViewById(R.id.id_video_progress));
        this.mBtnPlay= (VButton)(mRootView.findViewById(R.id.id_video_play));
        this.mErrorText = (TextView)(mRootView.findViewById(R.id.id_text_load_error));
        this.mErrorBtn = (VButton)(mRootView.findViewById(R.id.id_btn_load_error));
        this.mErrorTips = (LinearLayout)(mRootView.findViewById(R.id.id_error_tips));
        // Attributes are read from the VideoPlayer styleable and the TypedArray is recycled right
        // after the single read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoPlayer);
        // Falls back to TYPE_IJK when the player_type attribute is absent.
        videoType = ta.getInt(R.styleable.VideoPlayer_player_type, VideoPlayerType.TYPE_IJK);
        ta.recycle();
        iVideoController = BaseVideoController.Builder.create(videoType);
        iVideoController.setOnStatusChangeListener(this);
        mErrorBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayer.this.replay();
            }
        });
        mBtnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayer.this.replay();
            }
        });

    }

    /**
     * Returns false when no controller was built, otherwise the controller's own answer.
     */
    @Override
    public boolean initSdk(Context context, VideoInfo videoBean) {
        if (iVideoController != null) {
            return iVideoController.initSdk(context, videoBean);
        }
        return false;
    }

    public VideoInfo getVideoBean() {
        return mVideoInfo;
    }

    /**
     * Only loads the cover picture and stores the bean; playback starts later in
     * onAttachedToWindow or startPlay. The bean must be non-null because its pictureUrl is read,
     * and the default cover shows while Glide loads.
     */
    public void setVideoBean(VideoInfo mVideoBean) {
        this.mVideoInfo = mVideoBean;
        Glide.with(getContext())
                .load(mVideoBean.pictureUrl)
                .placeholder(R.drawable.video_default_bg)
                .into(defaultPic);
    }

    public void setOnVideoStatusChange(OnVideoStatusChange onVideoStatusChange) {
        this.onVideoStatusChange = onVideoStatusChange;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (this.mVideoInfo != null) {
            // status 107: playback was running, resume it at the stored time
            if (this.mVideoInfo.videoStatus == VideoInfo.STATUS_BACK_PLAY_SUCCESS && this.mVideoInfo.playBackTime != null) {

                this.playBack(this.mVideoInfo.playBackTime);
            } else {
                this.startPlay(mVideoInfo, mAutoVideoLayout);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Free the decoder and surface; onAttachedToWindow starts playback again from the bean.
        if (iVideoController != null) {
            iVideoController.release();
        }
    }

    /**
     * Passes no container, which changes nothing because the controller always draws into
     * mAutoVideoLayout.
     */
    public void startPlay(VideoInfo selectVideo) {
        startPlay(selectVideo, null);
    }


    /**
     * 播放视频
     *
     * @param selectVideo 视屏数据显示
     * @param viewGroup   未使用，始终在 mAutoVideoLayout 中显示
     */
    @Override
    public void startPlay(VideoInfo selectVideo, AutoFitLayout viewGroup) {
        // A null selectVideo keeps the previous bean, but null is still handed to the controller.
        if (selectVideo != null) {
            this.mVideoInfo = selectVideo;
        }
        if (iVideoController != null) {
            iVideoController.startPlay(selectVideo, mAutoVideoLayout);
        }
    }

    @Override
    public void stopPlay() {
        if (iVideoController != null) {
            iVideoController.stopPlay();
        }
    }

    @Override
    public void pause() {
        if (iVideoController != null) {
            iVideoController.pause();
        }
    }

    @Override
    public void replay() {
        if (iVideoController != null) {
            iVideoController.replay();
        }
    }

    /**
     * Besides releasing the controller, resets the overlays to the default cover state and stores
     * STATUS_DEFAULT in the bean.
     */
    @Override
    public void release() {
        if (iVideoController != null) {
            iVideoController.release();
        }
        invalidateViews(VideoInfo.STATUS_DEFAULT);
    }


    @Override
    public void enableAudio(boolean enable) {
        if (iVideoController != null) {
            iVideoController.enableAudio(enable);
        }
    }

    @Override
    public Bitmap captureImage() {
        if (iVideoController != null) {
            return iVideoController.captureImage();
        }
        return null;
    }

    @Override
    public void startLocalRecord() {
        if (iVideoController != null) {
            iVideoController.startLocalRecord();
        }
    }

    @Override
    public void stopLocalRecord() {
        if (iVideoController != null) {
            iVideoController.stopLocalRecord();
        }
    }

    @Override
    public void setQuality(int qualityLevel) {
        if (iVideoController != null) {
            iVideoController.setQuality(qualityLevel);
        }
    }

    /**
     * Null when no controller exists, otherwise whatever the controller reports.
     */
    @Override
    public Long getPlayTime() {
        if (iVideoController != null) {
            return iVideoController.getPlayTime();
        }
        return null;
    }

    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    /**
     * Overrides View.setSelected without calling super, so only the bottom border changes state
     * and this view's own selected flag stays as it was.
     */
    @Override
    public void setSelected(boolean selected) {
        borderBottom.setSelected(selected);
    }

    @Override
    public void controlMoveLeft() {
        if (iVideoController != null) {
            iVideoController.controlMoveLeft();
        }
    }

    @Override
    public void controlMoveRight() {
        if (iVideoController != null) {
            iVideoController.controlMoveRight();
        }
    }

    @Override
    public void controlMoveUp() {
        if (iVideoController != null) {
            iVideoController.controlMoveUp();
        }
    }

    @Override
    public void controlMoveDown() {
        if (iVideoController != null) {
            iVideoController.controlMoveDown();
        }
    }

    @Override
    public void controlZoomIn() {
        if (iVideoController != null) {
            iVideoController.controlZoomIn();
        }
    }

    @Override
    public void controlZoomOut() {
        if (iVideoController != null) {
            iVideoController.controlZoomOut();
        }
    }

    @Override
    public void getRecordTimeSlots(String year, String month, String day, VideoInterface.OnTimesSlotCallBack onTimesSlotCallBack) {
        if (iVideoController != null) {
            iVideoController.getRecordTimeSlots(year, month, day, onTimesSlotCallBack);
        }
    }


    /**
     * The loading overlay is shown right after the request, even with no controller; the
     * controller's later statusChange replaces it with the success or error layout.
     */
    @Override
    public void playBack(long start) {
        if (iVideoController != null) {
            iVideoController.playBack(start);
        }
        invalidateViews(VideoInfo.STATUS_BACK_PLAY_LOADING);
    }

    /**
     * Unlike playBack, the overlays return to the default state only when a controller exists.
     */
    @Override
    public void stopPlayBack() {

        if (iVideoController != null) {
            iVideoController.stopPlayBack();
            invalidateViews(VideoInfo.STATUS_DEFAULT);
        }
    }

    /**
     * Stores the status in the bean first, so the resume check in onAttachedToWindow sees the
     * latest value, then picks one of five overlay layouts. For example, STATUS_BACK_PLAY_ERROR
     * hides the cover and the surface and shows the error tips, whose button calls replay.
     */
    public void invalidateViews(int status) {
        Log.e(TAG, "statusChange:" + mVideoInfo.getName() + " -- " + VideoInfo.getVideoStatusString(mVideoInfo.videoStatus)
            + " ---> " + VideoInfo.getVideoStatusString(status));
        this.mVideoInfo.videoStatus = status;
        switch (status) {
            // loading: cover picture with progress
            case VideoInfo.STATUS_REAL_PLAY_LOADING:
            case VideoInfo.STATUS_BACK_PLAY_LOADING:
                defaultPic.setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                mErrorTips.setVisibility(GONE);
                mBtnPlay.setVisibility(GONE);
                mAutoVideoLayout.setVisibility(VISIBLE);
                break;
            // playing: only the video surface
            case VideoInfo.STATUS_REAL_PLAY_SUCCESS:
            case VideoInfo.STATUS_BACK_PLAY_SUCCESS:
                defaultPic.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                mErrorTips.setVisibility(GONE);
                mBtnPlay.setVisibility(GONE);
                mAutoVideoLayout.setVisibility(VISIBLE);
                break;
            // stopped: show the play button
            case VideoInfo.STATUS_REAL_PLAY_PAUSE:
            case VideoInfo.STATUS_BACK_PLAY_PAUSE:
                defaultPic.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                mErrorTips.setVisibility(GONE);
                mBtnPlay.setVisibility(VISIBLE);
                mAutoVideoLayout.setVisibility(GONE);
                break;
            // failed: show the error tips
            case VideoInfo.STATUS_REAL_PLAY_ERROR:
            case VideoInfo.STATUS_BACK_PLAY_ERROR:
                defaultPic.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                mErrorTips.setVisibility(VISIBLE);
                mBtnPlay.setVisibility(GONE);
                mAutoVideoLayout.setVisibility(GONE);
                break;
            // Any status not listed above, including STATUS_DEFAULT, reloads the default cover
            // drawable over the bean's picture from setVideoBean and hides the video surface.
            default:
                Glide.with(getContext()).load(R.drawable.video_default_bg).into(defaultPic);
                defaultPic.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                mErrorTips.setVisibility(GONE);
                mBtnPlay.setVisibility(GONE);
                mAutoVideoLayout.setVisibility(GONE);
                break;
        }
    }

    /**
     * May be called from any thread; view changes and the outside listener always run on the UI
     * thread.
     */
    @Override
    public void statusChange(final int status) {
        if (VUtils.isMainThread()) {

            invalidateViews(status);
            if(onVideoStatusChange!=null){
                onVideoStatusChange.statusChanged(status);
            }
        } else {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    invalidateViews(status);
                    if(onVideoStatusChange!=null){
                        onVideoStatusChange.statusChanged(status);
                    }
                }
            });
        }
    }

    /**
     * Returns {x, y, width, height} of the first child of the video layout, with x and y taken in
     * window coordinates; a child at window point (10, 20) sized 640 by 360 gives {10, 20, 640,
     * 360}. The layout must already hold a child at index 0.
     */
    public int[] getSurfaceViewLocation() {
        int[] locations = new int[2];
        View preView = this.mAutoVideoLayout.getChildAt(0);
        preView.getLocationInWindow(locations);
        return new int[]{locations[0], locations[1], preView.getWidth(), preView.getHeight()};
    }

    /**
     * Gets each status after the overlays have been updated, always on the UI thread.
     */
    public interface OnVideoStatusChange {
        void statusChanged(int status);
    }
}

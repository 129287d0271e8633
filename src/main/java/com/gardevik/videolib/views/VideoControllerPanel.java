/*
 * Inflates the camera control buttons (four directions, zoom in and out, capture, history and
 * close) into this layout and forwards each click to an OnCloudControllerItemClickListener.
 * invalidateViewStatus enables or disables the buttons based on the selected video in the shared
 * VideoPlayerStatus. Capture needs a real-play or back-play success status, and history needs a
 * playing, paused or finished status plus isCanHistory. The panel does not refresh itself, so a
 * caller sets the status and then calls invalidateViewStatus whenever it changes.
 */
package com.gardevik.videolib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.gardevik.playlib.R;
import com.gardevik.videolib.beans.VideoInfo;
import com.gardevik.videolib.views.video.VideoInterface;
import com.gardevik.videolib.views.video.VideoPlayerStatus;

public class VideoControllerPanel extends FrameLayout implements View.OnClickListener {

    private View mRootView;
    private VButton btnLeft;
    private VButton btnRight;
    private VButton btnUp;
    private VButton btnDown;
    private VButton btnBig;
    private VButton btnSmall;
    private VButton btnCapture;
    private VButton btnHistory;
    private VideoPlayerStatus videoPlayerStatus;
    private View viewControlCenter;

    /**
     * While this is null, onClick drops every click.
     */
    VideoInterface.OnCloudControllerItemClickListener onItemClickListener;

    public VideoControllerPanel(Context context) {
        this(context, null);
    }

    public VideoControllerPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoControllerPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs) {
        // Because this view is passed as the root, the inflated children are attached to this
        // FrameLayout and mRootView refers to it, so the lookups below find them.
        mRootView = View.inflate(context, R.layout.panel_video_controller, this);

        btnLeft = mRootView.findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(this);
        btnRight = mRootView.findViewById(R.id.btn_right);
        btnRight.setOnClickListener(this);
        btnUp = mRootView.findViewById(R.id.btn_top);
        btnUp.setOnClickListener(this);
        btnDown = mRootView.findViewById(R.id.btn_down);
        btnDown.setOnClickListener(this);
        btnBig = mRootView.findViewById(R.id.btn_bigger);
        btnBig.setOnClickListener(this);
        btnSmall = mRootView.findViewById(R.id.btn_smaller);
        btnSmall.setOnClickListener(this);
        btnCapture = mRootView.findViewById(R.id.btn_take_photo);
        btnCapture.setOnClickListener(this);
        btnHistory = mRootView.findViewById(R.id.btn_history);
        btnHistory.setOnClickListener(this);
        // The close button is not kept in a field, because it only needs a click listener and
        // invalidateViewStatus never toggles it.
        mRootView.findViewById(R.id.btn_controller_close).setOnClickListener(this);
        viewControlCenter = mRootView.findViewById(R.id.view_control_center);

    }

    public void setVideoPlayerStatus(VideoPlayerStatus videoPlayerStatus) {
        this.videoPlayerStatus = videoPlayerStatus;
    }

    public void setOnItemClickListener(VideoInterface.OnCloudControllerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener == null) {
            return;
        }
        if (v.getId() == R.id.btn_left) {
            onItemClickListener.controlLeft();
        } else if (v.getId() == R.id.btn_right) {
            onItemClickListener.controlRight();
        } else if (v.getId() == R.id.btn_top) {
            onItemClickListener.controlUp();
        } else if (v.getId() == R.id.btn_down) {
            onItemClickListener.controlDown();
        } else if (v.getId() == R.id.btn_bigger) {
            onItemClickListener.controlBig();
        } else if (v.getId() == R.id.btn_smaller) {
            onItemClickListener.controlSmall();
        } else if (v.getId() == R.id.btn_take_photo) {
            onItemClickListener.capture();
        } else if (v.getId() == R.id.btn_history) {
            // History is opened with the argument true.
            onItemClickListener.recordHistory(true);
        } else if (v.getId() == R.id.btn_controller_close) {
            onItemClickListener.close();
        }
    }

    public void invalidateViewStatus() {
        if (videoPlayerStatus != null && videoPlayerStatus.mSelectVideo != null) {
            // direction and zoom controls need status 104 and a controllable device
            boolean directionable = videoPlayerStatus.mSelectVideo.videoStatus == VideoInfo.STATUS_REAL_PLAY_SUCCESS && videoPlayerStatus.mSelectVideo.controllable != null && videoPlayerStatus.mSelectVideo.controllable;
            // Capture is enabled only while live or back playback is running successfully, not
            // while paused or finished.
            boolean someValue = videoPlayerStatus.mSelectVideo.videoStatus == VideoInfo.STATUS_REAL_PLAY_SUCCESS || videoPlayerStatus.mSelectVideo.videoStatus == VideoInfo.STATUS_BACK_PLAY_SUCCESS;
            boolean canHistory = false;
            // Only these five statuses ask the video whether history is allowed; any other status
            // leaves history disabled without calling isCanHistory. For example,
            // STATUS_REAL_PLAY_PAUSE disables direction and capture, and history follows
            // isCanHistory().
            switch (videoPlayerStatus.mSelectVideo.videoStatus) {
                case VideoInfo.STATUS_REAL_PLAY_SUCCESS:
                case VideoInfo.STATUS_REAL_PLAY_PAUSE:
                case VideoInfo.STATUS_BACK_PLAY_SUCCESS:
                case VideoInfo.STATUS_BACK_PLAY_PAUSE:
                case VideoInfo.STATUS_BACK_PLAY_FINISH:

                    canHistory = videoPlayerStatus.mSelectVideo.isCanHistory();
                    break;
            }
            btnLeft.setEnabled(directionable);
            btnRight.setEnabled(directionable);
            btnUp.setEnabled(directionable);
            btnDown.setEnabled(directionable);
            btnBig.setEnabled(directionable);
            btnSmall.setEnabled(directionable);
            btnCapture.setEnabled(someValue);
            btnHistory.setEnabled(canHistory);
            // The center control view follows the same flag as the direction buttons.
            viewControlCenter.setEnabled(directionable);
        } else {
            // With no status object or no selected video, every control is disabled.
            btnLeft.setEnabled(false);
            btnRight.setEnabled(false);
            btnUp.setEnabled(false);
            btnDown.setEnabled(false);
            btnBig.setEnabled(false);
            btnSmall.setEnabled(false);
            btnCapture.setEnabled(false);
            btnHistory.setEnabled(false);
            viewControlCenter.setEnabled(false);
        }
    }
}

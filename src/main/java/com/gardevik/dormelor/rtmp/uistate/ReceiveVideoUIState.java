/*
 * Lays out the call screen while the phone shows incoming video. The remote container is shown and
 * the local container is hidden. Of the glass buttons only the capture button stays, and the right
 * button container stays hidden, because the toolbar overrides leave it alone. Screen capture
 * requests use the message code for the remote frame.
 */
package com.gardevik.dormelor.rtmp.uistate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.rtmp.constant.HandlerConstant;

public class ReceiveVideoUIState extends UIState {
    @Override
    public void setVideoUI(Activity activity, ViewGroup mLocalVideoContainer, ViewGroup mRemoteVideoContainer, ViewGroup mRightButtonContainer) {
        super.setVideoUI(activity, mLocalVideoContainer, mRemoteVideoContainer, mRightButtonContainer);
        activity.runOnUiThread(() -> {
            ((TextView) activity.findViewById(R.id.tv_ui_state)).setText("收视频-手机摄像头侧");
            // The remote container is shown with whatever render views it already holds. Unlike
            // PublishVideoUIState, nothing is removed here.
            mRemoteVideoContainer.setVisibility(View.VISIBLE);
            mLocalVideoContainer.setVisibility(View.GONE);
            activity.findViewById(R.id.vg_no_video).setVisibility(View.GONE);
            // Neither toolbar override here brings this container back, so it stays hidden for as
            // long as this state is active.
            mRightButtonContainer.setVisibility(View.GONE);
            // The capture button stays visible because getScratchScreenWhat gives this state a
            // remote-frame target.
            activity.findViewById(R.id.rl_glass_scratch_btn).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.rl_glass_definition_btn).setVisibility(View.GONE);
            activity.findViewById(R.id.iv_glass_switch_camera_btn).setVisibility(View.GONE);
            activity.findViewById(R.id.rl_glass_switch_window_btn).setVisibility(View.GONE);
            activity.findViewById(R.id.iv_close_video_btn).setSelected(true);
        });
    }

    @Override
    public void handleStream(Activity activity) {
        super.handleStream(activity);
    }

    @Override
    public void showToolBar(ViewGroup mBottomButtonContainer, ViewGroup mTopButtonContainer, ViewGroup mRightButtonContainer) {
        super.showToolBar(mBottomButtonContainer, mTopButtonContainer, mRightButtonContainer);
    }

    @Override
    public void hideToolBar(ViewGroup mBottomButtonContainer, ViewGroup mTopButtonContainer, ViewGroup mRightButtonContainer) {
        super.hideToolBar(mBottomButtonContainer, mTopButtonContainer, mRightButtonContainer);
    }

    @Override
    public int getScratchScreenWhat() {
        // The capture message code targets the remote frame, matching the video this state shows.
        return HandlerConstant.MSG_WHAT_REMOTE_SCRATCH_FRAME;
    }
}

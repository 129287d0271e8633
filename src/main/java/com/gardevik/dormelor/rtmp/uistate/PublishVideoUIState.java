/*
 * Lays out the call screen while the phone sends its own camera video. The local container is
 * shown, the remote container is emptied and hidden, and every glass control button is shown. The
 * right button container follows the toolbar, appearing and vanishing with it. Screen capture
 * requests use the message code for the local frame.
 */
package com.gardevik.dormelor.rtmp.uistate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.rtmp.constant.HandlerConstant;

public class PublishVideoUIState extends UIState {
    @Override
    public void setVideoUI(Activity activity, ViewGroup mLocalVideoContainer, ViewGroup mRemoteVideoContainer, ViewGroup mRightButtonContainer) {
        super.setVideoUI(activity, mLocalVideoContainer, mRemoteVideoContainer, mRightButtonContainer);
        activity.runOnUiThread(() -> {
            ((TextView) activity.findViewById(R.id.tv_ui_state)).setText("发视频-手机摄像头侧");
            mLocalVideoContainer.setVisibility(View.VISIBLE);
            mRemoteVideoContainer.setVisibility(View.GONE);
            // Emptying the remote container detaches any remote render views. ReceiveVideoUIState
            // only makes the container visible and does not add them back.
            mRemoteVideoContainer.removeAllViews();
            activity.findViewById(R.id.vg_no_video).setVisibility(View.GONE);
            activity.findViewById(R.id.rl_glass_scratch_btn).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.rl_glass_definition_btn).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.iv_glass_switch_camera_btn).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.rl_glass_switch_window_btn).setVisibility(View.VISIBLE);
            // This is the only state that clears the close-video selection, marking video as on.
            activity.findViewById(R.id.iv_close_video_btn).setSelected(false);
        });
    }

    @Override
    public void handleStream(Activity activity) {
        super.handleStream(activity);
    }

    @Override
    public void showToolBar(ViewGroup mBottomButtonContainer, ViewGroup mTopButtonContainer , ViewGroup mRightButtonContainer ) {
        super.showToolBar(mBottomButtonContainer, mTopButtonContainer, mRightButtonContainer);
        // Only this state shows the right button container with the toolbar. The visibility check
        // skips a setVisibility call when the container is already shown.
        if (mRightButtonContainer.getVisibility() != View.VISIBLE) {
            mRightButtonContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideToolBar(ViewGroup mBottomButtonContainer, ViewGroup mTopButtonContainer , ViewGroup mRightButtonContainer ) {
        super.hideToolBar(mBottomButtonContainer, mTopButtonContainer, mRightButtonContainer);
        // The right container is hidden with the toolbar each time, with no visibility check.
        mRightButtonContainer.setVisibility(View.GONE);
    }

    @Override
    public int getScratchScreenWhat() {
        // The capture message code targets the local frame, matching the video this state shows.
        return HandlerConstant.MSG_WHAT_LOCAL_SCRATCH_FRAME;
    }

}

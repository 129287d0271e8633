/*
 * Puts the glasses-side screen into its receiving state: the right container is shown and the left
 * one is hidden. The scratch button stays available, but definition, switch-window and
 * switch-camera are hidden and close-video is marked selected. Scratch requests use the
 * remote-frame handler message code.
 */
package com.gardevik.dormelor.rtmp.uistate.glass;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.rtmp.constant.HandlerConstant;
import com.gardevik.dormelor.rtmp.uistate.UIState;

/**
 * 收视频-眼镜侧:
 * 右侧视频区域: 收视频窗口
 */
public class ReceiveVideoUIStateGlass extends UIState {

    @Override
    public void setVideoUI(Activity activity, ViewGroup leftVideoContainer, ViewGroup rightVideoContainer, ViewGroup rightButtonContainer) {
        super.setVideoUI(activity, leftVideoContainer, rightVideoContainer, rightButtonContainer);

        activity.runOnUiThread(() -> {
            TextView tvUIState = activity.findViewById(R.id.tv_ui_state);
            tvUIState.setText("收视频-眼镜侧");

            rightVideoContainer.setVisibility(View.VISIBLE);
            leftVideoContainer.setVisibility(View.GONE);
            activity.findViewById(R.id.vg_no_video).setVisibility(View.GONE);

            activity.findViewById(R.id.rl_glass_scratch_btn).setVisibility(View.VISIBLE);
            // Definition is hidden while receiving, unlike the publish state, which shows it.
            activity.findViewById(R.id.rl_glass_definition_btn).setVisibility(View.GONE);
            activity.findViewById(R.id.iv_close_video_btn).setSelected(true);
            activity.findViewById(R.id.rl_glass_switch_window_btn).setVisibility(View.GONE);
            activity.findViewById(R.id.iv_glass_switch_camera_btn).setVisibility(View.GONE);
        });
    }

    /**
     * Returns the remote scratch code, since the frame shown on this side comes from the other
     * end.
     */
    @Override
    public int getScratchScreenWhat() {
        return HandlerConstant.MSG_WHAT_REMOTE_SCRATCH_FRAME;
    }
}

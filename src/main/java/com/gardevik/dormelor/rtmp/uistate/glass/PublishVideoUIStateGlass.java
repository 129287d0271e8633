/*
 * Puts the glasses-side screen into its publishing state: only the left video container is shown,
 * the scratch and definition buttons appear, and the close-video button is deselected. View
 * changes run on the UI thread after the superclass handling. Scratch requests from this state use
 * the local-frame handler message code.
 */
package com.gardevik.dormelor.rtmp.uistate.glass;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.rtmp.constant.HandlerConstant;
import com.gardevik.dormelor.rtmp.uistate.UIState;

public class PublishVideoUIStateGlass  extends UIState {

    @Override
    public void setVideoUI(Activity activity, ViewGroup leftVideoContainer, ViewGroup rightVideoContainer, ViewGroup rightButtonContainer) {
        super.setVideoUI(activity, leftVideoContainer, rightVideoContainer, rightButtonContainer);
        activity.runOnUiThread(()->{
            TextView tvUIState = activity.findViewById(R.id.tv_ui_state);
            tvUIState.setText("发视频-眼镜侧");

            // Left container visible and right container gone is the opposite of the receive
            // state.
            leftVideoContainer.setVisibility(View.VISIBLE);
            rightVideoContainer.setVisibility(View.GONE);
            activity.findViewById(R.id.vg_no_video).setVisibility(View.GONE);
            activity.findViewById(R.id.rl_glass_scratch_btn).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.rl_glass_definition_btn).setVisibility(View.VISIBLE);
            // False here, while both the no-video and receive states set it to true.
            activity.findViewById(R.id.iv_close_video_btn).setSelected(false);
            activity.findViewById(R.id.rl_glass_switch_window_btn).setVisibility(View.GONE);
            activity.findViewById(R.id.iv_glass_switch_camera_btn).setVisibility(View.GONE);
        });
    }

    /**
     * The handler what code for a scratch request. It is local because the frame being annotated
     * is the one this side publishes.
     */
    @Override
    public int getScratchScreenWhat() {
        return HandlerConstant.MSG_WHAT_LOCAL_SCRATCH_FRAME;
    }
}

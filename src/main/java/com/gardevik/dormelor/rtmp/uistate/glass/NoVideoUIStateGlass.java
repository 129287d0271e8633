/*
 * Puts the glasses-side screen into its no-video state: both video containers and the no-video
 * view are toggled, the scratch, definition, switch-window and switch-camera buttons are hidden,
 * and the close-video button is marked selected. The superclass handling runs first, and the view
 * changes follow on the UI thread. The user list is drawn by the static helper on NoVideoUIState,
 * so this glasses variant shares that rendering.
 */
package com.gardevik.dormelor.rtmp.uistate.glass;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.rtmp.helper.result.RongCloudRoom;
import com.gardevik.dormelor.rtmp.uistate.NoVideoUIState;
import com.gardevik.dormelor.rtmp.uistate.UIState;

public class NoVideoUIStateGlass extends UIState {

    @Override
    public void setVideoUI(Activity activity, ViewGroup leftVideoContainer, ViewGroup rightVideoContainer, ViewGroup rightButtonContainer) {
        super.setVideoUI(activity, leftVideoContainer, rightVideoContainer, rightButtonContainer);

        // runOnUiThread lets setVideoUI be called from any thread, since all the view lookups and
        // visibility changes must run on the UI thread.
        activity.runOnUiThread(() -> {
            TextView tvUIState = activity.findViewById(R.id.tv_ui_state);
            tvUIState.setText("无视频-眼镜侧");

            activity.findViewById(R.id.vg_no_video).setVisibility(View.VISIBLE);
            leftVideoContainer.setVisibility(View.GONE);
            rightVideoContainer.setVisibility(View.GONE);

            activity.findViewById(R.id.rl_glass_scratch_btn).setVisibility(View.GONE);
            activity.findViewById(R.id.rl_glass_definition_btn).setVisibility(View.GONE);
            // Selected is true here and in the receive state, and false only in the publish state.
            activity.findViewById(R.id.iv_close_video_btn).setSelected(true);
            activity.findViewById(R.id.rl_glass_switch_window_btn).setVisibility(View.GONE);
            activity.findViewById(R.id.iv_glass_switch_camera_btn).setVisibility(View.GONE);
        });
    }

    @Override
    public void showUserList(Activity activity, RongCloudRoom rongCloudRoom, View.OnClickListener onClickListener) {
        super.showUserList(activity, rongCloudRoom, onClickListener);
        // The base call runs first, and the shared static helper then builds the list from the
        // room and wires each entry to the given click listener.
        NoVideoUIState.showUserList_(activity, rongCloudRoom, onClickListener);
    }
}

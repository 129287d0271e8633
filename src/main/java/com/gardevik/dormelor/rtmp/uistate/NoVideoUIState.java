/*
 * Lays out the call screen for the mode with no video. The local and remote video containers, the
 * right button bar and the camera buttons are hidden, and the no-video panel is shown. The panel
 * shows a horizontal strip of room members, each with an avatar, a name, a role flag and a
 * microphone indicator. The strip is built by a static helper, so other code can rebuild it
 * without a state instance. Toolbar and stream handling use the base behaviour unchanged.
 */
package com.gardevik.dormelor.rtmp.uistate;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.rtmp.helper.param.VideoUser;
import com.gardevik.dormelor.rtmp.helper.result.RongCloudRoom;

import java.util.List;
import java.util.Objects;

public class NoVideoUIState extends UIState {
    @Override
    public void setVideoUI(Activity activity, ViewGroup mLocalVideoContainer, ViewGroup remoteVideoContainer, ViewGroup mRightButtonContainer) {
        super.setVideoUI(activity, mLocalVideoContainer, remoteVideoContainer, mRightButtonContainer);
        // The base call runs on the caller's thread first. Views are changed only inside
        // runOnUiThread, so this may be called from a background thread.
        activity.runOnUiThread(() -> {
            ((TextView) activity.findViewById(R.id.tv_ui_state)).setText("无视频-手机摄像头侧");
            activity.findViewById(R.id.vg_no_video).setVisibility(View.VISIBLE);
            mLocalVideoContainer.setVisibility(View.GONE);
            remoteVideoContainer.setVisibility(View.GONE);
            mRightButtonContainer.setVisibility(View.GONE);
            activity.findViewById(R.id.rl_glass_scratch_btn).setVisibility(View.GONE);
            activity.findViewById(R.id.rl_glass_definition_btn).setVisibility(View.GONE);
            activity.findViewById(R.id.rl_glass_switch_window_btn).setVisibility(View.GONE);
            activity.findViewById(R.id.iv_glass_switch_camera_btn).setVisibility(View.GONE);
            // The selected state of the close-video button marks video as off. ReceiveVideoUIState
            // does the same, and PublishVideoUIState clears it.
            activity.findViewById(R.id.iv_close_video_btn).setSelected(true);
        });
    }

    @Override
    public void handleStream(Activity activity) {
        super.handleStream(activity);
    }

    @Override
    public void showToolBar(ViewGroup mBottomButtonContainer, ViewGroup mTopButtonContainer, ViewGroup mRightButtonContainer) {
        // Unlike PublishVideoUIState, this state does not bring back the right button container,
        // so it stays hidden as setVideoUI left it.
        super.showToolBar(mBottomButtonContainer, mTopButtonContainer, mRightButtonContainer);
    }

    @Override
    public void hideToolBar(ViewGroup mBottomButtonContainer, ViewGroup mTopButtonContainer, ViewGroup mRightButtonContainer) {
        super.hideToolBar(mBottomButtonContainer, mTopButtonContainer, mRightButtonContainer);
    }

    @Override
    public void showUserList(Activity activity,RongCloudRoom rongCloudRoom,View.OnClickListener onClickListener) {
        super.showUserList(activity,rongCloudRoom,onClickListener);
        // The base method only traces the call, so the strip itself is built by the static helper.
        showUserList_(activity,rongCloudRoom,onClickListener);
    }

    /**
     * Static, so the strip can be rebuilt from anywhere that holds an Activity and a room.
     */
    public static  void showUserList_(Activity activity, RongCloudRoom rongCloudRoom, View.OnClickListener onClickListener){
        // A null room or a null user list returns before any view is touched, so the strip already
        // on screen stays as it is.
        if (rongCloudRoom==null||rongCloudRoom.getUserList()==null){
            return;
        }
        activity.runOnUiThread(()->{
            ViewGroup horizontalScrollView=activity.findViewById(R.id.hsv_no_video);
            // Clearing first makes each call rebuild the strip instead of adding a second row of
            // users.
            horizontalScrollView.removeAllViews();
            LinearLayout layout =new LinearLayout(activity);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity= Gravity.CENTER_HORIZONTAL;
            layout.setLayoutParams(params);
            // The listener goes on the whole row, not on each user item.
            layout.setOnClickListener(onClickListener);
            horizontalScrollView.addView(layout);
            List<VideoUser> userList = rongCloudRoom.getUserList();
            for (VideoUser videoUser:userList){
                // Inflating with a null parent drops the layout_ attributes of the item's root, so
                // the LinearLayout gives it default wrap_content parameters.
                View view  = activity.getLayoutInflater().inflate(R.layout.rc_voip_video_user_item,null);
                ImageView im=(ImageView)view.findViewById(R.id.img_avatar);
                // Glide is bound to the application context, so image loads are not tied to this
                // activity's lifecycle.
                Glide.with(BaseApplication.getInstance()).load(videoUser.getAvatarUrl()).into(im);

                TextView textView=view.findViewById(R.id.tv_user_name);
                textView.setText(videoUser.getUserName());

                ImageView imgFlag=view.findViewById(R.id.img_flag);
                // Flags are checked in order: toast master, then room creator, then app client. A
                // user who is both master and creator gets the master icon, and a null value
                // matches none of them.
                if (Objects.equals(videoUser.getToastMaster(),true)){
                    imgFlag.setImageResource(R.drawable.rc_voip_room_toast_master);
                } else if (Objects.equals(videoUser.getUserId(),rongCloudRoom.getCreateUserId())) {
                    imgFlag.setImageResource(R.drawable.rc_voip_room_toast_creator);
                } else if (Objects.equals(videoUser.getClientType(),"app")) {
                    imgFlag.setImageResource(R.drawable.rc_voip_room_app_user);
                }else {
                    // Items are freshly inflated on each rebuild, so only this branch needs to
                    // change visibility.
                    imgFlag.setVisibility(View.GONE);
                }
                ImageView imgCloseMicphone=(ImageView)view.findViewById(R.id.img_micphone_close);
                ImageView imgPlayingMicphone=(ImageView)view.findViewById(R.id.img_micphone_playing);
                if (isSpeaking(videoUser)){
                    imgCloseMicphone.setVisibility(View.GONE);
                    imgPlayingMicphone.setVisibility(View.VISIBLE);
                    // The playing icon's background is cast to AnimationDrawable and started, so
                    // the animation runs only for users shown as speaking.
                    AnimationDrawable drawable = (AnimationDrawable) imgPlayingMicphone.getBackground();
                    drawable.start();
                }else {
                    imgCloseMicphone.setVisibility(View.VISIBLE);
                    imgPlayingMicphone.setVisibility(View.GONE);
                }
                layout.addView(view);
            }
        });
    }

    // 静音状态为 1 时视为未说话
    private static boolean isSpeaking(VideoUser videoUser) {
        // A null mute state, or any value other than 1 such as 0 or 2, counts as speaking.
        return !Objects.equals(videoUser.getMuteState(), 1);
    }
}

/*
 * Base for the per-mode call screen states. Each subclass's setVideoUI sets which containers and
 * buttons are visible, after the base call logs the subclass name. The base toolbar methods handle
 * only the top and bottom containers, leaving the right container to subclasses.
 * getScratchScreenWhat supplies the Handler message code for a screen capture, with a no-op code
 * by default.
 */
package com.gardevik.dormelor.rtmp.uistate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.gardevik.dormelor.rtmp.constant.HandlerConstant;
import com.gardevik.dormelor.rtmp.helper.result.RongCloudRoom;
import com.gardevik.dormelor.rtmp.utils.debug.DebugUtil;
import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;

public abstract class UIState {
    public void setVideoUI(Activity activity, ViewGroup mLocalVideoContainer, ViewGroup mRemoteVideoContainer, ViewGroup mRightButtonContainer) {
        DebugUtil.stackTrack(false);
        // The simple class name, for example NoVideoUIState, shows in the log which state was
        // applied.
        LogUtil.log("UIState", getClass().getSimpleName());
    }

    public void handleStream(Activity activity) {
        DebugUtil.stackTrack(false);
    }

    public void showToolBar(ViewGroup mBottomButtonContainer, ViewGroup mTopButtonContainer, ViewGroup mRightButtonContainer) {
        DebugUtil.stackTrack(false);
        // Visibility is set only when it differs, skipping needless setVisibility calls.
        if (mBottomButtonContainer.getVisibility() != View.VISIBLE) {
            mBottomButtonContainer.setVisibility(View.VISIBLE);
        }
        if (mTopButtonContainer.getVisibility() != View.VISIBLE) {
            mTopButtonContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the other methods, hiding neither traces the call nor checks the current visibility.
     */
    public void hideToolBar(ViewGroup mBottomButtonContainer, ViewGroup mTopButtonContainer, ViewGroup mRightButtonContainer) {
        mBottomButtonContainer.setVisibility(View.GONE);
        mTopButtonContainer.setVisibility(View.GONE);
    }

    public void showUserList(Activity activity, RongCloudRoom rongCloudRoom, View.OnClickListener onClickListener) {
        DebugUtil.stackTrack(false);
    }

    /**
     * NoVideoUIState keeps this default, so capture does nothing while no video is shown.
     */
    public int getScratchScreenWhat() {
        return HandlerConstant.MSG_WHAT_NOTHING;
    }
}

/*
 * Backs the projection page: it exposes ProjectionManager's share status LiveData, maps each
 * ShareStatus to the connection label, tip, button text and button background the layout shows,
 * and makes the single button start or stop sharing depending on the status. It also hides the
 * floating ball while the page is visible during sharing and shows it again when the page stops
 * during sharing.
 */
package com.gardevik.lib_projection.ui.share;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.BaseApplication;
import com.gardevik.base.BaseModel;
import com.gardevik.base.BaseViewModel;
import com.gardevik.binding.command.BindingAction;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.lib_projection.R;
import com.gardevik.lib_projection.ui.floatview.ProjectionFloatBallService;
import com.gardevik.lib_projection.utils.ProjectionManager;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.ToastUtils;
import com.huawei.idea.ideasharesdk.object.ShareStatus;
import com.huawei.idea.ideasharesdk.sdk.Callback;

public class ProjectionShareViewModel extends BaseViewModel<BaseModel> {

    public ProjectionShareViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The field points at the manager's own LiveData instance, so the fragment observing it sees
     * every status the manager posts.
     */
    public MutableLiveData<ShareStatus> mProjectStatus = ProjectionManager.getInstance().statusLiveData;

    @Override
    public void onStart() {
        super.onStart();
        ShareStatus shareStatus = ProjectionManager.getInstance().getShareStatus();
        // The ball is stopped only in SHARING; in other statuses a ball that is already showing is
        // left alone.
        if (shareStatus == ShareStatus.SHARING) {
            //隐藏悬浮窗
            ProjectionFloatBallService.stopService(BaseApplication.getInstance());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ShareStatus shareStatus = ProjectionManager.getInstance().getShareStatus();
        // Leaving the page mid-share brings the ball back; a second launch while it is showing
        // adds nothing because the service checks floatView.
        if (shareStatus == ShareStatus.SHARING) {
            //显示悬浮窗
            ProjectionFloatBallService.launchService(BaseApplication.getInstance());
        }
    }

    public String getConnectStatusLabel(ShareStatus shareStatus) {
        // SHARING, STOPSHARING and CONNECTED all count as connected; any other value, DISCONNECT
        // included, shows the disconnect text.
        switch (shareStatus) {
            case SHARING:
            case STOPSHARING:
            case CONNECTED:
                return AssetsUtil.getString(R.string.projection_device_connected);
            default:
                return AssetsUtil.getString(R.string.projection_device_disconnect);
        }
    }

    public String getTipStatusLabel(ShareStatus shareStatus) {
        // DISCONNECT and every unlisted status share the disconnect text; only SHARING offers
        // stopping.
        switch (shareStatus) {
            case SHARING:
                return AssetsUtil.getString(R.string.projection_tip_click_to_stop);
            case STOPSHARING:
            case CONNECTED:
                return AssetsUtil.getString(R.string.projection_tip_click_to_share);
            case DISCONNECT:
                return AssetsUtil.getString(R.string.projection_device_disconnect);
            default:
                return AssetsUtil.getString(R.string.projection_device_disconnect);
        }
    }

    /**
     * Sharing shows the stop text, connected or stopped shows the start text, anything else the
     * disconnect text.
     */
    public String getButtonStatusLabel(ShareStatus shareStatus) {
        switch (shareStatus) {
            case SHARING:
                return AssetsUtil.getString(R.string.projection_stop_share);
            case STOPSHARING:
            case CONNECTED:
                return AssetsUtil.getString(R.string.projection_start_share);
            default:
                return AssetsUtil.getString(R.string.projection_device_disconnect);
        }
    }

    /**
     * The button is red only while sharing and blue in every other status.
     */
    public int getButtonStatusBackground(ShareStatus shareStatus) {
        switch (shareStatus) {
            case SHARING:
                return R.drawable.projection_bt_red_bg;
            default:
                return R.drawable.projection_bt_blue_bg;
        }
    }

    public BindingCommand onBtnClick = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // The status is read fresh on each click, and calling equals on the constant keeps a
            // null value from throwing; null or DISCONNECT does nothing.
            if (ShareStatus.CONNECTED.equals(mProjectStatus.getValue()) ||
                    ShareStatus.STOPSHARING.equals(mProjectStatus.getValue())) {
                ProjectionManager.getInstance().startProjection();
            } else if (ShareStatus.SHARING.equals(mProjectStatus.getValue())) {
                // While sharing, the button calls disConnectDevice; success leaves the screen
                // update to the status LiveData, and failure only shows the returned message as a
                // toast.
                ProjectionManager.getInstance().disConnectDevice(new Callback<Void>() {
                    @Override
                    public void onSuccess(Void result) {

                    }

                    @Override
                    public void onFailed(int errCode, String msg) {
                        ToastUtils.showShortSafe(msg);
                    }
                });
            }
        }
    });
}

/*
 * Multi-window IJK preview of video platform devices. initBaseData parses the JSON device lists in
 * the intent extras, stamps each device with the platform parameters, and fills the
 * window-to-device map, either with the specified devices or by refreshing the saved layout.
 * startSinglePreview asks the platform for a window's live address and plays it in that window's
 * IjkVideoView, moving the window through the fetching, playing and stopped states.
 * stopSinglePreview and setVideoQuality end or restart that cycle. One pending address request is
 * kept per window.
 */
package com.gardevik.playlib.ijkplayer;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.gardevik.playlib.BaseVideoActivity;
import com.gardevik.playlib.R;
import com.gardevik.playlib.view.RTSPlayItemContainer;
import com.gardevik.videolib.beans.VideoInfo;
import com.gardevik.videolib.controller.IjkVideoController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频平台设备的 IJK 多画面预览：设备列表来自 H5（host、projectId、accessToken、devices、specialDevice），
 * 每个窗口向平台取直播地址后用 IjkVideoView 播放
 */
public class IjkVideoActivity extends BaseVideoActivity<IjkDevice> {
    private static final String TAG = "IjkVideoActivity";
    /**
     * Holds the pending address request for each window index. An entry exists from start until
     * its reply arrives or the window is stopped.
     */
    private final Map<Integer, IjkVideoController.PullUrlCall> pullUrlCalls = new HashMap<>();

    @Override
    protected void initBaseWindow() {
        // The screen stays on while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initBaseView() {
        mContentTitle.setText(R.string.mc53c392d0fde30761c171ab52aec067b);
    }

    @Override
    protected void initBaseEvent() {
    }

    @Override
    protected void initBaseData() {
        bundle = getIntent().getExtras();
        ijkDeviceList = readDevices("devices");
        List<IjkDevice> specialDevice = readDevices("specialDevice");
        // Maps fresh devices by id so saved windows can be swapped to this launch's objects. For a
        // repeated id, the later device wins.
        Map<String, IjkDevice> byId = new HashMap<>();
        for (IjkDevice device : ijkDeviceList) {
            byId.put(device.id, device);
        }
        if (specialDevice.size() > 0) {
            // 指定设备时按顺序铺满窗口，替换上次的配置
            mVideoItemConfig.clear();
            for (int i = 0; i < specialDevice.size() && i < MAX_COUNT_VIDEO; i++) {
                mVideoItemConfig.put(i + 1, specialDevice.get(i));
            }
            mSelectItemIndex = 1;
            // One device fills a single column, and more devices get two columns. For example,
            // three devices go to windows 1 to 3 in two columns.
            mColumCount = specialDevice.size() == 1 ? 1 : 2;
        } else {
            // 上次的窗口换成本次下发的同一设备，列表里已没有的去掉
            for (Map.Entry<Integer, IjkDevice> entry : mVideoItemConfig.entrySet()) {
                // The swap matters because readDevices stamped the host, project id, token and
                // product code onto the fresh objects.
                IjkDevice device = byId.get(entry.getValue().id);
                if (device == null) {
                    mVideoItemConfig.remove(entry.getKey());
                } else {
                    mVideoItemConfig.put(entry.getKey(), device);
                }
            }
            // When no saved window survives, the first four devices go to windows 1 to 4 in two
            // columns.
            if (mVideoItemConfig.size() == 0) {
                mSelectItemIndex = 1;
                mColumCount = 2;
                for (int i = 0; i < 4 && i < ijkDeviceList.size(); i++) {
                    mVideoItemConfig.put(i + 1, ijkDeviceList.get(i));
                }
            }
        }
    }

    private List<IjkDevice> readDevices(String key) {
        List<IjkDevice> devices = null;
        // A missing bundle or key, or JSON that fails to parse, yields an empty list, and with an
        // empty list the loop below never reads the bundle.
        String json = bundle == null ? null : bundle.getString(key);
        if (!TextUtils.isEmpty(json)) {
            try {
                devices = new Gson().fromJson(json, new TypeToken<List<IjkDevice>>() {
                }.getType());
            } catch (Exception e) {
                Log.e(TAG, "devices: " + e.getMessage());
            }
        }
        if (devices == null) {
            devices = new ArrayList<>();
        }
        for (IjkDevice device : devices) {
            device.host = bundle.getString("host");
            device.projectId = bundle.getString("projectId");
            // The platform parameters come from the extras rather than the JSON, and accessToken
            // is stored as zlToken.
            device.zlToken = bundle.getString("accessToken");
            device.productCode = bundle.getString("productCode");
        }
        return devices;
    }

    @Override
    protected void startSinglePreview(int index) {
        IjkDevice device = mVideoItemConfig.get(index);
        // Windows are numbered from 1 and children from 0, so window 1 is child 0.
        RTSPlayItemContainer container = (RTSPlayItemContainer) mWinGroup.getChildAt(index - 1);
        // Returns while the window is fetching or playing, so a repeated start is ignored. Only a
        // window that has both a device and a view gets through.
        if (device == null || container == null || container.playStadus == 1006 || container.playStadus == 1011) {
            return;
        }
        // 1011 取流中，1006 播放中，10003 停止
        container.getWindowInfoText().setText(device.name + "  (" + getResources().getString(
                hasClearQuality(device) ? R.string.kQuality1 : R.string.kQuality3) + ")");
        container.mWindowAddChannel.setVisibility(View.GONE);
        container.mWindowRefreshImage.setVisibility(View.GONE);
        container.mWinProgressbar.setVisibility(View.VISIBLE);
        container.playStadus = 1011;
        IjkVideoController.PullUrlCall call = new IjkVideoController.PullUrlCall();
        pullUrlCalls.put(index, call);
        call.execute(device, new IjkVideoController.BasePullUrlCallBack(call) {
            @Override
            public void onSuccess(String url) {
                runOnUiThread(() -> {
                    // Goes on only if the call removed for this window is this one.
                    // stopSinglePreview removes the entry, so a window stopped before the reply
                    // stays untouched.
                    if (pullUrlCalls.remove(index) != call) {
                        return;
                    }
                    container.mIjkVideoView.setVisibility(View.VISIBLE);
                    // The progress bar stays until the player reports it is prepared, and that
                    // marks the window as playing.
                    container.mIjkVideoView.setOnPreparedListener(mp -> {
                        container.mWinProgressbar.setVisibility(View.GONE);
                        container.playStadus = 1006;
                    });
                    container.mIjkVideoView.setOnErrorListener((mp, what, extra) -> {
                        // A playback error stops the window and shows the refresh button.
                        stopSinglePreview(index);
                        container.mWindowRefreshImage.setVisibility(View.VISIBLE);
                        return true;
                    });
                    container.mIjkVideoView.setVideoPath(url);
                });
            }

            @Override
            public void onFailure(Exception e) {
                runOnUiThread(() -> {
                    if (pullUrlCalls.remove(index) != call) {
                        return;
                    }
                    container.mWinProgressbar.setVisibility(View.GONE);
                    container.mWindowRefreshImage.setVisibility(View.VISIBLE);
                    container.playStadus = 10003;
                    container.getWindowInfoText().setText(device.name + "  " + e.getMessage());
                });
            }
        });
    }

    @Override
    protected void stopSinglePreview(int index) {
        // Dropping the pending call first makes any later reply for this window do nothing.
        pullUrlCalls.remove(index);
        RTSPlayItemContainer container = (RTSPlayItemContainer) mWinGroup.getChildAt(index - 1);
        if (container == null) {
            return;
        }
        container.mIjkVideoView.release();
        container.mWinProgressbar.setVisibility(View.GONE);
        container.playStadus = 10003;
        // A window without a device goes back to its empty look with the add button.
        if (mVideoItemConfig.get(index) == null) {
            container.getWindowInfoText().setText("");
            container.mWindowAddChannel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getConfigFileName() {
        // The name depends on the projectId extra, so each project gets its own file name.
        return "ijk_" + (bundle == null ? "" : bundle.getString("projectId"));
    }

    @Override
    protected void setVideoQuality(int index, int type) {
        IjkDevice device = mVideoItemConfig.get(index);
        if (device == null) {
            return;
        }
        // type 0 高清，1 流畅
        device.qualityLevel = type == 0 ? VideoInfo.VIDEO_QUALITY_HD : VideoInfo.VIDEO_QUALITY_FLUENT;
        // Stopping first sets the window to stopped, so the restart gets past the
        // fetching-or-playing guard and requests a new address with the changed device.
        stopSinglePreview(index);
        startSinglePreview(index);
    }

    @Override
    protected BaseDeviceAdapter<IjkDevice> getDeviceAdpater() {
        return new BaseDeviceAdapter<IjkDevice>(this, ijkDeviceList, R.layout.liveview_item) {
            @Override
            protected String getName(IjkDevice node) {
                return node.name;
            }
        };
    }

    @Override
    protected boolean hasClearQuality(IjkDevice cameraNode) {
        // Only the HD level counts as clear, and a null device does not.
        return cameraNode != null && cameraNode.qualityLevel == VideoInfo.VIDEO_QUALITY_HD;
    }
}

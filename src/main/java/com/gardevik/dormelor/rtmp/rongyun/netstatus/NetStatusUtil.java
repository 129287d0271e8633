/*
 * Singleton that polls connectivity every 500 ms on a background thread and drives a status bar
 * through a small state machine. onCreate binds the activity and views and starts polling;
 * onDestroy clears the views and interrupts the thread. Each tick posts networkConnected or
 * networkUnavailable to the UI thread; these replace the current NetStatus and refresh the bar's
 * text and visibility. The connected path waits in CONNECTING_RONG_YUN until rongYunConnected is
 * called. An outage lasting three minutes moves to a failure state, which finishes the activity
 * once three more seconds pass with the network still down.
 */
package com.gardevik.dormelor.rtmp.rongyun.netstatus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardevik.dormelor.rtmp.utils.debug.LogUtil;
import com.gardevik.dormelor.utils.CommonUtils;

public class NetStatusUtil {
    private Activity activity;
    private ViewGroup viewGroup;
    private TextView tvNetStatusBar;
    /**
     * Starts as NORMAL with remainTime 0, so visible() already reports GONE. Creating it also
     * calls NetPredicate.start().
     */
    private NetStatus netStatus = new NormalNetStatus(0);
    private static NetStatusUtil instance;

    private NetStatusUtil() {
    }

    /**
     * Lazily creates the one shared instance on first call.
     */
    public static NetStatusUtil getInstance() {
        if (instance == null) {
            synchronized (NetStatusUtil.class) {
                if (instance == null) {
                    instance = new NetStatusUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Each call stores and starts a new polling thread, so every onCreate must be paired with
     * onDestroy.
     */
    public void onCreate(Activity activity, ViewGroup viewGroupMaskStatus, TextView tvNetStatusBar) {
        this.activity = activity;
        this.viewGroup = viewGroupMaskStatus;
        this.tvNetStatusBar = tvNetStatusBar;
        thread = createThread();
        thread.start();
    }

    public void onDestroy() {
        // activity is kept, but a null viewGroup makes isAvailable false, so ticks and UI
        // refreshes stop touching views.
        viewGroup = null;
        this.tvNetStatusBar = null;
        try {
            // The interrupt wakes the sleep, and its catch ends the loop. If onCreate never ran,
            // thread is null and the resulting exception is caught and logged.
            thread.interrupt();
            LogUtil.log("线程，NetStatusUtil:thread: 成功销毁");
        } catch (Exception e) {
            LogUtil.log("线程：NetStatusUtil:thread: 销毁失败", e);
        } finally {
            this.thread = null;
        }

    }

    private Thread thread;

    private Thread createThread() {
        return new Thread(() -> {
            // The loop ends only through an interrupt during sleep.
            while (true) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // 被 onDestroy 中断后结束轮询
                    return;
                }

                // While unbound or finishing, the check is skipped but polling continues.
                if (isAvailable()) {
                    if (CommonUtils.isNetworkConnected(activity)) {
                        // Transitions triggered by polling run on the UI thread because they
                        // update views.
                        activity.runOnUiThread(() -> networkConnected());
                    } else {
                        activity.runOnUiThread(() -> networkUnavailable());
                    }
                }
            }
        });
    }

    public void rongYunUnavailable() {
    }


    /**
     * 网络无法连接，进入其它分支
     */
    private void networkUnavailable() {
        // Elapsed time counts from the moment NotNetStatus was created. For example, if it was
        // created at t=0, a tick at t≥180000 ms moves to the failure state.
        if (netStatus.getNetStatusCode() == NetStatusCode.NOT_NET_STATUS) {
            if ((System.currentTimeMillis() - netStatus.getCreateTime()) >= NetStatusConstant.GAME_OVER_MINUTES) {
                netStatus = new MultiConnectRongYunFail();
                updateNetStatusInfo();
            }
        } else if (netStatus.getNetStatusCode() == NetStatusCode.MULTI_CONNECT_RONG_YUN_FAIL_STATUS) {
            // Finishing needs 3000 ms in the failure state and a still-bound, non-finishing
            // activity. After finish(), isFinishing makes later ticks skip this path.
            if ((System.currentTimeMillis() - netStatus.getCreateTime()) >= 3000 && isAvailable()) {
                activity.finish();
            }
        } else {
            // Any other state, including NORMAL, drops to NotNetStatus on the first offline tick.
            // This starts a fresh outage clock and stops NetPredicate.
            netStatus = new NotNetStatus();
            updateNetStatusInfo();
        }
    }

    /**
     * 网络可以连接，进入这里的分支
     */
    private void networkConnected() {
        // Each online tick advances one step: NOT_NET to NET_CONNECTED, then to CONNECTING.
        // CONNECTING stays put until rongYunConnected, and CONNECTED moves on to NORMAL.
        if (netStatus.getNetStatusCode() == NetStatusCode.NOT_NET_STATUS) {
            netStatus = new NetConnectedStatus();
            updateNetStatusInfo();
        } else if (netStatus.getNetStatusCode() == NetStatusCode.NET_CONNECTED_STATUS) {
            netStatus = new ConnectingRongYun();
            updateNetStatusInfo();
        } else if (netStatus.getNetStatusCode() == NetStatusCode.CONNECTING_RONG_YUN) {
            // Refreshes on every tick so the ConnectingRongYun dots advance.
            updateNetStatusInfo();
        } else if (netStatus.getNetStatusCode() == NetStatusCode.CONNECTED_RONG_YUN) {
            // visible() compares elapsed milliseconds to 3, so the recovery banner can show only
            // at this immediate refresh and is GONE by the next tick 500 ms later.
            netStatus = new NormalNetStatus(3);
            updateNetStatusInfo();
        } else if (netStatus.getNetStatusCode() == NetStatusCode.NORMAL_NET_STATUS) {
            // Re-applying visibility on every tick hides the bar once the NORMAL state's time has
            // passed.
            updateNetStatusInfo();
        }
    }

    /**
     * 融云已经连接，此刻，表明网络已经通畅了，音视频服务器可以通话，所以将状态切换成CONNECTED_RONG_YUN状态
     */
    public void rongYunConnected() {
        // Overrides whatever state is current; the next online tick then moves it to NORMAL, and
        // an offline tick moves it to NotNetStatus.
        netStatus = new ConnectedRongYun();
        updateNetStatusInfo();
    }


    /**
     * 更新状态信息
     */
    private void updateNetStatusInfo() {
        // Views are touched only while bound; tvNetStatusBar is set and cleared together with
        // viewGroup, so it is not checked separately.
        if (isAvailable()) {
            // getTitle is called once per refresh, which is what advances the connecting dots.
            tvNetStatusBar.setText(netStatus.getTitle());
            viewGroup.setVisibility(netStatus.visible());
        }
    }

    public boolean isShowing() {
        // True only while bound and the bar is VISIBLE.
        return isAvailable() && viewGroup.getVisibility() == View.VISIBLE;
    }

    public boolean isNormalNetStatus() {
        return netStatus.getNetStatusCode() == NetStatusCode.NORMAL_NET_STATUS;
    }

    private boolean isAvailable() {
        return activity != null && !activity.isFinishing() && viewGroup != null;
    }
}

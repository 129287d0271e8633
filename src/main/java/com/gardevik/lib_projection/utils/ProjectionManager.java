/*
 * Wraps the share SDK controller in one process-wide instance that is built when the class loads.
 * It sets up logging, registers a status handler and publishes the share status and a
 * first-connect flag as LiveData for the UI to observe. findAndConnectDevice chains discovery into
 * connection. The start, stop and disconnect methods forward to the controller, post new status
 * and stop the floating-ball service. showPage picks the projection page from the Wi-Fi state and
 * share status, and inspects the activity stack so the same page is not stacked twice. Sharing
 * starts with ProjectionStartActivity asking for permissions, and its result then goes into
 * startProjection with the request and result codes.
 */
package com.gardevik.lib_projection.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.AppManager;
import com.gardevik.base.BaseApplication;
import com.gardevik.base.BaseFragment;
import com.gardevik.base.ContainerActivity;
import com.gardevik.http.NetworkUtil;
import com.gardevik.lib_projection.R;
import com.gardevik.lib_projection.ui.base.IProjectionFragment;
import com.gardevik.lib_projection.ui.floatview.ProjectionFloatBallService;
import com.gardevik.lib_projection.ui.help.ProjectionHelpFragment;
import com.gardevik.lib_projection.ui.help.ProjectionWifiTipFragment;
import com.gardevik.lib_projection.ui.share.ProjectionShareFragment;
import com.gardevik.lib_projection.ui.verify.ProjectionVerifyFragment;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.GLCAppUtils;
import com.huawei.idea.ideasharesdk.object.AppInfo;
import com.huawei.idea.ideasharesdk.object.ConnectInfo;
import com.huawei.idea.ideasharesdk.object.ConnectResult;
import com.huawei.idea.ideasharesdk.object.DiscoverResult;
import com.huawei.idea.ideasharesdk.object.LogInfo;
import com.huawei.idea.ideasharesdk.object.LogLevel;
import com.huawei.idea.ideasharesdk.object.RemoteServiceStatus;
import com.huawei.idea.ideasharesdk.object.ShareStatus;
import com.huawei.idea.ideasharesdk.sdk.Callback;
import com.huawei.idea.ideasharesdk.sdk.IShareServiceController;
import com.huawei.idea.ideasharesdk.sdk.ShareServiceController;

import java.util.List;
import java.util.Stack;

/**
 * fileName：ProjectionManager
 * Describe：投屏管理
 */
public class ProjectionManager {

    /**
     * Built eagerly, so the first touch of this class runs init. That happens on the main thread,
     * because init calls LiveData.setValue, and after BaseApplication.getInstance() can supply a
     * context.
     */
    private static final ProjectionManager instance = new ProjectionManager();

    public static ProjectionManager getInstance() {
        return instance;
    }

    private IShareServiceController shareServiceController;

    /**
     * Status values from SDK callback threads are posted, so observers receive them on the main
     * thread.
     */
    public MutableLiveData<ShareStatus> statusLiveData = new MutableLiveData<>();

    /**
     * This is true after init and after showPage(true). It becomes false after any disconnect,
     * which makes the verify page show its disconnect tip.
     */
    public MutableLiveData<Boolean> mFirstConnect = new MutableLiveData<>();

    private static final String TAG = "ProjectionManager";

    private ProjectionManager() {
        init();
    }

    public void showPage() {
        showPage(false);
    }

    /**
     * Example: with Wi-Fi and status DISCONNECT while the share page is on top, the target is the
     * verify page. That is not the same page, so the projection activities are finished and the
     * verify page is started.
     */
    public void showPage(boolean isFristToHere) {
        if (isFristToHere) {
            // Uses setValue, so showPage(true) must run on the main thread.
            mFirstConnect.setValue(true);
        }
        Activity lastActivity = AppManager.getAppManager().currentActivity();
        Class<? extends BaseFragment> toPageFragmentClass;
        // Without Wi-Fi the Wi-Fi tip page wins whatever the share status is.
        if (!NetworkUtil.isWifi(BaseApplication.getInstance())) {
            toPageFragmentClass = ProjectionWifiTipFragment.class;
        } else if (ShareStatus.DISCONNECT.equals(getShareStatus())) {
            toPageFragmentClass = ProjectionVerifyFragment.class;
        } else {
            toPageFragmentClass = ProjectionShareFragment.class;
        }
        Fragment lastFragment = getFragment(lastActivity);
        boolean isInSameFragment = isProjectionFragment(lastFragment);
        if (isInSameFragment) {
            // The help page is reached from the verify page, so sitting on help while the verify
            // page is wanted counts as already there and nothing new is opened.
            isInSameFragment = toPageFragmentClass.equals(lastFragment.getClass()) ||
                    (toPageFragmentClass == (ProjectionVerifyFragment.class) && lastFragment instanceof ProjectionHelpFragment);
            // Before opening the verify or share page over a different projection page, the
            // projection activities above the last non-projection activity are closed, so the new
            // page replaces them.
            if (!isInSameFragment && (toPageFragmentClass.equals(ProjectionVerifyFragment.class) || toPageFragmentClass.equals(ProjectionShareFragment.class))) {
                finishPrePage();
            }
        }
        if (isInSameFragment) {
            // When already on the right page, the app is only brought to the front if it is in the
            // background.
            if (GLCAppUtils.isAppIsInBackground()) {
                GLCAppUtils.moveToFront(ContainerActivity.class);
            }
        } else {
            BaseFragment.startFragment(toPageFragmentClass, AssetsUtil.getColor(R.color.projection_theme), false);
        }
    }

    public void finishPrePage() {
        Stack<Activity> lastStack = AppManager.getActivityStack();
        if (lastStack != null) {
            Activity prePageActivity = null;
            // Walks the stack from the top down and stops at the first activity whose first
            // fragment is not a projection page; that activity is the one kept.
            for (int i = lastStack.size() - 1; i > -1; i--) {
                Fragment fragment = getFragment(lastStack.get(i));
                boolean isProjectionPage = isProjectionFragment(fragment);
                if (!isProjectionPage) {
                    prePageActivity = lastStack.get(i);
                    break;
                }
            }
            AppManager.getAppManager().finishToActivity(prePageActivity);
        }
    }


    private boolean isProjectionFragment(Fragment currentFragment) {
        // A null fragment gives false, since instanceof is false for null.
        return (currentFragment instanceof IProjectionFragment);
    }

    /**
     * Only a ContainerActivity is inspected, and only its first fragment. Other activities, or an
     * empty fragment list, give null.
     */
    private Fragment getFragment(Activity activity) {
        Fragment fragment = null;
        if (activity instanceof ContainerActivity) {
            ContainerActivity containerActivity = (ContainerActivity) activity;
            List<Fragment> fragmentList = containerActivity.getSupportFragmentManager().getFragments();
            if (fragmentList.size() > 0) {
                fragment = fragmentList.get(0);
            }
        }
        return fragment;
    }

    private void init() {
        mFirstConnect.setValue(true);
        Context context = BaseApplication.getInstance();
        //设置日志级别及路径
        String path = context.getExternalFilesDir(null).getPath() + "/hw/" + "projection";
        // SDK logs go under the app's external files directory, with warnings and above recorded.
        LogInfo logInfo = new LogInfo(path, LogLevel.WARNING, false);
        //appid
        String appId = "appId";
        AppInfo appInfo = new AppInfo(appId, "hwProjection");
        appInfo.setLogInfo(logInfo);
        shareServiceController = ShareServiceController.create(context, appInfo,
                new IShareServiceController.IShareEventHandler() {
                    @Override
                    public void onShareStatusChangedNotify(ShareStatus shareStatus, int i) {
                        Log.e(TAG, "onShareStatusChangedNotify: " + shareStatus.name());
                        statusLiveData.postValue(shareStatus);
                        // Both a disconnect and a stop of sharing remove the floating ball. Only a
                        // disconnect clears the first-connect flag.
                        if (ShareStatus.DISCONNECT == shareStatus || ShareStatus.STOPSHARING == shareStatus) {
                            ProjectionFloatBallService.stopService(BaseApplication.getInstance());
                        }
                        if (ShareStatus.DISCONNECT == shareStatus) {
                            mFirstConnect.postValue(false);
                        }
                    }

                    @Override
                    public void onRemoteServiceStatusChangedNotify(RemoteServiceStatus remoteServiceStatus) {
                    }
                });
        // 设置是否兼容。
        shareServiceController.setCompatibility(true);
        // The current status is read once here, so observers get a value before any change
        // notification arrives.
        ShareStatus status = shareServiceController.getShareStatus();
        statusLiveData.postValue(status);
    }


    public void findAndConnectDevice(String content, Callback<ConnectResult> onConnectListener) {
        // The code entered by the user drives discovery. The caller's callback finishes only after
        // both discovery and connection, and a discovery failure is passed on unchanged.
        shareServiceController.discover(content, "", 0, new Callback<DiscoverResult>() {
            @Override
            public void onSuccess(DiscoverResult discoverResult) {
                connectDevice(discoverResult, onConnectListener);

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (onConnectListener != null) {
                    onConnectListener.onFailed(errorCode, errorMessage);
                }
            }
        });
    }

    private void connectDevice(DiscoverResult discoverResult, Callback<ConnectResult> onConnectListener) {
        ConnectInfo connectInfo = new ConnectInfo();
        // The password and addresses for the connection come straight from the discovery result.
        connectInfo.setPassword(discoverResult.getPassword());
        connectInfo.setAddressNum(discoverResult.getAddressNum());
        connectInfo.setAddressArray(discoverResult.getAddressArray());
        shareServiceController.connect(connectInfo, new Callback<ConnectResult>() {
            @Override
            public void onSuccess(ConnectResult connectResult) {
                //没有设备名时按连接失败处理
                if (connectResult.getDevName() != null) {
                    // The status is re-read from the controller and posted before the caller is
                    // told of success.
                    statusLiveData.postValue(getShareStatus());
                    if (onConnectListener != null) {
                        onConnectListener.onSuccess(connectResult);
                    }
                } else {
                    if (onConnectListener != null) {
                        // A connection without a device name reaches the caller as error code -1.
                        onConnectListener.onFailed(-1, "unknown error");
                    }

                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (onConnectListener != null) {
                    onConnectListener.onFailed(errorCode, errorMessage);
                }
            }
        });
    }


    /**
     * On success the first-connect flag is cleared and the floating ball is stopped before the
     * caller's callback runs. A null callback is allowed here.
     */
    public void disConnectDevice(Callback<Void> callback) {
        shareServiceController.disconnect(new Callback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                mFirstConnect.postValue(false);
                ProjectionFloatBallService.stopService(BaseApplication.getInstance());
                if (callback != null) {
                    callback.onSuccess(aVoid);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailed(errorCode, errorMessage);
                }
            }
        });
    }

    public void startProjection() {
        // Opens the invisible permission activity, which later calls the four-argument
        // startProjection with the activity result.
        ProjectionStartActivity.start();
    }

    public void checkPermission(Activity activity) {
        shareServiceController.confirmPermissionBeforeSharing(activity);
    }

    /**
     * The callback is called without a null check, so callers must pass one. On success the status
     * is re-read from the controller and posted.
     */
    public void startProjection(int requestCode, int resultCode, Intent data, Callback<Void> callback) {
        shareServiceController.startSharing(requestCode, resultCode, data, new Callback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                callback.onSuccess(aVoid);
                statusLiveData.postValue(getShareStatus());
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                callback.onFailed(errorCode, errorMessage);
            }
        });
    }

    //退出投屏
    public void stopProjection() {
        // On success STOPSHARING is posted directly instead of being read from the controller. A
        // failure changes no state.
        shareServiceController.stopSharing(new Callback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                statusLiveData.postValue(ShareStatus.STOPSHARING);
                ProjectionFloatBallService.stopService(BaseApplication.getInstance());
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {

            }
        });
    }

    public ShareStatus getShareStatus() {
        // Reads the controller directly rather than the LiveData, so it reflects the SDK state
        // even before a posted value is delivered.
        return shareServiceController.getShareStatus();
    }
}

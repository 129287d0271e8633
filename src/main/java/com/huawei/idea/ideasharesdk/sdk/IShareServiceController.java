package com.huawei.idea.ideasharesdk.sdk;

import android.app.Activity;
import android.content.Intent;

import com.huawei.idea.ideasharesdk.object.ConnectInfo;
import com.huawei.idea.ideasharesdk.object.ConnectResult;
import com.huawei.idea.ideasharesdk.object.DeviceType;
import com.huawei.idea.ideasharesdk.object.DiscoverResult;
import com.huawei.idea.ideasharesdk.object.LogInfo;
import com.huawei.idea.ideasharesdk.object.RemoteServiceStatus;
import com.huawei.idea.ideasharesdk.object.ShareStatus;
import com.huawei.idea.ideasharesdk.object.TlsInfo;

/**
 * <p>IShareServiceController用于外部调用接口，用于操作数据共享等相关服务。</p>
 */
public interface IShareServiceController {
    /**
     * <p>共享事件监听接口</p>
     */
    interface IShareEventHandler {
        /**
         * <p>通知监听数据共享状态</p>
         *
         * @param shareStatus 数据共享状态
         * @param reasonCode 原因码
         */
        void onShareStatusChangedNotify(ShareStatus shareStatus, int reasonCode);

        /**
         * <p>通知服务器当前状态信息</p>
         *
         * @param remoteServiceStatus 当前服务状态信息
         */
        void onRemoteServiceStatusChangedNotify(RemoteServiceStatus remoteServiceStatus);
    }

    /**
     * <p>该服务用于设置客户端设备类型</p>
     *
     * @param deviceType 设备描述
     * @return 返回0表示成功，返回负数表示失败
     */
    int setDeviceType(DeviceType deviceType);

    /**
     * <p>该服务用于设置安全传输参数，设置加密方式，密码套件等参数</p>
     *
     * @param tlsInfo 需要设置的安全传输信息
     * @param callback 返回任务执行结果的回调函数
     * @return 返回0表示成功，返回负数表示失败
     */
    int setTls(TlsInfo tlsInfo, Callback<Boolean> callback);

    /**
     * <p>设置日志存放路径等信息</p>
     * 
     * @param logInfo 日志存放信息
     * @return 返回0表示成功，返回负数表示失败
     */
    int setLog(LogInfo logInfo);

    /**
     * <p>该服务用于发现可用的服务端设备</p>
     *
     * @param tag 标识信息，用户自定义
     * @param searchAttr 查找属性
     * @param delayMs 延迟ms
     * @param callback 返回任务执行结果的回调函数
     * @return 返回0表示成功，返回负数表示失败
     */
    int discover(String tag, String searchAttr, int delayMs, Callback<DiscoverResult> callback);

    /**
     * <p>释放资源</p>
     *
     * @return 返回0表示成功，返回负数表示失败
     */
    int destroy();

    /**
     * <p>enable audio share or not, only used in SDK versions higher than Android10</p>
     *
     * @param activity the activity
     * @param enable enabled or not
     * @return 0 represents success, non-zero represents failed
     */
    int enableAudio(Activity activity, boolean enable);

    /**
     * <p>enable compatibility of browse</p>
     *
     * @param isCompatibility enable compatibility or not
     * @return 0 represents success, negative number represents failed
     */
    int setCompatibility(boolean isCompatibility);

    /**
     * <p>该服务用于连接服务端设备</p>
     *
     * @param connectInfo 连接相关信息
     * @param callback 返回任务执行结果的回调函数
     * @return 返回0表示成功，非0表示失败
     */
    int connect(ConnectInfo connectInfo, Callback<ConnectResult> callback);

    /**
     * <p>该服务用于断开连接服务端</p>
     *
     * @param callback 返回任务执行结果的回调函数
     * @return 返回0表示成功，返回负数表示失败
     */
    int disconnect(Callback<Void> callback);

    /**
     * 请求App弹出投屏权限框
     *
     * @param activity 投屏的Activity
     * @return 返回0表示成功，非0表示失败
     */
    int confirmPermissionBeforeSharing(Activity activity);

    /**
     * <p>开始屏幕投影</p>
     *
     * @param requestCode 请求码
     * @param resultCode 返回码
     * @param intent 调用投屏服务的intent
     * @param callback 返回任务执行结果的回调函数
     * @return 返回0表示成功，非0表示失败
     */
    int startSharing(int requestCode, int resultCode, Intent intent, Callback<Void> callback);

    /**
     * <p>停止屏幕投影</p>
     *
     * @param callback 返回任务执行结果的回调函数
     * @return 返回0表示成功，返回负数表示失败
     */
    int stopSharing(Callback<Void> callback);

    /**
     * <p>获取当前共享状态</p>
     *
     * @return 当前共享状态
     */
    ShareStatus getShareStatus();

    /**
     * <p>获取sdk版本号</p>
     *
     * @return sdk版本号
     */
    String getSDKVersion();

    /**
     * get sdk latest version info
     *
     * @param callback Returns the result of task execution callback function
     * @return 0 represents success, negative number represents failed
     */
    int getSdkLatestVersion(Callback<String> callback);

    /**
     * 获取服务器的状态信息
     *
     * @param callback 服务器当前状态回调
     * @return 返回0表示成功，返回负数表示失败
     */
    int getRemoteServiceStatus(Callback<RemoteServiceStatus> callback);

    /**
     * 设置麦克风状态
     *
     * @param isMute 是否静音
     * @param callback 返回任务执行结果的回调函数
     * @return 返回0表示成功，返回负数表示失败
     */
    int setRemoteMicMute(boolean isMute, Callback<Void> callback);

    /**
     * 设置远端扬声器音量
     *
     * @param volume 扬声器音量大小，范围0~21
     * @param callback 返回任务执行结果的回调函数
     * @return 返回0表示成功，返回负数表示失败
     */
    int setRemoteSpeakerVolume(int volume, Callback<Void> callback);

    /**
     * 设置远端扬声器的静音状态
     *
     * @param isSpeakerMute 是否静音
     * @param callback 返回任务执行结果的回调函数
     * @return 返回0表示成功，返回负数表示失败
     */
    int setRemoteSpeakerMute(boolean isSpeakerMute, Callback<Void> callback);

    /**
     * 设置远端摄像头的状态
     *
     * @param isCameraMute 是否mute摄像头
     * @param callback 返回任务执行结果的回调函数
     * @return 返回0表示成功，返回负数表示失败
     */
    int setRemoteCameraMute(boolean isCameraMute, Callback<Void> callback);

    /**
     * 离开会议，并指定是否结束会议
     * @param isEndMeeting 是否结束会议
     * @param callback 返回任务执行结果的回调函数
     * @return 返回0表示成功，返回负数表示失败
     */
    int leaveConference(boolean isEndMeeting, Callback<Void> callback);
}

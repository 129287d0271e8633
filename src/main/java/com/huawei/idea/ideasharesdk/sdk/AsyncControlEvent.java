package com.huawei.idea.ideasharesdk.sdk;

/**
 * <p>异步回调事件ID</p>
 */
public interface AsyncControlEvent {

    /**
     * 屏幕共享
     */
    String IDEA_SHARE_PLAY = "IDEA_SHARE_PLAY";

    /**
     * 停止共享
     */
    String IDEA_SHARE_STOP = "IDEA_SHARE_STOP";

    /**
     * 服务器发现
     */
    String IDEA_SHARE_DISCOVER = "IDEA_SHARE_DISCOVER";

    /**
     * 连接服务器
     */
    String IDEA_SHARE_CONNECT = "IDEA_SHARE_CONNECT";

    /**
     * 断开服务器
     */
    String IDEA_SHARE_DISCONNECT = "IDEA_SHARE_DISCONNECT";

    /**
     * 获取SDK最新版本号
     */
    String IDEA_SHARE_GET_SDK_LATEST_VERSION = "IDEA_SHARE_GET_SDK_LATEST_VERSION";

    /**
     * 获取远端服务状态
     */
    String IDEA_SHARE_GET_REMOTE_SERVICE_STATUS = "IDEA_SHARE_GET_REMOTE_SERVICE_STATUS";

    /**
     * 设置麦克风状态
     */
    String IDEA_SHARE_SET_REMOTE_MIC_MUTE = "IDEA_SHARE_SET_REMOTE_MIC_MUTE";

    /**
     * 设置远端扬声器音量
     */
    String IDEA_SHARE_SET_REMOTE_SPEAKER_VOLUME = "IDEA_SHARE_SET_REMOTE_SPEAKER_VOLUME";

    /**
     * 设置远端扬声器状态
     */
    String IDEA_SHARE_SET_REMOTE_SPEAKER_MUTE = "IDEA_SHARE_SET_REMOTE_SPEAKER_MUTE";

    /**
     * 设置摄像头状态
     */
    String IDEA_SHARE_SET_REMOTE_CAMERA_MUTE = "IDEA_SHARE_SET_REMOTE_CAMERA_MUTE";

    /**
     * 是否结束会议
     */
    String IDEA_SHARE_LEAVE_CONFERENCE = "IDEA_SHARE_LEAVE_CONFERENCE";

    /**
     * 设置安全传输参数
     */
    String IDEA_SHARE_SET_TLS = "IDEA_SHARE_SET_TLS";

    /**
     * 更新编码器类型
     */
    String IDEA_SHARE_UPDATE_ENCODER_INFO = "IDEA_SHARE_UPDATE_ENCODER_INFO";

    /**
     * 更新分享状态
     */
    String IDEA_SHARE_UPDATE_SHARE_STATUS = "IDEA_SHARE_UPDATE_SHARE_STATUS";

    /**
     * 更新远端服务状态
     */
    String IDEA_SHARE_UPDATE_REMOTE_SERVICE_STATUS = "IDEA_SHARE_UPDATE_REMOTE_SERVICE_STATUS";
}

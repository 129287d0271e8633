/*
 * Holds the string values of the "type" field in room message JSON; the sender and receiver key on
 * these values.
 */
package com.gardevik.dormelor.rtmp.roommessage;

/**
 * Values are matched by exact string equality in a HashMap, so case and hyphens matter:
 * "meeting-interruption" would not match "meetingInterruption".
 */
public class RoomMessageType {
    //视频通话发送方发生了卡顿,提示通话接收方应用网络发生了卡顿
    public static final String TYPE_APP_SLOW = "appSlow";

    //提示用户信息
    public static final String TYPE_TIP_USER = "tipUser";

    //切换清晰度
    public static final String TYPE_RESOLUTION = "resolution";

    //横屏转竖屏
    public static final String TYPE_HORIZONTAL_TO_VERTICAL = "horizontalToVertical";

    //竖屏转横屏
    public static final String TYPE_VERTICAL_TO_HORIZONTAL = "verticalToHorizontal";

    //云端画点
    public static final String TYPE_MARK_POINT = "markPoint";

    //识别结果
    public static final String TYPE_RECOGNIZE_RESULT = "recognizeInfo";

    //会议中断程序电话等
    public static final String TYPE_MEETING_INTERRUPTION = "meeting-interruption";

    //会议恢复程序电话等
    public static final String TYPE_MEETING_RECOVERY = "meeting-recovery";

    //重连
    public static final String TYPE_RECONNECTED = "reconnected";

    //取go端workerconfig
    public static final String TYPE_WORKER_CONFIG = "workerConfig";
}

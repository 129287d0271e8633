/*
 * Serializable model of one video source and its per-tile playback state, used as a multi-type
 * list item. getItemType maps sourceType, or stringType otherwise, to a view type, and
 * isCanHistory builds on that type. The status constants form the value space of videoStatus,
 * which isPlaying and getVideoStatusString read.
 */
package com.gardevik.videolib.beans;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class VideoInfo implements Serializable, MultiItemEntity {
    public Boolean supportBroadcast;
    public Boolean controllable;
    public Integer stringType;
    public String id;
    public String accessToken;
    public String zlToken;
    public String name;
    public String deviceId;
    public String type;
    public String deviceName;
    public String deviceSerial;
    public String streamType;
    public String sourceType;

    public String projectId;
    public String appKey;
    public String host;
    public String pictureUrl;
    public String productCode;
    public int cameraNo;
    public int channelNo;

    public String validateCode;


    /**
     * getItemType returns CloudControl for isc sources and can return 1 when stringType is 1.
     */
    public static final int MediaControl = 1;
    public static final int CloudControl = 2;
    public static final int RecordControl = 3;

    public int clearFluntValue = 0;

    /**
     * Values for qualityLevel, which starts at VIDEO_QUALITY_FLUENT.
     */
    public static final int VIDEO_QUALITY_FLUENT = 0;
    public static final int VIDEO_QUALITY_HD = 1;

    public Boolean checked = false;
    public Boolean online = null;
    public int level = 0;
    public String playType = "live";

    public Long playBackTime = null;

    /**
     * Starts at STATUS_DEFAULT; isPlaying and getVideoStatusString interpret it using the STATUS_
     * constants below.
     */
    public int videoStatus = STATUS_DEFAULT;
    public boolean isPlay = true;
    public boolean isAudioEnable = false;
    public boolean isVoiceOpen = false;

    public static final int STATUS_DEFAULT = 101; //默认状态
    public static final int STATUS_REAL_PLAY_LOADING = 102; //实时播放加载状态
    public static final int STATUS_BACK_PLAY_LOADING = 103; //历史播放加载状态
    public static final int STATUS_REAL_PLAY_SUCCESS = 104; //实时播放成功
    public static final int STATUS_REAL_PLAY_PAUSE = 105; //实时播放但已暂停
    public static final int STATUS_REAL_PLAY_ERROR = 106; //实时播放失败
    public static final int STATUS_BACK_PLAY_SUCCESS = 107; //历史播放加载成功
    public static final int STATUS_BACK_PLAY_PAUSE = 108; //历史播放但已暂停
    public static final int STATUS_BACK_PLAY_ERROR = 109; //历史播放失败
    public static final int STATUS_BACK_PLAY_FINISH = 110; //历史播放播到最后


    //历史录像判断标识
    private Boolean mCanHistory;

    //录像开关
    public boolean recordOpened = false;
    //单画面或者分割画面显示
    public boolean isSingleLayout = true;

    //录像回放刻度尺，是否全屏
    public boolean fullscreen = false;
    //是否有控制权
    public boolean isControl = false;

    //有录像正在播放
    public boolean isWatchRecord = false;
    //清晰度
    public int qualityLevel = VIDEO_QUALITY_FLUENT;

    public int videoToolStatus = 1;

    /**
     * 获取显示布局
     */
    public int getLayoutMode() {
        // Returns 1 for single view and 2 for split view.
        return isSingleLayout ? 1 : 2;
    }

    @Override
    public int getItemType() {
        // sourceType wins over stringType: ysy gives 0 and isc gives CloudControl (2). Any other
        // source passes stringType through only when it is 0, 1 or 2, and otherwise returns -1.
        // Example: sourceType null with stringType 5 returns -1.
        if ("ysy".equals(sourceType)) {
            return 0;
        } else if ("isc".equals(sourceType)) {
            return CloudControl;
        } else {
            // Checked before the switch because unboxing a null Integer would throw.
            if (stringType == null) {
                return -1;
            }
            switch (stringType) {
                case 0:
                case 1:
                case 2:
                    return stringType;
            }
        }
        return -1;
    }

    public String getName() {
        // Prefers deviceName, falling back to name when deviceName is null or empty.
        return TextUtils.isEmpty(deviceName) ? name : deviceName;
    }

    public boolean isPlaying() {
        // Only the two success states count; paused, loading, error and finished do not.
        return videoStatus == STATUS_REAL_PLAY_SUCCESS
                || videoStatus == STATUS_BACK_PLAY_SUCCESS;
    }

    /**
     * isc设备不支持回放查询
     */
    public boolean isCanHistory() {
        // Derived from getItemType, so an isc sourceType returns false, and any other type,
        // including -1, returns true.
        if (getItemType() == CloudControl) {
            return false;
        } else {
            return true;
        }
    }

    public static String getVideoStatusString(int status) {
        // Returns the constant's own name for a status; values outside 101..110 give UNKNOWN.
        switch (status) {
            case STATUS_DEFAULT:
                return "STATUS_DEFAULT";
            case STATUS_REAL_PLAY_LOADING:
                return "STATUS_REAL_PLAY_LOADING";
            case STATUS_BACK_PLAY_LOADING:
                return "STATUS_BACK_PLAY_LOADING";
            case STATUS_REAL_PLAY_SUCCESS:
                return "STATUS_REAL_PLAY_SUCCESS";
            case STATUS_REAL_PLAY_PAUSE:
                return "STATUS_REAL_PLAY_PAUSE";
            case STATUS_REAL_PLAY_ERROR:
                return "STATUS_REAL_PLAY_ERROR";
            case STATUS_BACK_PLAY_SUCCESS:
                return "STATUS_BACK_PLAY_SUCCESS";
            case STATUS_BACK_PLAY_PAUSE:
                return "STATUS_BACK_PLAY_PAUSE";
            case STATUS_BACK_PLAY_ERROR:
                return "STATUS_BACK_PLAY_ERROR";
            case STATUS_BACK_PLAY_FINISH:
                return "STATUS_BACK_PLAY_FINISH";
            default:
                return "UNKNOWN";
        }
    }
}

/*
 * Captures one video resolution as a fixed record: its definition key from Resolution's table, a
 * "width*height" string and the creation time to the minute. All three fields are set once in the
 * constructor and only read afterwards.
 */
package com.gardevik.dormelor.rtmp.resolution;

import cn.rongcloud.rtc.base.RCRTCParamsType.RCRTCVideoResolution;

import com.gardevik.dormelor.utils.DateUtils;

import java.util.Date;

/**
 * 清晰度
 */
public class Definition {
    // 清晰度（1080、720、480、360）
    private final Integer definition;
    // 分辨率（宽*高）
    private final String resolution;
    // 创建时间
    private final String dateTime;

    public Definition(RCRTCVideoResolution resolution) {
        // Null when the resolution is not one of the four entries in Resolution's key map.
        this.definition = Resolution.getDefinitionByResolution(resolution);
        this.resolution = resolution.getWidth() + "*" + resolution.getHeight();
        this.dateTime = DateUtils.DateToString(new Date(), "yyyy-MM-dd HH:mm");
    }

    public Integer getDefinition() {
        return definition;
    }

    public String getResolution() {
        return resolution;
    }

    public String getDateTime() {
        return dateTime;
    }
}

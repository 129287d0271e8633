/*
 * Maps the four supported RCRTC video resolutions to two integer keys: a selection index from 0 to
 * 3 (1080 down to 360) and a definition number of 1080, 720, 480 or 360. Lookups by either key
 * fall back to the 720 resolution when the key is null or unknown, while the reverse lookup
 * returns null for a resolution outside the table. setVideoConfig applies a resolution to a stream
 * config builder with bitrate bounds and a fixed 15 fps, and sets a TextView label to match.
 */
package com.gardevik.dormelor.rtmp.resolution;

import android.widget.TextView;

import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.base.RCRTCParamsType.RCRTCVideoFps;
import cn.rongcloud.rtc.base.RCRTCParamsType.RCRTCVideoResolution;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 清晰度
 */
public class Resolution {

    /**
     * Lower index means higher resolution, matching the 0–3 values DefinitionRecommend returns.
     */
    private static final Map<Integer, RCRTCVideoResolution> indexResolutionMap = new HashMap<>();
    private static final Map<Integer, RCRTCVideoResolution> keyResolutionMap;

    static {
        indexResolutionMap.put(0, RCRTCVideoResolution.RESOLUTION_1080_1920);
        indexResolutionMap.put(1, RCRTCVideoResolution.RESOLUTION_720_1280);
        indexResolutionMap.put(2, RCRTCVideoResolution.RESOLUTION_480_640);
        indexResolutionMap.put(3, RCRTCVideoResolution.RESOLUTION_360_480);

        keyResolutionMap = new HashMap<>();
        keyResolutionMap.put(1080, RCRTCVideoResolution.RESOLUTION_1080_1920);
        keyResolutionMap.put(720, RCRTCVideoResolution.RESOLUTION_720_1280);
        keyResolutionMap.put(480, RCRTCVideoResolution.RESOLUTION_480_640);
        keyResolutionMap.put(360, RCRTCVideoResolution.RESOLUTION_360_480);
    }

    public final static RCRTCVideoResolution defaultResolution = RCRTCVideoResolution.RESOLUTION_720_1280;

    public static RCRTCVideoResolution getResolutionByCameraH(Integer cameraH) {
        if (cameraH == null) {
            return defaultResolution;
        }
        RCRTCVideoResolution rcrtcVideoResolution = keyResolutionMap.get(cameraH);
        if (rcrtcVideoResolution == null) {
            rcrtcVideoResolution = defaultResolution;
        }
        return rcrtcVideoResolution;
    }

    public static RCRTCVideoResolution getResolutionByIndex(Integer index) {
        if (index == null) {
            return defaultResolution;
        }
        RCRTCVideoResolution rcrtcVideoResolution = indexResolutionMap.get(index);
        if (rcrtcVideoResolution == null) {
            rcrtcVideoResolution = defaultResolution;
        }
        return rcrtcVideoResolution;
    }

    public static Integer getDefinitionByResolution(RCRTCVideoResolution resolution) {
        // Linear scan over four entries; e.g. RESOLUTION_480_640 gives 480. Objects.equals lets a
        // null argument match nothing, so it yields null.
        for (Integer definition : keyResolutionMap.keySet()) {
            RCRTCVideoResolution rcrtcVideoResolution = keyResolutionMap.get(definition);
            if (Objects.equals(resolution, rcrtcVideoResolution)) {
                return definition;
            }
        }
        return null;
    }

    /**
     * 视频相关参数设置
     *
     * @param builder RCRTCVideoStreamConfig.Builder
     */
    public static void setVideoConfig(RCRTCVideoStreamConfig.Builder builder, RCRTCVideoResolution videoResolution, TextView definitionView) {
        // These defaults cover 720 and any resolution not listed below; for an unlisted one, the
        // TextView keeps its previous text.
        int rateMin = 1100;
        int rateMax = 2200;
        if (videoResolution == RCRTCVideoResolution.RESOLUTION_1080_1920) {
            rateMin = 2000;
            rateMax = 4000;
            definitionView.setText("1080P");
        } else if (videoResolution == RCRTCVideoResolution.RESOLUTION_720_1280) {
            definitionView.setText("720P");
        } else if (videoResolution == RCRTCVideoResolution.RESOLUTION_480_640) {
            rateMin = 450;
            rateMax = 900;
            definitionView.setText("480P");
        } else if (videoResolution == RCRTCVideoResolution.RESOLUTION_360_480) {
            rateMin = 320;
            rateMax = 650;
            definitionView.setText("360P");
        }
        builder.setMinRate(rateMin);
        builder.setMaxRate(rateMax);

        builder.setVideoResolution(videoResolution);
        builder.setVideoFps(RCRTCVideoFps.Fps_15);
    }

    public static int aGreatB(RCRTCVideoResolution a, RCRTCVideoResolution b) {
        // Compares by height only: the result is positive when a is taller, zero for equal heights
        // and negative otherwise, like a Comparator result.
        return a.getHeight() - b.getHeight();
    }
}

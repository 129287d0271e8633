/*
 * Keeps a bounded history of network-speed samples and turns it into a suggested definition index
 * from 0 to 3, the same indexes as Resolution's index map, where 0 is 1080 and 3 is 360. Samples
 * arrive through recordNetSpeed, and average reads the newest ones. The two
 * downRecommendDefinition variants and upRecommendDefinition each map a speed to an index with
 * their own set of thresholds. The history is one static queue shared by every caller.
 */
package com.gardevik.dormelor.rtmp.resolution;

import android.util.Log;

import com.gardevik.dormelor.rtmp.leancloud.NetSpeed;
import com.gardevik.dormelor.rtmp.utils.LimitedQueue;

import java.util.List;

/**
 * 推荐清晰度
 */
public class DefinitionRecommend {

    /**
     * Thresholds are compared against the result of average; 3 * 1024 + 128 is 3200.
     */
    private static final int D_1080_MIN = 3 * 1024 + 128;
    private static final int D_720_MIN = 1440;
    private static final int D_480_MIN = 800;

    private static final int delta = 320;
    // 低清晰度切换到高清晰度时使用的门限值
    public static final int D_720_MAX_RECOMMEND = 3360;
    public static final int D_480_MAX_RECOMMEND = 1600;
    public static final int D_360_MAX_RECOMMEND = 1040;

    // 最多保留600条网络速度记录
    private static final LimitedQueue<NetSpeed> netSpeedList = new LimitedQueue<>(600);

    /**
     * 记录网络速度
     */
    public static void recordNetSpeed(NetSpeed netSpeed) {
        netSpeedList.add(netSpeed);
    }

    /**
     * 降低清晰度
     */
    public static Integer downRecommendDefinition(int second) {
        // Example: an average of 1000 is not below 800 but is below 1440, so index 2 (480) is
        // returned.
        Integer average = average(second);
        if (average == null) {
            return null;
        }
        if (average < D_480_MIN) {
            return 3;
        }
        if (average < D_720_MIN) {
            return 2;
        }
        if (average < D_1080_MIN) {
            return 1;
        }
        return 0;
    }

    // 可直接转清晰度的最大值
    public static final int D_720_MAX_DIRECT_SWITCH = 5 * 1024;
    public static final int D_480_MAX_DIRECT_SWITCH = 3040;
    public static final int D_360_MAX_DIRECT_SWITCH = 1680;

    /**
     * 降低清晰度
     */
    public static Integer downRecommendDefinition(long av) {
        // Takes a speed the caller already has instead of reading the history; e.g. av = 3000 is
        // below 3040 but at least 1680, giving index 2.
        if (av >= D_720_MAX_DIRECT_SWITCH) {
            return 0;
        }
        if (av >= D_480_MAX_DIRECT_SWITCH) {
            return 1;
        }
        if (av >= D_360_MAX_DIRECT_SWITCH) {
            return 2;
        }
        return 3;
    }

    /**
     * 提高清晰度
     */
    public static Integer upRecommendDefinition(int second) {
        Integer average = average(second);
        if (average == null) {
            return null;
        }
        // Strict comparisons against higher thresholds make moving up harder than staying: an
        // average of 1600 gives 2 here, while the int version of downRecommendDefinition gives 1
        // for the same value.
        if (average > D_720_MAX_RECOMMEND) {
            return 0;
        }
        if (average > D_480_MAX_RECOMMEND) {
            return 1;
        }
        if (average > D_360_MAX_RECOMMEND) {
            return 2;
        }
        return 3;
    }

    /**
     * 获取平均网络速度
     */
    public static Integer average(int second) {
        if (second < 1) {// 最少是1
            second = 1;
        }
        List<NetSpeed> netSpeedListLast = netSpeedList.peekLast(second);
        // Returns null until the queue holds at least `second` samples, so early callers get no
        // suggestion.
        if (netSpeedListLast.size() < second) {// 数据过少不提供
            return null;
        }
        int sum = 0;
        for (NetSpeed netSpeed : netSpeedListLast) {
            long av;
            try {
                // When the bandwidth string does not parse, the sample's send bit rate is added as
                // it is, without dividing by 1024.
                av = Long.parseLong(netSpeed.getGoogAvailableSendBandwidth()) / 1024;
                sum = (int) (sum + av);
            } catch (NumberFormatException e) {
                Log.e("waj", "将googAvailableSendBandwidth转成整数时失败", e);
                sum = (int) (sum + netSpeed.getBitRateSend());
            }
        }
        // Integer division; the size is at least 1 here because second was clamped to 1 and the
        // size check passed.
        return sum / netSpeedListLast.size();
    }
}

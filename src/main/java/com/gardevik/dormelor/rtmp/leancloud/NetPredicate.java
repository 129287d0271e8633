/*
 * Keeps the last six NetSpeed samples in static state and reports the network as slow when their
 * mean packet loss rate is above a threshold the caller passes in. start() turns checking on and
 * empties the ring, and stop() turns it off and empties it. isSlow records one sample per call and
 * gives a verdict only once all six slots are filled. After a slow verdict the ring is emptied, so
 * the next slow verdict needs six fresh samples.
 */
package com.gardevik.dormelor.rtmp.leancloud;

import cn.rongcloud.rtc.base.RCRTCParamsType;

//   网络好与差的判断标准：取最近 6 次的丢包率计算平均值, 大于阈值则为 slow
//                                     NetPredicate.start()   开启判断
//                                     NetPredicate.stop()    关闭判断并重置
//                                     NetPredicate.isSlow(NetSpeed, long, RCRTCVideoResolution) 判断网络状况
public class NetPredicate {
    // 表示是否开启判断功能
    private static boolean mIsAvailable;

    // 参与平均计算的数据个数
    private static final int ARRAY_LENGTH = 6;
    /**
     * A null slot means fewer than six samples have arrived since the last clear.
     */
    private static NetSpeed[] netSpeedArr = new NetSpeed[ARRAY_LENGTH];// 循环赋值
    /**
     * Points to the next slot to overwrite and wraps from 5 back to 0.
     */
    private static int mIndex = 0;                         // 循环标记

    // 开始计算平均丢包率
    public static void start() {
        mIsAvailable = true;
        clear();
    }

    // 停止判断
    public static void stop() {
        mIsAvailable = false;
        clear();
    }

    private static boolean isAvailable() {
        return mIsAvailable;
    }

    // 清掉所有值
    private static void clear(){
        netSpeedArr = new NetSpeed[ARRAY_LENGTH];
        mIndex = 0;
    }

    // 记录数据,触发判断网络是否不佳
    public static boolean isSlow(NetSpeed netSpeed, long threshold,
                                 RCRTCParamsType.RCRTCVideoResolution resolution){
        // While stopped, samples are neither recorded nor judged.
        if (!isAvailable()) return false;
        // 循环记录
        NetPredicate.netSpeedArr[NetPredicate.mIndex] = netSpeed;
        // Example: after slot 5 is written, the index becomes (5+1)%6 = 0, so the seventh sample
        // replaces the oldest.
        NetPredicate.mIndex = (NetPredicate.mIndex + 1) % NetPredicate.netSpeedArr.length;
        if (isSlow(threshold).isSlow) {
            NetPredicate.clear();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns not slow as soon as any slot is null. Integer division truncates: rates 3,3,3,3,3,4
     * sum to 19, and 19/6 = 3, so a threshold of 3 is not exceeded.
     */
    private static SlowInfo isSlow(long threshold) {
        long packetLostRate_ = 0;
        for (int i = 0; i < NetPredicate.netSpeedArr.length; i++) {
            if (null == NetPredicate.netSpeedArr[i]) {
                return new SlowInfo(false, null, null);
            } else {
                packetLostRate_ += NetPredicate.netSpeedArr[i].getPacketLostRate();
            }
        }
        long packetLostRate = packetLostRate_ / NetPredicate.netSpeedArr.length;
        return new SlowInfo(packetLostRate > threshold, packetLostRate, threshold);
    }

    /**
     * When the ring is not full, the mean and the threshold are both null.
     */
    static class SlowInfo {
        // 是否网络不佳
        private boolean isSlow;
        // 平均丢包率
        private Long packetLostRate;
        // 阈值
        private Long threshold;

        public SlowInfo(boolean isSlow, Long packetLostRate, Long threshold) {
            this.isSlow = isSlow;
            this.packetLostRate = packetLostRate;
            this.threshold = threshold;
        }
    }
}

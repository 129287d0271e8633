/*
 * Keeps the last 60 packet-loss samples in a static ring buffer shared by all callers, and shows a
 * centred long toast when their average exceeds the threshold the caller passes in.
 */
package com.gardevik.dormelor.rtmp.helper.leancloud;

import com.gardevik.dormelor.utils.ToastUtils;

public class NetPredicate {
    //采集60个数据
    private static NetSpeed[] netSpeedArr = new NetSpeed[60];
    private static int index = 0;

    private static long lastPredicateTime = 0;
    private static int predicateDuration = 3000;//3 second

    /**
     * Every call stores its sample before the time check, so skipped evaluations still feed the
     * buffer. The first call starts the clock and evaluates at once. The clock restarts only after
     * a warning, so once 3 quiet seconds pass, each call evaluates again; a 1920x1080 capture size
     * adds the hint to lower resolution.
     */
    public static void test(int cameraauthW, int cameraauthH, NetSpeed currentSpeed,long packetLostRate) {
        //添加数据
        netSpeedArr[index] = currentSpeed;
        index = (index + 1) % netSpeedArr.length;

        long duration = 0;
        if(lastPredicateTime == 0){
            lastPredicateTime = System.currentTimeMillis();
        }else{
            duration = System.currentTimeMillis() - lastPredicateTime;

            if(duration < predicateDuration){//每3秒判断一次是否卡顿
                return;
            }
        }

        if(isSlow(packetLostRate)){

            if(cameraauthW == 1920 && cameraauthH == 1080){

                ToastUtils.showLongOnCenter("当前网络不佳！可尝试降低清晰度或稍后再试！");
            }else{
                ToastUtils.showLongOnCenter("当前网络不佳！可稍后再试！");
            }
            lastPredicateTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns false until all 60 slots are filled. The integer average must strictly exceed the
     * threshold: a sum of 300 gives 5, which is slow for a threshold of 4 but not for 5.
     */
    private static boolean isSlow(long packetLostRate){
        long totalLostRate = 0;
        for(int i = 0; i< netSpeedArr.length; i++){
            if(netSpeedArr[i] == null){
                return false;
            }
            totalLostRate += netSpeedArr[i].getPacketLostRate();
        }
        if(totalLostRate/netSpeedArr.length > packetLostRate){
            return true;
        }

        return false;
    }

}

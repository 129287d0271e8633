/*
 * Limits the prompt to raise definition. When a suggested index is lower, meaning sharper, than
 * the current selection, it shows a toast and runs the optional callback, at most once per 30
 * seconds. The time of the last prompt is static and shared by every caller.
 */
package com.gardevik.dormelor.rtmp.resolution;

import com.gardevik.dormelor.rtmp.utils.RtmpToastUtils;

public class UpRecommend {
    private static final int durationMillis = 30 * 1000;// 30秒
    private static Long lastRecommendTime;

    public static void upRecommend(Integer recommendSelect, int selection, Runnable runnable) {
        // 提示提高清晰度
        if (recommendSelect != null) {// 数据不够不作提示
            // Example: a suggestion of 1 with selection 2 prompts, while equal values never do.
            if (recommendSelect < selection) {
                if (lastRecommendTime == null) {
                    toast();
                    run(runnable);
                } else {
                    // Strictly more than 30 s must have passed since the last toast; toast()
                    // records the new time before the callback runs.
                    if (System.currentTimeMillis() - lastRecommendTime > durationMillis) {
                        toast();
                        run(runnable);
                    }
                }
            }
        }
    }

    private static void run(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    private static void toast() {
        RtmpToastUtils.showLongOnRightTop("当前网络较好，将进行测速，若速度达到高清晰度的要求，将自动切换到对应的清晰度");
        lastRecommendTime = System.currentTimeMillis();
    }
}

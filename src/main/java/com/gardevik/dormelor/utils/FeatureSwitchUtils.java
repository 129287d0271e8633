/*
 * Answers feature questions from the task manager, the current cloud address and the product
 * flavor. Each answer is recomputed on every call except isHDApp, whose package-name check is
 * cached in sIsHDApp.
 */
package com.gardevik.dormelor.utils;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.DormeLorConfig;
import com.gardevik.dormelor.mvvm.manager.TaskManager;
import com.gardevik.dormelor.service.CloudTAddress;

/**
 * App功能切换工具类
 * 如果你在多个地方使用了此类方法，在全局变量中缓存一个属性（包级可见可以减少外部干扰，即 boolean ___featureA = XXUtils.featureA(), fun featureA(){return true;}）
 * 如果只在单个地方使用，直接内联调用无需引入全局变量
 */
public class FeatureSwitchUtils {

    /**
     * Null until isHDApp first runs, then holds its answer for the life of the process.
     */
    private static Boolean sIsHDApp;

    /**
     * 是否使用H5的任务流程
     */
    public static boolean isUseH5TaskFlow() {
        return !TaskManager.Companion.getInstance().isUseNativeFlowTask();
    }

    /**
     * 是否使用新的消息模块
     */
    public static boolean isUseNewMsgModule() {
        return !CloudTAddress.isGSiteCloud();
    }

    /**
     * 是否使用新的工作台模块
     */
    public static boolean isUseNewWorkBenchModule() {
        return !CloudTAddress.isGSiteCloud();
    }

    /**
     * 是否使用自定义的首页 tab
     */
    public static boolean isUseCustomHomePageTab() {
        // Requires both the G-site cloud address and the G-site product flavor.
        return CloudTAddress.isGSiteCloud() && DormeLorConfig.isProductFlavorGsite();
    }

    /**
     * 是否为拆分界面的应用
     */
    public static boolean isSplitUI() {
        return isHDApp();
    }

    /**
     * 是否为 HD 版本的应用（包名以 .hd 结尾），结果会被缓存
     */
    public static boolean isHDApp() {
        // Reading the field once into a local avoids a second read between the null check and the
        // return.
        final Boolean isHDApp = sIsHDApp;
        if (isHDApp != null) {
            return isHDApp;
        }
        // A case-insensitive suffix check, so a package ending in ".HD" also counts. The
        // assignment both caches and returns the result.
        return sIsHDApp = DormeLorApplication.getContext().getPackageName().toLowerCase().endsWith(".hd");
    }

}

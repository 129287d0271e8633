package com.gardevik.bimface;

/**
 * 视图
 */
public enum ViewOrientation {
    /**
     * 默认视图
     */
    HOME,
    /**
     * 顶视图
     */
    TOP,
    /**
     * 底视图
     */
    BOTTOM,
    /**
     * 背视图
     */
    BACK,
    /**
     * 前视图
     */
    FRONT,
    /**
     * 左视图
     */
    LEFT,
    /**
     * 右视图
     */
    RIGHT,
    /**
     * 前右视图
     */
    FRONTRIGHT,
    /**
     * 前左视图
     */
    FRONTLEFT,
    /**
     * 后右视图
     */
    BACKRIGHT,
    /**
     * 后左视图
     */
    BACKLEFT;
}

package com.gardevik.bimface;

/**
枚举InputDeviceDirection，包括6个取值：
\enum djinni_generated_storage
*/
public enum Direction {
    /** 按W，前进（走路/飞行模式），或左键执行开放操作 （开放/平移模式）*/
    FORWARD,
    /** 按S，后退（走路/飞行模式），或左键执行收拢操作(开放/平移模式) */
    BACKWARD,
    /** 按A ，向左走或左平移 */
    LEFT,
    /** 按D ，向右走或右平移 */
    RIGHT,
    /** 按Q ，向上走 */
    UP,
    /** 按E ，向下走 */
    DOWN,
}

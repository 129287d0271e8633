package com.gardevik.bimface;

/**
枚举MeasureType，包括4个取值：
\enum djinni_generated_storage
*/
public enum MeasureType {
    /** 面积测量 */
    AREA,
    /** 角度测量 */
    ANGLE,
    /** 距离测量 */
    DISTANCE,
    /** 最近距离测量 */
    MINIDISTANCE,
}

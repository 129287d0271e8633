package com.gardevik.bimface;

/**
枚举ModeType，包括6个取值：
\enum djinni_generated_storage
*/
public enum ModeType {
    /** 无功能模式 */
    NONE,
    /** 选择功能模式 */
    SELECT,
    /** 剖切功能模式 */
    CLIP,
    /** 走路功能模式 */
    WALK,
    /** 测距功能模式 */
    MEASURE,
    /** 批注功能模式 */
    MARK,
}

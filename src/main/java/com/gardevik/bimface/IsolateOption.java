package com.gardevik.bimface;

/**
枚举IsolatedType，包括2个取值：
\enum djinni_generated_storage
*/
public enum IsolateOption {
    /** 其他的透明显示 */
    MAKEOTHERSTRANSLUCENT,
    /** 其他的隐藏显示 */
    HIDEOTHERS,
}

package com.gardevik.bimface;

/**
枚举InputEventResult，包括3个取值：
\enum djinni_generated_storage
*/
public enum EventResult {
    /** 透传事件，表示事件不会被Navigation处理，留给其他Extension继续处理。 */
    EVENTRESULTPASSTHROUGH,
    /** 事件在当前Extension中继续处理。如果不是收到EVT_UP等事件，则事件不会继续传播，只能在当前Extension中处理直到结束。 */
    EVENTRESULTPROCEED,
    /** 丢弃事件，表示Extension已经全部处理完，其他Extension不再处理。 */
    EVENTRESULTDISCARD,
}

/*
 * Declares thirteen input event kinds: unknown, generic input, user cancel, the mouse, key and
 * touch phases, and tick.
 */
package com.gardevik.bimface;

/**
枚举InputEventType，包括13个取值：
\enum djinni_generated_storage
*/
public enum EventType {
    UNKNOWN,
    INPUT,
    USERCANCEL,
    MOUSEDOWN,
    MOUSEMOVE,
    MOUSEUP,
    MOUSEWHEEL,
    KEYDOWN,
    KEYUP,
    TOUCHDOWN,
    TOUCHMOVE,
    TOUCHUP,
    TICK,
}

/*
 * Carries an on/off flag, set once at construction, as an event object.
 */
package com.gardevik.dormelor.mvvm.event;

/**
 * Describe: 调试状态切换
 */
public class DebugEvent {
    public boolean isOpen;

    public DebugEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }
}

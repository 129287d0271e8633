package com.huawei.idea.ideasharesdk.object;

/**
 * Call state of the room device; the native side reports it by name.
 */
public enum CallStatus {
    IDLE, CALLING
}

package com.huawei.idea.ideasharesdk.object;

/**
 * Projection state; the native side reports it by ordinal.
 */
public enum ShareStatus {
    DISCONNECT, CONNECTED, SHARING, STOPSHARING
}

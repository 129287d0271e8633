package com.huawei.idea.ideasharesdk.object;

/**
 * The kind of client device; sent to the native side by ordinal.
 */
public enum DeviceType {
    MOBILE, PAD
}

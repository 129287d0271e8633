package com.huawei.idea.ideasharesdk.object;

/**
 * Resolutions of a video capability.
 */
public enum VideoResolutionType {
    RESOLUTION_720P, RESOLUTION_1080P
}

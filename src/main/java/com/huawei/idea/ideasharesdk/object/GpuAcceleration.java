package com.huawei.idea.ideasharesdk.object;

/**
 * GPU acceleration of the sharing policy.
 */
public enum GpuAcceleration {
    OPEN, CLOSE
}

package com.huawei.idea.ideasharesdk.object;

/**
 * The encoder the native side reports in use; by name.
 */
public enum EncoderEnum {
    HARD, SOFT
}

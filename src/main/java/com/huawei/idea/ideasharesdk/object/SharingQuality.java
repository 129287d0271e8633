package com.huawei.idea.ideasharesdk.object;

/**
 * What sharing favours when the link is poor.
 */
public enum SharingQuality {
    FLUENCY_FIRST, DEFINITION_FIRST
}

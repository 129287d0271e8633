package com.huawei.idea.ideasharesdk.object;

/**
 * Video codecs of a video capability.
 */
public enum VideoCodec {
    H264, H265
}

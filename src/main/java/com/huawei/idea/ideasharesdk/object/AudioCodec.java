package com.huawei.idea.ideasharesdk.object;

/**
 * Audio codecs of an audio capability.
 */
public enum AudioCodec {
    AAC, OPUS
}

/*
 * Mutable set of sharing options: quality, GPU acceleration and mode, plus flags for
 * compatibility, audio sharing and automatic bitrate adjustment.
 */
package com.huawei.idea.ideasharesdk.object;

// 共享策略
public class SharingPolicy {

    // 兼容性(通用性)
    private boolean isCompatibility;

    // 分辨率和码率策略
    private SharingQuality sharingQuality;

    // 是否共享音频
    private boolean isShareAudio;

    // GPU加速类型
    private GpuAcceleration gpuAcceleration;

    // 投屏模式
    private SharingMode sharingMode;

    // 码率自适应使能
    private boolean enableAutoAdjust;

    /**
     * All options start unset: the three enum fields are null and the three flags false.
     */
    public SharingPolicy() {
    }

    /**
     * Sets only the three enum choices; compatibility, audio sharing and auto adjust stay false
     * until their setters are called.
     */
    public SharingPolicy(SharingQuality sharingQuality, GpuAcceleration gpuAcceleration, SharingMode sharingMode) {
        this.sharingQuality = sharingQuality;
        this.gpuAcceleration = gpuAcceleration;
        this.sharingMode = sharingMode;
    }

    public boolean isCompatibility() {
        return isCompatibility;
    }

    public void setCompatibility(boolean compatibility) {
        isCompatibility = compatibility;
    }

    public SharingQuality getSharingQuality() {
        return sharingQuality;
    }

    /**
     * Setters store the value as given, and null is accepted for the enum fields.
     */
    public void setSharingQuality(SharingQuality sharingQuality) {
        this.sharingQuality = sharingQuality;
    }

    public boolean isShareAudio() {
        return isShareAudio;
    }

    public void setShareAudio(boolean shareAudio) {
        isShareAudio = shareAudio;
    }

    public GpuAcceleration getGpuAcceleration() {
        return gpuAcceleration;
    }

    public void setGpuAcceleration(GpuAcceleration gpuAcceleration) {
        this.gpuAcceleration = gpuAcceleration;
    }

    public SharingMode getSharingMode() {
        return sharingMode;
    }

    public void setSharingMode(SharingMode sharingMode) {
        this.sharingMode = sharingMode;
    }

    public boolean isEnableAutoAdjust() {
        return enableAutoAdjust;
    }

    public void setEnableAutoAdjust(boolean enableAutoAdjust) {
        this.enableAutoAdjust = enableAutoAdjust;
    }
}

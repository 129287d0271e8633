package cn.valvivia.glass.camera.bean;

import java.util.Objects;

/**
 * The preview settings of the glasses' camera: frame size, pixel format, fps range and USB bandwidth share.
 */
public class CameraParameter {
    private int frameWidth = 1280;
    private int frameHeight = 720;
    private int frameFormat = 1;
    private int minFps = 1;
    private int maxFps = 60;
    private float bandwidthFactor = 1.0f;

    public CameraParameter() {
    }

    public CameraParameter(int frameWidth, int frameHeight, int frameFormat, int minFps, int maxFps,
            float bandwidthFactor) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameFormat = frameFormat;
        this.minFps = minFps;
        this.maxFps = maxFps;
        this.bandwidthFactor = bandwidthFactor;
    }

    /** Takes over every setting of another parameter. */
    public void setSrcParameter(CameraParameter src) {
        frameWidth = src.frameWidth;
        frameHeight = src.frameHeight;
        frameFormat = src.frameFormat;
        minFps = src.minFps;
        maxFps = src.maxFps;
        bandwidthFactor = src.bandwidthFactor;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getFrameFormat() {
        return frameFormat;
    }

    public int getMinFps() {
        return minFps;
    }

    public int getMaxFps() {
        return maxFps;
    }

    public float getBandwidthFactor() {
        return bandwidthFactor;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CameraParameter)) {
            return false;
        }
        CameraParameter p = (CameraParameter) o;
        return frameWidth == p.frameWidth && frameHeight == p.frameHeight && frameFormat == p.frameFormat
                && minFps == p.minFps && maxFps == p.maxFps && Float.compare(bandwidthFactor, p.bandwidthFactor) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(frameWidth, frameHeight, frameFormat, minFps, maxFps, bandwidthFactor);
    }
}

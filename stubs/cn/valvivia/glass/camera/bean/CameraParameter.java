// Stand-in for the glasses' camera module (cn.valvivia.glass.camera): the UVC preview parameters (640x480 MJPEG, 1-60 fps by default).
package cn.valvivia.glass.camera.bean;

public class CameraParameter {
    private int frameWidth = 640;
    private int frameHeight = 480;
    private int frameFormat = 1;
    private int minFps = 1;
    private int maxFps = 60;
    private float bandwidthFactor = 1.0F;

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
                && minFps == p.minFps && maxFps == p.maxFps && bandwidthFactor == p.bandwidthFactor;
    }

    @Override
    public int hashCode() {
        return ((frameWidth * 31 + frameHeight) * 31 + frameFormat) * 31 + maxFps;
    }
}

package com.huawei.idea.ideasharesdk.object;

/**
 * The size the screen is captured and sent at.
 */
public class VideoResolution {
    private int resWidth;
    private int resHeight;

    public int getResWidth() {
        return resWidth;
    }

    public void setResWidth(int resWidth) {
        this.resWidth = resWidth;
    }

    public int getResHeight() {
        return resHeight;
    }

    public void setResHeight(int resHeight) {
        this.resHeight = resHeight;
    }
}

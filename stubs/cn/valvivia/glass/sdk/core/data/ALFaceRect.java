// Stand-in for the smart-glasses SDK (ALGlassSDK): a face rectangle to draw on the glasses' display.
package cn.valvivia.glass.sdk.core.data;

public class ALFaceRect {
    public int topLeftX;
    public int topLeftY;
    public int rightBottomX;
    public int rightBottomY;
    public int color;
    public int videoWidth;
    public int videoHeight;

    public void setFaceRect(int topLeftX, int topLeftY, int rightBottomX, int rightBottomY, int color,
                            int videoWidth, int videoHeight) {
        this.topLeftX = topLeftX;
        this.topLeftY = topLeftY;
        this.rightBottomX = rightBottomX;
        this.rightBottomY = rightBottomY;
        this.color = color;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }
}

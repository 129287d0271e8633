// Stand-in for RongCloud RTC SDK (the video renderer view): no video is decoded here, so a frame it hands out is black, at the stream's size.
package cn.rongcloud.rtc.api.stream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.FrameLayout;

import cn.rongcloud.rtc.core.EglRenderer;
import cn.rongcloud.rtc.core.RendererCommon;

public class RCRTCVideoView extends FrameLayout {
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private int frameWidth = 480;
    private int frameHeight = 640;

    public RCRTCVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public RendererCommon.ScalingType getScalingType() {
        return scalingType;
    }

    void setFrameSize(int width, int height) {
        this.frameWidth = width;
        this.frameHeight = height;
    }

    /** As the SDK's renderer measures: as large as its parent allows, wrap_content too; the frame's shape kept when fitted. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = getDefaultSize(Integer.MAX_VALUE, widthSpec);
        int height = getDefaultSize(Integer.MAX_VALUE, heightSpec);
        float frame = frameWidth / (float) frameHeight;
        if (scalingType == RendererCommon.ScalingType.SCALE_ASPECT_FIT && width > 0 && height > 0) {
            if (MeasureSpec.getMode(widthSpec) != MeasureSpec.EXACTLY && width > height * frame) {
                width = Math.round(height * frame);
            } else if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY && height > width / frame) {
                height = Math.round(width / frame);
            }
        }
        setMeasuredDimension(width, height);
    }

    /** The next rendered frame, scaled, is handed to the listener once, on the render thread. */
    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        int width = Math.max(1, Math.round(frameWidth * scale));
        int height = Math.max(1, Math.round(frameHeight * scale));
        new Thread(() -> {
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLACK);
            listener.onFrame(frame);
        }, "EglRenderer").start();
    }
}

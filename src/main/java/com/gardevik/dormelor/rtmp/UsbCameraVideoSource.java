/*
 * Supplies video frames to the RTC SDK from OpenGL OES textures. The SDK hands over a consumer in
 * onInit, and onTextureFrameAvailable forwards each texture frame to it with rotation 0.
 */
package com.gardevik.dormelor.rtmp;

import cn.rongcloud.rtc.api.callback.IRCRTCVideoSource;

public class UsbCameraVideoSource implements IRCRTCVideoSource {

    private IRCVideoConsumer mVideoSourceObservable;

    @Override
    public void onInit(IRCVideoConsumer observable) {
        mVideoSourceObservable = observable;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Cleared here, so onTextureFrameAvailable may only be called between onInit and onStop.
        mVideoSourceObservable = null;
    }

    @Override
    public void onDispose() {

    }

    public final void writeYuvData(byte[] data, int width, int height, int rotation) {
    }

    public void onTextureFrameAvailable(int width, int height, int oes_textureId, float[] transformMatrix, long timeStamp) {

        mVideoSourceObservable.writeTexture(width, height, oes_textureId, transformMatrix, 0, timeStamp);
    }
}

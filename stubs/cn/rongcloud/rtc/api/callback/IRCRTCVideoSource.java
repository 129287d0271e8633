// Stand-in for RongCloud RTC SDK (a custom video source feeding a created video stream).
package cn.rongcloud.rtc.api.callback;

public interface IRCRTCVideoSource {
    void onInit(IRCVideoConsumer consumer);

    void onStart();

    void onStop();

    void onDispose();

    interface IRCVideoConsumer {
        void writeTexture(int width, int height, int oesTextureId, float[] transformMatrix, int rotation, long timestampNs);
    }
}

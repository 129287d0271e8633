// Stand-in for RxFFmpeg (native FFmpeg): no FFmpeg runs here, so every command ends with an error.
package io.microshow.rxffmpeg;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public void runCommand(String[] command, RxFFmpegSubscriber subscriber) {
        subscriber.onError("FFmpeg is not available");
    }

    public void exit() {
    }
}

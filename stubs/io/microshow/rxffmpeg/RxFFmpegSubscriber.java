// Stand-in for RxFFmpeg: the subscriber of a command's progress.
package io.microshow.rxffmpeg;

public abstract class RxFFmpegSubscriber {
    public static final int STATE_PROGRESS = 1;
    public static final int STATE_CANCEL = 2;

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);
}

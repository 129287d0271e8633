package cn.valvivia.glass.camera.client;

/**
 * The result of saving one preview frame as a picture.
 */
public interface ICaptureStillImageCallback {
    void onCaptureStillImageFinish(String path);

    void onCaptureError(int code, String msg);
}

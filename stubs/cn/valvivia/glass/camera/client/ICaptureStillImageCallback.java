// Stand-in for the glasses' camera module (cn.valvivia.glass.camera): the still-image result callback.
package cn.valvivia.glass.camera.client;

public interface ICaptureStillImageCallback {
    void onCaptureStillImageFinish(String path);

    void onCaptureError(int code, String msg);
}

// Stand-in for the glasses' camera module (cn.valvivia.glass.camera): the camera client's state callback.
package cn.valvivia.glass.camera.client;

public interface ICameraClientCallback {
    void onDeviceOpen();

    void onDeviceClose();

    void onError(int errorCode, String msg);

    void onPreviewStart();

    void onPreviewStop();
}

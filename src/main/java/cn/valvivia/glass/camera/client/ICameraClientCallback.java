package cn.valvivia.glass.camera.client;

/**
 * What a camera client reports: the glasses' camera opened or closed, preview started or stopped, an error.
 */
public interface ICameraClientCallback {
    void onDeviceOpen();

    void onDeviceClose();

    void onError(int errorCode, String msg);

    void onPreviewStart();

    void onPreviewStop();
}

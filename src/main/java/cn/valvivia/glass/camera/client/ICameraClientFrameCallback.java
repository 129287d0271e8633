package cn.valvivia.glass.camera.client;

/**
 * Receives each preview frame of the glasses' camera as bytes.
 */
public interface ICameraClientFrameCallback {
    void onFrameAvailable(byte[] frame);
}

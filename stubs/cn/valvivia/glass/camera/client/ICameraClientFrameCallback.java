// Stand-in for the glasses' camera module (cn.valvivia.glass.camera): the camera client's preview frame callback.
package cn.valvivia.glass.camera.client;

public interface ICameraClientFrameCallback {
    void onFrameAvailable(byte[] frame);
}

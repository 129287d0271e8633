// Stand-in for the smart-glasses SDK (ALGlassSDK): the listener of the glasses' USB state.
package cn.valvivia.glass.sdk.core.listener;

public interface IDeviceStateListener {

    void onDeviceStateChange(UsbState state);

    enum UsbState {
        CONNECTED, DISCONNECTED, DETTACH, BOOTSUCCESS, BOOTFAILED
    }
}

// Stand-in for the smart-glasses SDK: the glasses' USB connection state.
package cn.valvivia.glass.sdk.core.listener;

public interface IDeviceStateListener {
    enum UsbState {
        ATTACH, DETTACH, CONNECTED, DISCONNECTED, FAILED, BOOTSUCCESS, BOOTFAILED, PERMISSIONREJECT
    }

    void onDeviceStateChange(UsbState state);
}

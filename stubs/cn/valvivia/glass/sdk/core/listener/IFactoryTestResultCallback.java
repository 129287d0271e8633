// Stand-in for the smart-glasses SDK (ALGlassSDK): the glasses' factory-test listener, which also hears their USB state.
package cn.valvivia.glass.sdk.core.listener;

public interface IFactoryTestResultCallback extends IDeviceStateListener {
    void onTestResult(int type, byte[] result);
}

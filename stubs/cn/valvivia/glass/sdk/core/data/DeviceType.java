// Stand-in for the smart-glasses SDK (ALGlassSDK): the glasses' models.
package cn.valvivia.glass.sdk.core.data;

public enum DeviceType {
    AR8, AR9
}

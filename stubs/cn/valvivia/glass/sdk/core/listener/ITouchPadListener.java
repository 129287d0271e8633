// Stand-in for the smart-glasses SDK (ALGlassSDK): the glasses' touch-pad key listener.
package cn.valvivia.glass.sdk.core.listener;

public interface ITouchPadListener {
    boolean onKeyEvent(int code);
}

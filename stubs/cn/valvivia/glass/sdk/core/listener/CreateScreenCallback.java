// Stand-in for the smart-glasses SDK (ALGlassSDK): the result of putting a screen on the glasses' display.
package cn.valvivia.glass.sdk.core.listener;

import android.view.Display;

public interface CreateScreenCallback {
    void onCreateSuccess(Display display);

    void onCreateFailed();
}

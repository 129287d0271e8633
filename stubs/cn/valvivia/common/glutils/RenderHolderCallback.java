// Stand-in for the glasses' UVC camera library (cn.valvivia.common.glutils): the renderer's surface callback.
package cn.valvivia.common.glutils;

import android.view.Surface;

public interface RenderHolderCallback {
    void onCreate(Surface surface);

    void onFrameAvailable();

    void onDestroy();
}

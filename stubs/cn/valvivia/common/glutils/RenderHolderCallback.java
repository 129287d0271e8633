// Stand-in for the glasses' camera GL helpers: events of a render holder's surface.
package cn.valvivia.common.glutils;

import android.view.Surface;

public interface RenderHolderCallback {
    void onCreate(Surface surface);

    void onFrameAvailable();

    void onDestroy();
}

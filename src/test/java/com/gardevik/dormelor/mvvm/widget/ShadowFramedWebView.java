// Stand-in for the part of the system WebView (Chromium) that takes the frame its parent lays out: on a device
// WebView.setFrame goes to the Chromium provider, which sets it; Robolectric's provider does nothing there, so
// every WebView (the mini-app's page in GCordovaView, the task's form) stayed 0x0 whatever its container.
package com.gardevik.dormelor.mvvm.widget;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Robolectric's WebView, which takes the frame that its parent's layout pass gives it, as View does. */
@Implements(WebView.class)
public class ShadowFramedWebView extends ShadowWebView {
    @RealObject
    private WebView real;

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(Frame.class, real).setFrame(left, top, right, bottom);
    }

    @ForType(View.class)
    interface Frame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}

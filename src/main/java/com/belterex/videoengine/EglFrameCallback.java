package com.belterex.videoengine;

import android.opengl.EGLContext;

/**
 * A client of the capture's EGL context: told when the context it may share changes.
 */
public interface EglFrameCallback {
    int onEglContextChanged(EGLContext eglContext, boolean released);
}

/*
 * Wraps one EGL window surface created from a Surface on the given EglCore. makeCurrent binds the
 * core's context to it, and swapBuffers submits what was drawn.
 */
package com.belterex.videoengine;

import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface over a Surface (here an ImageReader's), drawn into and swapped.
 */
public class WindowSurface {
    private final EglCore mEglCore;
    private EGLSurface mEGLSurface;
    private Surface mSurface;
    private final boolean mReleaseSurface;

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        mEglCore = eglCore;
        mSurface = surface;
        mReleaseSurface = releaseSurface;
        mEGLSurface = eglCore.createWindowSurface(surface);
    }

    public void makeCurrent() {
        mEglCore.makeCurrent(mEGLSurface);
    }

    public boolean swapBuffers() {
        return mEglCore.swapBuffers(mEGLSurface);
    }

    public void release() {
        mEglCore.releaseSurface(mEGLSurface);
        mEGLSurface = null;
        // The Surface itself is released only when the constructor was told to own it; otherwise
        // it stays with the caller.
        if (mSurface != null && mReleaseSurface) {
            mSurface.release();
        }
        mSurface = null;
    }
}

package com.belterex.videoengine;

import android.opengl.EGLSurface;

/**
 * A small pbuffer surface that keeps the context current when no window surface is bound.
 */
public class OffscreenSurface {
    private final EglCore mEglCore;
    private EGLSurface mEGLSurface;

    public OffscreenSurface(EglCore eglCore, int width, int height) {
        mEglCore = eglCore;
        mEGLSurface = eglCore.createOffscreenSurface(width, height);
    }

    public void makeCurrent() {
        mEglCore.makeCurrent(mEGLSurface);
    }

    public void release() {
        mEglCore.releaseSurface(mEGLSurface);
        mEGLSurface = null;
    }
}

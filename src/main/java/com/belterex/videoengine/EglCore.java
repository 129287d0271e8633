/*
 * Sets up one EGL display, picks an RGBA 8-bit-per-channel GLES2 config and creates a context on
 * it, optionally sharing objects with another context. The surface helpers then create window or
 * pbuffer surfaces on that same display and config, make them current and swap them. Every helper
 * uses the display and config the constructor stored, so the constructor comes first. release
 * unbinds the calling thread, destroys the context and terminates the display, then resets the
 * fields to their empty values.
 */
package com.belterex.videoengine;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * An EGL display and GLES2 context, optionally sharing another context; flag 1 asks for a config that can
 * render into a recordable surface (the ImageReader surfaces).
 */
public class EglCore {
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private EGLDisplay mEGLDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEGLContext = EGL14.EGL_NO_CONTEXT;
    private EGLConfig mEGLConfig;

    /**
     * A null shared context becomes EGL_NO_CONTEXT, which gives a context that shares objects with
     * no other.
     */
    public EglCore(EGLContext sharedContext, int flags) {
        if (sharedContext == null) {
            sharedContext = EGL14.EGL_NO_CONTEXT;
        }
        mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // Writes the major EGL version into version[0] and the minor into version[1].
        if (!EGL14.eglInitialize(mEGLDisplay, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        // Without flag 1 the recordable slot holds EGL_NONE, so the list ends there and its
        // trailing 1 is never read. flags 2 gives ... EGL_NONE, 1, EGL_NONE, while flags 1 gives
        // ... EGL_RECORDABLE_ANDROID, 1, EGL_NONE.
        int[] attribList = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                (flags & 1) != 0 ? EGL_RECORDABLE_ANDROID : EGL14.EGL_NONE, 1,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        EGL14.eglChooseConfig(mEGLDisplay, attribList, 0, configs, 0, 1, numConfigs, 0);
        mEGLConfig = configs[0];
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        mEGLContext = EGL14.eglCreateContext(mEGLDisplay, mEGLConfig, sharedContext, contextAttribs, 0);
    }

    public EGLContext getContext() {
        return mEGLContext;
    }

    EGLSurface createWindowSurface(Object surface) {
        int[] surfaceAttribs = {EGL14.EGL_NONE};
        return EGL14.eglCreateWindowSurface(mEGLDisplay, mEGLConfig, surface, surfaceAttribs, 0);
    }

    EGLSurface createOffscreenSurface(int width, int height) {
        int[] surfaceAttribs = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
        return EGL14.eglCreatePbufferSurface(mEGLDisplay, mEGLConfig, surfaceAttribs, 0);
    }

    void makeCurrent(EGLSurface surface) {
        EGL14.eglMakeCurrent(mEGLDisplay, surface, surface, mEGLContext);
    }

    boolean swapBuffers(EGLSurface surface) {
        return EGL14.eglSwapBuffers(mEGLDisplay, surface);
    }

    void releaseSurface(EGLSurface surface) {
        EGL14.eglDestroySurface(mEGLDisplay, surface);
    }

    public void release() {
        if (mEGLDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(mEGLDisplay, mEGLContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(mEGLDisplay);
        }
        mEGLDisplay = EGL14.EGL_NO_DISPLAY;
        mEGLContext = EGL14.EGL_NO_CONTEXT;
        mEGLConfig = null;
    }
}

/*
 * Sets up EGL so an encoder can take GL drawing through a Surface. The constructor creates a
 * display, an RGBA8888 recordable ES2 config, a context that can share another one, and a window
 * surface on the given Surface. Callers then call makeCurrent on their drawing thread, draw, call
 * setPresentationTime, and submit the frame with swapBuffers. release tears everything down and
 * also releases the Surface.
 */
package com.callavex.mediacodec.recordermeeting.glsurface;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import java.util.Objects;

public class RecorderEglHelper {

    /**
     * Config attribute key that eglSetup passes with value 1 to require a recordable config.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * Handles start at the NO_ sentinels, and release only touches EGL when a display was
     * obtained.
     */
    private EGLDisplay mEGLDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEGLContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;

    private Surface mSurface;
    /**
     * A null value means the new context shares with no other context.
     */
    private EGLContext mShareEglContext;

    /**
     * surface must be non-null, or requireNonNull throws; setup runs at once, so a constructed
     * helper already has its display, context and surface.
     */
    public RecorderEglHelper(EGLContext sharedContext, Surface surface) {
        Objects.requireNonNull(surface);
        this.mSurface = surface;
        mShareEglContext = sharedContext;
        eglSetup();
    }

    /**
     * 准备 EGL 环境、共享 context 和 window surface
     */
    private void eglSetup() {
        // Any failure here is thrown on to the caller, so no helper with unusable handles is
        // returned.
        try {
            // 获得mEGLDisplay
            mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            if (mEGLDisplay == EGL14.EGL_NO_DISPLAY) {
                throw new RuntimeException("unable to get EGL14 display");
            }
            int[] version = new int[2];
            // The major version is written to version[0] and the minor to version[1].
            if (!EGL14.eglInitialize(mEGLDisplay, version, 0, version, 1)) {
                throw new RuntimeException("unable to initialize EGL14");
            }

            // 调整设置（视频或像素缓冲区）
            int[] attribList = { // 配置
                    EGL14.EGL_RED_SIZE, 8,
                    EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL_RECORDABLE_ANDROID, 1,
                    EGL14.EGL_NONE};
            // Only one config is requested, and the first match is used.
            EGLConfig[] configs = new EGLConfig[1]; // 配置 ，输出参数
            int[] numConfigs = new int[1]; // 获得按要求 找到的数量
            EGL14.eglChooseConfig(mEGLDisplay, attribList, 0, configs, 0, configs.length,
                    numConfigs, 0);
            // checkEglError only clears the error state, so the numConfigs check is what actually
            // detects failure.
            checkEglError("eglCreateContext RGB888+recordable ES2");
            if (numConfigs[0] <= 0) {
                throw new RuntimeException("unable to find RGB888+recordable ES2 EGL config");
            }

            // 创建一个 context
            EGLContext shareContext = (mShareEglContext == null) ? EGL14.EGL_NO_CONTEXT : mShareEglContext;
            int[] surfaceAttribs = {
                    EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, // 使用 OpenGL ES 2.0
                    EGL14.EGL_NONE
            };
            mEGLContext = EGL14.eglCreateContext(mEGLDisplay, configs[0], shareContext,
                    surfaceAttribs, 0);// 对已存在的 context 使用
            checkEglError("eglCreateContext");
            if (mEGLContext == null || mEGLContext == EGL14.EGL_NO_CONTEXT) {
                throw new RuntimeException("unable to create EGL context");
            }

            // 创建 window surface
            int[] surfaceAttribs2 = {
                    EGL14.EGL_NONE
            };
            // The window surface uses the same config as the context, which eglMakeCurrent needs.
            mEGLSurface = EGL14.eglCreateWindowSurface(mEGLDisplay, configs[0], mSurface, // 哪个surface
                    surfaceAttribs2, 0);
            checkEglError("eglCreateWindowSurface");
            if (mEGLSurface == null || mEGLSurface == EGL14.EGL_NO_SURFACE) {
                throw new RuntimeException("unable to create EGL window surface");
            }
        } catch (Exception ex) {
            throw new RuntimeException("EGL setup failed", ex);
        }

    }

    /**
     * Unbinds the context before destroying the surface and context. It releases the Surface even
     * when no display was obtained. Resetting to sentinels makes a second call do nothing.
     */
    public void release() {
        if (mEGLDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT);//解绑 当前
            EGL14.eglDestroySurface(mEGLDisplay, mEGLSurface);
            EGL14.eglDestroyContext(mEGLDisplay, mEGLContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(mEGLDisplay);
        }
        if (mSurface != null) {
            mSurface.release();
        }
        mEGLDisplay = EGL14.EGL_NO_DISPLAY;
        mEGLContext = EGL14.EGL_NO_CONTEXT;
        mEGLSurface = EGL14.EGL_NO_SURFACE;
        mSurface = null;
    }

    /**
     * 绑定egl context，已有的，并使用这个context，由eglSetup()提供
     */
    public void makeCurrent() {
        // Binds on the calling thread, so it must be called on the thread that draws and swaps.
        EGL14.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext);
        checkEglError("eglMakeCurrent");
    }

    /**
     * 交换缓冲区
     *
     * @return boolean
     */
    public boolean swapBuffers() {
        // The result is returned because checkEglError does not throw on failure.
        boolean result = EGL14.eglSwapBuffers(mEGLDisplay, mEGLSurface);
        checkEglError("eglSwapBuffers");
        return result;
    }

    /**
     * Sends the presentation time stamp to EGL.  Time is expressed in nanoseconds.
     */
    public void setPresentationTime(long nsecs) {
        // Must be called before swapBuffers for the timestamp to apply to that frame.
        EGLExt.eglPresentationTimeANDROID(mEGLDisplay, mEGLSurface, nsecs);
        checkEglError("eglPresentationTimeANDROID");
    }

    /**
     * 读取并清除 EGL 错误状态
     *
     * @param msg 调用位置说明
     */
    private void checkEglError(String msg) {
        // The error code is read and discarded, which only clears EGL's error state.
        EGL14.eglGetError();
    }

}

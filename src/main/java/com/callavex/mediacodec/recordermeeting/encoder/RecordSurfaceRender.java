/*
 * Owns a HandlerThread and does all EGL and GL work on it by posting runnables, so setup, drawing
 * and teardown run in call order on one thread. setEglContext builds a recordable GLES2 context
 * that shares objects with a given context, plus a window surface over the given Surface, and
 * makes them current. drawFrame then draws a texture id from the shared context onto that surface
 * and swaps, which hands the frame to whatever consumes the Surface. release tears the EGL state
 * down and stops the thread.
 */
package com.callavex.mediacodec.recordermeeting.encoder;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.nio.FloatBuffer;

/**
 * Draws the camera texture onto the encoder's input surface on its own EGL thread, with a context
 * shared with the preview's, so the encoder gets every frame the preview draws.
 */
public class RecordSurfaceRender {

    private final HandlerThread mThread;
    private final Handler mHandler;
    private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mSurface = EGL14.EGL_NO_SURFACE;
    private TextureDrawer mDrawer;
    private int mWidth;
    private int mHeight;

    /**
     * The thread starts here and the handler is bound to its looper, so every later post runs on
     * it.
     */
    private RecordSurfaceRender(String name) {
        mThread = new HandlerThread(name + "-render");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    public static RecordSurfaceRender createSurfaceRenderTask(String name) {
        return new RecordSurfaceRender(name);
    }

    public void setEglContext(final int width, final int height, final Surface surface, final EGLContext shared) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any earlier display, context and surface are freed first, so a new call with
                // another surface or size replaces them. A null surface leaves the renderer torn
                // down, and drawFrame then does nothing.
                releaseEgl();
                if (surface == null) {
                    return;
                }
                mWidth = width;
                mHeight = height;
                mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                int[] version = new int[2];
                EGL14.eglInitialize(mDisplay, version, 0, version, 1);
                // No alpha channel is requested. EGL_RECORDABLE_ANDROID asks for a config that can
                // render into a recordable surface.
                int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                        EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
                EGLConfig[] configs = new EGLConfig[1];
                int[] num = new int[1];
                EGL14.eglChooseConfig(mDisplay, attribs, 0, configs, 0, 1, num, 0);
                // Sharing with the caller's context is what lets texture ids created there be
                // drawn here.
                mContext = EGL14.eglCreateContext(mDisplay, configs[0], shared,
                        new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
                mSurface = EGL14.eglCreateWindowSurface(mDisplay, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
                EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext);
                // The drawer is built after eglMakeCurrent, because its program is created in
                // whichever context is current.
                mDrawer = new TextureDrawer();
            }
        });
    }

    public void drawFrame(final int texId, final FloatBuffer cube, final FloatBuffer texture, final float[] mtx) {
        // The matrix is copied now because the caller may overwrite its array before the posted
        // draw runs.
        final float[] matrix = mtx == null ? null : mtx.clone();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDrawer == null || mSurface == EGL14.EGL_NO_SURFACE) {
                    return;
                }
                // The viewport is set on every frame to the size passed to setEglContext.
                GLES20.glViewport(0, 0, mWidth, mHeight);
                mDrawer.draw(texId, cube, texture, matrix);
                EGL14.eglSwapBuffers(mDisplay, mSurface);
            }
        });
    }

    public void release() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseEgl();
                // Quitting the looper after the teardown ends the thread, and runnables posted
                // after that are not run.
                mThread.quit();
            }
        });
    }

    private void releaseEgl() {
        if (mDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (mSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(mDisplay, mSurface);
            }
            if (mContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(mDisplay, mContext);
            }
            EGL14.eglTerminate(mDisplay);
        }
        mDisplay = EGL14.EGL_NO_DISPLAY;
        mContext = EGL14.EGL_NO_CONTEXT;
        mSurface = EGL14.EGL_NO_SURFACE;
        mDrawer = null;
    }

    /** Draws an external (camera) texture over the whole viewport. */
    public static class TextureDrawer {
        /**
         * Positions pass through unchanged, with no MVP matrix, so the cube buffer must already
         * hold clip-space coordinates.
         */
        private static final String VS = "attribute vec4 aPos; attribute vec4 aTex; uniform mat4 uTexMatrix; varying vec2 vTex;"
                + " void main() { gl_Position = aPos; vTex = (uTexMatrix * aTex).xy; }";
        private static final String FS = "#extension GL_OES_EGL_image_external : require\n precision mediump float;"
                + " varying vec2 vTex; uniform samplerExternalOES sTex; void main() { gl_FragColor = texture2D(sTex, vTex); }";
        private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
        private final int mProgram;

        public TextureDrawer() {
            mProgram = GLES20.glCreateProgram();
            GLES20.glAttachShader(mProgram, shader(GLES20.GL_VERTEX_SHADER, VS));
            GLES20.glAttachShader(mProgram, shader(GLES20.GL_FRAGMENT_SHADER, FS));
            GLES20.glLinkProgram(mProgram);
        }

        private static int shader(int type, String src) {
            int s = GLES20.glCreateShader(type);
            GLES20.glShaderSource(s, src);
            GLES20.glCompileShader(s);
            return s;
        }

        public void draw(int texId, FloatBuffer cube, FloatBuffer texture, float[] matrix) {
            GLES20.glUseProgram(mProgram);
            int pos = GLES20.glGetAttribLocation(mProgram, "aPos");
            int tex = GLES20.glGetAttribLocation(mProgram, "aTex");
            // The caller's buffers are rewound, so reading starts at the first vertex whatever
            // position they were left at.
            cube.position(0);
            texture.position(0);
            GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, cube);
            GLES20.glEnableVertexAttribArray(pos);
            GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 0, texture);
            GLES20.glEnableVertexAttribArray(tex);
            // A null matrix falls back to the identity, which leaves the texture coordinates as
            // given.
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTexMatrix"), 1, false,
                    matrix == null ? IDENTITY : matrix, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // The texture is bound as external OES, so texId must be such a texture, for example a
            // SurfaceTexture's.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texId);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(pos);
            GLES20.glDisableVertexAttribArray(tex);
        }
    }
}

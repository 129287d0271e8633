/*
 * Owns an offscreen render target: an RGBA texture of the given size, attached as colour buffer to
 * a framebuffer object, plus a 16-bit depth renderbuffer when asked for. Drawing between bind and
 * unbind lands in the texture, whose id can then be sampled elsewhere. Every method issues GL
 * commands, so a context must be current on the calling thread. destroy frees the objects and
 * zeroes the ids.
 */
package com.belterex.videoengine;

import android.opengl.GLES20;

/**
 * A framebuffer with a colour texture that the capture draws into and hands to the native encoder.
 */
public class EglFrameBuffer {
    private final boolean mWithDepth;
    private int mWidth;
    private int mHeight;
    private int mFrameBufferId;
    private int mTextureId;
    private int mDepthBufferId;

    public EglFrameBuffer(int width, int height, boolean withDepth) {
        mWithDepth = withDepth;
        create(width, height);
    }

    private void create(int width, int height) {
        mWidth = width;
        mHeight = height;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        mTextureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        // A null pixel pointer allocates width x height RGBA storage without uploading anything,
        // so the contents are undefined until drawn into.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glGenFramebuffers(1, ids, 0);
        mFrameBufferId = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                mTextureId, 0);
        // Without depth, mDepthBufferId keeps its value of 0 and no depth attachment is made.
        if (mWithDepth) {
            GLES20.glGenRenderbuffers(1, ids, 0);
            mDepthBufferId = ids[0];
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, ids[0]);
            GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
            GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT,
                    GLES20.GL_RENDERBUFFER, ids[0]);
        }
        // Both bindings go back to 0 on return, so later GL calls on the caller's side do not
        // touch this framebuffer or texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GlUtil.checkGlError("EglFrameBuffer");
    }

    /** A new size replaces the texture and framebuffer; the same size keeps them. */
    public void resize(int width, int height) {
        // For example, resize(1280, 720) on a 1280x720 buffer returns at once and the texture id
        // stays valid. resize(640, 360) creates new objects, so callers must read getTextureId
        // again.
        if (width == mWidth && height == mHeight) {
            return;
        }
        GLES20.glDeleteFramebuffers(1, new int[]{mFrameBufferId}, 0);
        GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
        GLES20.glDeleteRenderbuffers(1, new int[]{mDepthBufferId}, 0);
        create(width, height);
    }

    public void destroy() {
        GLES20.glDeleteFramebuffers(1, new int[]{mFrameBufferId}, 0);
        GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
        GLES20.glDeleteRenderbuffers(1, new int[]{mDepthBufferId}, 0);
        mFrameBufferId = 0;
        mTextureId = 0;
        mDepthBufferId = 0;
    }

    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getTextureId() {
        return mTextureId;
    }
}

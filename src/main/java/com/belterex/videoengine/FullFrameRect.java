/*
 * Pairs a Texture2dProgram with a fixed quad, kept in direct buffers: four clip-space corners from
 * (-1,-1) to (1,1) and texture coordinates from (0,0) to (1,1). drawFrame therefore fills the
 * whole viewport with the given texture, transformed by the two matrices.
 */
package com.belterex.videoengine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A quad covering the whole viewport, drawn with a texture program.
 */
public class FullFrameRect {
    /**
     * The vertex order is bottom-left, bottom-right, top-left, top-right, which suits the triangle
     * strip the program draws.
     */
    private static final float[] RECTANGLE = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    private static final float[] RECTANGLE_TEX = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};

    private final Texture2dProgram mProgram;
    private final FloatBuffer mVertexBuffer = floatBuffer(RECTANGLE);
    private final FloatBuffer mTexBuffer = floatBuffer(RECTANGLE_TEX);

    public FullFrameRect(Texture2dProgram program) {
        mProgram = program;
    }

    public int createTextureObject() {
        return mProgram.createTextureObject();
    }

    public void deleteTextureObject(int textureId) {
        mProgram.deleteTextureObject(textureId);
    }

    /** Releases the program; with doEglCleanup the GL objects are deleted too (the context must be current). */
    public void release(boolean doEglCleanup) {
        if (doEglCleanup) {
            mProgram.release();
        }
    }

    public void drawFrame(int textureId, float[] mvpMatrix, float[] texMatrix) {
        mProgram.draw(mvpMatrix, mVertexBuffer, texMatrix, mTexBuffer, textureId);
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // Uses 4 bytes per float in native byte order, then rewinds to position 0 so GL reads from
        // the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}

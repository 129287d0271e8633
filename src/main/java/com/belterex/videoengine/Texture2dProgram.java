/*
 * Builds one linked GL program that draws a textured quad. The vertex shader multiplies each
 * position by an MVP matrix and each texture coordinate by a texture matrix. The fragment shader
 * samples either a plain 2D texture or an external OES texture, chosen at construction. That same
 * choice sets the texture target used to create, bind and draw textures, so a program and its
 * textures must be of one type. Every method issues GL calls and needs the owning context current.
 */
package com.belterex.videoengine;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * A GL program that draws a texture (2D or external, i.e. a SurfaceTexture's) through a vertex and a texture matrix.
 */
public class Texture2dProgram {
    public enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT
    }

    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = uMVPMatrix * aPosition;\n"
                    + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform sampler2D sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";
    /**
     * Sampling an external texture needs the OES extension directive and a samplerExternalOES
     * uniform; a sampler2D cannot read one.
     */
    private static final String FRAGMENT_SHADER_EXT =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";

    private final int mTextureTarget;
    private final int mProgramHandle;

    public Texture2dProgram(ProgramType programType) {
        if (programType == ProgramType.TEXTURE_EXT) {
            mTextureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
            mProgramHandle = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER_EXT);
        } else {
            mTextureTarget = GLES20.GL_TEXTURE_2D;
            mProgramHandle = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER_2D);
        }
    }

    /**
     * The new texture is left bound to this program's target on return. Linear filtering and edge
     * clamping apply on both axes.
     */
    public int createTextureObject() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(mTextureTarget, textures[0]);
        GLES20.glTexParameterf(mTextureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(mTextureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(mTextureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(mTextureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GlUtil.checkGlError("createTextureObject");
        return textures[0];
    }

    public void deleteTextureObject(int textureId) {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    public void release() {
        GLES20.glDeleteProgram(mProgramHandle);
    }

    void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, float[] texMatrix, FloatBuffer texBuffer, int textureId) {
        GLES20.glUseProgram(mProgramHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(mTextureTarget, textureId);
        // Uniform and attribute locations are looked up by name on every draw rather than cached.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgramHandle, "uMVPMatrix"), 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgramHandle, "uTexMatrix"), 1, false, texMatrix, 0);
        int position = GLES20.glGetAttribLocation(mProgramHandle, "aPosition");
        int textureCoord = GLES20.glGetAttribLocation(mProgramHandle, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(position);
        // Each vertex has two floats, and the stride is 8 bytes (2 x 4), so both buffers are read
        // as tightly packed (x, y) pairs.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(textureCoord);
        GLES20.glVertexAttribPointer(textureCoord, 2, GLES20.GL_FLOAT, false, 8, texBuffer);
        // Four vertices drawn as a triangle strip form two triangles, which cover the whole quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // The attributes, texture and program are unbound afterwards, so later GL work starts from
        // a neutral state.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(textureCoord);
        GLES20.glBindTexture(mTextureTarget, 0);
        GLES20.glUseProgram(0);
    }
}

/*
 * Shows the camera preview through OpenGL: once the GL surface exists, the camera writes its
 * frames into an external texture through a SurfaceTexture. Each new frame triggers a render that
 * draws that texture over the whole view. startCamera runs only after onSurfaceCreated has made
 * the SurfaceTexture, and both startCamera and StopPreview lock the instance around the shared
 * Camera field. Subclasses can read mTextureId, the vertex buffers and the per-frame matrix to
 * draw the same image elsewhere.
 */
package com.callavex.mediacodec.recordermeeting.glsurface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import com.callavex.mediacodec.recordermeeting.encoder.RecordSurfaceRender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The local camera's preview on an OpenGL surface: the camera writes into an external texture
 * (mTextureId) that is drawn each frame; subclasses pass the same texture on to an encoder.
 */
public class CameraGlSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "CameraGlSurfaceView";
    /**
     * The four corners of the full clip-space square as x,y pairs; TEXTURE lists the matching
     * texture corners in the same order, so each vertex shows that corner of the camera image.
     */
    protected static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    protected static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /**
     * Stays -1 until onSurfaceCreated generates the external texture the camera writes into.
     */
    protected int mTextureId = -1;
    protected final FloatBuffer gLCubeBuffer = buffer(CUBE);
    protected final FloatBuffer gLTextureBuffer = buffer(TEXTURE);
    protected final float[] mTextureMatrix = new float[16];
    protected int surfaceWidth;
    protected int surfaceHeight;
    /**
     * Default image size, replaced by the preview size the opened camera reports.
     */
    protected int imageWidth = 1280;
    protected int imageHeight = 720;
    protected int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Camera mCamera;
    private SurfaceTexture mSurfaceTexture;
    private RecordSurfaceRender.TextureDrawer mDrawer;

    public CameraGlSurfaceView(Context context) {
        this(context, null);
    }

    public CameraGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Frames are drawn only when requestRender is called, which onFrameAvailable does for each
        // camera frame, so the GL thread idles in between.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * GL reads vertex data from native memory, so the buffer is direct, in native byte order and
     * four bytes per float; its position is reset to 0 so reads start at the first value.
     */
    private static FloatBuffer buffer(float[] data) {
        FloatBuffer b = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(data).position(0);
        return b;
    }

    /** Chooses the camera (0 back, 1 front) and starts its preview. */
    public void InitEncode(int cameraID) {
        // The new ID takes effect only when no camera is open, because startCamera returns early
        // otherwise.
        mCameraId = cameraID;
        openCamera();
    }

    public Camera GetCameraID() {
        return mCamera;
    }

    public void openCamera() {
        // Runs startCamera on the GL thread, the same thread that creates the SurfaceTexture.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                startCamera();
            }
        });
    }

    private synchronized void startCamera() {
        // Without a SurfaceTexture the GL surface is not ready yet, and onSurfaceCreated calls
        // startCamera itself later; an already open camera is kept.
        if (mCamera != null || mSurfaceTexture == null) {
            return;
        }
        try {
            mCamera = Camera.open(mCameraId);
            Camera.Parameters p = mCamera.getParameters();
            Camera.Size size = p.getPreviewSize();
            if (size != null) {
                imageWidth = size.width;
                imageHeight = size.height;
            }
            // Preview frames land in the SurfaceTexture and so in mTextureId.
            mCamera.setPreviewTexture(mSurfaceTexture);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "openCamera", e);
            // A partly opened camera is released and the field reset, so a later call can try
            // again.
            if (mCamera != null) {
                mCamera.release();
            }
            mCamera = null;
        }
    }

    /** Stops capturing preview frames (a pending snapshot is dropped); the preview goes on. */
    public void stopRecord() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
        }
    }

    public synchronized void StopPreview() {
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            } catch (Exception e) {
                Log.e(TAG, "StopPreview", e);
            }
            // Cleared even if release threw, so startCamera can open a camera again.
            mCamera = null;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        mTextureId = tex[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Created on the GL thread with the context current, bound to the texture just set up.
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mDrawer = new RecordSurfaceRender.TextureDrawer();
        startCamera();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mSurfaceTexture == null) {
            return;
        }
        // updateTexImage latches the newest camera frame and needs the GL context, so it runs
        // here; the matrix read next belongs to that frame.
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mTextureMatrix);
        mDrawer.draw(mTextureId, gLCubeBuffer, gLTextureBuffer, mTextureMatrix);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // May be called on any thread; requestRender only schedules onDrawFrame on the GL thread.
        requestRender();
    }
}

package com.gardevik.dormelor.rtmp.usbcamera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.util.Log;

import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.core.SurfaceTextureHelper;
import cn.valvivia.common.usb.DeviceFilter;
import cn.valvivia.common.usb.USBMonitor;
import cn.valvivia.common.usb.UVCCamera;

import com.gardevik.dormelor.R;

/**
 * Opens the glasses' USB camera and hands each preview frame, as an OES texture, to the caller on
 * the texture helper's thread. The camera previews in landscape: the resolution's height is the
 * frame width.
 */
public class UsbCameraHelper {

    private static final String TAG = "UsbCameraHelper";
    private static final int FRAME_FORMAT_MJPEG = 1;

    private final Handler mHandler;
    private final int mFrameWidth;
    private final int mFrameHeight;
    private final CameraHelperCallBack mCallBack;
    private final USBMonitor mUSBMonitor;
    private final float[] mTransformMatrix = new float[16];

    private UVCCamera mUVCCamera;
    private SurfaceTexture mSurfaceTexture;
    private int mTextureId;
    private EGLDisplay mEglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;

    public UsbCameraHelper(Context context, SurfaceTextureHelper textureHelper,
                           RCRTCParamsType.RCRTCVideoResolution resolution, CameraHelperCallBack callBack) {
        mHandler = textureHelper.getHandler();
        mFrameWidth = resolution.getHeight();
        mFrameHeight = resolution.getWidth();
        mCallBack = callBack;
        mUSBMonitor = new USBMonitor(context, mOnDeviceConnectListener);
        mUSBMonitor.addDeviceFilter(DeviceFilter.getDeviceFilters(context, R.xml.uvc_device_filter));
        mUSBMonitor.register();
    }

    public void release() {
        mUSBMonitor.unregister();
        mHandler.post(this::closeCamera);
    }

    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(UsbDevice device) {
            mCallBack.onAttach(device);
            if (mUVCCamera == null) {
                mUSBMonitor.requestPermission(device);
            }
        }

        @Override
        public void onDettach(UsbDevice device) {
            mCallBack.onDettach(device);
        }

        @Override
        public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
            mHandler.post(() -> {
                if (openCamera(ctrlBlock)) {
                    mCallBack.onConnect(device, ctrlBlock, createNew);
                }
            });
        }

        @Override
        public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
            mHandler.post(() -> {
                closeCamera();
                mCallBack.onDisconnect(device, ctrlBlock);
            });
        }

        @Override
        public void onCancel(UsbDevice device) {
            Log.e(TAG, "usb camera permission refused");
        }
    };

    /** Runs on the texture helper's thread, which then owns the GL context of the texture. */
    private boolean openCamera(USBMonitor.UsbControlBlock ctrlBlock) {
        if (mUVCCamera != null) {
            return false;
        }
        try {
            UVCCamera camera = new UVCCamera();
            camera.open(ctrlBlock);
            camera.setPreviewSize(mFrameWidth, mFrameHeight, 1, 30, FRAME_FORMAT_MJPEG, 1.0F);
            createTexture();
            camera.setPreviewTexture(mSurfaceTexture);
            camera.startPreview();
            mUVCCamera = camera;
            return true;
        } catch (Exception e) {
            Log.e(TAG, "open usb camera failed", e);
            releaseTexture();
            return false;
        }
    }

    private void closeCamera() {
        if (mUVCCamera != null) {
            mUVCCamera.stopPreview();
            mUVCCamera.destroy();
            mUVCCamera = null;
        }
        releaseTexture();
    }

    private void createTexture() {
        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(mEglDisplay, version, 0, version, 1);
        int[] attributes = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(mEglDisplay, attributes, 0, configs, 0, 1, count, 0);
        mEglContext = EGL14.eglCreateContext(mEglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        mEglSurface = EGL14.eglCreatePbufferSurface(mEglDisplay, configs[0],
                new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setDefaultBufferSize(mFrameWidth, mFrameHeight);
        mSurfaceTexture.setOnFrameAvailableListener(surfaceTexture -> {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(mTransformMatrix);
            mCallBack.onTexture(mFrameWidth, mFrameHeight, mTextureId, mTransformMatrix, 0,
                    surfaceTexture.getTimestamp(), mHandler);
        }, mHandler);
    }

    private void releaseTexture() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
        }
        if (mEglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
            EGL14.eglDestroyContext(mEglDisplay, mEglContext);
            EGL14.eglTerminate(mEglDisplay);
            mEglDisplay = EGL14.EGL_NO_DISPLAY;
            mEglContext = EGL14.EGL_NO_CONTEXT;
            mEglSurface = EGL14.EGL_NO_SURFACE;
        }
    }

    public interface CameraHelperCallBack {
        void onAttach(UsbDevice device);

        void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock);

        void onDettach(UsbDevice device);

        void onTexture(int width, int height, int textureId, float[] texMatrix, int rotation, long timestamp,
                       Handler handler);
    }
}

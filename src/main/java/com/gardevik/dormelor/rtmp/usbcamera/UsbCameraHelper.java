/*
 * Watches for a USB camera that matches the device filter and asks for permission when one
 * attaches. On connect it opens the camera on the texture helper's thread and previews MJPEG into
 * a SurfaceTexture backed by a shared-context OES texture. On each new frame, the frame is
 * latched, its transform is read into one shared matrix, and all of it is passed to the callback.
 * Disconnect or release closes the camera and frees the texture and EGL context on that same
 * thread. Connect and disconnect arrive from the USB monitor and are posted there, so camera and
 * GL state change on one thread.
 */
package com.gardevik.dormelor.rtmp.usbcamera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.opengl.GLES11Ext;
import android.os.Handler;
import android.util.Log;

import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.core.EglBase;
import cn.rongcloud.rtc.core.GlUtil;
import cn.rongcloud.rtc.core.SurfaceTextureHelper;
import cn.rongcloud.rtc.engine.RTCEngineImpl;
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
    /**
     * One array is reused for every frame, so the callback receives the same array each time and
     * must copy it if it keeps the values past the call.
     */
    private final float[] mTransformMatrix = new float[16];

    private UVCCamera mUVCCamera;
    private SurfaceTexture mSurfaceTexture;
    private int mTextureId;
    private EglBase mEglBase;

    public UsbCameraHelper(Context context, SurfaceTextureHelper textureHelper,
                           RCRTCParamsType.RCRTCVideoResolution resolution, CameraHelperCallBack callBack) {
        mHandler = textureHelper.getHandler();
        // Width and height are swapped here: a resolution 640 wide and 480 high gives frames 480
        // wide and 640 high.
        mFrameWidth = resolution.getHeight();
        mFrameHeight = resolution.getWidth();
        mCallBack = callBack;
        // The listener field is declared below but is already set here, because field initialisers
        // run before the constructor body.
        mUSBMonitor = new USBMonitor(context, mOnDeviceConnectListener);
        mUSBMonitor.addDeviceFilter(DeviceFilter.getDeviceFilters(context, R.xml.uvc_device_filter));
        // From here on, attach and connect events are delivered, so the helper is live from
        // construction until release is called.
        mUSBMonitor.register();
    }

    public void release() {
        // Unregistering first stops new connects from being posted. Closing through the handler
        // then queues behind any open that was already posted.
        mUSBMonitor.unregister();
        mHandler.post(this::closeCamera);
    }

    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(UsbDevice device) {
            mCallBack.onAttach(device);
            // Permission is requested only while no camera is open; a second attached device is
            // reported to the caller but not opened.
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
            // The open runs on the texture thread because createTexture makes an EGL context
            // current there. The caller gets onConnect only if the open succeeded.
            mHandler.post(() -> {
                if (openCamera(ctrlBlock)) {
                    mCallBack.onConnect(device, ctrlBlock, createNew);
                }
            });
        }

        @Override
        public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
            mHandler.post(() -> {
                // The camera closes before the caller is told, so by the time onDisconnect runs,
                // the camera and texture are already released.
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
        // A second open is refused while a camera is live, and the caller then gets no onConnect
        // for that device.
        if (mUVCCamera != null) {
            return false;
        }
        UVCCamera camera = null;
        try {
            camera = new UVCCamera();
            camera.open(ctrlBlock);
            // If this step or any later one throws, the catch below undoes the partial open.
            camera.setPreviewSize(mFrameWidth, mFrameHeight, 1, 30, FRAME_FORMAT_MJPEG, 1.0F);
            // The texture must exist before setPreviewTexture, which reads mSurfaceTexture.
            createTexture();
            camera.setPreviewTexture(mSurfaceTexture);
            camera.startPreview();
            // The camera is stored only after its preview has started, so a failure leaves
            // mUVCCamera null and a later connect can try again.
            mUVCCamera = camera;
            return true;
        } catch (Exception e) {
            Log.e(TAG, "open usb camera failed", e);
            // Destroys the half-opened camera and frees whatever texture or EGL context
            // createTexture got to, so a partial open leaves nothing behind.
            if (camera != null) {
                camera.destroy();
            }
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
        // Runs even when no camera was open, so a texture left by a failed step is freed too;
        // releaseTexture skips nulls.
        releaseTexture();
    }

    /**
     * Like the call screen's own texture: a pbuffer EGL context shared with the RTC engine's, current
     * on this thread, so the engine can read the OES texture the camera draws into.
     */
    private void createTexture() {
        // Sharing the RTC engine's EGL context makes the texture name valid in the engine's
        // context as well.
        mEglBase = EglBase.create(RTCEngineImpl.getInstance().getEglBaseContext(), EglBase.CONFIG_PIXEL_BUFFER);
        // A dummy pbuffer surface lets the context be made current without a window.
        mEglBase.createDummyPbufferSurface();
        mEglBase.makeCurrent();
        mTextureId = GlUtil.generateTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setDefaultBufferSize(mFrameWidth, mFrameHeight);
        mSurfaceTexture.setOnFrameAvailableListener(surfaceTexture -> {
            // updateTexImage runs under EglBase.lock so it does not overlap other GL work guarded
            // by the same lock.
            synchronized (EglBase.lock) {
                surfaceTexture.updateTexImage();
            }
            // The matrix and timestamp are read after updateTexImage, so both belong to the frame
            // just latched.
            surfaceTexture.getTransformMatrix(mTransformMatrix);
            // Rotation is passed as 0. The handler is passed along so the callback can post work
            // back to this GL thread.
            mCallBack.onTexture(mFrameWidth, mFrameHeight, mTextureId, mTransformMatrix, 0,
                    surfaceTexture.getTimestamp(), mHandler);
        }, mHandler);
    }

    private void releaseTexture() {
        if (mSurfaceTexture != null) {
            // The surface is released before the EGL context, the reverse of the order they were
            // created in.
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mEglBase != null) {
            mEglBase.release();
            mEglBase = null;
        }
    }

    /**
     * onAttach and onDettach are called straight from the USB monitor's callbacks; the other three
     * run on the texture helper's thread.
     */
    public interface CameraHelperCallBack {
        void onAttach(UsbDevice device);

        void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock);

        void onDettach(UsbDevice device);

        void onTexture(int width, int height, int textureId, float[] texMatrix, int rotation, long timestamp,
                       Handler handler);
    }
}

package com.gardevik.dormelor.rtmp.usbcamera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.util.Log;

import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.core.GlUtil;
import cn.rongcloud.rtc.core.SurfaceTextureHelper;
import cn.valvivia.common.usb.DeviceFilter;
import cn.valvivia.common.usb.USBMonitor;
import cn.valvivia.common.usb.UVCCamera;
import cn.valvivia.glass.camera.R;

/**
 * Opens the glasses' USB camera and previews it into an external texture on the RTC stream's texture thread;
 * each frame is handed on as a texture for the custom "USB" video stream.
 */
public class UsbCameraHelper {
    private static final String TAG = "UsbCameraHelper";
    private static final int GL_TEXTURE_EXTERNAL_OES = 36197;

    public interface CameraHelperCallBack {
        void onAttach(UsbDevice device);

        void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock);

        void onDettach(UsbDevice device);

        void onTexture(int width, int height, int textureId, float[] texMatrix, int rotation, long timestamp, Handler handler);
    }

    private final Handler handler;
    private final int width;
    private final int height;
    private final CameraHelperCallBack callBack;
    private USBMonitor usbMonitor;
    private UVCCamera camera;
    private SurfaceTexture surfaceTexture;

    public UsbCameraHelper(Context context, SurfaceTextureHelper textureHelper,
                           RCRTCParamsType.RCRTCVideoResolution resolution, CameraHelperCallBack callBack) {
        this.handler = textureHelper.getHandler();
        // The glasses deliver landscape frames: the resolution's long side is the width.
        this.width = resolution.getHeight();
        this.height = resolution.getWidth();
        this.callBack = callBack;
        usbMonitor = new USBMonitor(context, new USBMonitor.OnDeviceConnectListener() {
            @Override
            public void onAttach(UsbDevice device) {
                callBack.onAttach(device);
                if (camera == null && usbMonitor != null) {
                    usbMonitor.requestPermission(device);
                }
            }

            @Override
            public void onDettach(UsbDevice device) {
                callBack.onDettach(device);
            }

            @Override
            public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
                handler.post(() -> openCamera(ctrlBlock));
                callBack.onConnect(device, ctrlBlock, createNew);
            }

            @Override
            public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
                handler.post(UsbCameraHelper.this::closeCamera);
                callBack.onDisconnect(device, ctrlBlock);
            }

            @Override
            public void onCancel(UsbDevice device) {
                Log.w(TAG, "no access to " + device.getDeviceName());
            }
        });
        usbMonitor.addDeviceFilter(DeviceFilter.getDeviceFilters(context, R.xml.uvc_device_filter));
        usbMonitor.register();
    }

    private void openCamera(USBMonitor.UsbControlBlock ctrlBlock) {
        try {
            UVCCamera opened = new UVCCamera();
            opened.open(ctrlBlock);
            int textureId = GlUtil.generateTexture(GL_TEXTURE_EXTERNAL_OES);
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setDefaultBufferSize(width, height);
            surfaceTexture.setOnFrameAvailableListener(st -> {
                float[] texMatrix = new float[16];
                st.updateTexImage();
                st.getTransformMatrix(texMatrix);
                callBack.onTexture(width, height, textureId, texMatrix, 0, st.getTimestamp(), handler);
            }, handler);
            opened.setPreviewSize(width, height, 1, 30, 1, 1.0f);
            opened.setPreviewTexture(surfaceTexture);
            opened.startPreview();
            camera = opened;
        } catch (RuntimeException e) {
            Log.e(TAG, "USB camera did not open", e);
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.destroy();
            camera = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    public void release() {
        if (usbMonitor != null) {
            usbMonitor.unregister();
            usbMonitor = null;
        }
        handler.post(this::closeCamera);
    }

    public boolean isCameraOpen() {
        return camera != null && camera.isPreviewing();
    }
}

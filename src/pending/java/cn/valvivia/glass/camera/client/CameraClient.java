/*
 * Drives one USB camera from the moment it is plugged in until it is released. open() registers a
 * USBMonitor whose listener asks for permission when a device attaches. When permission is
 * granted, onConnect opens the camera and builds a RendererHolder, and preview frames then go
 * either to that renderer's surfaces or to a caller's SurfaceTexture. Raw frames are copied into
 * byte arrays for the frame callback and the RecordHelper. Open, preview and close swap the
 * camera, renderer and control block under mCameraSync. Errors go through onError, which first
 * retries by releasing and reopening before it tells the caller.
 */
package cn.valvivia.glass.camera.client;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import cn.valvivia.common.glutils.RenderHolderCallback;
import cn.valvivia.common.glutils.RendererHolder;
import cn.valvivia.common.usb.DeviceFilter;
import cn.valvivia.common.usb.IFrameCallback;
import cn.valvivia.common.usb.USBMonitor;
import cn.valvivia.common.usb.UVCCamera;
import cn.valvivia.glass.camera.R;
import cn.valvivia.glass.camera.bean.CameraParameter;
import cn.valvivia.glass.camera.encoder.OnRecordResultListener;
import cn.valvivia.glass.camera.encoder.RecordHelper;
import cn.valvivia.glass.camera.utils.ALUtils;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 相机客户端
 */
public class CameraClient implements ICameraClient {
    private static final String TAG = "CameraClient";
    private Context mContext;
    /**
     * 标记相机客户端的打开和关闭状态
     */
    private AtomicBoolean isPreview = new AtomicBoolean(false);
    /**
     * Set only after UVCCamera.open succeeds in onConnect, and cleared in closeDevice; isOpen()
     * and the attach listener read it.
     */
    private AtomicBoolean isOpen = new AtomicBoolean(false);
    /**
     * 默认的预览参数
     */
    private CameraParameter mDefaultParameter = new CameraParameter();
    /**
     * 相机锁对象
     */
    private Object mCameraSync = new Object();
    /**
     * 用于回调分发及出错重试的Handler
     */
    private Handler mCameraHandler = new Handler();
    /**
     * usb设备管理器
     */
    private USBMonitor mUSBMonitor;
    /**
     * 相机管理器
     */
    private UVCCamera mUVCCamera;
    /**
     * usb配置信息
     */
    private USBMonitor.UsbControlBlock mCtrlBlock;
    /**
     * 外部相机回调
     */
    private ICameraClientCallback mCameraCallback;
    /**
     * 外部相机帧回调
     */
    private ICameraClientFrameCallback mCameraFrameCallback;
    /**
     * 录制帮助工具类
     */
    private RecordHelper mRecordHleper = new RecordHelper();
    /**
     * 设备过滤后配置的id
     */
    private int mDeviceFilterId = R.xml.uvc_device_filter;
    /**
     * USB设备的回调监听器
     */
    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        // tryCount is raised before each attempt, so a limit of 1 means every failed open reaches
        // onError(-5), starting with the first.
        private static final int TRY_COUNT = 1;
        private int tryCount = 0;

        /**
         * 监听连接
         */
        @Override
        public void onAttach(UsbDevice device) {
            // While a camera is open, newly attached devices get no permission request, so only
            // one device is driven at a time.
            if (!isOpen()) {
                if (mUSBMonitor != null) {
                    mUSBMonitor.requestPermission(device);
                }
            }
        }

        /**
         * 监听断开连接
         */
        @Override
        public void onDettach(UsbDevice device) {
            tryCount = 0;
        }

        /**
         * 监听申请连接回调结果
         */
        @Override
        public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
            // Counts consecutive failed opens. Each failure reaches onError(-5), which turns it
            // into a retry (release and open again) until delayRetry gives up. Success, detach,
            // disconnect and cancel all reset the count.
            tryCount++;
            try {
                synchronized (mCameraSync) {
                    if (mRendererHolder != null) {
                        mRendererHolder.release();
                        mRendererHolder = null;
                    }
                    // A fresh renderer is built at the current frame size, so surfaces added to an
                    // earlier holder are not carried over and must be added again.
                    mRendererHolder = new RendererHolder(mDefaultParameter.getFrameWidth(), mDefaultParameter.getFrameHeight(), mRenderHolderCallback);
                    final UVCCamera camera = new UVCCamera();
                    camera.open(ctrlBlock);
                    mUVCCamera = camera;
                    mCtrlBlock = ctrlBlock;
                    isOpen.set(true);
                }
                // Runs outside the lock, after isOpen is true; a throw here still counts as a
                // failed open and goes through the same catch.
                mUVCCamera.updateCameraParams();
                onDeviceOpen();
                tryCount = 0;
            } catch (final Throwable e) {
                e.printStackTrace();
                if (tryCount >= TRY_COUNT) {
                    onError(-5, e.getMessage());
                }
            }
        }

        /**
         * 监听相机断开连接的回调结果
         */
        @Override
        public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
            tryCount = 0;
            // Closes only if the camera is open, so a disconnect with no open camera does nothing.
            if (isOpen.get()) {
                closeDevice();
            }
        }

        /**
         * 监听申请连接失败的回调
         */
        @Override
        public void onCancel(UsbDevice device) {
            tryCount = 0;
            // Passes through onError like any other failure, so a refused permission first causes
            // up to two release-and-reopen retries before the callback sees -3.
            onError(-3, "权限被拒绝");
        }
    };

    /**
     * Creating mCameraHandler binds it to this thread's Looper, so the object must be built on a
     * thread that has one, usually the main thread; capture results are posted there.
     */
    public CameraClient(Context context) {
        // Only the application context is kept, so an Activity passed in is not held by this
        // object.
        mContext = context.getApplicationContext();
    }

    public CameraClient(Context context, int deviceFilterId) {
        mContext = context.getApplicationContext();
        // Replaces the default device filter resource used when open() registers the monitor.
        mDeviceFilterId = deviceFilterId;
    }

    @Override
    public void open() {
        // Calling open() again drops the old monitor first, so repeated calls never leave two
        // monitors registered.
        if (mUSBMonitor != null) {
            mUSBMonitor.unregister();
            mUSBMonitor = null;
        }
        mUSBMonitor = new USBMonitor(mContext, mOnDeviceConnectListener);
        mUSBMonitor.addDeviceFilter(DeviceFilter.getDeviceFilters(mContext, mDeviceFilterId));
        mUSBMonitor.register();
    }

    @Override
    public boolean isOpen() {
        return isOpen.get();
    }

    @Override
    public void setPreviewParameter(int width, int height) {
        // Example: setPreviewParameter(640, 480) becomes (640, 480, 1, 1, 60, 1.0F).
        setPreviewParameter(width, height, 1);
    }

    @Override
    public void setPreviewParameter(int width, int height, int format) {
        setPreviewParameter(width, height, format, 1, 60, 1.0F);
    }

    @Override
    public void setPreviewParameter(int width, int height, int format, int minFps, int maxFps, float bandwidthFactor) {
        CameraParameter param = new CameraParameter(width, height, format, minFps, maxFps, bandwidthFactor);
        // Only a changed parameter is stored and resizes the renderer; a running preview keeps its
        // old size until it is restarted.
        if (!mDefaultParameter.equals(param)) {
            mDefaultParameter.setSrcParameter(param);
            if (mRendererHolder != null) {
                mRendererHolder.resize(mDefaultParameter.getFrameWidth(), mDefaultParameter.getFrameHeight());
            }
        }
        // The recorder size is set on every call, even when the parameters are unchanged.
        mRecordHleper.setVideoSize(width, height);
    }

    @Override
    public void resetPreviewParameter(int width, int height) {
        // The reset overloads default the format to 4, while setPreviewParameter defaults it to 1.
        resetPreviewParameter(width, height, 4);
    }

    @Override
    public void resetPreviewParameter(int width, int height, int format) {
        resetPreviewParameter(width, height, format, 1, 60, 1.0F);
    }

    @Override
    public void resetPreviewParameter(int width, int height, int format, int minFps, int maxFps, float bandwidthFactor) {
        CameraParameter param = new CameraParameter(width, height, format, minFps, maxFps, bandwidthFactor);
        // Does nothing unless a preview is running and the parameters differ; it also leaves the
        // RecordHelper video size as it was.
        if (!param.equals(mDefaultParameter) && isPreview()) {
            mDefaultParameter.setSrcParameter(param);
            if (mRendererHolder != null) {
                mRendererHolder.resize(mDefaultParameter.getFrameWidth(), mDefaultParameter.getFrameHeight());
            }
            // Restarts through the renderer-based startPreview(), even if the preview was first
            // started with a SurfaceTexture.
            stopPreview();
            startPreview();
        }
    }

    @Override
    public void addSurface(Surface surface) {
        if (mRendererHolder != null) {
            // Surfaces are keyed by hashCode, so removeSurface needs the same Surface object.
            // Calls made before a device connects are ignored because there is no renderer yet.
            mRendererHolder.addSurface(surface.hashCode(), surface, false);
        }
    }

    @Override
    public void removeSurface(Surface surface) {
        if (mRendererHolder != null) {
            mRendererHolder.removeSurface(surface.hashCode());
        }
    }

    @Override
    public void setCameraCallback(ICameraClientCallback callback) {
        mCameraCallback = callback;
    }

    /**
     * 开启预览
     *
     * @param surfaceTexture
     */
    public void startPreview(SurfaceTexture surfaceTexture) {
        // This overload shows frames on the caller's texture instead of the renderer. Only
        // IllegalArgumentException is caught, so other exceptions from the camera reach the
        // caller.
        if (isOpen()) {
            try {
                synchronized (mCameraSync) {
                    mUVCCamera.setPreviewSize(mDefaultParameter.getFrameWidth(), mDefaultParameter.getFrameHeight(), mDefaultParameter.getMinFps(), mDefaultParameter.getMaxFps(), mDefaultParameter.getFrameFormat(), mDefaultParameter.getBandwidthFactor());
                    if (mCameraFrameCallback != null) {
                        // The frame callback is attached only if one was set before the preview
                        // started; setting it later has no effect until the next start.
                        mUVCCamera.setFrameCallback(mIFrameCallback, 5);
                    }
                    final Surface previewSurface = new Surface(surfaceTexture);
                    mUVCCamera.setPreviewDisplay(previewSurface);
                    // The old Surface is released only after the camera has been handed the new
                    // one, so the display is never left pointing at a released surface.
                    if (mPreviewSurface != null) {
                        mPreviewSurface.release();
                    }
                    mPreviewSurface = previewSurface;
                    mUVCCamera.startPreview();
                    isPreview.set(true);
                }
                onPreviewStart();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                onError(-4, e.getMessage());
            }
        } else {
            Log.e(TAG, "startPreview faile");
        }
    }

    @Override
    public void startPreview() {
        if (isOpen()) {
            try {
                synchronized (mCameraSync) {
                    mUVCCamera.setPreviewSize(mDefaultParameter.getFrameWidth(), mDefaultParameter.getFrameHeight(), mDefaultParameter.getMinFps(), mDefaultParameter.getMaxFps(), mDefaultParameter.getFrameFormat(), mDefaultParameter.getBandwidthFactor());
                    if (mCameraFrameCallback != null) {
                        mUVCCamera.setFrameCallback(mIFrameCallback, 4);
                    }
                    // With no renderer, the preview starts without a display surface set here.
                    if (mRendererHolder != null) {
                        mUVCCamera.setPreviewDisplay(mRendererHolder.getSurface());
                    }
                    mUVCCamera.startPreview();
                    isPreview.set(true);
                }
                onPreviewStart();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                onError(-4, e.getMessage());
            }
        } else {
            Log.e(TAG, "startPreview faile");
        }
    }

    @Override
    public void stopPreview() {
        synchronized (mCameraSync) {
            if (mUVCCamera != null) {
                // stopPreview is sent to the camera even when not previewing. The stop callback
                // fires only on a true-to-false change, so repeated calls report it once.
                mUVCCamera.stopPreview();
            }
            if (isPreview.get()) {
                isPreview.set(false);
                onPreviewStop();
            }
        }
    }

    @Override
    public boolean isPreview() {
        return isPreview.get();
    }

    @Override
    public void setFrameAvailableCallback(ICameraClientFrameCallback callback) {
        mCameraFrameCallback = callback;
    }

    @Override
    public void captureStillImageFinish(final String filePath, final ICaptureStillImageCallback callback) {
        // With no camera, nothing happens and the callback is never called. Otherwise a one-shot
        // frame callback replaces mIFrameCallback until the first frame comes in.
        if (mUVCCamera != null) {
            IFrameCallback frameCallback = new IFrameCallback() {
                @Override
                public void onFrame(ByteBuffer frame) {
                    // The frame is copied to an array and saved at the current configured size,
                    // which must match the real frame size for the file to be correct.
                    final byte[] yuv = new byte[frame.remaining()];
                    frame.get(yuv);
                    boolean result = ALUtils.saveFrameToFile(yuv, mDefaultParameter.getFrameWidth(), mDefaultParameter.getFrameHeight(), filePath);
                    // Puts back the normal frame callback, or clears it if there is none. The
                    // frame callback and the recorder miss frames while a capture is waiting.
                    if (mCameraFrameCallback != null) {
                        mUVCCamera.setFrameCallback(mIFrameCallback, 4);
                    } else {
                        mUVCCamera.setFrameCallback(null, 0);
                    }
                    // The result is posted to mCameraHandler, so the caller's callback runs on the
                    // handler's thread; a failed save reports type 2.
                    if (result) {
                        onCaptureStillImageFinish(filePath, callback);
                    } else {
                        onCaptureError(callback, 2, "保存失败");
                    }
                }
            };
            mUVCCamera.setFrameCallback(frameCallback, 4);
        }
    }

    @Override
    public void startRecordVideo(String filePath, boolean sampleFrame, boolean isVedioFrameNV12) {
        mRecordHleper.startRecord(filePath, sampleFrame, isVedioFrameNV12);
    }

    @Override
    public void stopRecordVideo() {
        mRecordHleper.stopRecord();
    }

    @Override
    public void setOnRecordResultListener(OnRecordResultListener listener) {
        mRecordHleper.setOnEncodeResultListener(listener);
    }

    @Override
    public boolean isRecording() {
        return mRecordHleper.isRecording();
    }

    /**
     * 关闭相机
     */
    private void closeDevice() {
        // Returns at once unless open, so calling close twice, or close after a disconnect, is
        // harmless.
        if (!isOpen()) {
            return;
        }
        // Recording stops first, then the preview, then the control block, renderer and camera are
        // torn down under the lock.
        mRecordHleper.stopRecord();
        stopPreview();
        synchronized (mCameraSync) {
            if (mCtrlBlock != null) {
                mCtrlBlock.close();
            }
            if (mRendererHolder != null) {
                mRendererHolder.release();
                mRendererHolder = null;
            }
            // isOpen is cleared before destroy, and onDeviceClose fires only on this change.
            if (isOpen.get()) {
                isOpen.set(false);
                mUVCCamera.destroy();
                onDeviceClose();
            }
        }
    }

    @Override
    public void release() {
        // After release() the monitor is gone, and a new open() is needed to detect devices again;
        // delayRetry relies on this pair.
        closeDevice();
        if (mUSBMonitor != null) {
            mUSBMonitor.unregister();
            mUSBMonitor.destroy();
            mUSBMonitor = null;
        }
    }

    @Override
    public void setCameraAutoFocus(boolean autoFouse) {
        if (mUVCCamera != null) {
            mUVCCamera.setAutoFocus(autoFouse);
        }
    }

    @Override
    public boolean getCameraAutoFocus() {
        // The getters give false or -1 while mUVCCamera is null, which is before any open
        // succeeds.
        if (mUVCCamera != null) {
            return mUVCCamera.getAutoFocus();
        }
        return false;
    }

    @Override
    public void setFocus(int value) {
        if (mUVCCamera != null) {
            mUVCCamera.setFocus(value);
        }
    }

    @Override
    public int getFocusMax() {
        if (mUVCCamera != null) {
            return mUVCCamera.getFocusMax();
        }
        return -1;
    }

    @Override
    public int getFocusMin() {
        if (mUVCCamera != null) {
            return mUVCCamera.getFocusMin();
        }
        return -1;
    }

    @Override
    public int getFocusDefault() {
        if (mUVCCamera != null) {
            return mUVCCamera.getFocusDef();
        }
        return -1;
    }

    @Override
    public void resetFocus() {
        if (mUVCCamera != null) {
            mUVCCamera.resetFocus();
        }
    }

    @Override
    public void setAutoExposure(boolean autoExposure) {
        if (mUVCCamera != null) {
            mUVCCamera.setExposureMode(autoExposure);
        }
    }

    @Override
    public void setExposure(int value) {
        if (mUVCCamera != null) {
            mUVCCamera.setExposure(value);
        }
    }

    @Override
    public int getExposureMax() {
        if (mUVCCamera != null) {
            return mUVCCamera.getExposureMax();
        }
        return -1;
    }

    @Override
    public int getExposureMin() {
        if (mUVCCamera != null) {
            return mUVCCamera.getExposureMin();
        }
        return -1;
    }

    @Override
    public int getExposureDefault() {
        if (mUVCCamera != null) {
            return mUVCCamera.getExposureDef();
        }
        return -1;
    }

    /**
     * Each notifier catches Throwable, so an exception in a listener cannot break the open,
     * preview or close path that called it. These run on the caller's thread, not on the handler.
     */
    private void onDeviceOpen() {
        try {
            if (mCameraCallback != null) {
                mCameraCallback.onDeviceOpen();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void onDeviceClose() {
        try {
            if (mCameraCallback != null) {
                mCameraCallback.onDeviceClose();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void onPreviewStart() {
        try {
            if (mCameraCallback != null) {
                mCameraCallback.onPreviewStart();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void onPreviewStop() {
        try {
            if (mCameraCallback != null) {
                mCameraCallback.onPreviewStop();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by every error type and changed only in delayRetry.
     */
    private int errorRetryCount = 0;

    private void onError(int type, String msg) {
        // A retry that is scheduled hides the error from the callback; only the error that comes
        // after the retries run out is delivered.
        if (delayRetry())
            return;
        try {
            if (mCameraCallback != null) {
                mCameraCallback.onError(type, msg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: errors while the count is 0 and 1 each schedule a reopen, raising it to 2. The next
     * error resets it to 0 and is delivered, so a lasting fault gives three attempts and one
     * onError.
     */
    private final int MAX_ERROR_RETRY_COUNT = 2;

    private boolean delayRetry() {
        if (errorRetryCount < MAX_ERROR_RETRY_COUNT) {
            ++errorRetryCount;
            // The reopen waits 200 ms on mCameraHandler. Running release() first tears down the
            // camera and monitor so open() starts clean.
            mCameraHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    release();
                    open();
                }
            }, 200);
            return true;
        }
        // The count returns to zero only when retries run out, so the next error begins a fresh
        // round of two retries.
        errorRetryCount = 0;
        return false;
    }

    private void onCaptureStillImageFinish(final String filePath, final ICaptureStillImageCallback callback) {
        // Posted, not called directly, because the capture result comes from the camera's frame
        // callback thread.
        mCameraHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        callback.onCaptureStillImageFinish(filePath);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onCaptureError(final ICaptureStillImageCallback callback, final int type, final String msg) {
        mCameraHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        callback.onCaptureError(type, msg);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 渲染器，把相机预览画面分发到添加的Surface
     */
    private RendererHolder mRendererHolder;

    /**
     * startPreview(SurfaceTexture)创建的预览Surface
     */
    private Surface mPreviewSurface;

    /**
     * 帧数据回调，把帧数据交给录制工具并回调给上层用户
     */
    private final IFrameCallback mIFrameCallback = new IFrameCallback() {
        @Override
        public void onFrame(ByteBuffer frame) {
            // Frames are copied only while a frame callback is set, so recording through
            // RecordHelper also needs that callback to be set.
            if (mCameraFrameCallback != null) {
                final byte[] yuv = new byte[frame.remaining()];
                frame.get(yuv);
                // The recorder and the caller get the same array.
                mRecordHleper.onFrame(yuv);
                mCameraFrameCallback.onFrameAvailable(yuv);
            }
        }
    };

    /**
     * 渲染回调，空实现
     */
    private RenderHolderCallback mRenderHolderCallback = new RenderHolderCallback() {
        @Override
        public void onCreate(Surface surface) {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onFrameAvailable() {
        }
    };

    /**
     * A last attempt to close the device and unregister the monitor if release() was never called.
     */
    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }
}

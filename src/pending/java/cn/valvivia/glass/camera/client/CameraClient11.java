/*
 * Drives one USB video camera. open() registers a USB monitor; an attached device gets a
 * permission request, and a granted connect builds a renderer holder and opens the camera. After
 * that, preview, frame delivery, still capture, recording and focus/exposure controls act on that
 * camera. Camera, control block and renderer holder are swapped under one lock and torn down
 * together by closeDevice. Failures while opening, starting preview or getting permission go
 * through delayRetry, which re-runs release() and open() up to twice before the app callback sees
 * the error.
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

public class CameraClient11 implements ICameraClient {

	private static final String TAG = "CameraClient";

	// 是否正在预览
	private AtomicBoolean isPreview = new AtomicBoolean(false);
	// 设备是否被打开
	private AtomicBoolean isOpen = new AtomicBoolean(false);

	private Context mContext; // 上下文对象
	private USBMonitor mUSBMonitor; // USB设备管理器
	private USBMonitor.UsbControlBlock mCtrlBlock; // 设备相关的控制块
	private UVCCamera mUVCCamera; // 摄像头对象
	private ICameraClientCallback mCameraCallback; // APP层设置的回调接口
	private ICameraClientFrameCallback mCameraFrameCallback; // APP层设置的帧数据回调接口
	private CameraParameter mDefaultParameter = new CameraParameter(); // 默认相机参数
	/**
	 * Resource id of the XML device filter that open() passes to DeviceFilter.getDeviceFilters;
	 * the two-argument constructor replaces it, and it only takes effect at the next open().
	 */
	private int mDeviceFilterId = R.xml.uvc_device_filter;

	/**
	 * Guards assignment and teardown of mUVCCamera, mCtrlBlock and mRendererHolder and the preview
	 * start/stop steps, so a connect or disconnect cannot swap the camera while preview calls are
	 * using it.
	 */
	private Object mCameraSync = new Object(); // 同步锁
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this client, so
	 * construction needs a Looper thread; delayed reopens and capture results run on that thread.
	 */
	private Handler mCameraHandler = new Handler(); // Handler
	
	private RecordHelper mRecordHleper = new RecordHelper();
	
	/**
	 * Null until onConnect creates it and again after closeDevice; surface and resize calls made
	 * while it is null are dropped.
	 */
	private RendererHolder mRendererHolder;

	/**
	 * 构造方法
	 * 
	 * @param context 上下文
	 */
	public CameraClient11(Context context) {
		// The application context is kept so the client does not hold on to an Activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * 构造方法
	 * 
	 * @param context 上下文
	 * @param resId 设备描述信息文件ID
	 */
	public CameraClient11(Context context, int resId) {
		mContext = context.getApplicationContext();
		this.mDeviceFilterId = resId;
	}

	/**
	 * 打开摄像头
	 */
	@Override
	public void open() {
		// Tearing down any earlier monitor first lets open() be called again without leaving two
		// monitors registered.
		if (mUSBMonitor != null) {
			mUSBMonitor.unregister();
			mUSBMonitor.destroy();
			mUSBMonitor = null;
		}
		mUSBMonitor = new USBMonitor(mContext, mOnDeviceConnectListener);
		mUSBMonitor.addDeviceFilter(DeviceFilter.getDeviceFilters(mContext, mDeviceFilterId));
		mUSBMonitor.register();
	}

	/**
	 * 摄像头是否已经打开
	 * 
	 * @return true-已经打开，false-未打开
	 */
	@Override
	public boolean isOpen() {
		return isOpen.get();
	}

	/**
	 * 设置相机预览 参数
	 * 
	 * @param width  视频宽度
	 * @param height 视频高度
	 */
	@Override
	public void setPreviewParameter(int width, int height) {
		setPreviewParameter(width, height, 1);
	}

	/**
	 * 设置相机预览 参数
	 * 
	 * @param width       视频宽度
	 * @param height      视频高度
	 * @param frameFormat 帧格式，参考{@link UVCCamera#FRAME_FORMAT_MJPEG}，{@link UVCCamera#FRAME_FORMAT_YUYV}
	 */
	@Override
	public void setPreviewParameter(int width, int height, int frameFormat) {
		// Falls back to min fps 1, max fps 60 and bandwidth factor 1.0.
		setPreviewParameter(width, height, frameFormat, 1, 60, 1.0f);
	}

	/**
	 * 设置相机预览 参数
	 * 
	 * @param width       视频宽度
	 * @param height      视频高度
	 * @param frameFormat 帧格式，参考{@link UVCCamera#FRAME_FORMAT_MJPEG}，{@link UVCCamera#FRAME_FORMAT_YUYV}
	 * @param minFps      最小帧率
	 * @param maxFps      最大帧率
	 * @param bandwidth   带宽因子
	 */
	@Override
	public void setPreviewParameter(int width, int height, int frameFormat, int minFps, int maxFps, float bandwidth) {
		CameraParameter de = new CameraParameter(width, height, frameFormat, minFps, maxFps, bandwidth);
		// The renderer is resized only when some value differs from the stored parameters, but the
		// recorder's video size is always updated; the camera itself gets the new values at the
		// next startPreview.
		if (!mDefaultParameter.equals(de)) {
			mDefaultParameter.setSrcParameter(de);
			if(mRendererHolder != null) {
				mRendererHolder.resize(mDefaultParameter.getFrameWidth(), mDefaultParameter.getFrameHeight());
			}
		}
		mRecordHleper.setVideoSize(width, height);
	}
	
	/**
	 * 重新设置相机预览 参数并启动预览
	 * 
	 * @param width  视频宽度
	 * @param height 视频高度
	 */
	@Override
	public void resetPreviewParameter(int width, int height) {
		// This overload passes frame format 4, while setPreviewParameter(width, height) passes 1.
		resetPreviewParameter(width, height, 4);
	}

	/**
	 * 重新设置相机预览 参数并启动预览
	 * 
	 * @param width       视频宽度
	 * @param height      视频高度
	 * @param frameFormat 帧格式，参考{@link UVCCamera#FRAME_FORMAT_MJPEG}，{@link UVCCamera#FRAME_FORMAT_YUYV}
	 */
	@Override
	public void resetPreviewParameter(int width, int height, int frameFormat) {
		resetPreviewParameter(width, height, frameFormat, 1, 60, 1.0f);
	}

	/**
	 * 重新设置相机预览 参数并重启预览
	 * 
	 * @param width       视频宽度
	 * @param height      视频高度
	 * @param frameFormat 帧格式，参考{@link UVCCamera#FRAME_FORMAT_MJPEG}，{@link UVCCamera#FRAME_FORMAT_YUYV}
	 * @param minFps      最小帧率
	 * @param maxFps      最大帧率
	 * @param bandwidth   带宽因子
	 */
	@Override
	public void resetPreviewParameter(int width, int height, int frameFormat, int minFps, int maxFps, float bandwidth) {
		CameraParameter de = new CameraParameter(width, height, frameFormat, minFps, maxFps, bandwidth);
		// When the values match or no preview is running, nothing changes, not even the recorder
		// size. Otherwise the stored parameters, recorder and renderer are updated and the preview
		// is restarted so setPreviewSize applies them.
		if (!de.equals(mDefaultParameter) && isPreview()) {
			mDefaultParameter.setSrcParameter(de);
			mRecordHleper.setVideoSize(width, height);
			if(mRendererHolder != null) {
				mRendererHolder.resize(mDefaultParameter.getFrameWidth(), mDefaultParameter.getFrameHeight());
			}
			stopPreview();
			startPreview();
		}
	}

	/**
	 * 设置预览Surface
	 * 
	 * @param surface Surface对象
	 */
	@Override
	public void addSurface(Surface surface) {
		if(mRendererHolder != null) {
			// Surfaces are keyed by hashCode, so removeSurface needs the same Surface object;
			// calls made before a device connects are ignored.
			mRendererHolder.addSurface(surface.hashCode(), surface, false);
		}
	}
	
	/**
	 * 移除预览Surface
	 * 
	 * @param surface Surface对象
	 */
	@Override
	public void removeSurface(Surface surface) {
		if(mRendererHolder != null) {
			mRendererHolder.removeSurface(surface.hashCode());
		}
	}

	/**
	 * 设置相机状态回调
	 * 
	 * @param callback ICameraCallback回调接口
	 */
	@Override
	public void setCameraCallback(ICameraClientCallback callback) {
		mCameraCallback = callback;
	}

	/**
	 * 开始预览
	 */
	public void startPreview(SurfaceTexture preview) {
		// The preview display here is a new Surface wrapping the given texture instead of the
		// renderer holder's surface.
		if (isOpen()) {
			try {
				synchronized (mCameraSync) {
					// Every stored parameter is pushed to the camera on each start, which is where
					// values from setPreviewParameter take effect.
					mUVCCamera.setPreviewSize(mDefaultParameter.getFrameWidth(), mDefaultParameter.getFrameHeight(), mDefaultParameter.getMinFps(), mDefaultParameter.getMaxFps(), mDefaultParameter.getFrameFormat(), mDefaultParameter.getBandwidthFactor());
					// 设置帧数据回调函数
					if (mCameraFrameCallback != null) {
						// mIFrameCallback is registered only if an app frame callback was already
						// set; setting one later has no effect until the next start.
						mUVCCamera.setFrameCallback(mIFrameCallback, 4);
					}
					// 设置预览Surface
					mUVCCamera.setPreviewDisplay(new Surface(preview));
					// 开始预览
					mUVCCamera.startPreview();
					// 修改预览状态
					isPreview.set(true);
				}
				onPreviewStart();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				// Because -4 goes through onError, a rejected preview size first causes delayed
				// release/open cycles, and the app hears of it only when retries run out.
				onError(-4, e.getMessage());
			}
		} else {
			Log.e(TAG, "startPreview faile");
		}
	}

	
	/**
	 * 开始预览
	 */
	@Override
	public void startPreview() {
		if (isOpen()) {
			try {
				synchronized (mCameraSync) {
					mUVCCamera.setPreviewSize(mDefaultParameter.getFrameWidth(), mDefaultParameter.getFrameHeight(), mDefaultParameter.getMinFps(), mDefaultParameter.getMaxFps(), mDefaultParameter.getFrameFormat(), mDefaultParameter.getBandwidthFactor());
					// 设置帧数据回调函数
					if (mCameraFrameCallback != null) {
						mUVCCamera.setFrameCallback(mIFrameCallback, 4);
					}
					// 设置预览Surface
					if(mRendererHolder != null) {
						// With no renderer holder the camera starts without a preview display
						// being set.
						mUVCCamera.setPreviewDisplay(mRendererHolder.getSurface());
					}
					// 开始预览
					mUVCCamera.startPreview();
					// 修改预览状态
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

	/**
	 * 停止预览
	 */
	@Override
	public void stopPreview() {
		synchronized (mCameraSync) {
			// The camera's preview is stopped whenever a camera exists, but onPreviewStop fires
			// only on a true-to-false change, so repeated calls notify once.
			if (mUVCCamera != null) {
				mUVCCamera.stopPreview();
			}
			if (isPreview.get()) {
				isPreview.set(false);
				onPreviewStop();
			}
		}
	}

	/**
	 * 是否正在预览
	 */
	@Override
	public boolean isPreview() {
		return isPreview.get();
	}

	/**
	 * 设置相机帧数据回调
	 */
	@Override
	public void setFrameAvailableCallback(ICameraClientFrameCallback callback) {
		mCameraFrameCallback = callback;
	}

	/**
	 * 拍照，将下一帧数据保存到指定路径，结果通过回调返回
	 */
	@Override
	public void captureStillImageFinish(final String path, final ICaptureStillImageCallback callback) {
		// With no camera the request is dropped and neither capture callback method is called.
		if (mUVCCamera != null) {
			// Replaces the streaming frame callback with one that saves the next frame; during
			// that frame the app callback and recorder receive nothing.
			mUVCCamera.setFrameCallback(new IFrameCallback() {
				@Override
				public void onFrame(ByteBuffer frame) {
					byte[] buf = new byte[frame.remaining()];
					frame.get(buf);
					boolean captureResult = false;
					if(mCameraFrameCallback != null) {
						captureResult = ALUtils.saveFrameToFile(buf, mDefaultParameter.getFrameWidth(), mDefaultParameter.getFrameHeight(), path);
						// Restores streaming delivery when the app wants frames, otherwise clears
						// the frame callback so no further frames are copied.
						mUVCCamera.setFrameCallback(mIFrameCallback, 4);
					} else {
						captureResult = ALUtils.saveFrameToFile(buf, mDefaultParameter.getFrameWidth(), mDefaultParameter.getFrameHeight(), path);
						mUVCCamera.setFrameCallback(null, 0);
					}
					// Either outcome is posted to mCameraHandler, so the capture callback runs on
					// the handler's thread, not the thread that delivered the frame.
					if(captureResult) {
						onCaptureStillImageFinish(path, callback);
					} else {
						onCaptureError(callback, 2, "\u4fdd\u5b58\u5931\u8d25");
					}
				}
			}, 4);
		}
	}

	@Override
	public void startRecordVideo(String videoFilePath, boolean enableAudioRecord, boolean forceVideoSoftEncode) {
		// The helper receives frames only from mIFrameCallback, and only while an app frame
		// callback is set.
		mRecordHleper.startRecord(videoFilePath, enableAudioRecord, forceVideoSoftEncode);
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
	 * 关闭USB设备
	 */
	private void closeDevice() {
		// Skipped when nothing is open, so release() on an unopened or already closed client only
		// tears down the USB monitor.
		if (!isOpen()) {
			return;
		}
		// Recording and preview stop before the control block and camera are closed, so neither
		// keeps using a closed device.
		mRecordHleper.stopRecord();
		// 停止预览
		stopPreview();	
		
		synchronized (mCameraSync) {
			
			if (mCtrlBlock != null) {
				mCtrlBlock.close();
			}
			
			if(mRendererHolder != null) {
				mRendererHolder.release();
				mRendererHolder = null;
			}
			
			// isOpen is cleared before destroy, so isOpen() reports the device gone and
			// onDeviceClose fires once per open.
			if (isOpen.get()) {
				isOpen.set(false);
				mUVCCamera.destroy();
				onDeviceClose();
			}
		}
	}

	/**
	 * 销毁摄像头
	 */
	@Override
	public void release() {
		// After this, open() must be called again before any device is detected.
		closeDevice();
		if (mUSBMonitor != null) {
			mUSBMonitor.unregister();
			mUSBMonitor.destroy();
			mUSBMonitor = null;
		}
	}

	/**
	 * 设置自动对焦模式
	 * 
	 * @param aotoFocus true-自动对焦，false-不自动对焦
	 */
	@Override
	public void setCameraAutoFocus(boolean aotoFocus) {
		if (mUVCCamera != null) {
			mUVCCamera.setAutoFocus(aotoFocus);
		}
	}

	/**
	 * 获取自动对焦模式
	 * 
	 * @return true-自动对焦，false-不自动对焦
	 */
	@Override
	public boolean getCameraAutoFocus() {
		if (mUVCCamera != null) {
			return mUVCCamera.getAutoFocus();
		}
		// Getters like this return false or -1 when no camera is open.
		return false;
	}

	/**
	 * 设置相机焦距，自动对焦模式下无效
	 * 
	 * @param focus 焦距值
	 */
	@Override
	public void setFocus(int focus) {
		if (mUVCCamera != null) {
			mUVCCamera.setFocus(focus);
		}
	}

	/**
	 * 获取相机焦距最大值
	 * 
	 * @return 焦距值最大值
	 */
	@Override
	public int getFocusMax() {
		int focus = -1;
		if (mUVCCamera != null) {
			focus = mUVCCamera.getFocusMax();
		}
		return focus;
	}

	/**
	 * 获取相机焦距最小值
	 * 
	 * @return 焦距值最小值
	 */
	@Override
	public int getFocusMin() {
		int focus = -1;
		if (mUVCCamera != null) {
			focus = mUVCCamera.getFocusMin();
		}
		return focus;
	}

	/**
	 * 获取默认相机焦距
	 * 
	 * @return 焦距值默认值
	 */
	@Override
	public int getFocusDefault() {
		int focus = -1;
		if (mUVCCamera != null) {
			focus = mUVCCamera.getFocusDef();
		}
		return focus;
	}

	/**
	 * 重置焦距为默认值，自动对焦模式下无效
	 */
	@Override
	public void resetFocus() {
		if (mUVCCamera != null) {
			mUVCCamera.resetFocus();
		}
	}

	/**
	 * 设置自动曝光模式
	 * 
	 * @param autoExposrue true-自动，false-手动
	 */
	@Override
	public void setAutoExposure(boolean autoExposrue) {
		if (mUVCCamera != null) {
			mUVCCamera.setExposureMode(autoExposrue);
		}
	}

	/**
	 * 设置曝光值，自动曝光模式下无效
	 * 
	 * @param exposure 曝光值，参照{@link #getExposureMax()} {@link #getExposureMin()}
	 */
	@Override
	public void setExposure(int exposure) {
		if (mUVCCamera != null) {
			mUVCCamera.setExposure(exposure);
		}
	}

	/**
	 * 获取相机最大曝光值
	 * 
	 * @return 曝光值
	 */
	@Override
	public int getExposureMax() {
		int exposure = -1;
		if (mUVCCamera != null) {
			exposure = mUVCCamera.getExposureMax();
		}
		return exposure;
	}

	/**
	 * 获取相机最小曝光值
	 * 
	 * @return 曝光值
	 */
	@Override
	public int getExposureMin() {
		int exposure = -1;
		if (mUVCCamera != null) {
			exposure = mUVCCamera.getExposureMin();
		}
		return exposure;
	}

	/**
	 * 获取默认相机曝光值
	 * 
	 * @return 曝光值
	 */
	@Override
	public int getExposureDefault() {
		int exposure = -1;
		if (mUVCCamera != null) {
			exposure = mUVCCamera.getExposureDef();
		}
		return exposure;
	}

	/** 
	 * USB设备连接状态回调接口
	 */
	private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
		// With TRY_COUNT 1, the first failed open already reaches onError.
		private static final int TRY_COUNT = 1;
		private int tryCount = 0;

		/**
		 * 当有USB设备插入时调用此方法，请求设备权限
		 */
		@Override
		public void onAttach(UsbDevice device) {
			// Permission is requested only when no camera is open, so another device attached
			// while one is in use is ignored.
			if (!isOpen() && mUSBMonitor != null) {
				// 请求相机权限
				mUSBMonitor.requestPermission(device);
			}
		}

		/**
		 * 当有USB设备移除时调用此方法
		 */
		@Override
		public void onDettach(UsbDevice device) {
			tryCount = 0;
		}

		/**
		 * 请求相机权限成功后调用此方法
		 */
		@Override
		public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
			// tryCount counts consecutive failed opens. Each failed open calls onError, which
			// retries it until delayRetry gives up. It is reset by a successful open, detach,
			// disconnect or cancel.
			tryCount++;
			UVCCamera camera = null;
			try {
				synchronized (mCameraSync) {
					// A fresh renderer holder sized from the current parameters replaces any
					// earlier one before the camera opens; if camera.open throws, mUVCCamera,
					// mCtrlBlock and isOpen keep their earlier values.
					if(mRendererHolder != null) {
						mRendererHolder.release();
						mRendererHolder = null;
					}
					mRendererHolder = new RendererHolder(mDefaultParameter.getFrameWidth(), mDefaultParameter.getFrameHeight(), mRenderHolderCallback);
					camera = new UVCCamera();
					// 打开相机
					camera.open(ctrlBlock);
					mUVCCamera = camera;
					mCtrlBlock = ctrlBlock;
					isOpen.set(true);
				}
				// Runs outside the lock after isOpen is set, so isOpen() can return true before
				// onDeviceOpen has fired.
				mUVCCamera.updateCameraParams();
				onDeviceOpen();
				tryCount = 0;
			} catch (Throwable e) {
				e.printStackTrace();
				// Example: the first failure moves tryCount from 0 to 1, which reaches TRY_COUNT,
				// so onError(-5) runs and delayRetry may schedule a reopen.
				if (tryCount >= TRY_COUNT) {
					onError(-5, e.getMessage());
				}
			}
		}

		/**
		 * 相机连接断开后调用此方法
		 */
		@Override
		public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
			tryCount = 0;
			// Only an open device is closed; a disconnect of a device that never opened leaves
			// state as it is.
			if (isOpen.get()) {
				closeDevice();
			}
		}

		/**
		 * 请求相机权限失败后调用此方法
		 */
		@Override
		public void onCancel(UsbDevice device) {
			tryCount = 0;
			// A denied permission also goes through onError, so it schedules up to two
			// release/open cycles before the app is told.
			onError(-3, "\u6743\u9650\u88ab\u62d2\u7edd");
		}
	};

	/**
	 * 帧数据回调
	 */
	private final IFrameCallback mIFrameCallback = new IFrameCallback() {
		@Override
		public void onFrame(ByteBuffer frame) {
			// Frames are copied out of the ByteBuffer only when an app callback exists; the
			// recorder gets the array before the app callback does.
			if (mCameraFrameCallback != null) {
				byte[] buf = new byte[frame.remaining()];
				frame.get(buf);
				mRecordHleper.onFrame(buf);
				mCameraFrameCallback.onFrameAvailable(buf);
			}
		}
	};

	/**
	 * Empty callbacks; here the holder is used only for its surface, added surfaces and resizing.
	 */
	private RenderHolderCallback mRenderHolderCallback = new RenderHolderCallback() {

		@Override
		public void onCreate(Surface surface) {
		}

		@Override
		public void onFrameAvailable() {
		}

		@Override
		public void onDestroy() {
		}
	};

	/**
	 * Each notify wrapper catches any Throwable from app code, so a failing callback cannot abort
	 * the open, close or preview step that called it.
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

	private void onError(final int errCode, final String error) {
		// When a retry is scheduled the error is swallowed; the app callback runs only on the call
		// that gives up.
		if(delayRetry()) {
			return;
		}
		try {
			if (mCameraCallback != null) {
				mCameraCallback.onError(errCode,  error);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Counts scheduled reopens; it is reset only when delayRetry gives up, not after a successful
	 * open.
	 */
	private int errorRetryCount = 0;
	private final int MAX_ERROR_RETRY_COUNT = 2;
	// 出错后延时重新打开设备，超过重试次数才返回 false
	private boolean delayRetry() {
		if(errorRetryCount < MAX_ERROR_RETRY_COUNT) {
			errorRetryCount++;
			mCameraHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// release() runs first so the reopen starts with the camera closed and a new
					// USB monitor.
					release();
					open();
				}
			}, 200);
			return true;
		} else {
			errorRetryCount = 0;
			return false;
		}
	}

	/**
	 * Posted so the app's capture callback runs on mCameraHandler's thread instead of the frame
	 * thread.
	 */
	private void onCaptureStillImageFinish(final String savePath, final ICaptureStillImageCallback callback) {
		mCameraHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					try {
						callback.onCaptureStillImageFinish(savePath);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void onCaptureError(final ICaptureStillImageCallback callback, final int errCode, final String error) {
		mCameraHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					try {
						callback.onCaptureError(errCode, error);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	protected void finalize() throws Throwable {
		// Releases the camera and monitor if the client is collected without release(); when this
		// runs is up to the garbage collector.
		release();
		super.finalize();
	}
}

/*
 * Manages one UVC camera found over USB. open() registers a USBMonitor with a device filter, and
 * its listener asks for permission on attach, opens a UVCCamera on connect and closes it on
 * disconnect. Preview settings are held in mDefaultParameter and applied each time a preview
 * starts. Frames pass through mIFrameCallback to the recorder and to the caller's frame callback.
 * mCameraSync guards the camera handle across the open, preview and close paths, and events go to
 * ICameraClientCallback with any exception it throws printed and swallowed.
 */
package cn.valvivia.glass.camera.client;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import cn.valvivia.common.glutils.RenderHolderCallback;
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
 * 一个 Camera 的管理类，管理一个 Camera 的所有操作，调用 open() 后打开其绑定的摄像头
 *
 */
public class CameraSingleClient implements ICameraClient {

	private static final String TAG = "CameraSingleClient";

	private Context mContext;//客户端的 Context
	/**
	 * XML resource id handed to DeviceFilter.getDeviceFilters when open() registers the monitor.
	 */
	private int mDeviceFilterId;//设备过滤器的 id

	private USBMonitor.UsbControlBlock mCtrlBlock;
	/**
	 * Set only in onConnect and never reset to null, so after closeDevice it still refers to the
	 * destroyed camera; isOpen is what tells whether it is live.
	 */
	private UVCCamera mUVCCamera;
	private USBMonitor mUSBMonitor;

	private AtomicBoolean isPreview = new AtomicBoolean(false);
	/**
	 * Becomes true only at the end of a successful onConnect and false in closeDevice;
	 * startPreview refuses to run while it is false.
	 */
	private AtomicBoolean isOpen = new AtomicBoolean(false);

	/**
	 * Applied by both startPreview variants; changing it has no effect on a running preview until
	 * the preview is restarted.
	 */
	private CameraParameter mDefaultParameter = new CameraParameter();
	private Object mCameraSync = new Object();

	//************** Callback,Handler,Listener,Encoder ********************//
	private ICameraClientCallback mCameraCallback;
	private ICameraClientFrameCallback mCameraFrameCallback;
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so the client must be
	 * built on a Looper thread, and still-capture results are delivered there.
	 */
	private Handler mCameraHandler = new Handler();
	private RecordHelper mRecordHleper = new RecordHelper();

	public CameraSingleClient(Context context) {
		this.mDeviceFilterId = R.xml.uvc_device_filter;
		// The application context is kept, so the monitor does not retain the caller's context.
		this.mContext = context.getApplicationContext();
	}

	public CameraSingleClient(Context context, int deviceFilterId) {
		this.mContext = context.getApplicationContext();
		this.mDeviceFilterId = deviceFilterId;
	}

	@Override
	public void open() {
		// Calling open() again drops the previous monitor first, so only one listener watches for
		// devices.
		if (mUSBMonitor != null) {
			mUSBMonitor.unregister();
			mUSBMonitor = null;
		}
		mUSBMonitor = new USBMonitor(mContext, mOnDeviceConnectListener);
		mUSBMonitor.addDeviceFilter(DeviceFilter.getDeviceFilters(mContext,
				mDeviceFilterId));
		mUSBMonitor.register();
	}

	@Override
	public boolean isOpen() {
		return isOpen.get();
	}

	@Override
	public void setCameraCallback(ICameraClientCallback cameraCallback) {
		this.mCameraCallback = cameraCallback;
	}

	@Override
	public void setPreviewParameter(int frameWidth, int frameHeight) {
		// Defaults the pixel format to 1, while resetPreviewParameter defaults it to 4.
		setPreviewParameter(frameWidth, frameHeight, 1);
	}

	@Override
	public void setPreviewParameter(int frameWidth, int frameHeight,
			int pixelFormat) {
		// Defaults are 1 to 60 fps and a bandwidth factor of 1.0.
		setPreviewParameter(frameWidth, frameHeight, pixelFormat, 1,
				60,
				1.0F);
	}

	@Override
	public void setPreviewParameter(int frameWidth, int frameHeight,
			int pixelFormat, int minFps, int maxFps, float bandwidth) {
		CameraParameter param = new CameraParameter(frameWidth, frameHeight,
				pixelFormat, minFps, maxFps, bandwidth);
		if (!mDefaultParameter.equals(param)) {
			mDefaultParameter.setSrcParameter(param);
		}
		// The recorder size is updated even when the parameters are unchanged.
		mRecordHleper.setVideoSize(frameWidth, frameHeight);
	}

	@Override
	public void resetPreviewParameter(int frameWidth, int frameHeight) {
		resetPreviewParameter(frameWidth, frameHeight,
				4);
	}

	@Override
	public void resetPreviewParameter(int frameWidth, int frameHeight,
			int pixelFormat) {
		resetPreviewParameter(frameWidth, frameHeight, pixelFormat, 1,
				60,
				1.0F);
	}

	@Override
	public void resetPreviewParameter(int frameWidth, int frameHeight,
			int pixelFormat, int minFps, int maxFps, float bandwidth) {
		CameraParameter param = new CameraParameter(frameWidth, frameHeight,
				pixelFormat, minFps, maxFps, bandwidth);
		// The new values are stored only while previewing; e.g. resetPreviewParameter(1280, 720)
		// before startPreview leaves mDefaultParameter as it was. The recorder's video size is not
		// updated here.
		if (!param.equals(mDefaultParameter) && isPreview()) {
			mDefaultParameter.setSrcParameter(param);
			stopPreview();
			startPreview();
		}
	}

	@Override
	public void addSurface(Surface preview) {
		// Does nothing before a device has connected.
		if (mUVCCamera != null)
			mUVCCamera.setPreviewDisplay(preview);
	}

	/**
     * add preview
     * @param preview
     */
	public void addSurface(SurfaceTexture preview) {
		if (mUVCCamera != null) {
			mUVCCamera.setPreviewTexture(preview);
		}
	}

	@Override
	public void removeSurface(Surface preview) {
	}

	/**
	 * 启动预览并渲染到指定的 SurfaceTexture
	 */
	public void startPreview(SurfaceTexture preview) {
		// isOpen is set after mUVCCamera under the same lock, so a true value means the camera
		// field is assigned.
		if (isOpen()) {
			try {
				synchronized (mCameraSync) {
					// Arguments go as width, height, min fps, max fps, format, bandwidth; an
					// IllegalArgumentException from here is reported as error -4.
					mUVCCamera.setPreviewSize(
							mDefaultParameter.getFrameWidth(),
							mDefaultParameter.getFrameHeight(),
							mDefaultParameter.getMinFps(),
							mDefaultParameter.getMaxFps(),
							mDefaultParameter.getFrameFormat(),
							mDefaultParameter.getBandwidthFactor());
					// The frame callback is attached only if one is set now; setting it later
					// takes effect on the next start.
					if (mCameraFrameCallback != null) {
						mUVCCamera.setFrameCallback(mIFrameCallback,
								4);
					}
					// A new Surface wraps the texture on every call.
					mUVCCamera.setPreviewDisplay(new Surface(preview));
					mUVCCamera.startPreview();
					isPreview.set(true);
				}
				// Notified outside the lock, so a callback that calls back into the client does
				// not run while holding mCameraSync.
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
		// Renders to whatever surface or texture was given through addSurface.
		if (isOpen()) {
			try {
				synchronized (mCameraSync) {
					mUVCCamera.setPreviewSize(
							mDefaultParameter.getFrameWidth(),
							mDefaultParameter.getFrameHeight(),
							mDefaultParameter.getMinFps(),
							mDefaultParameter.getMaxFps(),
							mDefaultParameter.getFrameFormat(),
							mDefaultParameter.getBandwidthFactor());
					if (mCameraFrameCallback != null) {
						mUVCCamera.setFrameCallback(mIFrameCallback,
								4);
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
				mUVCCamera.stopPreview();
			}
			// onPreviewStop fires only on a true-to-false change, so repeated stopPreview calls
			// notify once.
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
	public void setFrameAvailableCallback(
			ICameraClientFrameCallback frameCallback) {
		this.mCameraFrameCallback = frameCallback;
	}

	@Override
	public void captureStillImageFinish(final String path,
			final ICaptureStillImageCallback callback) {
		// Swaps in a one-shot callback, so the next frame is saved instead of going to the
		// recorder and frame callback.
		if (mUVCCamera != null) {
			IFrameCallback frameCallback = new IFrameCallback() {

				@Override
				public void onFrame(ByteBuffer frame) {
					// Copies the remaining bytes because the frame buffer belongs to the camera.
					byte[] frames = new byte[frame.remaining()];
					frame.get(frames);
					// Uses the stored width and height, so they must match the running preview.
					boolean result = ALUtils.saveFrameToFile(frames,
							mDefaultParameter.getFrameWidth(),
							mDefaultParameter.getFrameHeight(), path);
					// Restores normal frame delivery, or clears the callback if none was set,
					// before reporting the result.
					if (mCameraFrameCallback != null) {
						mUVCCamera.setFrameCallback(mIFrameCallback,
								4);
					} else {
						mUVCCamera.setFrameCallback(null, 0);
					}
					if (result) {
						onCaptureStillImageFinish(path, callback);
					} else {
						// A failed save is reported with code 2.
						onCaptureError(callback,
								2, "保存失败");
					}
				}
			};
			mUVCCamera.setFrameCallback(frameCallback,
					4);
		}
	}

	@Override
	public void startRecordVideo(String path, boolean needsAudio,
			boolean needsVideo) {
		mRecordHleper.startRecord(path, needsAudio, needsVideo);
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

	private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {

		// tryCount is increased before each attempt, so with a limit of 1 the first failure
		// already reports: 0 becomes 1, open throws, and 1 >= 1 calls onError(-5).
		private static final int TRY_COUNT = 1;
		private int tryCount = 0;

		@Override
		public void onAttach(UsbDevice device) {
			// Permission is requested only while no camera is open, so a second matching device
			// attached meanwhile is ignored.
			if (!isOpen() && mUSBMonitor != null) {
				mUSBMonitor.requestPermission(device);
			}
		}

		@Override
		public void onDettach(UsbDevice device) {
			tryCount = 0;
		}

		@Override
		public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock,
				boolean createNew) {
			tryCount++;

			try {
				synchronized (mCameraSync) {
					UVCCamera camera = new UVCCamera();
					// A failure here destroys the new camera and is counted like a failed open.
					try {
						camera.open(ctrlBlock);
						camera.updateCameraParams();
					} catch (Throwable e) {
						ctrlBlock.close();
						camera.destroy();
						throw e;
					}
					// Assigned only after open and updateCameraParams succeed, so the fields never
					// hold a half-opened camera.
					mUVCCamera = camera;
					mCtrlBlock = ctrlBlock;
					// Set last inside the lock, so a thread that sees isOpen true also sees the
					// camera and control block.
					isOpen.set(true);
				}
				onDeviceOpen();
				// A success clears the count; detach, disconnect and permission cancel clear it
				// too.
				tryCount = 0;
			} catch (Throwable e) {
				e.printStackTrace();
				// 连续失败达到次数上限后才报告错误
				if (tryCount >= TRY_COUNT) {
					onError(-5, e.getMessage());
				}
			}
		}

		@Override
		public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
			tryCount = 0;
			if (isOpen.get()) {
				closeDevice();
			}
		}

		@Override
		public void onCancel(UsbDevice device) {
			tryCount = 0;
			// Denied permission is reported as error -3.
			onError(-3, "权限被拒绝");
		}
	};

	private final IFrameCallback mIFrameCallback = new IFrameCallback() {
		@Override
		public void onFrame(final ByteBuffer frame) {
			// Read once into a local, so a concurrent setFrameAvailableCallback(null) cannot clear
			// it between the check and the call.
			final ICameraClientFrameCallback frameCallback = mCameraFrameCallback;
			if (frameCallback != null) {
				byte[] frames = new byte[frame.remaining()];
				frame.get(frames);
				// The recorder is fed only while a frame callback is set, so recording gets no
				// frames without one.
				mRecordHleper.onFrame(frames);
				frameCallback.onFrameAvailable(frames);
			}
		}
	};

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

	private void closeDevice() {
		if (!isOpen())
			return;

		// Recording and preview are stopped before the control block is closed and the camera
		// destroyed.
		mRecordHleper.stopRecord();
		stopPreview();

		synchronized (mCameraSync) {
			if (mCtrlBlock != null) {
				mCtrlBlock.close();
			}
			// Checked again under the lock because two callers can both pass the first check; only
			// one destroys the camera and fires onDeviceClose.
			if (isOpen.get()) {
				isOpen.set(false);
				mUVCCamera.destroy();
				onDeviceClose();
			}
		}
	}

	@Override
	public void release() {
		closeDevice();
		// The monitor is unregistered after the device is closed, so no further attach or connect
		// events reopen it.
		if (mUSBMonitor != null) {
			mUSBMonitor.unregister();
			mUSBMonitor = null;
		}
	}

	////////////////////////////////////////////////
	// 调适Camera
	////////////////////////////////////////////////
	@Override
	public void setCameraAutoFocus(boolean isAuto) {
		if (mUVCCamera != null) {
			mUVCCamera.setAutoFocus(isAuto);
		}
	}

	@Override
	public boolean getCameraAutoFocus() {
		// Returns false, and the range getters below return -1, when no camera has connected.
		if (mUVCCamera != null) {
			return mUVCCamera.getAutoFocus();
		}
		return false;
	}

	@Override
	public void setFocus(int step) {
		if (mUVCCamera != null) {
			mUVCCamera.setFocus(step);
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
	public void setAutoExposure(boolean isAuto) {
		if (mUVCCamera != null) {
			mUVCCamera.setExposureMode(isAuto);
		}
	}

	@Override
	public void setExposure(int exposure) {
		if (mUVCCamera != null) {
			mUVCCamera.setExposure(exposure);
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
	 * Listener exceptions are swallowed so they cannot abort the connect, preview or close paths;
	 * these run on the caller's thread.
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

	private void onError(int errorCode, String msg) {
		try {
			if (mCameraCallback != null) {
				mCameraCallback.onError(errorCode, msg);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void onCaptureStillImageFinish(final String path,
			final ICaptureStillImageCallback callback) {
		// Posted to the handler thread, unlike the other events, because the save runs on the
		// frame callback thread.
		mCameraHandler.post(new Runnable() {

			@Override
			public void run() {
				if (callback != null) {
					try {
						callback.onCaptureStillImageFinish(path);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void onCaptureError(final ICaptureStillImageCallback callback,
			final int code, final String msg) {
		mCameraHandler.post(new Runnable() {

			@Override
			public void run() {
				if (callback != null) {
					try {
						callback.onCaptureError(code, msg);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	protected void finalize() throws Throwable {
		// Closes the device and monitor if the client is collected without release().
		release();
		super.finalize();
	}
}

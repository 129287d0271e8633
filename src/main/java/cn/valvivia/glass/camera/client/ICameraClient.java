package cn.valvivia.glass.camera.client;

import android.view.Surface;

import cn.valvivia.glass.camera.encoder.OnRecordResultListener;

/**
 * This is the lifecycle of one USB camera. open() starts watching for a matching device, and the
 * camera becomes usable only after onDeviceOpen. Preview parameters should be set before
 * startPreview(). Frame and still-image callbacks can be set at any time, and release() ends
 * everything.
 */
public interface ICameraClient {

	/**
	 * open() starts device monitoring only and returns before the camera is open. Permission is
	 * requested when a matching device is attached. onDeviceOpen or onError reports the outcome. A
	 * refused permission is reported as error -3. Calling open() again replaces the previous
	 * monitor.
	 */
	public void open();

	/**
	 * 摄像头是否打开
	 * 
	 * @return true则表示已打开
	 */
	public boolean isOpen();

	/**
	 * 设置预览参数，帧格式使用默认值
	 * 
	 * @param frameWidth
	 *            预览时的帧宽度
	 * @param frameHeight
	 *            预览时的帧高度
	 */
	public void setPreviewParameter(int frameWidth, int frameHeight);

	/**
	 * 设置预览参数
	 * 
	 * @param frameWidth
	 *            预览时的帧宽度
	 * @param frameHeight
	 *            预览时的帧高度
	 * @param frameFormat
	 *            预览时的帧格式
	 */
	public void setPreviewParameter(int frameWidth, int frameHeight,
			int frameFormat);

	/**
	 * 设置预览参数
	 * 
	 * @param frameWidth
	 *            预览时的帧宽度
	 * @param frameHeight
	 *            预览时的帧高度
	 * @param frameFormat
	 *            预览时的帧格式
	 * @param minFps
	 *            最小帧率
	 * @param maxFps
	 *            最大帧率
	 * @param bandwidthFactor
	 *            带宽因子
	 */
	public void setPreviewParameter(int frameWidth, int frameHeight,
			int frameFormat, int minFps, int maxFps, float bandwidthFactor);

	/**
	 * 重设预览参数，帧格式使用默认值
	 * 
	 * @param frameWidth
	 *            预览时的帧宽度
	 * @param frameHeight
	 *            预览时的帧高度
	 */
	public void resetPreviewParameter(int frameWidth, int frameHeight);

	/**
	 * 重设预览参数
	 * 
	 * @param frameWidth
	 *            预览时的帧宽度
	 * @param frameHeight
	 *            预览时的帧高度
	 * @param frameFormat
	 *            预览时的帧格式
	 */
	public void resetPreviewParameter(int frameWidth, int frameHeight,
			int frameFormat);

	/**
	 * 重设预览参数
	 * 
	 * @param frameWidth
	 *            预览时的帧宽度
	 * @param frameHeight
	 *            预览时的帧高度
	 * @param frameFormat
	 *            预览时的帧格式
	 * @param minFps
	 *            最小帧率
	 * @param maxFps
	 *            最大帧率
	 * @param bandwidthFactor
	 *            带宽因子
	 */
	public void resetPreviewParameter(int frameWidth, int frameHeight,
			int frameFormat, int minFps, int maxFps, float bandwidthFactor);

	/**
	 * add surface for drawing preview image
	 * 
	 * @param surface
	 *            渲染区域
	 */
	public void addSurface(Surface surface);

	/**
	 * remove surface
	 * 
	 * @param surface
	 *            渲染区域
	 */
	public void removeSurface(Surface surface);

	/**
	 * Camera 的回调事件，在 Camera 打开、关闭、预览、停止及出错时调用
	 * 
	 * @param cameraCallback
	 *            Camera 事件回调
	 */
	public void setCameraCallback(ICameraClientCallback cameraCallback);

	/**
	 * 启动摄像头预览，进行调用此方法前务必已设置视频格式
	 */
	public void startPreview();

	/**
	 * 停止预览
	 */
	public void stopPreview();

	/**
	 * 摄像头是否进行预览
	 * 
	 * @return true则表示已处于预览状态
	 */
	public boolean isPreview();

	/**
	 * 在非 UI 线程中获取帧数据的回调接口
	 * 
	 * @param frameCallback
	 *            帧回调接口
	 */
	public void setFrameAvailableCallback(
			ICameraClientFrameCallback frameCallback);

	/**
	 * 采集图片并保存图片
	 * 
	 * @param path
	 *            图片保存路径包括路径中的文件名部分，请注意如果存放图片的文件夹不存在，请自行预先建立文件夹
	 * @param callback
	 *            图片保存完毕后通知
	 */
	public void captureStillImageFinish(String path,
			ICaptureStillImageCallback callback);

	/**
	 * 开始录像
	 * 
	 * @param path
	 *            录像存储的目录
	 * @param needsAudio
	 *            是否加入音频编码，true 表示加入音频编码,false 表示不需音频编码
	 * @param needsVideo
	 *            是否加入视频编码，true 表示需要加入视频编码，false则表示不需视频编码
	 */
	public void startRecordVideo(String path, boolean needsAudio,
			boolean needsVideo);

	/**
	 * 停止录像
	 */
	public void stopRecordVideo();

	/**
	 * 录像监听器，监听录像错误及完成事件
	 * 
	 * @param listener
	 *            录像监听器
	 */
	public void setOnRecordResultListener(OnRecordResultListener listener);

	/**
	 * 是否正在录像
	 * 
	 * @return true 表示正在录像，false 表示并没有进行录像
	 */
	public boolean isRecording();

	/**
	 * release all related resources
	 */
	public void release();

	////////////////////////////////////////////////
	// 调适Camera
	////////////////////////////////////////////////
	/**
	 * 设置成自动聚焦
	 */
	public void setCameraAutoFocus(boolean enable);

	/**
	 * 是否是自动聚焦
	 * 
	 * @return true 表示自动聚焦打开，false 没有自动聚焦
	 */
	public boolean getCameraAutoFocus();

	/**
	 * 设置焦点
	 */
	public void setFocus(int step);

	/**
	 * 获取焦点最大值
	 */
	public int getFocusMax();

	/**
	 * 获取焦点最小值
	 */
	public int getFocusMin();

	/**
	 * 默认的焦点
	 */
	public int getFocusDefault();

	/**
	 * 重置焦点
	 */
	public void resetFocus();

	/**
	 * 是否实现自动曝光
	 */
	public void setAutoExposure(boolean enable);

	/**
	 * 设置曝光
	 */
	public void setExposure(int setting);

	/**
	 * 获取曝光最大值
	 */
	public int getExposureMax();

	/**
	 * 获取曝光最小值
	 */
	public int getExposureMin();

	/**
	 * 获取默认的曝光
	 */
	public int getExposureDefault();

}

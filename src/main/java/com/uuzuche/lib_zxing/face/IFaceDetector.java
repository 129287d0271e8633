/*
 * Contract for a face detector that is configured with camera id, sizes, zoom, sensor orientation
 * and face limit, and is fed preview frames through setCameraPreviewData. FaceUtil supplies its
 * zoom, preview size and sensor orientation, and results arrive through IDataListener.
 */
package com.uuzuche.lib_zxing.face;

import android.hardware.Camera;

public interface IFaceDetector<T> {
	
	public void setDataListener(IDataListener<T> dataListener);
	public void setCameraId(int cameraId);
	public void setPreviewWidth(int previewWidth);
	public void setPreviewHeight(int preivewHeight);
	public void setCameraWidth(int cameraWidth);
	public void setCameraHeight(int cameraHeight);
	public void setZoomRatio(float zoomRatio);
	public void setOrientionOfCamera(int orientionOfCamera);
	public void setMaxFacesCount(int maxFacesCount);
	
	public void setCameraPreviewData(byte[] data, Camera camera);
	public void setOpenCamera(boolean isOpen);

	public void detector();
	public void release();
}

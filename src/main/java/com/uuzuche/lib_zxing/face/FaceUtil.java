/*
 * Static helpers for a camera face screen: frame geometry, luminance sampling, face-box drawing,
 * camera size selection, and camera parameter and orientation setup. setCameraParams picks picture
 * and preview sizes through findBestResolution and sizes the preview view to cover the given area.
 * It then passes zoom and preview size to the detector and takes the display orientation from
 * setCameraDisplayOrientation before applying the parameters.
 */
package com.uuzuche.lib_zxing.face;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.gardevik.base.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FaceUtil {
	/**
	 * -1 marks an unset value; for FRAME_MARGINTOP it makes getFramingRect centre the frame
	 * vertically.
	 */
	public static int FRAME_WIDTH = -1;
	public static int FRAME_HEIGHT = -1;
	public static int FRAME_MARGINTOP = -1;

	public static DisplayMetrics getDisplayMetrics(Context context){
		return context.getResources().getDisplayMetrics();
	}

	public static int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels; // 屏幕高度（像素）
	}

	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels; // 屏幕宽度（像素）
	}

	/**
	 * The frame is centred horizontally on the default display. A 1080×1920 display with a 540×540
	 * frame and margin -1 gives Rect(270, 690, 810, 1230). Any exception yields null, which onDraw
	 * treats as nothing to draw.
	 */
	public static Rect getFramingRect(Context context) {
		try{
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point(display.getWidth(), display.getHeight());

			int width = FRAME_WIDTH;
			int height = FRAME_HEIGHT;

			int leftOffset = (size.x - width) / 2;
			int topOffset = (FRAME_MARGINTOP == -1) ? (size.y - height) / 2 : FRAME_MARGINTOP;
			return new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Reads data as a luminance plane stored row by row with stride width, and averages samples
	 * taken every 100 px in x and y inside rect. For rect (0, 0, 250, 150) it samples x 0, 100,
	 * 200 against y 0, 100, six samples in all.
	 */
	public static int getYUVLight(byte[] data,Rect rect, int width) {

		if (data == null || rect == null)
			return 0;
		if (rect.top < 0)
			return 0;
		if (rect.left < 0)
			return 0;
		if (rect.left > width)
			return 0;
		if (rect.right > width)
			return 0;

		int light = 0;
		int size = 0;
		int step = 100; // 采样步长，越大采样点越少，末尾的像素和行可能取不到

		try {
			for (int x = rect.left; x < rect.right; x += step) {
				for (int y = rect.top; y < rect.bottom; y += step) {
					light += (data[y * width + x] & 0xFF);
					size++;
				}
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		// Also keeps light / size from dividing by zero.
		if(light == 0 || size == 0) {
			return 0;
		}
		return light / size;
	}

	public static void drawFaceRect(Canvas canvas, Rect rect, int color,
			boolean isRect) {
		if (canvas == null) {
			return;
		}
		Paint mPaint = new Paint();
		mPaint.setColor(color);
		// space uses integer division before widening to float. A 100 px tall rect gives 12, so r
		// = 1.5 and the stroke is clamped up to 2. A 400 px rect gives 50, so r = 6.25 and the
		// stroke is clamped to 6.
		float space = (rect.bottom - rect.top) / 8;
		float r = space / 8;
		if (r < 2) {
			mPaint.setStrokeWidth(2);
		} else if (r > 6) {
			mPaint.setStrokeWidth(6);
		} else {
			mPaint.setStrokeWidth(r);
		}
		// Otherwise eight lines draw corner brackets placed space outside the rect, each arm space
		// long.
		if (isRect) {
			mPaint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(rect, mPaint);
		} else {

			float left = rect.left - space;
			float top = rect.top - space;
			float right = rect.right + space;
			float bottom = rect.bottom + space;
			float len = space;

			// 左下
			canvas.drawLine(left, bottom, left, bottom - len, mPaint);
			canvas.drawLine(left, bottom, left + len, bottom, mPaint);
			// 右下
			canvas.drawLine(right, bottom, right, bottom - len, mPaint);
			canvas.drawLine(right, bottom, right - len, bottom, mPaint);
			// 左上
			canvas.drawLine(left, top , left, top+ len, mPaint);
			canvas.drawLine(left, top , left +len, top, mPaint);
			// 右上
			canvas.drawLine(right, top , right, top + len, mPaint);
			canvas.drawLine(right, top , right - len, top, mPaint);
		}
	}



	/**
	 * 取相机支持的像素最大的尺寸
	 *
	 */
	public static Camera.Size findMaxCameraSize(final List<Camera.Size> sizeList) {
		// Sorts a copy by area, largest first, so the caller's list keeps its order. An empty list
		// makes get(0) throw.
		List<Camera.Size> list = new ArrayList<Camera.Size>(sizeList);
		Collections.sort(list, new Comparator<Camera.Size>() {
			@Override
			public int compare(Camera.Size lhs, Camera.Size rhs) {
				int size1 = lhs.height * lhs.width;
				int size2 = rhs.height * rhs.width;

				if (size2 < size1) {
					return -1;
				}

				if (size2 > size1) {
					return 1;
				}
				return 0;
			}
		});
		return list.get(0);
	}


	/**
	 * A null sizeList returns the hard-coded default. Sizes whose short/long ratio differs from
	 * screen x/y by more than distortion are dropped. An exact screen match returns at once;
	 * otherwise the result is the largest survivor, or the largest size overall if none survive.
	 */
	public static Point findBestResolution(final List<Camera.Size> sizeList, Point screenResolution, final boolean isPictureSize, float distortion) {

		Point bestPreviewSize = new Point();
		if (isPictureSize) {
			bestPreviewSize.x = 2000;
			bestPreviewSize.y = 1500;
		} else {
			// 设置预览大小为1080P
			bestPreviewSize.x = 1920;
			bestPreviewSize.y = 1080;
		}
		if (sizeList == null) {
			return bestPreviewSize;
		}

		// 按面积降序排列
		List<Camera.Size> list = new ArrayList<Camera.Size>(sizeList);
		Collections.sort(list, new Comparator<Camera.Size>() {
			@Override
			public int compare(Camera.Size lhs, Camera.Size rhs) {
				int size1 = lhs.height * lhs.width;
				int size2 = rhs.height * rhs.width;
				if (size2 < size1) {
					return -1;
				} else if (size2 > size1) {
					return 1;
				} else {
					return 0;
				}
			}
		});
		// Records the largest size as the fallback for when the aspect filter removes every entry.
		if (list.size() > 0) {
			bestPreviewSize.x = list.get(0).width;
			bestPreviewSize.y = list.get(0).height;
		}

		// With a 1080×1920 screen the ratio is 0.5625. A 1280×720 size gives 720/1280 = 0.5625 and
		// stays. A 640×480 size gives 0.75, off by 0.1875, and is removed at tolerance 0.15.
		double screenAspectRatio = (double) screenResolution.x / (double) screenResolution.y;
		// Find a suitable size, with max resolution
		Iterator<Camera.Size> iterator = list.iterator();
		while (iterator.hasNext()) {
			Camera.Size size = iterator.next();
			int realWidth = size.width;
			int realHeight = size.height;
			int a, b;
			if (realWidth > realHeight) {// 横屏
				a = realHeight;
				b = realWidth;
			} else {// 竖屏
				a = realWidth;
				b = realHeight;
			}
			double aspectRatio = (double) a / (double) b;

			double distortionTmp = Math.abs(aspectRatio - screenAspectRatio);
			if (distortionTmp > distortion) {
				iterator.remove();
				continue;
			}
			// Compares the short side to screen x and the long side to screen y, but returns the
			// size in the camera's own width/height order.
			if (a == screenResolution.x && b == screenResolution.y) {
				return new Point(realWidth, realHeight);
			}
		}
		if (!list.isEmpty()) {
			Camera.Size size = list.get(0);
			return new Point(size.width, size.height);
		}
		return bestPreviewSize;
	}


	// 检测拍照权限是否开启
	public static boolean checkCameraPermission(Context context) {
		if (context == null) {
			return false;
		}
		boolean camera_permission = (context.checkPermission("android.permission.CAMERA",
				android.os.Process.myPid(), android.os.Process.myUid())
				== PackageManager.PERMISSION_GRANTED );
		return camera_permission;

	}


	public static <T> int setCameraParams(CameraPreview cameraPreview, IFaceDetector<T> faceDetector, Camera camera, int cameraId, int widthPixels, int heightPixels) {
		if (camera == null) {
			return 0;
		}
		Camera.Parameters parameters = camera.getParameters();
		List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
		Point bestPreviewSize = findBestResolution(supportedPictureSizes, new Point(widthPixels, heightPixels), true, 0.15f);
		parameters.setPictureSize(bestPreviewSize.x, bestPreviewSize.y);

		List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
		Point bestPreviewSize1 = findBestResolution(supportedPreviewSizes, new Point(widthPixels, heightPixels), false, 0.15f);
		parameters.setPreviewSize(bestPreviewSize1.x, bestPreviewSize1.y);

		float heigth1 = bestPreviewSize1.x;
		float heigth2 = bestPreviewSize1.y;
		float zoom = 1.0f;
		// w1 is the width needed to fill heightPixels at the preview's aspect ratio, and h1 is the
		// height needed to fill widthPixels. For a 1080×1920 area and a 1280×960 preview, w1 =
		// 1920 × 0.75 = 1440 ≥ 1080. The view becomes 1440×1920 and zoom = 1440 / 960 = 1.5.
		int w1 = (int) (heightPixels * (heigth2/heigth1));
		int h1 = (int) (widthPixels  * (heigth1/heigth2));

		if (cameraPreview != null) {
			// The first branch that reaches the full width or height wins. If neither does, the
			// view takes the plain area size and zoom stays 1.
			if (w1 >= widthPixels) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w1, heightPixels);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.topMargin = CameraPreview.dp2px(BaseApplication.getInstance(), 120f);
				cameraPreview.setLayoutParams(params);
				zoom = w1/heigth2;
			} else if (h1 >= heightPixels) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthPixels, h1);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.topMargin = CameraPreview.dp2px(BaseApplication.getInstance(), 120f);
				cameraPreview.setLayoutParams(params);
				zoom = h1/heigth1;
			} else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthPixels, heightPixels);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.topMargin = CameraPreview.dp2px(BaseApplication.getInstance(), 120f);
				cameraPreview.setLayoutParams(params);
				zoom = 1.0f;
			}
		}
		if (faceDetector != null) {
			faceDetector.setZoomRatio(zoom * 5);
			faceDetector.setPreviewWidth((int)heigth1); // 设置图像宽度
			faceDetector.setPreviewHeight((int)heigth2); // 图像高度
		}

		parameters.setJpegQuality(100); // 设置照片质量
		if (parameters.getSupportedFocusModes().contains(
				Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters
					.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		camera.cancelAutoFocus();// 如果要实现连续的自动对焦，这一句必须加上
		// Without a preview view the context is null, so this returns 0. The camera's display
		// orientation and the detector's sensor orientation are then left unset.
		int cameraDisplayOrientation = setCameraDisplayOrientation(cameraPreview != null ? cameraPreview.getContext() : null, faceDetector, camera, cameraId);
		camera.setParameters(parameters);
		return cameraDisplayOrientation;
	}


	/**
	 * 设置摄像头显示方向
	 * @param activity
	 * @param faceDetector，改方向信息还会传到faceDetector中去
	 * @param camera
	 * @param cameraId 0：后置，1：前置,
	 * @return displayOrientation
     */
	public static <T> int setCameraDisplayOrientation(Context activity, IFaceDetector<T> faceDetector, Camera camera, int cameraId) {
		if (activity == null) return 0;
		android.hardware.Camera.CameraInfo info =
				new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(cameraId, info);
		// The context is cast to Activity to reach its window manager.
		int rotation = ((Activity)activity).getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
			case Surface.ROTATION_0: degrees = 0; break;
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
		}

		if (faceDetector != null) {
			// The detector receives the raw sensor orientation, not the computed display
			// orientation.
			faceDetector.setOrientionOfCamera(info.orientation);
		}

		int result;
		// Front camera: sensor 270 at rotation 0 gives 270, then 360 - 270 = 90 to undo the
		// mirroring. Back camera: sensor 90 at rotation 90 gives (90 - 90 + 360) % 360 = 0.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;  // compensate the mirror
		} else {  // back-facing
			result = (info.orientation - degrees + 360) % 360;
		}
		if (camera != null) {
			camera.setDisplayOrientation(result);
		}
		return result;
	}
}

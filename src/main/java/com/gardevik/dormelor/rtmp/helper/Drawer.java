/*
 * Overlays recognition results from a video frame onto a screen canvas. Boxes in video pixels are
 * converted to screen coordinates. Faces get an outline and, when worker data is present, an
 * employee card. Danger items get a label placed at the box centre. Its static context must be set
 * before any dp conversion.
 */
package com.gardevik.dormelor.rtmp.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gardevik.dormelor.rtmp.helper.dist_face_by_file.DangerInfo;
import com.gardevik.dormelor.rtmp.helper.dist_face_by_file.FaceInfo;
import com.gardevik.dormelor.rtmp.helper.dist_face_by_file.FrameInfo;

public class Drawer {

	public static Context context;

	public static void drawRecognizeInfo(FrameInfo info, double originVideoWidth, double originVideoHeight, double screenWidth, double screenHeight, Canvas canvas, int requestedOrientation, FaceInfoSpecification spec) {
		// The box is first normalised to fractions of the video size. For example, xmin 320 on a
		// 640-wide video gives 0.5, which maps to x = 540 on a 1080-wide screen.
		double x = info.getXmin() / originVideoWidth;
		double y = info.getYmin() / originVideoHeight;
		double width = (info.getXmax() - info.getXmin()) / originVideoWidth;
		double height = (info.getYmax() - info.getYmin()) / originVideoHeight;

		if (requestedOrientation == 0) {
			x = x * screenWidth;
			y = y * screenHeight;
			width = width * screenWidth;
			height = height * screenHeight;
		} else {
			x = x * screenHeight;
			y = y * screenWidth;
			width = width * screenHeight;
			height = height * screenWidth;
		}
		double rightX = x + width;
		double downY = y + height;

		if (info instanceof FaceInfo) {
			drawFaceRoundRect(canvas, (float) x, (float) y, (float) rightX, (float) downY);


			FaceInfo faceInfo = (FaceInfo) info;
			if (faceInfo.getLaborVo() != null) {
				// The card sits 4dp right of the face box and is aligned with its top.
				EmployeeInfoDrawer drawer = new EmployeeInfoDrawer(canvas, faceInfo.getLaborVo(), (int) rightX + dip2px(4), (int) y, spec);
                drawer.drawEmployeeInfo();
			}
		} else if (info instanceof DangerInfo) {
			DangerInfoDrawer infoDrawer = new DangerInfoDrawer(canvas, (DangerInfo) info, ((int) (x + rightX)) / 2, ((int) (y + downY)) / 2);
			infoDrawer.drawDangerInfo();
		}
	}


	private static void drawFaceRoundRect(Canvas canvas, float x, float y, float rightX, float downY) {
		int color = Color.argb(0xFF, 0x35, 0xff, 0xf4);
		RectF rect = new RectF(x, y, rightX, downY);
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStrokeWidth(4.0f);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(rect, 10, 10, paint);
	}

	/**
	 * Rounds dp times density to the nearest pixel. For example, 17dp at density 2.75 gives 46.75
	 * + 0.5 = 47.25, which truncates to 47.
	 */
	public static int dip2px(float dpValue) {
		if (context == null) {
			throw new RuntimeException("请先给Drawer.context字段赋值");
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}

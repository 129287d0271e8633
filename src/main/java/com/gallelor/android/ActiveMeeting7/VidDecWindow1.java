/*
 * Shows a video frame or a JPEG in a SurfaceView and lets the user pan and pinch-zoom it. createVv
 * wires up the view and seeds the frame and canvas sizes, and SetBitmapSize or ViewJpgFile put the
 * frame in VideoBit. surfaceCreated starts a thread that repaints through Draw about every 60 ms,
 * until surfaceDestroyed clears mbLoop. onTouch turns drags and pinches into drawStart, the
 * top-left offset of the scaled image, and mCanvasX/mCanvasY, its scaled size, which Draw reads on
 * its next pass. setOpen decides whether Draw paints the bitmap or the background color, and
 * closing also releases the bitmap.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.lanrator.utils.AppMessage;

import java.util.Calendar;

public class VidDecWindow1 implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {
	private ActiveMeeting7Activity mContext = null;
	public SurfaceView svv;
	public SurfaceHolder mSurfaceHolderVv = null;
	/**
	 * Frame shared by callers, the touch thread and the repaint thread; setOpen(false) and
	 * surfaceDestroyed recycle it and set it to null, so Draw checks both null and isRecycled
	 * before drawing.
	 */
	Bitmap VideoBit;

	/**
	 * Size of the frame in VideoBit; Draw uses it as the source rectangle and paints nothing while
	 * either value is 0.
	 */
	int mSizeX = 0;
	int mSizeY = 0;
	/**
	 * Current size of the image on screen: the unscaled size times the pinch scale, which runs
	 * from 1 to 3.
	 */
	int mCanvasX = 0;
	int mCanvasY = 0;
	/**
	 * Unscaled view size; together with mCanvasX/mCanvasY it keeps drawStart between mOrgCanvas -
	 * mCanvas and 0.
	 */
	int mOrgCanvasX = 0;
	int mOrgCanvasY = 0;

	Thread thThis;
	boolean mbLoop = false;
	/**
	 * While this is 0, ViewJpgFile ignores every call.
	 */
	int mViewMode = 0;

	private Boolean mbOpen = false;

	int mode = NONE;
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	Matrix mmatrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	PointF start = new PointF();
	PointF end = new PointF();
	PointF mid = new PointF();
	PointF drawStart = new PointF();

	/**
	 * Finger distance when a pinch starts, and the zoom built up so far, kept between 1 and 3.
	 */
	float oldDist = 1;
	float mOldScale = 1;

	/**
	 * Millisecond stamps of the first and second press used to detect a double tap; 0 means no
	 * press is pending.
	 */
	private long firClick = 0;
	private long secClick = 0;
	private long distanceTime = 0;
	private final int DOUBLE_CLICK_TIME = 300;

	public VidDecWindow1(Context context) {
		mContext = (ActiveMeeting7Activity) context;
	}

	public void setViewMode(int nMode) {
		mViewMode = nMode;
	}

	/**
	 * Decodes the file and makes it the frame at the file's own width and height; a file that is
	 * missing or cannot be decoded leaves the current frame in place.
	 */
	public void ViewJpgFile(String strFileName) {
		if (mViewMode == 0) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(strFileName);
		if (bitmap == null) {
			return;
		}
		VideoBit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		mSizeX = VideoBit.getWidth();
		mSizeY = VideoBit.getHeight();

		// Bitmap.createBitmap can return the source itself when the region covers the whole
		// bitmap, so the decoded bitmap is recycled only when a separate copy was made.
		if (bitmap != VideoBit)
			bitmap.recycle();
	}

	public void createVv(SurfaceView svHoder, int nWidth, int nHeight,
			int Offset) {

		svv = svHoder;
		mSurfaceHolderVv = svv.getHolder();
		mSurfaceHolderVv.addCallback(this);

		// only the layout falls back to the current height; the sizes keep the passed value
		int nLayoutHeight = nHeight;
		if (nHeight == 0)
			nLayoutHeight = svv.getLayoutParams().height;

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				nWidth, nLayoutHeight);
		layoutParams.setMargins(0, Offset, 0, 0);
		svv.setLayoutParams(layoutParams);
		svv.setDrawingCacheBackgroundColor(0X00000000);

		// Touches on the view go to onTouch, which drives pan and zoom.
		svv.setOnTouchListener(this);

		// When nHeight is 0, mSizeY stays 0, so Draw leaves the surface unpainted until
		// SetBitmapSize or ViewJpgFile sets a frame size.
		mOrgCanvasX = nWidth;
		mCanvasX = nWidth;
		mSizeX = nWidth;
		mOrgCanvasY = nHeight;
		mCanvasY = nHeight;
		mSizeY = nHeight;
	}

	/**
	 * Returns 0 and keeps the current bitmap when the size is unchanged and a bitmap exists.
	 * Otherwise it recycles the old bitmap, allocates a blank RGB_565 bitmap of the new size and
	 * returns 1.
	 */
	public int SetBitmapSize(int sizeX, int sizeY) {
		if (mSizeX == sizeX && mSizeY == sizeY && null != VideoBit) {
			return 0;
		}
		mSizeX = sizeX;
		mSizeY = sizeY;
		if (null != VideoBit && !VideoBit.isRecycled())
			VideoBit.recycle();

		VideoBit = Bitmap.createBitmap(mSizeX, mSizeY, Bitmap.Config.RGB_565);
		return 1;
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		if (!ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_isExit) {
			return;
		}
		try {
			Canvas cavas = mSurfaceHolderVv.lockCanvas();
			if (cavas != null) {
				// Records the surface's real pixel size as both the unscaled and the current
				// canvas size; drawStart is left unchanged.
				mOrgCanvasX = cavas.getWidth();
				mCanvasX = cavas.getWidth();
				mOrgCanvasY = cavas.getHeight();
				mCanvasY = cavas.getHeight();
				mSurfaceHolderVv.unlockCanvasAndPost(cavas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		// Moves the registration onto svv's current holder, removing it from the old holder first
		// so the callback is not registered twice.
		if (null != mSurfaceHolderVv) {
			mSurfaceHolderVv.removeCallback(this);
			mSurfaceHolderVv = svv.getHolder();
			mSurfaceHolderVv.addCallback(this);
		}
		// Each new surface starts a new repaint thread; surfaceDestroyed stops it by clearing
		// mbLoop, which the loop checks after its current pass.
		mbLoop = true;
		thThis = new Thread(this);
		thThis.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		mbLoop = false;
		try {
			if (null != VideoBit && !VideoBit.isRecycled())
				VideoBit.recycle();

			VideoBit = null;
		} catch (Exception exTask) {
		}
	}

	public void run() {
		while (mbLoop) {
			try {
				Thread.sleep(60);
			} catch (Exception exTask) {
				exTask.printStackTrace();
			}
			// The sleep plus the draw time keep repaints to about 16 a second at most.
			synchronized (mSurfaceHolderVv) {
				Draw();
			}
		}
	}

	public void Draw() {
		if (mSurfaceHolderVv == null) {
			return;
		}
		Canvas canvas = null;
		try {
			canvas = mSurfaceHolderVv.lockCanvas();
			if (canvas == null) {
				return;
			}
			// With no frame size nothing is drawn, but the canvas is still posted back in the
			// finally block.
			if (mSizeX > 0 && mSizeY > 0) {
				if (mbOpen) {
					if (null != VideoBit && !VideoBit.isRecycled()) {
						// The whole frame is stretched into the scaled rectangle, shifted by
						// drawStart and inset 1 px on each side. Example: a 640x360 view at scale
						// 2 with drawStart (-320, -180) gives dst (-319, -179, 959, 539), so the
						// middle of the zoomed image fills the view.
						Rect src = new Rect(0, 0, mSizeX, mSizeY);
						Rect dst = new Rect((int) drawStart.x + 1,
								(int) drawStart.y + 1, mCanvasX
										+ (int) drawStart.x - 1, mCanvasY
										+ (int) drawStart.y - 1);
						canvas.drawBitmap(VideoBit, src, dst, null);
					} else
						canvas.drawColor(mContext.getResources().getColor(
								R.color.imm_main_video_bkg));
				} else {
					canvas.drawColor(mContext.getResources().getColor(
							R.color.imm_main_video_bkg));
				}
			}
		} catch (Exception exTask) {
			exTask.printStackTrace();
		} finally {
			if (null != canvas) {
				mSurfaceHolderVv.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Handles one-finger drag, two-finger pinch and double-tap timing; it returns true so the view
	 * keeps receiving the move and up events of each gesture.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(mmatrix);
			start.set(event.getX(), event.getY());
			end.set(event.getX(), event.getY());
			mode = DRAG;

			Calendar time = Calendar.getInstance();
			// A second press within 300 ms of the first is timed. A gap above 50 ms and below 300
			// ms counts as a double tap, so presses 200 ms apart count, while 30 ms or exactly 300
			// ms do not. Either way both stamps are cleared, so the next press starts a new pair.
			if (firClick != 0 && time.getTimeInMillis() - firClick <= DOUBLE_CLICK_TIME) {
				if (secClick == 0) {
					secClick = time.getTimeInMillis();
					distanceTime = secClick - firClick;
				}
				if (distanceTime > 50 && distanceTime < DOUBLE_CLICK_TIME) {
					if (mContext.mLayoutState != mContext.mLayoutState) {
						Message m_DataMessage = AppMessage.GetMessage(
								ActiveMeeting7Activity.mMainHandler,
								1030);
						ActiveMeeting7Activity.mMainHandler
								.sendMessage(m_DataMessage);
					}
					firClick = 0;
					secClick = 0;
				} else {
					firClick = 0;
					secClick = 0;
				}
			} else {
				// Otherwise this press becomes the first of a possible pair.
				firClick = time.getTimeInMillis();
				distanceTime = 0;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Pinches that start with the fingers under 10 px apart are ignored, which also keeps
			// oldDist well away from zero in the scale formula.
			if (oldDist > 10f) {
				savedMatrix.set(mmatrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends both drag and zoom; a finger still down does not pan again
			// until the next first-finger press.
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				mmatrix.set(savedMatrix);
				mmatrix.postTranslate(event.getX() - start.x, event.getY()
						- start.y);
				// drawStart moves by the distance since the previous move event (end), not since
				// the press. It is then clamped so the scaled image always covers the view: at
				// scale 1 it stays at 0, and with a 1280 px image on a 640 px view x stays between
				// -640 and 0.
				drawStart.x += event.getX() - end.x;
				drawStart.y += event.getY() - end.y;
				drawStart.x = drawStart.x > 0 ? 0 : drawStart.x;
				drawStart.y = drawStart.y > 0 ? 0 : drawStart.y;
				drawStart.x = (((int) drawStart.x + mCanvasX) - mOrgCanvasX) < 0 ? (mOrgCanvasX - mCanvasX)
						: drawStart.x;
				drawStart.y = (((int) drawStart.y + mCanvasY) - mOrgCanvasY) < 0 ? (mOrgCanvasY - mCanvasY)
						: drawStart.y;
				end.x = event.getX();
				end.y = event.getY();
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					mmatrix.set(savedMatrix);
					// Example: oldDist 100 and newDist 200 give 100/1000 + 1 = 1.1. The factor
					// multiplies mOldScale on each move event, so 1.5 becomes 1.65, and the result
					// is then clamped to the range 1 to 3.
					float scale = ((newDist - oldDist) / (oldDist * 10)) + 1f;
					mmatrix.postScale(scale, -1 * scale, mid.x, mid.y);
					scale = mOldScale * scale;
					scale = scale < 1 ? 1 : scale;
					scale = scale > 3 ? 3 : scale;
					// Shifts the offset by the change in scale times the pinch midpoint, so the
					// image grows around that point: going from scale 1 to 1.1 with mid.x 200
					// lowers drawStart.x by 20.
					drawStart.x += (mOldScale - scale) * mid.x;
					drawStart.y += (mOldScale - scale) * mid.y;
					mCanvasX = (int) (mOrgCanvasX * scale);
					mCanvasY = (int) (mOrgCanvasY * scale);
					drawStart.x = drawStart.x > 0 ? 0 : drawStart.x;
					drawStart.y = drawStart.y > 0 ? 0 : drawStart.y;
					drawStart.x = (((int) drawStart.x + mCanvasX) - mOrgCanvasX) < 0 ? (mOrgCanvasX - mCanvasX)
							: drawStart.x;
					drawStart.y = (((int) drawStart.y + mCanvasY) - mOrgCanvasY) < 0 ? (mOrgCanvasY - mCanvasY)
							: drawStart.y;
					mOldScale = scale;
				}
			}
			break;
		}
		return true;
	}

	/**
	 * Only reached with at least two pointers down (on pointer-down or in zoom mode), so pointer
	 * index 1 exists.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	public Boolean isOpen() {
		return mbOpen;
	}

	public void setOpen(Boolean bOpen) {
		// Opening clears any existing frame to opaque black so no old picture shows; closing
		// releases the frame, and Draw then paints the background color.
		if (bOpen) {
			if (null != VideoBit) {
				VideoBit.eraseColor(0xff000000);
			}
		} else {
			try {
				if (null != VideoBit && !VideoBit.isRecycled())
					VideoBit.recycle();
				VideoBit = null;
			} catch (Exception exTask) {
				VideoBit = null;
			}
		}
		this.mbOpen = bOpen;
	}

	public void refresh() {}
}

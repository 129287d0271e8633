/*
 * Shows decoded video on a TextureView and lets the user zoom and pan it by touch. When the
 * surface appears, onSurfaceTextureAvailable wraps it in a Surface and starts an AvcDecoder on it.
 * ChangeDecodeH265Orh264 and SetStopMediaDecoder restart or stop that decoder, and
 * onSurfaceTextureDestroyed stops it and releases the Surface. Touch works only after
 * setIsCanTouch(true): double taps and pinches change the view's scale, one-finger drags move its
 * pivot, and point_num carries the finger count from one event to the next.
 */
package cn.com.lanrator.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.AvcDecoder;

/**
 * 课程视频显示
 */
@SuppressLint("NewApi")
public class DrawTextureView extends TextureView implements TextureView.SurfaceTextureListener, View.OnTouchListener {

	/**
	 * Upper bound on zoom, used by both the double-tap step and the pinch clamp.
	 */
	public static final float SCALE_MAX = 4.0f;
	private static final float SCALE_MIN = 1.0f;
	private  static final long DELAY = 1000;
	/**
	 * Time of the last counted tap; it is static, so every instance of this view shares it.
	 */
	private static long  mLastTime;
	private boolean isCanTouch = false;
	// 动作标志
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * Number of pointers down: 1 (DRAG) means pan, 2 or more (ZOOM) means pinch, and 0 after the
	 * last finger lifts.
	 */
	private int point_num = 0;
	private float m_scale = 1.0f;
	private float downX;
	private float downY;
	private float moveX;
	private float moveY;
	private float moveRawX;
	private float moveRawY;
	private long firClick = 0;
	private long secClick = 0;
	private long distanceTime = 0;
	private long firClick2 = 0;
	private long secClick2 = 0;
	private int mCount;
	private final int DOUBLE_CLICK_TIME = 500;
	private Surface mSurface;

	public AvcDecoder mAvcDecoder = null;

	/**
	 * Passed as the last argument to StartMediaCodecDecoder; set it before the surface appears or
	 * before calling ChangeDecodeH265Orh264.
	 */
	public int m_decodetype = 0;

	public DrawTextureView(Context context) {
		this(context, null);
	}

	public DrawTextureView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSurfaceTextureListener(this);
		
		setOnTouchListener(this);
	}
	
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		surfaceTexture = surface;
		mSurface = new Surface(surface);
		try {
		
			// A decoder left from an earlier surface is stopped first, so only one decoder writes
			// to this surface.
			if(mAvcDecoder != null){
				mAvcDecoder.StopMediaDecoder();
				mAvcDecoder = null;
			}
			
			mAvcDecoder = new AvcDecoder(ActiveMeeting7Activity.m_ActiveMeeting7Activity);
			mAvcDecoder.StartMediaCodecDecoder(mSurface,1280, 720,m_decodetype);
			
		}catch(Exception ex){
	
		}

	}
	
	/**
	 * Replaces the decoder with a new one on the existing mSurface, so it relies on
	 * onSurfaceTextureAvailable having run; unlike that method, exceptions here reach the caller.
	 */
	public void ChangeDecodeH265Orh264(){

		if(mAvcDecoder != null){
			mAvcDecoder.StopMediaDecoder();
			mAvcDecoder = null;
		}
		
		mAvcDecoder = new AvcDecoder(ActiveMeeting7Activity.m_ActiveMeeting7Activity);
		
		// hi3751 平台使用1920*1080
		if(android.os.Build.HARDWARE.compareToIgnoreCase("hi3751") == 0){
			mAvcDecoder.StartMediaCodecDecoder(mSurface,1920, 1080,m_decodetype);
		}else{
			mAvcDecoder.StartMediaCodecDecoder(mSurface,1280, 720,m_decodetype);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		try{
			if(mAvcDecoder != null){
				mAvcDecoder.StopMediaDecoder();
				mAvcDecoder = null;
			}
		}catch(Exception ex){
	
		}
		if (mSurface != null) {
			mSurface.release();
		}
		mSurface = null;
		// Returning true tells TextureView it may release the SurfaceTexture, since nothing draws
		// to it any more.
		return true;
	}
	
	/**
	 * Stops the decoder but keeps the reference; the next surface or decoder change stops it again
	 * before replacing it.
	 */
	public void SetStopMediaDecoder(){
		try{
			if(mAvcDecoder != null){
				mAvcDecoder.StopMediaDecoder();
			}
		}catch(Exception ex){
	
		}
	}
	
	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}
	
	SurfaceTexture surfaceTexture;


	double oldDist;
	double moveDist;

	// 当设置状态变为不可触摸时，将大小重置为默认
	public void setIsCanTouch(boolean isCanTouch) {
		// Only the view's scale is reset; m_scale keeps its value, so the next double tap
		// multiplies the earlier factor.
		if (!isCanTouch) {
			setScaleX(1.0f);
			setScaleY(1.0f);
		}
		this.isCanTouch = isCanTouch;
	}
	
	public void SetsetScaleXY(){
		setScaleX(1.0f);
		setScaleY(1.0f);
	}

	// 计算两点间的距离
	private double spacing(MotionEvent event) {
		// Distance between the first two pointers; 0 when fewer than two are down.
		if (event.getPointerCount() >= 2) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return Math.sqrt(x * x + y * y);
		}
		return 0;
	}
	

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try{
			if (!isCanTouch) {
				// Returning false leaves the event unhandled while touch is off.
				return false;
			}
			float lessX, lessY;
			float curX = event.getX();
			float curY = event.getY();
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			switch (action) {
		
			case MotionEvent.ACTION_DOWN:
				if(ActiveMeeting7Activity.m_ActiveMeeting7Activity != null){
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.showReturnMenuBtn1(false);
				}
			
				point_num = NONE + DRAG;
				long currentTime = System.currentTimeMillis();
				// A second tap within 300 ms and 20 px of the previous down grows the scale by
				// 1.5, capped at 4: 1, 1.5, 2.25, 3.375, then 4. The early return leaves mLastTime
				// and the down point unchanged, so more quick taps at the same spot keep zooming.
				if (currentTime - mLastTime < 300
						&& Math.abs(downX - curX) < 20
						&& Math.abs(downY - curY) < 20) {
					m_scale = m_scale * 3.0f / 2.0f;
					if (m_scale >= SCALE_MAX) {
						m_scale = SCALE_MAX;
					}
					setScaleX(m_scale);
					setScaleY(m_scale);
					return true;
				}
				mLastTime = currentTime;
				downX = curX;
				downY = curY;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Starting distance for the pinch; each move measures its change from the last
				// stored distance.
				oldDist = spacing(event);
				point_num++;
				break;
			case MotionEvent.ACTION_MOVE:
		
				if (point_num == (NONE + DRAG)) {
					// The offset is measured from the ACTION_DOWN point, and each move adds it to
					// the current pivot.
					lessX = downX - event.getX();
					lessY = downY - event.getY();
					moveX = event.getX();
					moveY = event.getY();
					moveRawX = event.getRawX();
					moveRawY = event.getRawY();
					setSelfPivot1(lessX, lessY);
				} else if (point_num >= (NONE + ZOOM)) {
					moveDist = spacing(event);
					// The pinch adds the change in finger distance since the previous move event,
					// divided by the view width. Example: width 1000 and fingers 200 px further
					// apart gives +0.2.
					double disScale = moveDist - oldDist;
					oldDist = moveDist;
					m_scale = (float) (getScaleX() + disScale
							/ getWidth());

					// Between 1 and 4 the new scale is applied; below 1 it snaps to 1; at exactly
					// 1, or at 4 and above, the view keeps its previous scale.
					if (m_scale > SCALE_MIN && m_scale < SCALE_MAX) {
						setScaleX(m_scale);
						setScaleY(m_scale);
					} else if (m_scale < SCALE_MIN) {
						setScaleX(SCALE_MIN);
						setScaleY(SCALE_MIN);
					}
				}	
				break;
			case MotionEvent.ACTION_POINTER_UP:
				point_num--;
				break;
			case MotionEvent.ACTION_UP:
		
				point_num = NONE;
				break;
			}
		}catch(Exception ex){

		}
		// Consumes every event while touch is on, including one whose handling threw.
		return true;
	}

	/**
	 * 随着放大倍率设置pivot从而，保证View在放大缩小是不会“丢失”
	 */
	private void setSelfPivot1(float lessX, float lessY) {
		try{
			// Keeps the pivot inside the view: negative parts go to 0, and each part is capped at
			// the width or height. The last branch, taken when both parts are positive or either
			// is zero, only applies the caps. Example: width 1000, pivot 500 and lessX 700 give
			// 1200, which is capped to 1000.
			float pivotX = getPivotX();
			float pivotY = getPivotY();
			pivotX = pivotX + lessX;
			pivotY = pivotY + lessY;
			if (pivotX < 0 && pivotY < 0) {
				pivotX = pivotY = 0;
			} else if (pivotX > 0 && pivotY < 0) {
				if (pivotX > getWidth())
					pivotX = getWidth();
				pivotY = 0;
			} else if (pivotX < 0 && pivotY > 0) {
				if (pivotY > getHeight())
					pivotY = getHeight();
				pivotX = 0;
			} else {
				if (pivotX > getWidth())
					pivotX = getWidth();
				if (pivotY > getHeight())
					pivotY = getHeight();
			}
			
			setPivotX(pivotX);
			setPivotY(pivotY);
		}catch(Exception ex){

		}

	}
}

/*
 * Keeps the size and open state of one video window and forwards received H.264 data to the
 * AvcDecoder owned by its DrawTextureView. createVv must attach the view first. Until then, frame
 * forwarding, touch toggling and decoder stopping do nothing. The decoder lives on the view, so
 * stopping it there affects every holder of that view.
 */
package com.gallelor.android.ActiveMeeting7;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;

import cn.com.lanrator.view.DrawTextureView;

@SuppressLint("NewApi")
public class VidDecWindow {
	int mSizeX = 0;
	int mSizeY = 0;
	int mCanvasX = 0;
	int mCanvasY = 0;
	int mOrgCanvasX = 0;
	int mOrgCanvasY = 0;
	Thread thThis = null;
	boolean mbLoop = false;
	Bitmap VideoBit = null;
	int mViewMode = 0;
	/**
	 * Boxed Boolean, returned as-is by isOpen.
	 */
	private Boolean mbOpen = false;

	int mode = NONE;
	Matrix mmatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF start = new PointF();
	PointF end = new PointF();
	PointF mid = new PointF();
	PointF drawStart = new PointF();
	private final static int NONE = 0;
	private final static int DRAG = 1;
	private final static int ZOOM = 2;
	float oldDist = 1f;
	float mOldScale = 1.0f;
	/**
	 * This field is separate from m_DrawTextureView.mAvcDecoder, which is the one that receives
	 * data.
	 */
	public AvcDecoder mAvcDecoder = null;

	private Context m_Context;
	public boolean m_isDecorderVideo = true;
	private int mID = -1;
	private int mChannel = -1;
	private boolean bSoftdecode = false;
	private int m_index = -1;
	public int m_decodetype = 0;
	public boolean mHasRcvKeyFrame = true;

	public long m_srcID = 0;
	public int m_srcChannel = 0;

	DrawTextureView m_DrawTextureView = null;

	/**
	 * bSoftdecode is set only on API levels below 16.
	 */
	public VidDecWindow(Context con, int index) {
		SetClearDecWindowData();
		m_Context = con;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			bSoftdecode = true;
		}
		m_index = index;

	}

	/**
	 * Resets sizes, the loop flag, the view mode and the open flag. The view and its decoder are
	 * left untouched.
	 */
	public void SetClearDecWindowData() {
		mSizeX = 0;
		mSizeY = 0;
		mCanvasX = 0;
		mCanvasY = 0;
		mOrgCanvasX = 0;
		mOrgCanvasY = 0;
		thThis = null;
		mbLoop = false;
		mViewMode = 0;

		mbOpen = false;

	}

	public void setViewMode(int nMode) {
		mViewMode = nMode;
	}

	public void createVv(DrawTextureView dtv, int sizex, int sizey, int userList) {
		m_DrawTextureView = dtv;

		dtv.setScaleX(1.00001f);

		// The original, canvas and bitmap sizes all start equal to the given dimensions.
		mOrgCanvasX = sizex;
		mCanvasX = sizex;
		mSizeX = sizex;
		mOrgCanvasY = sizey;
		mCanvasY = sizey;
		mSizeY = sizey;
	}

	public void SetIsCanTouch(boolean t) {
		if (m_DrawTextureView != null) {
			m_DrawTextureView.setIsCanTouch(t);
		}
	}

	/**
	 * Stops the view's decoder and clears its reference, so onRcvH264Data drops data until a new
	 * decoder is set on the view.
	 */
	public void SetStopMediaDecoder() {
		if (m_DrawTextureView != null) {
			if (m_DrawTextureView.mAvcDecoder != null) {
				m_DrawTextureView.mAvcDecoder.StopMediaDecoder();
				m_DrawTextureView.mAvcDecoder = null;
			}
		}
	}

	public Boolean isOpen() {
		return mbOpen;
	}

	public void setOpen(Boolean b) {
		mbOpen = b;
	}

	public void onRcvH264Data(long dwSrcID, int nChannel, int nIndex, int nTimeInterval, int nWidth, int nHeight, byte[] lpData,
			int nOffset, int nLen) {
		try {
			// Drops data while the activity exists and m_isExit is false. If the static activity
			// is null, data is still forwarded.
			if (null != ActiveMeeting7Activity.m_ActiveMeeting7Activity && ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_isExit == false) {
				return;
			}
			if (m_DrawTextureView != null) {
				if (m_DrawTextureView.mAvcDecoder != null) {
					// Records the last source id (narrowed to int) and channel before passing the
					// data on. Any exception from the decoder is caught and discarded.
					mID = (int) dwSrcID;
					mChannel = nChannel;

					m_DrawTextureView.mAvcDecoder.OnRcvMeidaData(dwSrcID, nChannel, nIndex, nTimeInterval, nWidth, nHeight, lpData, nOffset, nLen);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Always returns 0 and changes no state.
	 */
	public int SetBitmapSize(int sizex, int sizey) {

		return 0;
	}

	public void setSoftDecode() {

	}

	public void refresh() {

	}

	private void ViewJpgFile(String path) {

	}

}

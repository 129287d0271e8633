/*
 * Shows a live preview from an HCNetSDK device through the PlayM4 Player. startPreview opens a
 * substream session whose data callback feeds processRealData, where the first system-header
 * packet takes a player port, opens the stream and starts playing into this view's holder. Later
 * packets are pushed in with inputData. While a port is open, the surface callbacks attach and
 * detach the player window, and each displayed frame sends code 10002 with serialNum to the
 * registered ViewCallBack. m_iPreviewHandle and m_iPort are the shared state, with -1 meaning
 * none, and stopPreview ends the session and releases the port.
 */
package com.gardevik.playlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.gardevik.playlib.util.DebugLog;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.RealPlayCallBack;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

public class CustomSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private final String TAG = "CustomSurfaceView";
	private int m_iPreviewHandle = -1; // 预览句柄
	/**
	 * Set when the first system header arrives, and reset to -1 in stopPlayer only when freePort
	 * succeeds.
	 */
	private int m_iPort = -1; // 播放端口
	private ViewCallBack mLiveCallBack = null;
	private int serialNum = 0;

	/**
	 * The player calls this for each displayed frame, and it reports 10002 tagged with the
	 * serialNum given to setLiveCallBack.
	 */
	PlayerCallBack.PlayerDisplayCB playerDisplayCB = new PlayerCallBack.PlayerDisplayCB() {
		public void onDisplay(int nPort, byte[] pBuf, int nSize, int nWidth,
				int nHeight, int nStamp, int nType, int nReserved) {
			if (mLiveCallBack != null) {
				mLiveCallBack.onMessageCallback(10002, serialNum);
			} else {
				DebugLog.error(TAG, "onDisplay():: mLiveCallBack is null");
			}
		}
	};

	public CustomSurfaceView(Context context) {
		this(context, null);
	}

	public CustomSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Registering this view makes surfaceCreated and surfaceDestroyed run as the surface comes
		// and goes.
		getHolder().addCallback(this);
	}

	/**
	 * Call this before startPreview, because the failure path there calls mLiveCallBack without a
	 * null check.
	 */
	public void setLiveCallBack(ViewCallBack liveCallBack, int serialNum) {
		mLiveCallBack = liveCallBack;
		this.serialNum = serialNum;
	}

	/**
	 * 回调函数,当Surface状态(大小、格式)发生变化的时候该函数被回调，此处不做处理
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Before the first stream header no port exists, so there is nothing to attach;
		// processRealData passes the holder to play itself.
		if (-1 == m_iPort) {
			return;
		}

		if (holder.getSurface().isValid()) {
			if (!Player.getInstance().setVideoWindow(m_iPort, 0, holder)) {
				DebugLog.error(TAG, "Player setVideoWindow failed!");
			}
		}
	}

	/**
	 * 回调函数,当Surface销毁的时候被回调 销毁Surface，用将Surface的地址传为NULL的情况取消播放
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (-1 == m_iPort) {
			return;
		}

		if (holder.getSurface().isValid()) {
			// Passing null as the window detaches rendering from the dying surface while the port
			// stays open.
			if (!Player.getInstance().setVideoWindow(m_iPort, 0, null)) {
				DebugLog.error(TAG, "Player setVideoWindow failed!");
			}
		}
	}

	/**
	 * 开始预览
	 * 
	 * @param iUserID
	 *            用户ID
	 * @param iChan
	 *            通道
	 */
	public void startPreview(int iUserID, int iChan) {
		// 获取实时数据回调对象
		RealPlayCallBack fRealDataCallBack = getRealPlayerCbf();
		if (fRealDataCallBack == null) {
			DebugLog.error(TAG, "fRealDataCallBack object is failed!");
			return;
		}

		NET_DVR_PREVIEWINFO previewInfo = new NET_DVR_PREVIEWINFO();
		previewInfo.lChannel = iChan;
		previewInfo.dwStreamType = 1; // substream
		previewInfo.bBlocked = 1;
		// HCNetSDK start preview
		m_iPreviewHandle = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(iUserID,
				previewInfo, fRealDataCallBack);
		// A negative handle means the session did not start, and the listener gets code 10006.
		if (m_iPreviewHandle < 0) {
			mLiveCallBack.onMessageCallback(10006, serialNum);
			DebugLog.error(TAG, "NET_DVR_RealPlay is failed!Err:"
					+ HCNetSDK.getInstance().NET_DVR_GetErrorMsg(new INT_PTR()));
		}
	}

	/**
	 * 停止预览
	 */
	public void stopPreview() {
		// The device session is stopped before the player port is torn down.
		HCNetSDK.getInstance().NET_DVR_StopRealPlay(m_iPreviewHandle);
		stopPlayer();
	}

	/**
	 * 停止播放
	 */
	private void stopPlayer() {
		Player.getInstance().stopSound();

		// player stop play
		if (!Player.getInstance().stop(m_iPort)) {
			DebugLog.error(TAG, "stop is failed!");
		}

		if (!Player.getInstance().closeStream(m_iPort)) {
			DebugLog.error(TAG, "closeStream is failed!");
		}
		if (!Player.getInstance().freePort(m_iPort)) {
			DebugLog.error(TAG, "freePort is failed!" + m_iPort);
			// If freePort fails, m_iPort keeps its value, so later header packets return early at
			// the m_iPort >= 0 check.
			return;
		}
		m_iPort = -1;
	}

	/**
	 * 获取实时数据回调对象
	 * 
	 * @return 实时数据回调对象
	 */
	private RealPlayCallBack getRealPlayerCbf() {
		RealPlayCallBack cbf = new RealPlayCallBack() {
			public void fRealDataCallBack(int iRealHandle, int iDataType,
					byte[] pDataBuffer, int iDataSize) {
				// player channel 1
				processRealData(1, iDataType, pDataBuffer, iDataSize, 0);
			}
		};
		return cbf;
	}

	/**
	 * 处理实时数据
	 * 
	 * @param iPlayViewNo
	 *            播放窗口
	 * @param iDataType
	 *            数据类型
	 * @param pDataBuffer
	 *            数据缓冲
	 * @param iDataSize
	 *            数据长度
	 * @param iStreamMode
	 *            码流模式
	 */
	private void processRealData(int iPlayViewNo, int iDataType,
			byte[] pDataBuffer, int iDataSize, int iStreamMode) {
		// 数据类型1为系统头
		if (1 == iDataType) {
			// A repeated system header is ignored while a port is already open.
			if (m_iPort >= 0) {
				return;
			}
			m_iPort = Player.getInstance().getPort();
			if (m_iPort == -1) {
				DebugLog.error(TAG, "getPort is failed with: "
						+ Player.getInstance().getLastError(m_iPort));
				return;
			}
			DebugLog.info(TAG, "getPort succ with: " + m_iPort);
			// A header of size zero leaves the port taken but with no stream opened.
			if (iDataSize > 0) {
				if (!Player.getInstance().setStreamOpenMode(m_iPort,
						iStreamMode)) // set stream mode
				{
					DebugLog.error(TAG, "setStreamOpenMode failed");
					Player.getInstance().freePort(m_iPort);
					m_iPort = -1;
					return;
				}
				if (!Player.getInstance().openStream(m_iPort, pDataBuffer,
						iDataSize, 2 * 1024 * 1024)) // open stream
				{
					DebugLog.error(TAG, "openStream failed");
					Player.getInstance().freePort(m_iPort);
					m_iPort = -1;
					return;
				}
				if (!Player.getInstance().setDisplayCB(m_iPort, playerDisplayCB)) {
					DebugLog.error(
							TAG,
							"startPlayer() mPlayerHandle.setDisplayCB() failed errorCode is P"
									+ Player.getInstance().getLastError(m_iPort));
					// Unlike the two failures above, a failure here or in play keeps the port, so
					// m_iPort stays set.
					return;
				}
				if (!Player.getInstance().play(m_iPort, getHolder())) {
					DebugLog.error(TAG, "play failed,error:" +
							Player.getInstance().getLastError(m_iPort));
					return;
				}
			}
		} else {
			// Data packets are passed on without checking m_iPort, so before any header arrives
			// the call uses -1.
			if (!Player.getInstance().inputData(m_iPort, pDataBuffer, iDataSize)) {
				DebugLog.error(TAG, "inputData failed with: "
						+ Player.getInstance().getLastError(m_iPort));
			}
		}
	}
}

/*
 * Keeps the local user's and the room's meeting state in static fields, updated from binary status
 * packets and from the user's own actions. OnSetRoomStatus and OnSetUserStatus decode packet
 * fields with the UDPServer helpers, update the static flags and post numbered messages to
 * ActiveMeeting7Activity.mMainHandler, so that UI and encoder work is done on that handler's
 * thread. For the local user, OnSetUserStatus can also reconfigure the video encoder and switch
 * codec before it hands the mask to OnSetMyStatus. Outgoing changes go through ChangeMyStatus,
 * which informs NativeFuncs first and then the activity's user list. The constructor resets most
 * of the static flags, and packets about the local user are recognized only after mMyUserID is
 * set.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.LOGUtils;

import com.belrelor.android.Natives.ConfigInfo;
import com.belrelor.android.Natives.NativeFuncs;

/**
 * The state is static, so every instance and every caller reads and writes the same flags; only
 * mLastTime and mContext belong to an instance.
 */
public class UserStatus {
	/**
	 * Single-bit masks into a 32-bit status word: 0x04000000, 0x02000000 and 0x08000000 are bits
	 * 26, 25 and 27.
	 */
	public static int ST_SMILE = 0x04000000;
	public static int ST_APPLAUD = 0x02000000;
	public static int ST_BANSENDFILE = 0x08000000; // 设置禁止传文件的
	public static int ST_PHONE = 1 << 24; // 是否手机上线
	public static int ST_HAVE_CAMERA = 1 << 23; // 是否有摄像头
	public static int ST_HAVE_PAN = 1 << 21; // 是否有云台
	public static int ST_SPEAKER = 1 << 20; // 是否是发言人
	public static int ST_BANTEXT = 1 << 22;// (0x00400000) //是否禁言
	public static int ST_BAN_PLAYVOC = 1 << 29;// 是否允许播放民众声音 1:禁止
	public static int ST_BANP2P = 1 << 28;// 是否允许P2P传输 1:禁止

	/**
	 * Several masks share a bit (17 here, and also 16, 15, 14, 13 and 12), so a test against
	 * either name matches the same bit, and the meaning depends on which handler reads it.
	 */
	public static int ST_RCV_STU_2_NORMAL = 1 << 17;
	public static int ST_GET_DEPT_INFO = 1 << 17;
	public static int ST_GET_ALL_DEPT_USER = 1 << 18;// 获取部门成员列表
	public static int ST_GET_UHOST = 1 << 16;// 获取视频，udp分辨率
	public static int ST_ASSIS_CONTROL_STU = 1 << 16;
	public static int ST_GET_COLLECTION = 1 << 15;// 获取收藏夹
	public static int ST_ASSIS_RUN_COURSE = 1 << 15; // 权限控制，是否显示上下课
	public static int ST_GET_FRIENDLIST = 1 << 14;// 获取好友
	public static int ST_ASSIS_SCREEN_CAST = 1 << 14;// 权限控制，获取助教屏幕广播（老师或者其它助教）接收自己老师，根据
	public static int ST_GET_GROUPLIST = 1 << 13;// 获取群组及讨论组ID
	public static int ST_ASSIS_AUDIO_CONTROL = 1 << 13;// 权限控制，是否允许播放声音
	public static int ST_GET_MSG = 1 << 12;// 是否获取历史消息
	public static int ST_ASSIS_VIDEO_CONTROL = 1 << 12;// 权限控制，是否显示视频
	public static int ST_ALWREC = 1 << 10;// (0x00000400) //是否允许录制

	public static int ST_LOCK = 1 << 9;// 是否锁定会议室
	public static int ST_WB = 1 << 11;// (0x00000800) //是否可以使用白板
	public static int ST_CLS_ContentLock = 1 << 12; // 课堂内容锁定 1:锁定 0:不锁定

	public static int ST_MOVIECAST = 1 << 8; // 是否点播是广播
	public static int ST_WEBCAST = 1 << 7; // 是否是Flash播放
	public static int ST_SCREENCAST = 1 << 6; // 是否是屏幕广播
	public static int ST_VIDEOCAST = 1 << 3; // 是否是视频广播
	public static int ST_VOICECAST = 1 << 2; // 是否是音频广播
	public static int ST_HANDUP = 1 << 5; // 是否举手
	public static int ST_EWBCAST = 1 << 4;// (0x00000010) //是否是电子白板广播
	public static int ST_LOGINCLS = 1 << 1; // 是否已经登陆用户端
	public static int ST_LOGINSRV = 1; // 是否已经登陆服务器

	/**
	 * These are whole codes compared with ==, not bit masks; 20 and 39 have none of the bits that
	 * OnSetRoomStatus tests afterwards, so they do not also trigger those branches.
	 */
	public static int TUT_ADMIN_MODE = 20;// 教师管理模式
	public static int TUT_SPEAKFREE_MODE = 39;// 教师自由发言

	/**
	 * Set from the ST_WEBCAST bit of a room-status packet.
	 */
	public static boolean bST_Lock_meeting = false;
	public static boolean bST_BANP2P = false; // 是否禁止P2P传输

	public static boolean bAllowRec = false;// 是否允许投屏，就是在软件里面可以录制
	public static boolean bST_CLS_ContentLock = false; // 课堂内容锁定 1:锁定 0:不锁定
	public static boolean bStartVoice = false;
	public static boolean bCanUseWb = false;// 是否可以使用白板
	public static boolean bBanText = false;// 全体禁言状态
	public static boolean bHandup = false;// 是否已举手
	public static boolean bSpeaker = false;// 是否是发言人
	public static boolean bSpeakFreeMode = true;// 自由发言
	public static boolean bApplaud = false;// 是否是掌声状态
	public static boolean bStartVideo = false;
	public static boolean bAdminMode = false;
	public static boolean bIsAdmin = false;// 是否是管理员
	public static boolean bIsAssistant = false; // 是否是助教
	private static final String TAG_USERSTATUS = "UserStatus";
	public static boolean bHaveCamera = false;
	public static boolean bRun_course = false;// 开关课上课下
	/**
	 * Time in milliseconds of the last full encoder setup; OnSetUserStatus compares against it to
	 * treat a repeat within 2000 ms as a resume.
	 */
	public long mLastTime = 0;
	public static boolean m_AutoCameraSize = false;
	public static boolean bCanplayerVoice = true;
	public static boolean bH265Camera = false;
	public static boolean m_tipPlayVoice=false;
	/**
	 * Reads the speaker bit from the cached user record rather than from bSpeaker, and returns
	 * false while mMyuser is null.
	 */
	public static boolean isSpeaker() {
		return (mMyuser != null && (mMyuser.status & UserStatus.ST_SPEAKER) != 0);
	}

	/**
	 * True when the user is an admin, an assistant, or has the speaker bit set in mMyuser.
	 */
	public static boolean isAdminControl() {
		if (!bIsAdmin && !bIsAssistant && !(mMyuser != null && (mMyuser.status & UserStatus.ST_SPEAKER) != 0))
			return false;
		else
			return true;
	}

	private ActiveMeeting7Activity mContext;

	public UserStatus(Context ctx) {
		bST_Lock_meeting = false;
		m_AutoCameraSize = false;
		bCanplayerVoice = true;
		bH265Camera = false;
		m_tipPlayVoice = false;
		// The cast throws ClassCastException unless the context is an ActiveMeeting7Activity.
		mContext = (ActiveMeeting7Activity) ctx;
		bStartVoice = false;
		bCanUseWb = false;
		bHaveCamera = false;
		bSpeaker = false;
		bBanText = false;
		m_chat_modelindex = m_Freechatmodel;
		bST_BANP2P = false;
		bApplaud = false;
		bHandup = false;
		bAllowRec = false;
		bStartVideo = false;
		bAdminMode = false;

		isRcvRoomMode = false;
		bSpeakFreeMode = true;
		mMyUserID = 0;
		mMyuser = null;
		bIsAdmin = false;
		bIsAssistant = false;
		bRun_course = false;
		bH265Camera = false;
	}

	/**
	 * Stays 0 until it is assigned elsewhere; OnSetUserStatus compares each packet's user ID
	 * against it.
	 */
	public static int mMyUserID = 0;
	public static UserList.UserInfo mMyuser = null;

	/**
	 * Bytes 0-3 hold the status code and bytes 4-7 the set value, each decoded with
	 * UDPServer.toIntegerLE; a packet of four bytes or fewer is ignored.
	 */
	void OnSetRoomStatus(byte[] lpData, int nLen) {
		if (nLen < 4)
			return;
		byte[] tByte = new byte[4];
		System.arraycopy(lpData, 0, tByte, 0, 4);
		int nStatus = UDPServer.toIntegerLE(tByte);
		if (4 >= nLen)
			return;
		System.arraycopy(lpData, 4, tByte, 0, 4);
		int bStatus = UDPServer.toIntegerLE(tByte);
		OnSetRoomStatus(nStatus, bStatus);
	}

	/**
	 * Example: (20, 1) turns admin mode on and posts 1047; a second (20, 1) changes nothing but
	 * still posts 2026.
	 */
	void OnSetRoomStatus(int nStatus, int bSet) {
		if (nStatus == TUT_ADMIN_MODE) {// 设置教室模式
			// Set even when bSet is neither 0 nor 1, so any admin-mode packet marks the room mode
			// as received.
			isRcvRoomMode = true;
			// Values other than 0 and 1 are ignored, and messages are posted only when the mode
			// actually changes.
			if (bSet == 0 || bSet == 1) {
				boolean bNewMode = (bSet == 0) ? false : true;
				if (bAdminMode != bNewMode) {
					bAdminMode = bNewMode;
					if (bAdminMode) {
						// Entering admin mode also withdraws whiteboard use until a later ST_WB
						// grant.
						ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_firstIsAdmin = true;
						bCanUseWb = false;
						Message msg = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1047);
						ActiveMeeting7Activity.mMainHandler.sendMessage(msg);
					} else {
						Message msg = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1048);
						ActiveMeeting7Activity.mMainHandler.sendMessage(msg);
					}
				}
			}
		}
		if (nStatus == TUT_SPEAKFREE_MODE) {
			// Unlike admin mode, any value other than 1 counts as off here, so bSet 2 turns free
			// speaking off.
			boolean newMode = (bSet == 1);
			if (bSpeakFreeMode != newMode) {
				bSpeakFreeMode = newMode;
				if (bSpeakFreeMode) {
					Message msg = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1049);
					ActiveMeeting7Activity.mMainHandler.sendMessage(msg);
				} else {
					Message msg = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1050);
					ActiveMeeting7Activity.mMainHandler.sendMessage(msg);
				}
			}
		}
		// Each bit is tested on its own, so one status word can update several flags with the same
		// bSet.
		if ((nStatus & ST_BANTEXT) != 0)// 全体禁言状态
		{
			bBanText = (bSet == 1) ? true : false;
		}
		if ((nStatus & ST_BANP2P) != 0) // 私聊
		{
			bST_BANP2P = (bSet == 1) ? true : false;
		}
		if ((nStatus & ST_WEBCAST) != 0) {
			bST_Lock_meeting = (bSet == 1) ? true : false;
		}
		if ((nStatus & ST_CLS_ContentLock) != 0) // 课堂内容锁定
		{
			bST_CLS_ContentLock = (bSet == 1) ? true : false;
		}
		// Posted after every call, whether or not a flag changed.
		ActiveMeeting7Activity.mMainHandler.sendEmptyMessage(2026);

	}

	/**
	 * Layout: bytes 0-3 user ID, 4-7 status mask, byte 8 set flag; for the local user's video
	 * grant, bytes 9-12 are a filter flag, then optional 16-bit width and height at 13 and 15,
	 * then an optional codec byte and 4-byte codec ID.
	 */
	void OnSetUserStatus(byte[] lpData, int nLen) {
		if (nLen < 4)
			return;
		byte[] tByte = new byte[4];
		System.arraycopy(lpData, 0, tByte, 0, 4);
		int nUserID = UDPServer.toIntegerLE(tByte);
		System.arraycopy(lpData, 4, tByte, 0, 4);
		int nStatus = UDPServer.toIntegerLE(tByte);
		// Byte 8 must exist, so at least nine bytes are needed to go on.
		if (8 >= nLen)
			return;
		byte bSet = lpData[8];
		if (nUserID == mMyUserID) {
			// Any exception in this block is caught and dropped; control then continues to
			// OnSetMyStatus.
			try {
				if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_roomtype == 1
						&& (nStatus & ST_VIDEOCAST) != 0) {
					if (!ActiveMeeting7Activity.m_isUsbCamera) {
						System.arraycopy(lpData, 9, tByte, 0, 4);
						int useglFilter = UDPServer.toIntegerLE(tByte);
						int width2 = 0, height2 = 0;
						// Offset where the codec fields start: 13 without size fields, 17 with
						// them.
						int datalen = 13;
						// The size fields, and all encoder reconfiguration, are handled only when
						// the packet extends past byte 13.
						if (13 < nLen) {
							System.arraycopy(lpData, 13, tByte, 0, 2);
							width2 = UDPServer.toShort(tByte);
							System.arraycopy(lpData, 15, tByte, 0, 2);
							height2 = UDPServer.toShort(tByte);
							datalen = 17;
							// 我自己有摄像头，我自己要发视频，再次设置
							{
								// The preview size is stored as "width*height", e.g. "640*480"
								// gives width1 640 and height1 480; a malformed value throws and
								// is caught below.
								String[] kk = ActiveMeeting7Activity.getNode(mContext.configEntity.previewSize, "*");
								int width1 = Integer.parseInt(kk[0]);
								int height1 = Integer.parseInt(kk[1]);
								// With a second encoder window present, no resizing happens here.
								if (mContext.vidEncWnd2 == null) {
									if (mContext.vidEncWnd != null) {
										// The first encoder only shrinks to a smaller requested
										// width, and only when m_AutoCameraSize is set.
										if (width2 < width1) {
											if (m_AutoCameraSize) {
												if (mContext.vidEncWnd.ChangeEncode(width2)) {
													mContext.vidEncWnd.StartPreview();
												}
											}
										}
									} else if (useglFilter == 0) {
										// A revoke pauses sending on the GL surface encoder
										// without stopping it.
										if (bSet == 0) {
											ConfigInfo.m_MediaCodecRecordGlSurfaceView.SetSendData(false);
											// Returning here leaves OnSetUserStatus entirely, so
											// OnSetMyStatus and the 1045 and 1056 messages are
											// skipped for this packet; the other returns below do
											// the same.
											return;
										}
										// Drops a queued DisableCastVideo so it cannot be handled
										// after this grant.
										ActiveMeeting7Activity.mMainHandler.removeMessages(AppMessage.DisableCastVideo);
										long ntmp = System.currentTimeMillis();
										// 短时间内重复设置且编码器仍在运行时，只恢复发送
										if (ntmp - (mLastTime) < 2000
												&& ConfigInfo.m_MediaCodecRecordGlSurfaceView.cameraParams != null
												&& ConfigInfo.m_MediaCodecRecordGlSurfaceView.mVideoEncoder != null
												&& ConfigInfo.m_MediaCodecRecordGlSurfaceView.mVideoEncoder.mMediaCodec != null
												&& ConfigInfo.m_MediaCodecRecordGlSurfaceView.mVideoEncoder
														.GetRequestStop()) {
											ConfigInfo.m_MediaCodecRecordGlSurfaceView.SetSendData(true);
											return;
										}
										// Example: a first grant at t=1000 sets mLastTime; another
										// at t=2500 is within 2000 ms and, if the encoder still
										// exists and reports a stop request, only resumes sending.
										mLastTime = ntmp;
										int flow = ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.flow;
										int frate = ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.frameRate;
										{
											// A zero or negative width falls back to the preview
											// size.
											if (width2 <= 0) {
												width2 = width1;
												height2 = height1;
											}
											// The encoder already runs at the requested width, so
											// sending resumes without a restart.
											if (ConfigInfo.m_MediaCodecRecordGlSurfaceView.cameraParams != null
													&& ConfigInfo.m_MediaCodecRecordGlSurfaceView.mVideoEncoder != null
													&& ConfigInfo.m_MediaCodecRecordGlSurfaceView.mVideoEncoder.mMediaCodec != null
													&& ConfigInfo.m_MediaCodecRecordGlSurfaceView.cameraParams.width == width2
													&& ConfigInfo.m_MediaCodecRecordGlSurfaceView.mVideoEncoder
															.GetRequestStop()) {
												Log.e("UserStatus",
														"USerStatus ============= width="
																+ width2);
												ConfigInfo.m_MediaCodecRecordGlSurfaceView.SetSendData(true);
												return;
											}
											// A requested width no larger than the preview
											// restarts the encoder at that size. EnableCastVideo is re-posted
											// 300 ms later, and earlier pending EnableCastVideo messages are
											// dropped first.
											if (width2 <= width1) {
												Log.e("UserStatus", "USerStatus 0000 width <<<<<<<<<< width"
														+ width2 + " width1=" + width1);
												ConfigInfo.m_MediaCodecRecordGlSurfaceView.stopRecord();
												ConfigInfo.m_MediaCodecRecordGlSurfaceView.StopEncode();
												ConfigInfo.m_MediaCodecRecordGlSurfaceView.SetcameraParams(width2,
														height2, flow, frate);
												ActiveMeeting7Activity.mMainHandler.removeMessages(AppMessage.EnableCastVideo);
												ActiveMeeting7Activity.mMainHandler.sendEmptyMessageDelayed(AppMessage.EnableCastVideo,
														300);
											} else {
												// A request wider than the preview is clamped to the
												// preview size; with a 640*480 preview, 1280x720
												// restarts the encoder at 640x480.
												Log.e("UserStatus",
														"USerStatus 0000 width >>>>>>>> " + (width2 >= width1));
												// Already at the preview width, so only sending is
												// resumed.
												if (ConfigInfo.m_MediaCodecRecordGlSurfaceView.cameraParams != null
														&& ConfigInfo.m_MediaCodecRecordGlSurfaceView.mVideoEncoder != null
														&& ConfigInfo.m_MediaCodecRecordGlSurfaceView.mVideoEncoder.mMediaCodec != null
														&& ConfigInfo.m_MediaCodecRecordGlSurfaceView.cameraParams.width == width1
														&& ConfigInfo.m_MediaCodecRecordGlSurfaceView.mVideoEncoder
																.GetRequestStop()) {
													ConfigInfo.m_MediaCodecRecordGlSurfaceView.SetSendData(true);
													return;
												}
												ConfigInfo.m_MediaCodecRecordGlSurfaceView.SetSendData(true);
												Log.e("UserStatus",
														"USerStatus ======2222======= width=" + width2 + " width1="
																+ width1 + " height1=" + height1);
												ConfigInfo.m_MediaCodecRecordGlSurfaceView.stopRecord();
												ConfigInfo.m_MediaCodecRecordGlSurfaceView.StopEncode();
												ConfigInfo.m_MediaCodecRecordGlSurfaceView.SetcameraParams(width1,
														height1, flow, frate);
												ActiveMeeting7Activity.mMainHandler.removeMessages(AppMessage.EnableCastVideo);
												ActiveMeeting7Activity.mMainHandler.sendEmptyMessageDelayed(AppMessage.EnableCastVideo,
														300);
											}

										}
									}
								}
							}
						}

						// 是否解码的是h265华丽的分割线
						if (!ActiveMeeting7Activity.mbServerUtf8) {
							// The codec fields are read only when bytes remain after datalen;
							// since datalen is 17 whenever the size branch runs, that means
							// packets longer than 17 bytes.
							if (ActiveMeeting7Activity.m_isCanEncodeH265 && (datalen < nLen)
									&& ActiveMeeting7Activity.m_isUseEncodeH265) {// 服务器支持H265
								byte[] bbByte = new byte[1];
								System.arraycopy(lpData, datalen, bbByte, 0, 1);
								UDPServer.tobyte(bbByte);
								byte[] ccByte = new byte[4];
								System.arraycopy(lpData, datalen + 1, ccByte, 0, 4);
								// ID 10 turns bH265Camera on and any other ID turns it off; the
								// encoder is restarted only when the flag changes.
								int codeId = UDPServer.toIntegerLE(ccByte);
								if (codeId == 10) {
									if (!bH265Camera) {
										bH265Camera = true;
										if (ActiveMeeting7Activity.m_isUseEncodeH265) {// 开启了使用H265编码
											if (ActiveMeeting7Activity.m_isUseEncodeH265
													&& ((mContext.vidEncWnd != null
															&& mContext.vidEncWnd.isCompressing)
															|| (mContext.vidEncWnd2 != null
																	&& mContext.vidEncWnd2.isCompressing))) {
												// Pending copies are removed first so that one
												// 1044/1043 pair runs; both are delayed 1000 ms and
												// 1044 is queued before 1043, so it is handled
												// first.
												ActiveMeeting7Activity.mMainHandler.removeMessages(1044);
												ActiveMeeting7Activity.mMainHandler.removeMessages(1043);
												Message msg = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler,
														1044);
												ActiveMeeting7Activity.mMainHandler.sendMessageDelayed(msg, 1000);
												msg = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler,
														1043);
												ActiveMeeting7Activity.mMainHandler.sendMessageDelayed(msg, 1000);
											}
										}
									}
								} else {
									if (bH265Camera) {
										bH265Camera = false;
										if ((mContext.vidEncWnd != null && mContext.vidEncWnd.isCompressing)
												|| (mContext.vidEncWnd2 != null
														&& mContext.vidEncWnd2.isCompressing)) {
											ActiveMeeting7Activity.mMainHandler.removeMessages(1044);
											ActiveMeeting7Activity.mMainHandler.removeMessages(1043);
											Message msg = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler,
													1044);
											ActiveMeeting7Activity.mMainHandler.sendMessageDelayed(msg, 1000);
											msg = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler,
													1043);
											ActiveMeeting7Activity.mMainHandler.sendMessageDelayed(msg, 1000);
										}
									}
									bH265Camera = false;
								}
								Log.i("bH265Camera", "ST_VIDEOCAST bH265Camera=" + bH265Camera + " codeid=" + codeId);
							}
						}
					}
				}
			} catch (Exception err) {
			}
			// Only packets about the local user update the local flags.
			OnSetMyStatus(nStatus, bSet);
		}
		// Sent for a speaker-bit change of any user, not only the local one.
		if ((nStatus & ST_SPEAKER) != 0) {
			Message msg = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1045);
			ActiveMeeting7Activity.mMainHandler.sendMessage(msg);
		}

		// Carries the user ID, the mask and the set byte for every packet that gets this far.
		Message msg = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1056,
				nUserID, nStatus, bSet);
		ActiveMeeting7Activity.mMainHandler.sendMessage(msg);
	}

	/**
	 * Becomes true on the first admin-mode room status and is cleared only by the constructor.
	 */
	public static boolean isRcvRoomMode = false;

	/**
	 * Each mask bit is handled on its own; for example ST_WB | ST_ALWREC (0x0C00) with bSet 1 sets
	 * both bCanUseWb and bAllowRec.
	 */
	void OnSetMyStatus(int nStatus, int bSet) {
		Message msg = null;
		if ((nStatus & ST_VOICECAST) != 0)// 音频广播
		{
			if (bSet == 1) {
				msg = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1022);
				// Removing queued copies before sending leaves at most this one message pending.
				ActiveMeeting7Activity.mMainHandler.removeMessages(1022);
				ActiveMeeting7Activity.mMainHandler.sendMessage(msg);
			} else {
				msg = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1025);
				ActiveMeeting7Activity.mMainHandler.removeMessages(1025);
				ActiveMeeting7Activity.mMainHandler.sendMessage(msg);
			}
		}

		if ((nStatus & ST_BAN_PLAYVOC) != 0)// 禁止移动端播放声音
		{
			// Here 0 permits playback and any other value bans it; m_tipPlayVoice is set on a ban
			// and is not cleared in this method.
			bCanplayerVoice = (bSet == 0) ? true : false;
			if(!bCanplayerVoice){//禁止播放
				m_tipPlayVoice=true;
			}
			msg = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 2005);
			ActiveMeeting7Activity.mMainHandler.sendMessage(msg);
		}

		if ((nStatus & ST_WB) != 0)// (0x00000800) //是否可以使用白板
		{
			bCanUseWb = ((bSet == 1) ? true : false);
		}
		if ((nStatus & ST_ALWREC) != 0)// (0x00000400) //是否可以录像
		{
			bAllowRec = ((bSet == 1) ? true : false);
		}
		if ((nStatus & ST_VIDEOCAST) != 0)// 是否可以使用视频广播
		{
			bStartVideo = ((bSet == 1) ? true : false);
			LOGUtils.d(TAG_USERSTATUS, "On Set My Status bStartVideo = " + bStartVideo);
			if (bStartVideo) {
				// If the encoder has not been created yet, the start message is delayed 200 ms.
				if (mContext.vidEncWnd.mEncoder == null) {
					msg = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1043);
					ActiveMeeting7Activity.mMainHandler.sendMessageDelayed(msg, 200);
				} else {
					msg = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1043);
					ActiveMeeting7Activity.mMainHandler.sendMessage(msg);
				}
			} else {
				msg = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1044);
				ActiveMeeting7Activity.mMainHandler.sendMessage(msg);
			}
		}

		if ((nStatus & ST_SPEAKER) != 0)
		{
			boolean bSelf = ((bSet == 1) ? true : false);
			// Nothing is posted unless the speaker state changes: becoming speaker posts 2027
			// after 100 ms, losing it posts 1046 at once.
			if (bSpeaker != bSelf) {
				if (bSelf) {
					bSpeaker = bSelf;
					ActiveMeeting7Activity.mMainHandler.sendEmptyMessageDelayed(2027, 100);
				} else {
					bSpeaker = bSelf;
					msg = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1046);
					ActiveMeeting7Activity.mMainHandler.sendMessage(msg);
				}
			}

		}
		// Bit 15 is shared with ST_GET_COLLECTION.
		if ((nStatus & ST_ASSIS_RUN_COURSE) != 0) // 权限控制，是否显示上下课
		{
			bRun_course = ((bSet == 1) ? true : false);
		}
	}

	/**
	 * The native layer is told first; 1059 is posted only when the user list reports that it
	 * applied the change.
	 */
	public void ChangeMyStatus(int status, int on) {
		NativeFuncs.nativeChangeStatus(status, on);
		if (mContext.mUserList.onSetStatus(mMyUserID, status, on)) {
			Message msg = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1059);
			ActiveMeeting7Activity.mMainHandler.sendMessage(msg);
		}
	}

	/**
	 * A no-op when the voice state is unchanged; any bSet other than 1 counts as off.
	 */
	void SetStartVoice(int bSet, boolean bUserList) {
		if (bStartVoice == ((bSet == 1) ? true : false))
			return;

		bStartVoice = (bSet == 1) ? true : false;
		// Both paths update the user list, but this one goes through nativeChangeStatus and the
		// other through nativeCastVoice.
		if (bUserList)
			ChangeMyStatus(ST_VOICECAST, bSet);
		else {
			NativeFuncs.nativeCastVoice(ST_VOICECAST, bSet);
			if (mContext.mUserList.onSetStatus(mMyUserID, ST_VOICECAST, bSet)) {
				Message msg = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1059);
				ActiveMeeting7Activity.mMainHandler.sendMessage(msg);
			}
		}
	}

	public void SetHaveCamera(int bSet) {
		try {
			Log.e("SetHaveCamera", "SetHaveCamera m_ShowMyVideoCloseBtn="+mContext.m_ShowMyVideoCloseBtn+" control="+mContext.imm_all_menu_video_controll);
			if(mContext != null && mContext.imm_all_menu_video_controll != null){
				// The open-camera icon is shown only when bSet is 1, the close button is enabled
				// and no photo is being sent instead of video.
				if (bSet == 1 && mContext.m_ShowMyVideoCloseBtn) {
					if (mContext.vidEncWnd != null && mContext.vidEncWnd.m_isSendMyPhoto) {
						mContext.imm_all_menu_video_controll.setImageResource(R.drawable.imm_menu_camera_close);
					} else {
						mContext.imm_all_menu_video_controll.setImageResource(R.drawable.imm_menu_camera);
					}
				} else {
					mContext.imm_all_menu_video_controll.setImageResource(R.drawable.imm_menu_camera_close);
				}
			}
		} catch (Exception e) {
		}

		bHaveCamera = (bSet == 1) ? true : false;
		// Meeting types 0 and 4 always report no camera; for example type 4 with bSet 1 sets
		// bHaveCamera true but sends 0.
		if (ActiveMeeting7Activity.m_curMeetingType == 4 || ActiveMeeting7Activity.m_curMeetingType==0) {
			ChangeMyStatus(ST_HAVE_CAMERA, 0);
		} else {
			ChangeMyStatus(ST_HAVE_CAMERA, bSet);
		}

	}

	/**
	 * The local flag is set before the change is sent, and it follows bSet whatever ChangeMyStatus
	 * returns.
	 */
	void SetHandup(int bSet) {
		bHandup = (bSet == 1) ? true : false;
		ChangeMyStatus(ST_HANDUP, bSet);
	}

	void setApplaud(int bSet) {
		bApplaud = (bSet == 1) ? true : false;
		ChangeMyStatus(ST_APPLAUD, bSet);
	}

	/**
	 * Chat-mode values 0 to 3, held in m_chat_modelindex, which the constructor resets to free
	 * chat.
	 */
	public static final int m_Freechatmodel = 0;// 自由聊天.私聊重置位0
	public static final int m_only_openchatmodel = 1;// 只开私聊,再次私聊设置位1
	public static final int m_only_toTheacher = 2;// 只能对老师私聊,再次私聊设置位2
	public static final int m_BanChet = 3;// 禁聊,再次私聊设置位3
	public static int m_chat_modelindex = m_Freechatmodel;
}

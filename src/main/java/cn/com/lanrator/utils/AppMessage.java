/*
 * Names the integer what codes passed between the app's handlers and native callbacks, and builds
 * Android Message objects that carry them. Every GetMessage overload returns null when no handler
 * is given. Otherwise it takes a pooled Message from that handler, so the target is already set,
 * fills what plus the chosen arg1, arg2 or obj fields, and returns it unsent for the caller to
 * send.
 */
package cn.com.lanrator.utils;

import android.os.Handler;
import android.os.Message;

public class AppMessage {

	/**
	 * 1xxx为界面线程消息, 2xxx为后线程的消息
	 * */

	public static final short AppMessageUIMessageStart = 1000;
	public static final short AppMessageStartContent = AppMessageUIMessageStart + 1;
	public static final short AppMessageStopContent = AppMessageUIMessageStart + 2;
	public static final short AppMessageAppExit = AppMessageUIMessageStart + 3;
	public static final short AppMessageMouseKeyFocus = AppMessageUIMessageStart + 4;
	public static final short AppMessageExitUI = AppMessageUIMessageStart + 5;
	public static final short AppMessageCreateWaittingImage = AppMessageUIMessageStart + 6;
	public static final short AppMessageBackUp = AppMessageUIMessageStart + 7;
	public static final short AppMessageShowDshareTip = AppMessageUIMessageStart + 8;
	
	public static final short AppMessageUIMessageStop = 1999;

	/**
	 * Worker codes follow the same scheme: AppMessageExitWork is 2001 and
	 * AppMessageStartFlyScreenLsn is 2002.
	 */
	public static final short AppMessageWorkMessageStart = 2000;
	public static final short AppMessageExitWork = AppMessageWorkMessageStart + 1;
	public static final short AppMessageStartFlyScreenLsn = AppMessageWorkMessageStart + 2;
	public static final short AppMessageWorkMessageStop = 2999;
	
	/**
	 * The 40xx codes below are literals, not offsets from JniMessageStart, so changing that
	 * constant or JniMessageEnd does not move them.
	 */
	public final static short JniMessageStart										= 0;
	public final static short LoginSuccess											= 4001;
	public final static short ReLoginFailure										= 4002;
	public final static short NotifyKickout											= 4003;
	public final static short ST_BAN_PLAYVOC										= 4004;
	public final static short Messagejoinnewmeeting									= 4005;

	public final static short StartVoice											= 4006;
	public final static short SendCNTS_CALLLOSTPACK									= 4007;	
	public final static short OpenCloseVoice										= 4008;
	public final static short StopVoice												= 4009;
	public final static short NotifyWebChat											= 4010;
	public final static short CMD_LAYOUT											= 4011;
	public final static short CMD_CLOSEEWB											= 4012;
	public final static short CMD_LAYMENU											= 4013;
	public final static short CMD_DECODE12LAYOUT0									= 4014;
	public final static short noEncoderCastVideo2									= 4015;
	public final static short noDecoderCastVideo1									= 4016;
	public final static short noDecoderCastVideo									= 4017;
	public final static short changeEncodeSizeSmall									= 4018;

	public final static short EnableCastVideo										= 4019;
	public final static short DisableCastVideo										= 4020;
	public final static short EnableAdminMode										= 4021;
	public final static short DisableAdminMode										= 4022;
	public final static short EnableSpeakFreeMode									= 4023;
	public final static short DisableSpeakFreeMode									= 4024;
	public final static short NotifyRoomList										= 4025;
	public final static short NotifyRoomName										= 4026;

	public final static short NOTIFY_VIDEO_CAST										= 4027;
	public final static short NOTIFY_VIDEO_CAST_MCU_START							= 4028;
	public final static short NOTIFY_VIDEO_CAST_MCU_STOP							= 4029;
	public final static short NOTIFY_USER_STATUSCHAGNE								= 4030;
	public final static short NOTIFY_USER_OTHER_STATUS								= 4031;

	public final static short NOTIFY_USER_LIST										= 4032;
	public final static short NOTIFY_USER_LIST1										= 4033;
	public final static short NOTIFY_USER_LOGIN										= 4034;
	public final static short NOTIFY_USER_LOGOUT									= 4035;
	public final static short NOTIFY_SEND_FILE										= 4036;

	public final static short OPEN_CLOSE_VIDEO										= 4037;
	public final static short Notify_ChangeAudioAlgorithm							= 4039;
	
	public final static short PlayVolumeData										= 4040;
	/**
	 * 4038 fills the gap between OPEN_CLOSE_VIDEO and Notify_ChangeAudioAlgorithm, so 4001 to 4062
	 * are each used exactly once; a new code needs an unused value.
	 */
	public final static short AudioParamsChanged									= 4038;
	
	public final static short JsonParser											= 4041;
	public final static short SetnativeOpenCloseVideo								= 4042;
	public final static short SetcallbackScrData									= 4043;
	public final static short SetRequestKeyFrame									= 4044;
	
	public final static short MessageSETPAOMADENG									= 4045;
	
	public final static short SetcallbackVideoData									= 4046;
	
	public final static short SETCNTS_BandwidthChangedisUpStream					= 4047;
	public final static short SETCNTS_BandwidthChanged								= 4048;
	
	public final static short ST_HANDUP_MSG											= 4049;
	public final static short SETCNTS_CombineStreamInfo								= 4050;
	
	public final static short bIsAdmin												= 4051;
	
	public final static short GetnativeRequestKeyFrame								= 4052;
	
	public final static short CNTS_VideoCast11										= 4053;
	public final static short NOTIFY_USER_LIST2										= 4054;
	public final static short MessageCMD_CNTS_PRO_MASTER_LIST						= 4055;

	public final static short MessageUpdateUserList									= 4056;
	
	public final static short MessageEnableRec										= 4057;
	public final static short MessageDisableRec										= 4058;
	public final static short MessageSetOpenRecorder								= 4059;
	
	public final static short MessageOSD											= 4060;
	
	public final static short AppMessagem_strCNT_LiveUpdateUrl						= 4061;
	public final static short AppMessagem_notpowermeeting							= 4062;
	
	public final static short JniMessageEnd											= 255;

	/**
	 * These recorder codes use their own 1 to 3 numbering, which no other code in this class
	 * shares.
	 */
	public static final short AndroidRecorderJni_StartContent = 1;
	public static final short AndroidRecorderJni_StopContent = 2;
	public static final short AndroidRecorderJni_MouseKeyFocus = 3;



	 /**
	  * Sets only what and arg1; arg2 and obj keep the defaults of an obtained message.
	  */
	 public static Message GetMessage(Handler appHandler, int nMessage, int wParam)
	 {
		 if( null == appHandler )
			 return null ;
		 
		 Message msg = appHandler.obtainMessage() ;
		 msg.what = nMessage ;
		 msg.arg1 = wParam ;


		 return msg ;
	 }
	 
	 public static Message GetMessage(Handler appHandler, int nMessage, int wParam, int lParam )
	 {
		 if( null == appHandler )
			 return null ;
		 
		 Message msg = appHandler.obtainMessage() ;
		 msg.what = nMessage ;
		 msg.arg1 = wParam ;
		 msg.arg2 = lParam ;

		 return msg ;
	 }

	/**
	 * The array is copied into a new one before it is attached, so later writes to the caller's
	 * slots do not reach the receiver, though the String elements themselves are shared. A null
	 * arrValue throws NullPointerException after a message has already been taken from the pool.
	 */
	public static Message GetMessage(Handler appHandler, int nMessage,
		 String[] arrValue)
	 {
		 if( null == appHandler )
			 return null ;
		 
		 Message msg = appHandler.obtainMessage() ;
		 String []   newString = new String[arrValue.length];

		 System.arraycopy(arrValue, 0,   newString,   0,   arrValue.length);

		 msg.what = nMessage ;
		 msg.obj = newString ;

		 return msg ;
	 }
	 
	 public static Message GetMessage(Handler appHandler, int nMessage,
		 String strValue)
	 {
		if( null == appHandler )
			 return null ;
		 
		 Message msg = appHandler.obtainMessage() ;
		 String newStr = null ;
		 // A non-null strValue is attached as a new String with the same characters, and null is
		 // passed on as a null obj.
		 if ( null != strValue )
			 newStr = new String(strValue) ;

		 msg.what = nMessage ;
		 msg.obj = newStr ;

		 return msg ;
	 }
	 
	 public static Message GetMessage( Handler appHandler, int nMessage )
	 {
		 if( null == appHandler )
			 return null ;
		 
		 Message msg = appHandler.obtainMessage() ;
		 msg.what = nMessage ;

		 return msg ;
	 }
	 
	 /**
	  * Fills what, arg1, arg2 and obj together; object is stored by reference rather than copied
	  * like the array and string payloads, so the receiver sees later changes to it.
	  */
	 public static Message GetMessage(Handler appHandler, int nMessage,
		 Object object, int arg1, int arg2)
	 {
		 if( null == appHandler )
			 return null ;
		 
		 Message msg = appHandler.obtainMessage() ;
		 msg.what = nMessage;
		 msg.arg1 = arg1;
		 msg.arg2 = arg2;
		 msg.obj = object;
				 
		 return msg ;
	 }
		 
	 /**
	  * Same as the overload above without arg1 and arg2; obj is likewise shared, not copied.
	  */
	 public static Message GetMessage( Handler appHandler, int nMessage,	Object obj )
	 {
		 if( null == appHandler )
			 return null ;
		 
		 Message msg = appHandler.obtainMessage() ;
		 msg.what = nMessage ;
		 msg.obj = obj ;

		 return msg ;
	 }
	 
	 /**
	  * Message.obtain sets r as the message's callback, so when the handler dispatches it r runs
	  * in place of handleMessage.
	  */
	 public static Message GetMessage( Handler appHandler, Runnable r)
	 {
		 if( null == appHandler )
			 return null ;
			
		 return Message.obtain(appHandler, r);
	 }
}

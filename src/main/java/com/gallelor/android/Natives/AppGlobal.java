/*
 * Holds process-wide meeting state and brings up the native layer once. getInstance builds the
 * single instance on its first call. The constructor derives a hardware id from the local MAC
 * address, initialises the native library, gives it direct buffers for audio and video, creates
 * the native session, and then records the local IP, the version and the main-thread handler. Most
 * state is static, so other code reads it through AppGlobal without holding the instance. The
 * handler codes let native callbacks and UI code agree on what each main-thread message means.
 */
package com.gallelor.android.Natives;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import cn.com.lanrator.utils.UserLoginTool;

import com.belrelor.android.Natives.ConfigMethod;
import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.Login1Activity;

import java.nio.ByteBuffer;

import org.json.JSONObject;

public class AppGlobal{
	/**
	 * Starts at -1, and nothing in this class changes it.
	 */
	public static int m_MeetingType = -1;
	public static boolean m_InitDataSuccess;//本次会话的缓存数据初始化是否成功
	public String strVersion = "";
    private static final String TAG = "MeetingGlobal";
    /**
     * Hardware id from the MAC address, set in initalize before NativeFuncsInit passes it to
     * native code.
     */
    public int m_nHid = 0;
    public static String m_StrIP = "";
    public Context m_context;
    /**
     * The singleton, filled by getInstance on its first call and returned unchanged after that.
     */
    public static AppGlobal m_AppGlobal;
    public static UserLoginTool m_UserLoginTool;
    public static String         m_meetingparams   = ""; // 1和8连屏会议
    /**
     * Reset to false whenever an instance is constructed.
     */
    public static boolean m_static_isExit = false;

	public static final int CNRS_PRO_ST_P2P_CALL_STATUS 	= 41;
	public static final int CNRS_PRO_ST_P2P_HANGUP 			= 42;
	public static final int CNRS_PRO_ST_P2P_ESTABLISHED 	= 43;
	public static final int CNTS_PRO_ST_P2P_CREATE_DECODER 	= 44;
	public static final int CNTS_PRO_MASTER_LIST 			= 50;
    public static final int CNTS_PRO_ST_ONLY_AUDIO_CONF     = 51;
    public static final int CNTS_PRO_ST_REGIEST_GK_RES      = 52;
    public static final int CNT_USER_DEVICE_CTRL_CMD        = 54;
    public static final int CNT_ONVIF_STATUS                = 55;//当前设备支持的Onvif状态
    public static final int CNTS_PRO_ST_P2P_INFO           = 63;
    public static final int CNTS_PRO_ST_P2P_MESSAGE        = 62;
    
    public static final int handler_LoginIAOW_Create 		=  3002;
    public static final int handler_login_outonline 		=  3003;
    public static final int handler_valueGetIp 				=  3001;
    public static final int handler_isGetIpOK 				=  67;
    public static final int handler_datalength 				=  68;
    public static final int handler_LiveUpdateUrl 			=  69;
    public static final int handler_Device 					=  70;
    public static final int handler_UsbCapChange 			=  71;
    public static final int handler_Update 					=  72;
    public static final int handler_SendTwoStreamDlg 		=  73;
    public static final int handler_m_isStopVideoStream 	=  74;
    public static final int handler_CNRS_PRO_ST_P2P_CALL_STATUS =75;
    public static final int handler_CNRS_PRO_ST_P2P_HANDUP      =76;
    public static final int handler_CNTS_PRO_ST_REGIEST_GK_RES  =77;
    
    public static final int handler_CNT_USER_DEVICE_CTRL_CMD    =78;
    public static final int handler_m_CallUserP2PDlg            =79;
    public static final int handler_again_openIPC               =80;  //重新打开设备
    public static final int handler_CNT_ONVIF_STATUS            =81;
    public static final int handler_CNT_MENU_VISIABLE           =82; // 显示隐藏菜单栏
    public static final int handler_CNTS_PRO_ST_P2P_MESSAGE     =83; // 获得服务器消息
    public static final int handler_playringstop                =84; 
    public static final int handler_goMeeting                   =85; 
    public static final int handler_removelogout                =86; 

    private SharedPreferences sp;
	public static MainHandlerMsg m_MainHandler;  //主线程
	public static int m_sipencWidth;
	public static int m_sipencHeight;

	public static ByteBuffer[] m_VideoBuffer2;
	public static ByteBuffer[] m_VocBuffer;
	public static Runnable _vcR = new Runnable() {
		public void run() {
            // Removing handler_valueGetIp first leaves at most one such message
            // queued. m_MainHandler must exist before this runs.
            m_MainHandler.removeMessages(handler_valueGetIp);

			Message msg = new Message();
			msg.what = AppGlobal.handler_valueGetIp;//3001
			m_MainHandler.sendMessage(msg);
		}
	};
    /**
     * Private, so only getInstance builds it. m_UserLoginTool is static and is created only when
     * none exists yet, so any later instance reuses the first one.
     */
    private AppGlobal(Context context) {
    	m_context = context;
        m_static_isExit = false;
        if(m_UserLoginTool == null){
            m_UserLoginTool = new UserLoginTool(context);
        }
        initalize();
    }
    
    /**
     * The context passed on the first call is kept, and contexts passed on later calls are ignored
     * while m_AppGlobal is set.
     */
    public static AppGlobal getInstance(Context context) {
    	//把m_AppGlobal先new出来
        if (m_AppGlobal == null) {
        	m_AppGlobal = new AppGlobal(context);
        }
        return m_AppGlobal;
    }
	
	private void initalize() {
		// 如果mac地址为空强制获取分配了。
		m_nHid = ConfigMethod.LocalMacAddressToInt(m_context,
		ConfigMethod.getLocalMacAddressFromIp(m_context));
		NativeFuncsInit();
	}
    
	/**
	 * Order matters here: the library is initialised and given the hid first, and the cache
	 * buffers are attached before nativeCreate is called.
	 */
	private void NativeFuncsInit() {
		NativeFuncs.init();

		NativeFuncs.nativeInitGlobal(this.m_nHid);
		String szCreate = "";

		// The JSON carries the hid and a passType of -1. If building it throws, the error is
		// dropped and nativeCreate still receives szCreate as it was initialised.
		try {
			JSONObject js = new JSONObject();
			js.put("hid", this.m_nHid);
			js.put("passType", -1);
			szCreate = js.toString();
		} catch (Exception err) {
		}

		// 用于JNI内部共享解码解密内存的内存。
		if (m_VideoBuffer2 == null) {//ByteBuffer类型
			// There are eight video buffers of 1280*480 = 614400 bytes each and two voice buffers
			// of 320 bytes each. Direct allocation gives native code a buffer address it can use.
			m_VideoBuffer2 = new ByteBuffer[8];
			m_VocBuffer = new ByteBuffer[2];
			for (int i = 0; i < m_VocBuffer.length; i++) {
				m_VocBuffer[i] = ByteBuffer.allocateDirect(320);
				m_VocBuffer[i].clear();
			}

			for (int i = 0; i < m_VideoBuffer2.length; i++) {
				m_VideoBuffer2[i] = ByteBuffer.allocateDirect(1280 * 480);
				m_VideoBuffer2[i].clear();//把limit设成capacity，把position设成0, 
			}

			// Each voice buffer is attached together with its capacity of 320 bytes.
			NativeFuncs.nativeIAJniCacheBuffer_Attach(m_VocBuffer[0], 320);
			NativeFuncs.nativeIAJniCacheBuffer_Attach(m_VocBuffer[1], 320);

			for (int i = 0; i < m_VideoBuffer2.length; i++) {
				// 把视频缓存交给JNI
				NativeFuncs.nativeIAJniCacheVideoBuffer_Attach(
						m_VideoBuffer2[i], 1280 * 480);
			}
		}
		

		//就调用这一句 同时也把视频编码数据传给jni了。
		NativeFuncs.nativeCreate(szCreate);//接口1
		NativeFuncs.nativeSetDrawMode(1);
        //以上是C的初始化

		m_InitDataSuccess = true;

		m_StrIP = Login1Activity.getLocalIpAddress();
		strVersion = getVersionName();

		// Created only once. _vcR posts to this handler, so it must not run before this point.
		if (m_MainHandler == null) {
			m_MainHandler = new MainHandlerMsg(null, m_context);
		}
	}
    
    /**
     * 获取软件版本信息
     */
    public String getVersionName() {
    	PackageManager packageManager = m_context.getPackageManager();
		// Stays null if the package lookup throws, so this method can return null.
		String versionName = null;
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(m_context.getPackageName(), 0);
			versionName = packInfo.versionName; // 获取版本名称
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
    }

	// 服务器连接回调接口
	public interface ServiceConnection {
		// 连接服务器
		public void onConnected();

		// 与服务器断开连接
		public void onDisConnected();
	}
}

/*
 * Wraps the HCNetSDK for network video devices and stores channel settings as JSON files. A caller
 * runs initSdk first, then playLogin, which resolves the device address through a lookup server
 * when no IP is set, logs in and keeps the returned handle in the ChanalInfo. That handle is then
 * passed as iUserID to GetXMLAbility, CompressionCfg and PicCfg, and Cleanup ends SDK use. The
 * Get*Config and Write*Config pairs convert integer-keyed maps to and from JSON with Gson, in a
 * file under FileUtils.getDiskFileDir.
 */
package com.gardevik.playlib.controler;

import android.content.Context;
import android.text.TextUtils;

import com.gardevik.playlib.ChanalInfo;
import com.gardevik.playlib.ResolutionEntry;
import com.gardevik.playlib.RtsVideoItem;
import com.gardevik.playlib.VideoItem;
import com.gardevik.playlib.ijkplayer.IjkDevice;
import com.gardevik.playlib.util.CommonMethod;
import com.gardevik.playlib.util.DebugLog;
import com.gardevik.playlib.util.FileUtils;
import com.gardevik.playlib.util.XMLAbilityHandler;
import com.gardevik.playlib.ysyopen.Room;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_PICCFG_V30;
import com.hikvision.netsdk.NET_DVR_QUERY_COUNTRYID_COND;
import com.hikvision.netsdk.NET_DVR_QUERY_COUNTRYID_RET;
import com.hikvision.netsdk.NET_DVR_QUERY_DDNS_COND;
import com.hikvision.netsdk.NET_DVR_QUERY_DDNS_RET;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoPlayControl<T> {
	/**
	 * Shared instance created lazily by getInstance. The constructor is also public, so callers
	 * can make their own instances.
	 */
	private static  VideoPlayControl videoPlayControler;
	private final String TAG = "VideoPlayControl";
	public VideoPlayControl() {
	}
	public static VideoPlayControl getInstance() {
		// The outer test skips locking once the instance exists. The inner test stops two threads
		// that both saw null from each creating an instance.
		if(videoPlayControler==null) {
			synchronized (VideoPlayControl.class) {
				if(videoPlayControler==null) {
					videoPlayControler = new VideoPlayControl<>();	
				}
			}
		}
		return videoPlayControler;
	}
	public boolean initSdk() {
		// On init failure it returns false before file logging is set up.
		if(!HCNetSDK.getInstance().NET_DVR_Init()) {
			DebugLog.error(TAG ,"HCNetSDK init is failed!");
			return false;
		}
		HCNetSDK.getInstance().NET_DVR_SetLogToFile(3,"/mnt/sdcard/sdklog/", true);
		return true;
	}
	
	
	/**
	 * Returns the lookup's negative code (-2) or -3 on login failure, and -1 after any caught
	 * exception. It returns 0 on success and when already logged in.
	 */
	public int playLogin(ChanalInfo chanalInfo) {
		try {
			// An empty or null IP triggers the server lookup, which writes mDeviceIP and
			// mDevicePort on success. A negative lookup result is returned as is.
			if(TextUtils.isEmpty(chanalInfo.mDeviceIP) ) {
			  int ret = -1;
				ret = getAddrInfoByServer(chanalInfo);
				if(ret <0) return ret;
			}
			/**设备登陆**/
			if(chanalInfo.m_iLogID <0) {				
				/**设备登陆**/
				loginDevice(chanalInfo);
				// loginDevice writes m_iLogID only on success, so a value that is still negative
				// means both attempts failed.
				if(chanalInfo.m_iLogID <0) {					
					DebugLog.error(TAG, "This device logins failed!");
					return -3;
				}
				// Registered only after a fresh login. If registration fails, it is only logged
				// and the method still returns 0.
				ExceptionCallBack exceptiongCbf = getExceptiongCbf();
				if(!HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(exceptiongCbf)) {
					DebugLog.error(TAG ,"NET_DVR_SetExceptionCallBack is failed!");			
				}
			}
		} catch (Exception e) {
			DebugLog.error(TAG ,"error: " + e.toString());
			return -1;
		}
		return 0;
	}
	
	/**功能描述：设备登陆  登陆成功后将句柄写入m_iLogID
	 */
	private void loginDevice(ChanalInfo chanalInfo) {
		// Tries NET_DVR_Login_V30 up to twice with the stored address and credentials. It writes
		// the handle into m_iLogID when either try returns a non-negative value, then copies the
		// channel range from the device info.
		NET_DVR_DEVICEINFO_V30 deviceInfo = new NET_DVR_DEVICEINFO_V30();
		/**注册-设备登陆**/
		int iUerID;
		iUerID = HCNetSDK.getInstance().NET_DVR_Login_V30(chanalInfo.mDeviceIP, chanalInfo.mDevicePort,chanalInfo.mPlayUser, chanalInfo.mPlayPsd, deviceInfo);
		if (iUerID < 0) {
			/**登陆失败，则再登陆一次**/
			iUerID = HCNetSDK.getInstance().NET_DVR_Login_V30(chanalInfo.mDeviceIP, chanalInfo.mDevicePort, chanalInfo.mPlayUser,chanalInfo.mPlayPsd, deviceInfo);
			if (iUerID >= 0) {
				chanalInfo.m_iLogID = iUerID;
			}
		} else {
			/**将返回值 设备句柄 赋值给该变量**/
			chanalInfo.m_iLogID = iUerID;
		}
		// Analog channels win when present; otherwise IP channels are used. These fields are
		// copied even when both logins failed, from whatever the device info holds at that point.
		if (deviceInfo.byChanNum > 0) {
			chanalInfo.m_iStartChan = deviceInfo.byStartChan;
			chanalInfo.m_iChanNum = deviceInfo.byChanNum;
		} else if (deviceInfo.byIPChanNum > 0) {
			chanalInfo.m_iStartChan = deviceInfo.byStartDChan;
			// The IP channel count has a high byte: byIPChanNum 32 with byHighDChanNum 1 gives 32
			// + 256 = 288.
			chanalInfo.m_iChanNum = deviceInfo.byIPChanNum + deviceInfo.byHighDChanNum * 256;
		}
		DebugLog.info(TAG, "NET_DVR_Login is Successful!"); 
	}
	
	/**
	 * Runs two lookups in order. The first, by country id, fills a resolve-server address. The
	 * second sends that address with the app name and nick name and, on success, stores the device
	 * IP and command port. Only the second result decides the return value.
	 */
	private int getAddrInfoByServer(ChanalInfo chanalInfo) throws Exception{
		
		NET_DVR_QUERY_COUNTRYID_COND countryCond = new NET_DVR_QUERY_COUNTRYID_COND();
		NET_DVR_QUERY_COUNTRYID_RET countryResult = new NET_DVR_QUERY_COUNTRYID_RET();
		countryCond.wCountryID = 248;
		// 信息填充
		System.arraycopy(chanalInfo.mIPAddr.getBytes(), 0, countryCond.szSvrAddr, 0,chanalInfo.mIPAddr.getBytes().length); 
		System.arraycopy(chanalInfo.mAppName.getBytes(), 0, countryCond.szClientVersion, 0, chanalInfo.mAppName.getBytes().length);
		if(HCNetSDK.getInstance().NET_DVR_GetAddrInfoByServer(0, countryCond, countryResult)) {		
			DebugLog.info(TAG,"QUERYSVR_BY_COUNTRYID succ,resolve:" + CommonMethod.toValidString(new String(countryResult.szResolveSvrAddr)));
		}
		NET_DVR_QUERY_DDNS_COND ddnsCond = new NET_DVR_QUERY_DDNS_COND();
		NET_DVR_QUERY_DDNS_RET ddnsRet = new NET_DVR_QUERY_DDNS_RET();
		// 信息填充
		System.arraycopy(chanalInfo.mAppName.getBytes(), 0, ddnsCond.szClientVersion, 0,chanalInfo.mAppName.getBytes().length);
		// Uses the first lookup's address even if that lookup failed, since its result was only
		// logged.
		System.arraycopy(countryResult.szResolveSvrAddr, 0, ddnsCond.szResolveSvrAddr, 0, countryResult.szResolveSvrAddr.length);
		System.arraycopy(chanalInfo.mDevNickName.getBytes(), 0, ddnsCond.szDevNickName, 0,chanalInfo.mDevNickName.getBytes().length);
		System.arraycopy("serial no.".getBytes(), 0, ddnsCond.szDevSerial, 0, "serial no.".getBytes().length);

		if (HCNetSDK.getInstance().NET_DVR_GetAddrInfoByServer(2, ddnsCond, ddnsRet)) {
			chanalInfo.mDeviceIP = CommonMethod.toValidString(new String(ddnsRet.szDevIP));
			chanalInfo.mDevicePort = ddnsRet.wCmdPort;
			DebugLog.info(TAG,"QUERYDEV_BY_NICKNAME_DDNS succ,ip:"+ CommonMethod.toValidString(new String(ddnsRet.szDevIP))
					+ ", SDK port:" + ddnsRet.wCmdPort + ", http port"+ ddnsRet.wHttpPort);
		} else {
			return -2;
		}
		return  0;
	}
	
	public ExceptionCallBack getExceptiongCbf() {
		// Each call builds a new callback that only logs the exception type.
		ExceptionCallBack oexceptionCbf = new ExceptionCallBack() {
			@Override
			public void fExceptionCallBack(int iType, int iUserID, int iHandle) {
				// 异常回调函数处理
				DebugLog.error(TAG, "recv exception, type:" + iType);
				
			}
		};
		return oexceptionCbf;
	}
	
	/**功能描述：解析设备能力集 xml，获取分辨率范围
	 */
	public int[] GetXMLAbility(int iUserID,int m_iStartChan) {
		/**i[0]表示最大分辨率，i[1]表示最小分辨率**/
		int [] iResolutionSatartEnd={0,0};
		// Asks the device for its compression abilities on one channel and returns the Index
		// values of the largest and smallest ResolutionResult found, as {max, min}. On any
		// failure, including an empty list that makes get(0) throw, it returns {0, 0}.
		try {
			byte[] byGetAbilityXML = new byte[262144/4];// 给64K的空间存放数据
			// XML转换函数的输入参数，内容为AudioVideoCompressInfo标识的xml格式文本。
			INT_PTR sOutputParam = new INT_PTR(); // 保存XML文本输出的参数
			String strAudioVideoCompressInfo = "<AudioVideoCompressInfo><AudioChannelNumber>1</AudioChannelNumber><VoiceTalkChannelNumber>1</VoiceTalkChannelNumber><VideoChannelNumber>"+m_iStartChan+"</VideoChannelNumber></AudioVideoCompressInfo>";
			ByteBuffer straudioVideoCompressInfo = ByteBuffer.wrap(strAudioVideoCompressInfo.getBytes());
			byte[] byGetAbility = straudioVideoCompressInfo.array();
			if (HCNetSDK.getInstance().NET_DVR_GetXMLAbility(iUserID, 8,byGetAbility, strAudioVideoCompressInfo.length(),byGetAbilityXML, byGetAbilityXML.length, sOutputParam)) {
				// Only the byte count the SDK reports through sOutputParam is turned into text.
				String strXML = new String(byGetAbilityXML, 0, sOutputParam.iValue);
				InputStream is_gbk = new ByteArrayInputStream(strXML.getBytes("UTF-8"));
				List <ResolutionEntry> resolutionList= XMLAbilityHandler.getXMltoken(is_gbk);
				Map<Integer, Integer> resolutionMap = new HashMap<Integer, Integer>();
				int iMaxResolution, iMinResolution, t;
				iMaxResolution = iMinResolution = resolutionList.get(0).ResolutionResult;
				
				for (ResolutionEntry rs : resolutionList) {
					t = rs.ResolutionResult;
					if (t < iMinResolution) iMinResolution = t;
					if (t > iMaxResolution) iMaxResolution = t;
					// Maps each ResolutionResult to its Index, and duplicates keep the last
					// entry's Index. Example: results 3 (Index 0) and 19 (Index 1) give {1, 0}.
					resolutionMap.put(rs.ResolutionResult, rs.Index);
				}
				iResolutionSatartEnd[0] = resolutionMap.get(iMaxResolution);
				iResolutionSatartEnd[1] = resolutionMap.get(iMinResolution);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iResolutionSatartEnd;
	}
	/**通道：通道0        分辨率:0  1  2  3  4  5  
	 * @param iUserID 
	 * @param iChan 
	 */
	public void CompressionCfg(final int iUserID ,final int iChan, final int compressValue) {
		// Re-runs NET_DVR_Init before touching the config, and returns after logging if the read
		// fails.
		HCNetSDK.getInstance().NET_DVR_Init();
		NET_DVR_COMPRESSIONCFG_V30 net_dvr_compressioncfg_v30 = new NET_DVR_COMPRESSIONCFG_V30(); 
		if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(iUserID, 1040, iChan, net_dvr_compressioncfg_v30)) {
			DebugLog.error(TAG, "get CompressionCfg failed!err: " + HCNetSDK.getInstance().NET_DVR_GetLastError());			
			return;
		}
		else {
			DebugLog.error(TAG, "get CompressionCfg succ! resolution: "+net_dvr_compressioncfg_v30.struNetPara.byResolution);					
		}
        // The write happens only after a successful read, sending the struct with only byResolution
        // changed. compressValue is cut to a byte, e.g. 300 becomes 44.
        net_dvr_compressioncfg_v30.struNetPara.byResolution = (byte) compressValue;
        if (!HCNetSDK.getInstance().NET_DVR_SetDVRConfig(iUserID, 1041, iChan, net_dvr_compressioncfg_v30)) {
			DebugLog.error(TAG, "Set CompressionCfg failed!err: " + HCNetSDK.getInstance().NET_DVR_GetLastError());			
		}
		else {
			DebugLog.error(TAG, "Set CompressionCfg succ!");					
		}
		
	}
	
	/**功能描述：获取通道信息
	 */
	public String PicCfg(int iUserID ,int iChan) {
		// Returns the channel name decoded as GB2312, or an empty string when the read fails or
		// decoding throws.
		String chanName = "";
		try {
			NET_DVR_PICCFG_V30 struPiccfg=new NET_DVR_PICCFG_V30();
			if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(iUserID, 1002, iChan, struPiccfg)) {	
				chanName = new String(struPiccfg.sChanName,"GB2312");				
			}
			else{
				DebugLog.error(TAG, "NET_DVR_GET_PICCFG_V30 faild! err: "+HCNetSDK.getInstance().NET_DVR_GetLastError());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return chanName;
	}
	public void Cleanup() {
		HCNetSDK.getInstance().NET_DVR_Cleanup();
	}
	public int CalculateIndex(int i, int j) {
		// Ceiling division: 10 and 3 give 3 + 1 = 4, while 9 and 3 give 3. A j of 0 throws
		// ArithmeticException.
		int index = i % j == 0 ? i / j :i / j +1;
		return index;
	}

	public void WriteRoomConfig(Context context, ConcurrentHashMap<Integer, Room> mVideoItemConfig,
			String FILE_NAME) {
		String key = FILE_NAME;
		// Converts the map to JSON and writes it as UTF-8 to FILE_NAME under
		// FileUtils.getDiskFileDir. Any exception is only printed, so a failed write is not
		// reported to the caller.
		Type type = new TypeToken<HashMap<Integer, Room>>(){}.getType();
		try {
			Gson gson = new Gson();
			String ss = gson.toJson(mVideoItemConfig,type);
			ByteArrayInputStream stream = new ByteArrayInputStream(ss.getBytes("UTF-8"));
			String stringPath = FileUtils.getDiskFileDir(context);
			FileUtils.writeFile(stringPath, key,FileUtils.toBytes(stream));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public  ConcurrentHashMap<Integer, T>  GetDeviceConfig(Context context, String filename) {
		// Parses the named file as a map of IjkDevice values whatever T is. The final cast is
		// unchecked, so the values are IjkDevice at runtime.
		ConcurrentHashMap<Integer,IjkDevice> objcet = new ConcurrentHashMap<>();
		String mPath = FileUtils.getDiskFileDir(context);
		byte[] filesToByte = FileUtils.fileToByte(mPath +File.separator + filename);
		// When fileToByte yields null, the empty map is returned.
		if (filesToByte != null) {
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(filesToByte);
			Type type = new TypeToken<ConcurrentHashMap<Integer, IjkDevice>>() {}.getType();
			objcet = new Gson().fromJson(FileUtils.convertStreamToString(byteArrayInputStream),type);
		}
		// Gson yields null for empty input, and this line swaps that for an empty map so the
		// caller never gets null.
		if (objcet == null) objcet = new ConcurrentHashMap<>();
		return (ConcurrentHashMap<Integer, T>) objcet;
	}

	public void WriteDeivceConfig(Context context, ConcurrentHashMap<Integer, T> mVideoItemConfig,
								 String FILE_NAME){
		String key = FILE_NAME;
		// Same write path as WriteRoomConfig, but the type token carries the class's type variable
		// T.
		Type type = new TypeToken<ConcurrentHashMap<Integer, T>>(){}.getType();
		try {
			Gson gson = new Gson();
			String ss = gson.toJson(mVideoItemConfig,type);
			ByteArrayInputStream stream = new ByteArrayInputStream(ss.getBytes("UTF-8"));
			String stringPath = FileUtils.getDiskFileDir(context);
			FileUtils.writeFile(stringPath, key,FileUtils.toBytes(stream));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public  ConcurrentHashMap<Integer, Room>  GetRoomConfig(Context context, String filename) {
		// Same read path as GetDeviceConfig, with Room values and no cast. Missing or empty
		// content gives an empty map, while a Gson parse exception is not caught here and reaches
		// the caller.
		ConcurrentHashMap<Integer,Room> objcet = new ConcurrentHashMap<>();
		String mPath = FileUtils.getDiskFileDir(context);
		byte[] filesToByte = FileUtils.fileToByte(mPath +File.separator + filename);
		if (filesToByte != null) {
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(filesToByte);
			Type type = new TypeToken<ConcurrentHashMap<Integer, Room>>() {}.getType();
			objcet = new Gson().fromJson(FileUtils.convertStreamToString(byteArrayInputStream),type);
		}
		if (objcet == null) objcet = new ConcurrentHashMap<Integer,Room>();
		return objcet;
	}
	/**
	 * 功能描述：类似于obj.getObject(key,defau)
	 */
	public  HashMap<Integer, VideoItem>  GetVideoItemConfig(Context context, String filename) {
		// Same read pattern with VideoItem values in a HashMap; it also returns an empty map
		// instead of null.
		HashMap<Integer,VideoItem> objcet = new HashMap<Integer,VideoItem>();
		String mPath = FileUtils.getDiskFileDir(context);
		byte[] filesToByte = FileUtils.fileToByte(mPath +File.separator + filename);
		if (filesToByte != null) {
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(filesToByte);
			Type type = new TypeToken<HashMap<Integer, VideoItem>>() {}.getType();
			objcet = new Gson().fromJson(FileUtils.convertStreamToString(byteArrayInputStream),type);
		}
		if (objcet == null) objcet = new HashMap<Integer,VideoItem>();
		return objcet;
	}
	
	/**功能描述：类似于obj.getObject(key,defau)	 
	 */
	public  HashMap<Integer, RtsVideoItem>  GetVideoLiveItemConfig(Context context, String filename) {
		// Same read pattern for RtsVideoItem values.
		HashMap<Integer,RtsVideoItem> objcet = new HashMap<Integer,RtsVideoItem>();
		String mPath = FileUtils.getDiskFileDir(context);
		byte[] filesToByte = FileUtils.fileToByte(mPath +File.separator + filename);
		if (filesToByte != null) {
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(filesToByte);
			Type type = new TypeToken<HashMap<Integer, RtsVideoItem>>() {}.getType();
			objcet = new Gson().fromJson(FileUtils.convertStreamToString(byteArrayInputStream),type);
		}
		if (objcet == null) objcet = new HashMap<Integer,RtsVideoItem>();
		return objcet;
	}
	
	public void WriteVideoItemConfig(Context context, HashMap<Integer, VideoItem> mVideoItemConfig,
			String FILE_NAME) {
		// Same write path as WriteRoomConfig, for VideoItem maps.
		String key = FILE_NAME;
		Type type = new TypeToken<HashMap<Integer, VideoItem>>(){}.getType();
		try {
			Gson gson = new Gson();
			String ss = gson.toJson(mVideoItemConfig,type);
			ByteArrayInputStream stream = new ByteArrayInputStream(ss.getBytes("UTF-8"));
			String stringPath = FileUtils.getDiskFileDir(context);
			FileUtils.writeFile(stringPath, key,FileUtils.toBytes(stream));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**功能描述：写入直播通道配置
	 */
	public void WriteNodeItemConfig(Context context, HashMap<Integer, RtsVideoItem> mVideoItemConfig,
			String FILE_NAME) {
		// Same write path for RtsVideoItem maps; it pairs with GetVideoLiveItemConfig when both
		// use one file name.
		String key = FILE_NAME;
		Type type = new TypeToken<HashMap<Integer, RtsVideoItem>>(){}.getType();
		try {
			Gson gson = new Gson();
			String ss = gson.toJson(mVideoItemConfig,type);
			ByteArrayInputStream stream = new ByteArrayInputStream(ss.getBytes("UTF-8"));
			String stringPath = FileUtils.getDiskFileDir(context);
			FileUtils.writeFile(stringPath, key,FileUtils.toBytes(stream));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**功能描述：获取状态栏的高度
	 */
	public int getStatusHeight(Context context) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int statuHeight = 0;
		try {
			// Reads the status_bar_height resource id from the internal platform R class by
			// reflection and converts it to pixels. Any failure, such as the class not being
			// reachable, is printed and 0 is returned.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			int height = Integer.parseInt(field.get(obj).toString());
			statuHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statuHeight;
	}
}

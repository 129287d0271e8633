/*
 * Holds one device's connection settings and login state for the SDK login flow. m_iLogID stays -1
 * until a login succeeds.
 */
package com.gardevik.playlib;

/**功能描述：频道设备 通道信息 类
 * 
 */
public class ChanalInfo {
	/**设备-注册成功的IP地址XXX.XXX.XXX.XXX  **/
	public String mDeviceIP;
	/**设备端口号-自定义数值**/
	public int mDevicePort;
	/**设备登陆的用户信息 用户名**/
	public String mPlayUser ="admin";
	/**设备登陆的用户信息 密码**/
	public String mPlayPsd = "<DEVICE_PASSWORD>";
	/**   一个设备可能有多个播放通道  该变量则表示有多少个播放通道、从0开始**/
	public int m_iStartChan = 0;
	/**
	 * Filled together with m_iStartChan from the device info returned at login.
	 */
	public int m_iChanNum = 0;
	/**NET_DVR_Login_V30 登陆成功，将返回值赋值给该变量**/
	public int m_iLogID = -1;
	public String mIPAddr = "www.hik-online.com";
	public String mAppName = "GTPlus";
	public String mDevNickName = "sampledevice01";
	/**房间**/
	public String host;
	public String token;
	/**自动预览**/
	public String accessToken;
	/**第三方登录的token**/
	public String zlToken;
	public String projectId;

	@Override
	public String toString() {
		// Joins the nick name, user name and password with no separator.
		return this.mDevNickName
				+ this.mPlayUser
				+ this.mPlayPsd;
	}
	
}

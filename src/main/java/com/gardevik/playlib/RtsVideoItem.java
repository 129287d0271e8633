/*
 * Plain data record for one live-stream video channel, saved and loaded as JSON.
 */
package com.gardevik.playlib;

public class RtsVideoItem{
	/**视频通道id**/
	public int Id;
	/**描述**/
	public String description;
	/**视频通道的直播地址**/
	public String liveUrl;
	/**
	 * 登陆时给一个空值
	 */
	public String deviceUserName="";
    /**视频通道挂载的NVR设备登陆密码**/
	public String devicePassword;

}

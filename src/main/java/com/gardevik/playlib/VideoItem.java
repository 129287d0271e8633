/*
 * Plain data record for one video channel, persisted as JSON by VideoPlayControl.
 */
package com.gardevik.playlib;

public class VideoItem {
	/**视频通道id**/
	public int Id;
	public int port;
	public String description;
	public int chanId;
	/**模拟设备需要打开sdk 播放句柄**/
	public int playHandle;
	/**用于计算IPC设备是否是黑屏**/
	public int clearFluntValue =0;
}

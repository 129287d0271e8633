// Stand-in for the Hikvision device network SDK (HCNetSDK): compression settings of a channel.
package com.hikvision.netsdk;

public class NET_DVR_COMPRESSIONCFG_V30 {
    public NET_DVR_COMPRESSION_INFO_V30 struNetPara = new NET_DVR_COMPRESSION_INFO_V30();
}

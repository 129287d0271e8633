// Stand-in for the Hikvision device network SDK (HCNetSDK): compression of one stream.
package com.hikvision.netsdk;

public class NET_DVR_COMPRESSION_INFO_V30 {
    public byte byResolution;
}

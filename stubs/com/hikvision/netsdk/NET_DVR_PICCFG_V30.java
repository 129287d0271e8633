// Stand-in for the Hikvision device network SDK (HCNetSDK): picture settings of a channel.
package com.hikvision.netsdk;

public class NET_DVR_PICCFG_V30 {
    public byte[] sChanName = new byte[32];
}

// Stand-in for the Hikvision device network SDK (HCNetSDK): preview parameters.
package com.hikvision.netsdk;

public class NET_DVR_PREVIEWINFO {
    public int lChannel;
    public int dwStreamType;
    public int bBlocked;
}

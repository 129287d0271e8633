// Stand-in for the Hikvision device network SDK (HCNetSDK): DDNS answer.
package com.hikvision.netsdk;

public class NET_DVR_QUERY_DDNS_RET {
    public byte[] szDevIP = new byte[64];
    public short wCmdPort;
    public short wHttpPort;
}

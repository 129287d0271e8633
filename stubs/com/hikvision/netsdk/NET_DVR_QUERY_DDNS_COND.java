// Stand-in for the Hikvision device network SDK (HCNetSDK): DDNS query of a device.
package com.hikvision.netsdk;

public class NET_DVR_QUERY_DDNS_COND {
    public byte[] szResolveSvrAddr = new byte[64];
    public byte[] szDevNickName = new byte[64];
    public byte[] szDevSerial = new byte[48];
    public byte[] szClientVersion = new byte[32];
}

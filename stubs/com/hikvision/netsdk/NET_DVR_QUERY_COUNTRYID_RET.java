// Stand-in for the Hikvision device network SDK (HCNetSDK): address-server answer.
package com.hikvision.netsdk;

public class NET_DVR_QUERY_COUNTRYID_RET {
    public byte[] szResolveSvrAddr = new byte[64];
}

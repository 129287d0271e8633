// Stand-in for the Hikvision device network SDK (HCNetSDK): address-server query by country.
package com.hikvision.netsdk;

public class NET_DVR_QUERY_COUNTRYID_COND {
    public short wCountryID;
    public byte[] szSvrAddr = new byte[64];
    public byte[] szClientVersion = new byte[32];
}

// Stand-in for the Dahua device network SDK (NetSDK): device info of a login.
package com.company.NetSDK;

public class NET_DEVICEINFO_Ex {
    public int nChanNum;
}

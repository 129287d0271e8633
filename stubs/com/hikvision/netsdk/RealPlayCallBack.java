// Stand-in for the Hikvision device network SDK (HCNetSDK): live data callback.
package com.hikvision.netsdk;

public interface RealPlayCallBack {
    void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer, int iDataSize);
}

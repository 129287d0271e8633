// Stand-in for the Hikvision device network SDK (HCNetSDK): exception callback.
package com.hikvision.netsdk;

public interface ExceptionCallBack {
    void fExceptionCallBack(int iType, int iUserID, int iHandle);
}

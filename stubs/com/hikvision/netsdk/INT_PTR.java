// Stand-in for the Hikvision device network SDK (HCNetSDK): int out-parameter.
package com.hikvision.netsdk;

public class INT_PTR {
    public int iValue;
}

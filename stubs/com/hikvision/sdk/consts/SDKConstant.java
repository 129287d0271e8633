// Stand-in for the Hikvision iVMS-8700 mobile SDK (native, 32-bit only): its version constant.
package com.hikvision.sdk.consts;

public class SDKConstant {
    public static final String VERSION = "2.0";
}

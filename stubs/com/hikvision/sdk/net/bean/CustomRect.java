// Stand-in for the Hikvision iVMS-8700 mobile SDK: CustomRect bean.
package com.hikvision.sdk.net.bean;

public class CustomRect {
}

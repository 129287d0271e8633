// Stand-in for the Hikvision MCRSDK RTSP client (native).
package com.hik.mcrsdk.rtsp;

public class RtspClient {
    public static void initLib() {
    }
}

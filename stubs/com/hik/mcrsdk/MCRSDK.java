// Stand-in for the Hikvision MCRSDK streaming library (native, 32-bit only).
package com.hik.mcrsdk;

public class MCRSDK {
    public static void init() {
    }

    public static void setPrint(int level, Object callback) {
    }
}

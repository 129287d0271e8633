// Stand-in for Umeng APM (crash reports; the served AAR's classes do not verify on this JVM): a report service, not rebuilt; it keeps nothing.
package com.umeng.umcrash;

public class UMCrash {
    public static void generateCustomLog(String log, String type) {
    }
}

/*
 * Sleeps the current thread, ignoring interruption and any other exception.
 */
package com.gardevik.dormelor.rtmp.utils;

public class ThreadUtil {

    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
        }
    }
}

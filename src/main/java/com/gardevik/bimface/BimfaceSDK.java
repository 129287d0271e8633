/*
 * Loads BimfaceJNI when the class initializes and exposes native init.
 */
package com.gardevik.bimface;

public class BimfaceSDK {
    static {
        System.loadLibrary("BimfaceJNI");
    }

    public native void init();
}

package com.uuzuche.lib_zxing.activity;

import android.content.Context;

import com.uuzuche.lib_zxing.camera.CameraManager;

/** The scanner library's start-up, called once from the application's first screen. */
public class ZXingLibrary {

    /** Readies the scanner's camera manager, which takes the screen's size for the scan frame. */
    public static void initDisplayOpinion(Context context) {
        CameraManager.init(context);
    }
}

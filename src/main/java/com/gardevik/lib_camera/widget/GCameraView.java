/*
 * Extends CameraView from the otaliastudios cameraview library, passing both constructors straight
 * to it and adding no behaviour of its own.
 */
package com.gardevik.lib_camera.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.otaliastudios.cameraview.CameraView;

/**
 * 水印相机的取景器
 */
public class GCameraView extends CameraView {
    public GCameraView(Context context) {
        super(context);
    }

    public GCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for SeetaFace's detector helper (native models): makes the detector and tells whether a picture holds a face.
package com.seeta.sdk;

import android.content.Context;
import android.graphics.Bitmap;

public class FaceDetectorHelper {

    public static FaceDetector initFaceDetector(Context context) {
        return new FaceDetector(5);
    }

    public static boolean detect(FaceDetector detector, Bitmap bitmap) {
        return detector.detect(bitmap) > 0;
    }
}

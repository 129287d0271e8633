// Stand-in for SeetaFace's helper: makes a detector and tells whether a picture holds a face, with android.media.FaceDetector.
package com.seeta.sdk;

import android.content.Context;
import android.graphics.Bitmap;

public class FaceDetectorHelper {

    public static FaceDetector initFaceDetector(Context context) {
        return context == null ? null : new FaceDetector(5);
    }

    /** True when at least one face is found (Android's detector needs an even width and RGB_565). */
    public static boolean detect(FaceDetector detector, Bitmap bitmap) {
        if (detector == null || bitmap == null || bitmap.getWidth() < 2) {
            return false;
        }
        int width = bitmap.getWidth() & ~1;
        Bitmap frame = Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.getHeight()).copy(Bitmap.Config.RGB_565, false);
        android.media.FaceDetector.Face[] faces = new android.media.FaceDetector.Face[detector.maxFaces];
        return new android.media.FaceDetector(width, frame.getHeight(), detector.maxFaces).findFaces(frame, faces) > 0;
    }
}

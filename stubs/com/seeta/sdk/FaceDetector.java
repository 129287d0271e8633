// Stand-in for SeetaFace's face detector (native): counts the faces in a picture with Android's own android.media.FaceDetector.
package com.seeta.sdk;

import android.graphics.Bitmap;

public class FaceDetector {
    private final int mMaxFaces;

    public FaceDetector(int maxFaces) {
        mMaxFaces = maxFaces;
    }

    /** The platform detector takes RGB_565 pictures of even width, so the picture is copied that way first. */
    public int detect(Bitmap bitmap) {
        int width = bitmap.getWidth() & ~1;
        if (width <= 0 || bitmap.getHeight() <= 0) {
            return 0;
        }
        Bitmap rgb565 = Bitmap.createBitmap(width, bitmap.getHeight(), Bitmap.Config.RGB_565);
        new android.graphics.Canvas(rgb565).drawBitmap(bitmap, 0, 0, null);
        android.media.FaceDetector.Face[] faces = new android.media.FaceDetector.Face[mMaxFaces];
        int count = new android.media.FaceDetector(width, rgb565.getHeight(), mMaxFaces).findFaces(rgb565, faces);
        rgb565.recycle();
        return count;
    }
}

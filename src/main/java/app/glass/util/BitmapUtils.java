/*
 * Resizes a bitmap to fit inside a target box while keeping its aspect ratio.
 */
package app.glass.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

    /**
     * 缩放bitmap
     */
    public static Bitmap scale(Bitmap origin, int newWidth, int newHeight) {
        int orginWidth = origin.getWidth();
        int orginHeight = origin.getHeight();
        Matrix matrix = new Matrix();
        float wd = (float) newWidth / (float) orginWidth;
        float hd = (float) newHeight / (float) orginHeight;
        // Uses the smaller ratio so both sides fit. For example, 400x200 into 100x100 gives wd
        // 0.25 and hd 0.5, so 0.25 applies and the result is 100x50.
        if (wd < hd) {
            matrix.postScale(wd, wd);
        } else {
            matrix.postScale(hd, hd);
        }

        Bitmap result = Bitmap.createBitmap(origin, 0, 0, orginWidth, orginHeight, matrix, true);
        // createBitmap can return the source itself. origin is recycled only when a new bitmap was
        // made, so callers must not use origin afterwards.
        if (result != origin) {
            origin.recycle();
        }
        return result;
    }
}

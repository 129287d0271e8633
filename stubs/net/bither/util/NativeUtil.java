// Stand-in for bither's libjpeg compressor (native): decodes and saves with Android's own Bitmap codec.
package net.bither.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

public class NativeUtil {
    public static Bitmap bitmapFactory(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap getBitmapFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static void saveBitmap(Bitmap bitmap, int quality, String fileName, boolean optimize) {
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Scales the bitmap down to fit maxWidth x maxHeight and saves it at the given quality. */
    public static void saveBitmap(Bitmap bitmap, int maxWidth, int maxHeight, int quality, String fileName, boolean optimize) {
        if (bitmap == null) {
            return;
        }
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        Bitmap scaled = scale < 1f ? Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true) : bitmap;
        saveBitmap(scaled, quality, fileName, optimize);
    }
}

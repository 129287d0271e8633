package com.gardevik.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具: saving bitmaps to files.
 */
public class ImageUtils {

    /**
     * Saves the bitmap as JPEG of the given quality (0-100) at path, making its directory.
     */
    public static void saveImage(Context context, String path, Bitmap bitmap, int quality) throws IOException {
        File file = new File(path);
        FileUtils.createOrExistsDir(file.getParentFile());
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("cannot write " + path);
            }
        }
    }
}

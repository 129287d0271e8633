package com.gardevik.dormelor.utils.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Pictures of the app's pages read from local files.
 */
public class PhotoUtils {

    /** The picture at a path or "file://" URL, or null when it can't be read. */
    public static Bitmap getBitmapFromFile(String path) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path.startsWith("file://") ? path.substring(7) : path);
    }
}

package com.gardevik.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * Sizes, GPS tags and viewers for the photos and videos the camera handles.
 */
public class GPhotoUtils {

    /**
     * Width and height of the picture file, {0, 0} when it can't be decoded.
     */
    public static int[] getSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * {latitude, longitude} from the picture's EXIF GPS tags (WGS84), {0, 0} when it has none.
     */
    public static double[] getLocation(String path) {
        try {
            double[] latLong = new ExifInterface(path).getLatLong();
            if (latLong != null) {
                return latLong;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new double[]{0, 0};
    }

    /**
     * Opens the video in the system player, shared through the app's file provider.
     */
    public static void openMp4(Context context, String path, String providerAuthority) {
        Uri uri = FileProvider.getUriForFile(context, providerAuthority, new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/mp4");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

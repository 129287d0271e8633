package com.gardevik.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Bitmaps to files and the album, and the EXIF tags the camera writes.
 */
public class ImageUtils {

    /**
     * Writes the bitmap as JPEG at the quality (PNG when the path ends in .png).
     */
    public static void saveImage(Context context, String path, Bitmap bitmap, int quality) throws IOException {
        File file = new File(path);
        FileUtils.createOrExistsDir(file.getParentFile());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(path.toLowerCase(Locale.US).endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    public static void saveImage(Context context, String path, Bitmap bitmap) throws IOException {
        saveImage(context, path, bitmap, 100);
    }

    /**
     * The JPEG written at the quality; false when the bitmap is missing or the file can't be written.
     */
    public static boolean saveImageToSD(Context context, String path, Bitmap bitmap, int quality) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        try {
            saveImage(context, path, bitmap, quality);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A PNG, so a transparent background stays transparent (watermark overlays).
     */
    public static boolean saveBackgroundImage(Context context, String path, Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        FileUtils.createOrExistsDir(file.getParentFile());
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the file into the pictures album and tells the media scanner.
     */
    public static boolean saveImageToAlbum(Context context, File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File copy = FileUtils.copytoAlbum(file);
        if (copy == null) {
            return false;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(copy)));
        return true;
    }

    public static Bitmap getBitmapByPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes the file subsampled to about width x height, then scales it to exactly that size.
     */
    public static Bitmap createBitmapFromPath(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The newest picture in the album, or null when there is none.
     */
    public static Uri getLatestImage(Activity activity) {
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
            }
        }
        return null;
    }

    public static String getExifAttribute(File file, String tag) {
        try {
            return new ExifInterface(file.getAbsolutePath()).getAttribute(tag);
        } catch (IOException e) {
            return null;
        }
    }

    public static void setExifAttribute(File file, String tag, String value) {
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(tag, value);
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setLocationExif(File file, Location location) throws IOException {
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setGpsInfo(location);
        exif.saveAttributes();
    }

    /**
     * Sets the original date/time and its offset from the time stamp, in the device's time zone.
     */
    public static void setTimeExif(ExifInterface exif, long time) {
        String dateTime = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date(time));
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, dateTime);
        exif.setAttribute(ExifInterface.TAG_DATETIME, dateTime);
        exif.setAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIGINAL, String.format(Locale.US, "%03d", time % 1000));
        exif.setAttribute(ExifInterface.TAG_OFFSET_TIME_ORIGINAL, getOffset(TimeZone.getDefault().getOffset(time)));
    }

    /**
     * The device zone's standard offset (no daylight saving), as EXIF writes it: "+08:00".
     */
    public static String getStandardTimeZoneOffset() {
        return getOffset(TimeZone.getDefault().getRawOffset());
    }

    private static String getOffset(int offsetMillis) {
        int minutes = Math.abs(offsetMillis) / 60000;
        return String.format(Locale.US, "%s%02d:%02d", offsetMillis < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }
}

package com.gardevik.dormelor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the camera, the photo picker and the image bridge: a watermark image or text
 * drawn on a photo, and a JPEG shrunk to a size limit (sizes in KB).
 */
public class ImageUtil {

    public static int dp2px(Context context, float dp) {
        return CommonUtils.dp2px(context, dp);
    }

    /** A copy of src with the watermark drawn with its top-left corner at (left, top). */
    public static Bitmap createWaterMaskBitmap(Bitmap src, Bitmap watermark, int left, int top) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.drawBitmap(watermark, left, top, null);
        return out;
    }

    /** A copy of bitmap with text (size in dp) in the bottom-right corner, paddings in dp. */
    public static Bitmap drawTextToRightBottom(Context context, Bitmap bitmap, String text, int size, int color,
                                               int paddingRight, int paddingBottom) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dp2px(context, size));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        canvas.drawText(text, out.getWidth() - bounds.width() - dp2px(context, paddingRight),
                out.getHeight() - dp2px(context, paddingBottom), paint);
        return out;
    }

    /**
     * Writes src to dest as a JPEG no longer than maxPixel on its longer side, lowering the quality
     * until it is at most maxSizeKb (or the quality reaches 10).
     */
    public static void reduceImageFile(String src, String dest, double maxPixel, double maxSizeKb) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= maxPixel) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        int currentLonger = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (currentLonger > maxPixel) {
            float scale = (float) (maxPixel / currentLonger);
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        writeJpeg(bitmap, dest, maxSizeKb, 90);
    }

    /** Re-compresses the image at path in place to at most maxSizeKb, from quality (0-1) down; returns the new size in bytes. */
    public static long reduceImageFile(String path, double maxSizeKb, double quality) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        writeJpeg(bitmap, path, maxSizeKb, (int) Math.round(quality * 100));
        return new File(path).length();
    }

    private static void writeJpeg(Bitmap bitmap, String dest, double maxSizeKb, int quality) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() / 1024.0 > maxSizeKb && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        try (FileOutputStream out = new FileOutputStream(dest)) {
            bytes.writeTo(out);
        }
    }
}

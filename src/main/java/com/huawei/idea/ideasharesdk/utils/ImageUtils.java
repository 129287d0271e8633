package com.huawei.idea.ideasharesdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Image Tool Class.
 */
public class ImageUtils {

    // 1920*1080 fixed point
    private static final int[] curBitmapFrame = new int[]{1920, 1080};

    /**
     * Image frame information is converted to a bitmap object.
     *
     * @param image        Snipping frames.
     * @param rgbaCoder    RGBA encode.
     * @return A Bitmap object.
     */
    public static Bitmap imageToBitmap(Image image, Bitmap.Config rgbaCoder) {
        int width = image.getWidth();
        int height = image.getHeight();
        final Image.Plane[] planes = image.getPlanes();
        // Only plane 0 is read, so the image must use a single-plane RGBA layout. rgbaCoder must
        // have the same bytes per pixel.
        final ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        // Padding is measured in pixels. Example: width 1080, pixelStride 4 and rowStride 4352
        // give (4352 - 4320) / 4 = 8.
        int rowPadding = (rowStride - pixelStride * width) / pixelStride;
        // The bitmap is widened by the padding so its rows match the buffer layout for
        // copyPixelsFromBuffer. The crop that follows drops the padding columns.
        Bitmap bitmap = Bitmap.createBitmap(width + rowPadding, height,
                rgbaCoder);
        bitmap.copyPixelsFromBuffer(buffer);
        // No blank frames, written directly into a bitmap
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        // Obtaining a proportional Bitmap
        return getScaleBitmap(bitmap);
    }

    /**
     * Obtain a reduced bitmap object.
     * Fixed point of 1920*1080
     *
     * @param bitmap A bitmap object.
     * @return The scaled bitmap object.
     */
    private static Bitmap getScaleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        float scaleHeight;
        float scaleWidth;
        scaleWidth = (float) curBitmapFrame[0] / bitmapWidth;
        scaleHeight = (float) curBitmapFrame[1] / bitmapHeight;
        // Scaling cannot exceed the frame size.
        float scale = Math.min(scaleWidth, scaleHeight);

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Obtain a new bitmap object
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

        // Create a fixed point bitmap object
        Bitmap bitmap900 = Bitmap.createBitmap(curBitmapFrame[0], curBitmapFrame[1], Bitmap.Config.RGB_565);

        // Paint parameters
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        Canvas canvas = new Canvas(bitmap900);
        // Black fills the bars left when the aspect ratios differ. The frame is centred, e.g. at x
        // = (1920 - 498) / 2 = 711.
        canvas.drawColor(Color.BLACK);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(newBitmap,
                (Integer.valueOf(curBitmapFrame[0]).floatValue() - newBitmap.getWidth()) / 2f,
                (Integer.valueOf(curBitmapFrame[1]).floatValue() - newBitmap.getHeight()) / 2f, paint);
        // The output is always 1920x1080 RGB_565, whatever the input size.
        return bitmap900;
    }

    /**
     * Convert Bitmap to the BGR data format.
     *
     * @param bmp Input bitmap data.
     * @return byte[] Output bitmap data in the BGR format.
     */
    public static byte[] getBmpBytes(Bitmap bmp) {
        // A null bitmap yields null, not an empty array.
        if (bmp == null) {
            return null;
        }
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int wxh = w * h;
        int[] mFrameBuf = new int[wxh];
        bmp.getPixels(mFrameBuf, 0, w, 0, 0, w, h);
        // Three bytes per pixel with alpha dropped. Example: 1920x1080 gives 6,220,800 bytes.
        byte[] dataBuf = new byte[wxh * 3];
        int i = 0;
        for (int row = w; row <= wxh; row += w) {
            for (int col = row - w; col < row; col++) {
                if (mFrameBuf[col] == 0) {
                    dataBuf[i] = 0;
                    dataBuf[i + 1] = 0;
                    dataBuf[i + 2] = 0;
                } else {
                    // A colour int is ARGB, so its low byte is blue, then green, then red. The
                    // bytes are written in B, G, R order.
                    dataBuf[i] = (byte) mFrameBuf[col];
                    dataBuf[i + 1] = (byte) (mFrameBuf[col] >> 8);
                    dataBuf[i + 2] = (byte) (mFrameBuf[col] >> 16);
                }
                i += 3;
            }
        }
        return dataBuf;
    }
}

/*
 * Shadows YuvImage so that compressToJpeg produces real JPEG output on the JVM. OpenCVActivityTest
 * installs it through @Config. Each call reads the shadowed image's data, width and height through
 * the @RealObject field and touches only the pixels inside rect.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * YuvImage's JPEG encoder is native and Robolectric has none (compressToJpeg gives false in both graphics modes):
 * an NV21 frame's area is turned to RGB (BT.601) and written with Bitmap's own JPEG encoder.
 */
@Implements(YuvImage.class)
public class ShadowJpegYuvImage {
    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        // Any format other than NV21 returns false without writing to the stream.
        if (image.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        byte[] yuv = image.getYuvData();
        int width = image.getWidth();
        // The interleaved chroma plane starts right after width*height luma bytes.
        int frameSize = width * image.getHeight();
        int[] pixels = new int[rect.width() * rect.height()];
        for (int y = rect.top; y < rect.bottom; y++) {
            for (int x = rect.left; x < rect.right; x++) {
                // In NV21 each 2x2 pixel block shares one V,U pair, stored V first. For width 640
                // and pixel (5,3), uv = frameSize + 1*640 + 2*2 = frameSize + 644.
                int uv = frameSize + (y / 2) * width + (x / 2) * 2;
                // & 0xff turns the signed bytes into 0..255, and 128 is subtracted so chroma is
                // centred on zero.
                float luma = yuv[y * width + x] & 0xff, v = (yuv[uv] & 0xff) - 128, u = (yuv[uv + 1] & 0xff) - 128;
                int r = clamp(luma + 1.402f * v), g = clamp(luma - 0.344f * u - 0.714f * v), b = clamp(luma + 1.772f * u);
                pixels[(y - rect.top) * rect.width() + x - rect.left] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        return Bitmap.createBitmap(pixels, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(float value) {
        // Rounds first, then keeps the value within 0..255, e.g. 255 + 1.402*127 = 433.1 becomes
        // 255.
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}

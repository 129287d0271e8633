/*
 * Glide transformation that center-crops the image to the requested size, paints it through a
 * clamped shader as a rounded rectangle onto a new pool bitmap, and strokes an optional border
 * just inside the edge. equals, hashCode and updateDiskCacheKey all depend on radius, borderSize
 * and borderColor, so Glide caches and reuses results separately for each combination.
 */
package com.gardevik.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide: crops the image to its view and rounds its corners (radius in px), with an optional
 * border of the given width and colour.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.gardevik.transform.GlideRoundTransform";
    private final int radius;
    private final int borderSize;
    private final int borderColor;

    public GlideRoundTransform(int radius) {
        this(radius, 0, 0);
    }

    public GlideRoundTransform(int radius, int borderSize, int borderColor) {
        this.radius = radius;
        this.borderSize = borderSize;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // ARGB_8888 gives the corners outside the rounded rectangle an alpha channel; bitmaps from
        // pool.get start out transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // A borderSize of 0 or less draws no border.
        if (borderSize > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderSize);
            border.setColor(borderColor);
            // A stroke is centered on its path, so insetting by half its width keeps it inside the
            // bitmap: borderSize 4 gives a 2 px inset and a band from 0 to 4 px off the edge.
            float half = borderSize / 2f;
            canvas.drawRoundRect(new RectF(half, half, source.getWidth() - half, source.getHeight() - half), radius, radius, border);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideRoundTransform)) {
            return false;
        }
        GlideRoundTransform other = (GlideRoundTransform) o;
        return radius == other.radius && borderSize == other.borderSize && borderColor == other.borderColor;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; with radius 8 and no border this is ID.hashCode() + 248.
        return ID.hashCode() + 31 * (radius + 31 * (borderSize + 31 * borderColor));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // With radius 8, borderSize 2 and borderColor -1 this feeds the bytes of ID followed by
        // "8_2_-1".
        messageDigest.update((ID + radius + "_" + borderSize + "_" + borderColor).getBytes(StandardCharsets.UTF_8));
    }
}

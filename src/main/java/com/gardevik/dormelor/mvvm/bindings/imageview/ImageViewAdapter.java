/*
 * Loads any image source Glide accepts into an ImageView through one chained Glide request. Each
 * option (placeholder, cache bypass, rounded-corner border transform, cache signature) is added
 * only when it is set.
 */
package com.gardevik.dormelor.mvvm.bindings.imageview;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.gardevik.transform.GlideRoundTransform;

public final class ImageViewAdapter {
    private static final String TAG = "ImageViewAdapter";

    /**
     * The placeholder drawable is also used as the error image, and a null noCache counts as
     * false. Radius and border size are cut to int pixels, so a radius of 0.9 passes the check
     * below but reaches the transform as 0.
     */
    public static void setImageUri(ImageView imageView,
                                   Object o,
                                   String signature,
                                   Drawable placeholder,
                                   float imgRadius,
                                   float borderSize,
                                   int borderColor,
                                   Boolean noCache) {
        RequestBuilder<Drawable> requestBuilder = Glide
                .with(imageView.getContext())
                .load(o);

        if (placeholder != null) {
            requestBuilder = requestBuilder.placeholder(placeholder);
        }
        if (noCache != null && noCache) {
            requestBuilder = requestBuilder
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (imgRadius > 0) {
            requestBuilder = requestBuilder
                    .transform(new GlideRoundTransform((int) imgRadius, (int) borderSize, borderColor));
        }

        // A non-empty signature becomes part of Glide's cache key, so changing it forces a fresh
        // load of the same source.
        if (!TextUtils.isEmpty(signature)) {
            requestBuilder = requestBuilder.signature(new ObjectKey(signature));
        }
        // Error and placeholder are set again without a condition, so a null placeholder is passed
        // to both calls.
        requestBuilder.error(placeholder)
                .placeholder(placeholder)
                .into(imageView);
    }
}

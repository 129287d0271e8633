/*
 * Data-binding adapters for ImageView: one loads an image URI through Glide with a drawable
 * placeholder, the other tints the image with one color for all states.
 */
package com.gardevik.binding.viewadapter.image;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;

/**
 * ImageView 适配器
 */
public final class ViewAdapter {
    @BindingAdapter(value = {"imageUri", "imageRes"},requireAll = false)
    public static void  setImageUri(ImageView imageView, String imageUri, @DrawableRes int imageRes){
        // An empty or null URI leaves the view unchanged; imageRes serves only as a placeholder
        // and is never loaded alone.
        if(!TextUtils.isEmpty(imageUri)){
            Glide.with(imageView.getContext())
                    .load(imageUri)
                    .placeholder(imageRes)
                    .into(imageView);
        }
    }

    @BindingAdapter("imageTint")
    public static void setImageTint(ImageView imageView, int ctpTintColor){
        imageView.setImageTintList(ColorStateList.valueOf(ctpTintColor));
    }



}

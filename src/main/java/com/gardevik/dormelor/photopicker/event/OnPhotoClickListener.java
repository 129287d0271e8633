/*
 * Callback for a tap on a grid photo, by its position.
 */
package com.gardevik.dormelor.photopicker.event;

import android.view.View;

/**
 * 点击照片（预览）
 */
public interface OnPhotoClickListener {
    void onClick(View v, int position);
}

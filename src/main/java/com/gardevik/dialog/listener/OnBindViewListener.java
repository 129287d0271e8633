/*
 * Single-method callback that receives a BindViewHolder so the implementer can bind view content.
 */
package com.gardevik.dialog.listener;

import com.gardevik.dialog.base.BindViewHolder;

public interface OnBindViewListener {
    void bindView(BindViewHolder holder);
}

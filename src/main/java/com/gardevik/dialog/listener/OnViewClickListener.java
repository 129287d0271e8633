/*
 * Single-method callback that receives a BindViewHolder, the View that was clicked and the owning
 * Dialog.
 */
package com.gardevik.dialog.listener;

import android.view.View;

import com.gardevik.dialog.Dialog;
import com.gardevik.dialog.base.BindViewHolder;

public interface OnViewClickListener {
    void onViewClick(BindViewHolder holder, View view, Dialog dialog);
}

/*
 * Shows a centered loading dialog whose image view plays a drawable loaded through Glide. The
 * nested Builder sets the layout, width and window options, and create() passes a new instance to
 * apply() for configuration.
 */
package com.gardevik.dormelor.common.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardevik.dormelor.R;
import com.gardevik.dialog.Dialog;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * 风格化加载中Dialog
 */
public class RichLoadingDialog extends Dialog {

    @Override
    protected void bindView(View v) {
        super.bindView(v);
        ImageView ivLoading = v.findViewById(R.id.iv_loading);
        QMUIDisplayHelper.dpToPx(8);
        // Glide loads the drawable resource into the iv_loading view of the inflated layout and
        // keeps the decoded result in its disk cache.
        Glide.with(getContext())
                .load(R.drawable.common_loading_1)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(ivLoading);
    }

    public static class Builder extends Dialog.Builder {

        public Builder(@NonNull FragmentManager fragmentManager) {
            super(fragmentManager);
            // Defaults: the dialog is 0.7 of the screen width and centered, and the window resizes
            // when the soft keyboard opens.
            setLayoutRes(R.layout.dialog_common_rich_loading)
                    .setScreenWidthAspect(.7f)
                    .setGravity(Gravity.CENTER)
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        @Override
        public RichLoadingDialog create() {
            return apply(new RichLoadingDialog());
        }
    }
}

/*
 * Builder collects the texts, the content view and the listeners, and create inflates the layout,
 * fills it and puts it into a new CustomDialog each time it is called. An empty title or sub title
 * hides its text view instead of leaving a blank line. The click handlers read the builder's
 * listener fields at click time, so a listener set after create still takes effect.
 */
package com.gardevik.dormelor.general.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gardevik.dormelor.R;

/**
 * A dialog with a title, a sub title, a view of the caller's and cancel/confirm buttons. The
 * buttons only call their listeners; the listener decides whether the dialog closes.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private String title;
        private String subTitle;
        private View contentView;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setNegativeButtonClickListener(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButtonClickListener(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            View root = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
            TextView tvTitle = root.findViewById(R.id.tv_dialog_title);
            TextView tvSubTitle = root.findViewById(R.id.tv_dialog_sub_title);
            tvTitle.setText(title);
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            tvSubTitle.setText(subTitle);
            tvSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
            // The content view fills the width and wraps its height; a view can have only one
            // parent, so calling create again with the same content view fails.
            if (contentView != null) {
                ((FrameLayout) root.findViewById(R.id.fl_dialog_content)).addView(contentView,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A button with no listener does nothing when clicked, not even close the dialog.
            root.findViewById(R.id.btn_dialog_negative).setOnClickListener(v -> {
                if (negativeListener != null) {
                    // The listener gets the dialog itself, so it can dismiss it.
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            root.findViewById(R.id.btn_dialog_positive).setOnClickListener(v -> {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            dialog.setContentView(root);
            return dialog;
        }
    }
}

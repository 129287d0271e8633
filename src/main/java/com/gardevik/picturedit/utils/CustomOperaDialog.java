/*
 * Builds a modal dialog from the custom_oper_dialog layout with a title, a message or custom view,
 * and cancel and confirm buttons. Builder collects settings in fields, and create() applies them
 * in one pass. It inflates the layout, labels or hides each button and wires clicks to the
 * supplied DialogInterface listeners. It then fills the title and message and sets cancelability.
 * Settings changed after create() do not reach a dialog that is already built.
 */
package com.gardevik.picturedit.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gardevik.picturedit.R;

public class CustomOperaDialog extends Dialog {

    /**
     * The constructor is private, so dialogs are made only by Builder.create(), which supplies the
     * customDialogstyle theme.
     */
    private CustomOperaDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String cancelBtnText;
        private String confirmBtnText;
        private String message;
        private String title;
        private View contentView;
        private DialogInterface.OnClickListener cancelBtnClickListener;
        private DialogInterface.OnClickListener confirmBtnClickListener;
        private TextView tvMessage;
        private TextView tvTitle;
        private boolean cancelAble = true;
        private float messageTextSize;

        /**
         * Both button labels default to the cancel and confirm string resources. Both buttons
         * therefore show unless a label is later set to null through the String overload of
         * setNegativeButton.
         */
        public Builder(Context context) {
            this.context = context;
            this.cancelBtnText = context.getString(R.string.cancel);
            this.confirmBtnText = context.getString(R.string.confirm);
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Zero, the default, leaves the layout's text colour. Unlike the setMessage overloads,
         * this setter returns void and cannot be chained.
         */
        public void setMessageColor(int messageColor) {
            this.messageColor = messageColor;
        }

        private int messageColor;

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public void setCancelAble(boolean cancelAble) {
            this.cancelAble = cancelAble;
        }

        /**
         * The value is passed to TextView.setTextSize, which reads it as scaled pixels. Zero keeps
         * the layout's size.
         */
        public void setMessageTextSize(float messageTextSize) {
            this.messageTextSize = messageTextSize;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Sets labels and listeners for both buttons. This overload resolves labels from resource
         * ids, and the two-listener overload keeps the current labels.
         */
        public Builder setNegativeButton(int cancel_btnText, int confirmBtnText,
                                         DialogInterface.OnClickListener cancellistener,
                                         DialogInterface.OnClickListener confirmListener) {
            this.cancelBtnText = (String) context.getText(cancel_btnText);
            this.confirmBtnText = (String) context.getText(confirmBtnText);
            this.cancelBtnClickListener = cancellistener;
            this.confirmBtnClickListener = confirmListener;
            return this;
        }

        public Builder setNegativeButton(String cancel_btnText, String confirmBtnText,
                                         DialogInterface.OnClickListener listener,
                                         DialogInterface.OnClickListener confirmListener) {
            this.cancelBtnText = cancel_btnText;
            this.confirmBtnText = confirmBtnText;
            this.cancelBtnClickListener = listener;
            this.confirmBtnClickListener = confirmListener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener,
                                         DialogInterface.OnClickListener confirmListener) {
            this.cancelBtnClickListener = listener;
            this.confirmBtnClickListener = confirmListener;
            return this;
        }

        /**
         * Each call inflates a fresh layout and a new dialog from the builder's current fields.
         */
        public CustomOperaDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomOperaDialog dialog = new CustomOperaDialog(context, R.style.customDialogstyle);
            View layout = inflater.inflate(R.layout.custom_oper_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the cancel button
            if (cancelBtnText != null) {
                ((Button) layout.findViewById(R.id.cancel_btn)).setText(cancelBtnText);
                if (cancelBtnClickListener != null) {
                    layout.findViewById(R.id.cancel_btn).setOnClickListener(
                            new View.OnClickListener() {
                                // The click only forwards to the listener with BUTTON_NEGATIVE, so
                                // the dialog stays open unless the listener dismisses it. A button
                                // with text but no listener still shows and does nothing when
                                // tapped.
                                public void onClick(View v) {
                                    cancelBtnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // if no cancel button text is set, the button is gone
                layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
            }
            if (confirmBtnText != null) {
                ((Button) layout.findViewById(R.id.confirm_btn)).setText(confirmBtnText);
                if (confirmBtnClickListener != null) {
                    layout.findViewById(R.id.confirm_btn).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    confirmBtnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no confirm button text is set, the button is gone
                layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
            }
            // set the dialog message
            tvMessage = (TextView) layout.findViewById(R.id.message);
            tvTitle = (TextView) layout.findViewById(R.id.title);
            // A message string wins over contentView. Without one, contentView takes the message
            // TextView's slot at the same index in its parent, sized wrap_content. With neither
            // set, the TextView stays as laid out.
            if (message != null) {
                tvMessage.setText(message);
            } else if (contentView != null) {
                ViewGroup messageParent = (ViewGroup) tvMessage.getParent();
                int messageIndex = messageParent.indexOfChild(tvMessage);
                messageParent.removeView(tvMessage);
                messageParent.addView(contentView, messageIndex,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The title is made visible only for non-empty text; otherwise it keeps the layout's
            // visibility.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }
            // Colour and size apply to the message TextView even when contentView has replaced it.
            if (messageColor != 0) {
                tvMessage.setTextColor(messageColor);
            }

            if (messageTextSize != 0) {
                tvMessage.setTextSize(messageTextSize);
            }
            // Passing false to setCancelable stops the back key from cancelling the dialog.
            dialog.setCancelable(cancelAble);
            dialog.setContentView(layout);
            return dialog;
        }

    }
}

// Stand-in for QMUI 1.x: QMUIDialog and its MessageDialogBuilder (title, message and a row of actions).
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context) {
        super(context);
    }

    public static class MessageDialogBuilder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private final List<CharSequence> mActionTexts = new ArrayList<>();
        private final List<QMUIDialogAction.ActionListener> mActionListeners = new ArrayList<>();

        public MessageDialogBuilder(Context context) {
            mContext = context;
        }

        public MessageDialogBuilder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public MessageDialogBuilder setTitle(int resId) {
            return setTitle(mContext.getString(resId));
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public MessageDialogBuilder setMessage(int resId) {
            return setMessage(mContext.getString(resId));
        }

        public MessageDialogBuilder addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
            mActionTexts.add(text);
            mActionListeners.add(listener);
            return this;
        }

        public MessageDialogBuilder addAction(int textRes, QMUIDialogAction.ActionListener listener) {
            return addAction(mContext.getString(textRes), listener);
        }

        /**
         * This stub builds plain views with fixed colours, text sizes and padding, while the real
         * QMUI MessageDialogBuilder styles the dialog from the theme's attributes.
         */
        public QMUIDialog create() {
            final QMUIDialog dialog = new QMUIDialog(mContext);
            int padding = dp(20);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, dp(8));
            root.setBackgroundColor(0xFFFFFFFF);
            if (mTitle != null) {
                TextView title = new TextView(mContext);
                title.setText(mTitle);
                title.setTextColor(0xFF000000);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                root.addView(title);
            }
            if (mMessage != null) {
                TextView message = new TextView(mContext);
                message.setText(mMessage);
                message.setTextColor(0xFF666666);
                message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                message.setPadding(0, dp(12), 0, dp(12));
                root.addView(message);
            }
            LinearLayout actions = new LinearLayout(mContext);
            actions.setGravity(Gravity.END);
            for (int i = 0; i < mActionTexts.size(); i++) {
                final int index = i;
                TextView action = new TextView(mContext);
                action.setText(mActionTexts.get(i));
                action.setTextColor(0xFF268DFF);
                action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                action.setPadding(dp(12), dp(10), dp(12), dp(10));
                action.setOnClickListener(v -> {
                    QMUIDialogAction.ActionListener listener = mActionListeners.get(index);
                    if (listener != null) {
                        listener.onClick(dialog, index);
                    }
                });
                actions.addView(action);
            }
            root.addView(actions, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(root);
            return dialog;
        }

        public QMUIDialog show() {
            QMUIDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private int dp(int value) {
            return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}

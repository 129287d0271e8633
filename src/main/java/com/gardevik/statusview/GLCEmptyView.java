/*
 * A FrameLayout that inflates the empty-state layout into itself and gives itself a fixed id, with
 * setMessage replacing the text of its message view.
 */
package com.gardevik.statusview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gardevik.base.R;

public class GLCEmptyView extends FrameLayout {

    public GLCEmptyView(Context context) {
        this(context, null);
    }

    public GLCEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLCEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.status_empty_view, this);
        // Every instance gets the same id, so a parent can look the view up by R.id.empty_view;
        // two instances in one hierarchy would share it.
        setId(R.id.empty_view);
    }

    /**
     * 设置空页面提示
     *
     * @param message 空页面提示
     */
    public void setMessage(String message) {
        // 传入提示为空时，无需更改
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = findViewById(R.id.app_message_tv);
            messageView.setText(message);
        }
    }
}

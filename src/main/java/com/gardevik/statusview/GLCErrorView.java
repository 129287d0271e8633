/*
 * A FrameLayout that inflates the error-state layout into itself, takes a fixed id, and lets
 * callers replace its message text and show or hide its retry view.
 */
package com.gardevik.statusview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gardevik.base.R;

public class GLCErrorView extends FrameLayout {

    public GLCErrorView(Context context) {
        this(context, null);
    }

    public GLCErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLCErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.status_error_view, this);
        // The fixed id lets a parent find this view by R.id.error_view.
        setId(R.id.error_view);
    }

    /**
     * 设置错误提示
     *
     * @param message 错误提示
     */
    public void setMessage(String message) {
        // 传入提示为空时，无需更改
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = findViewById(R.id.app_message_tv);
            messageView.setText(message);
        }
    }

    /**
     * 根据上层需求是否展示错误重试查看按钮
     *
     * @param visibility 错误重试按钮显示状态
     */
    public void setRetryViewVisibility(int visibility) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE; the retry view comes
        // from the inflated layout.
        View retryView = findViewById(R.id.error_retry_view);
        retryView.setVisibility(visibility);
    }
}

/*
 * A FrameLayout that inflates the no-network layout into itself, assigns itself a fixed id, and
 * replaces its message text when setMessage gets a non-empty string.
 */
package com.gardevik.statusview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gardevik.base.R;

public class GLCNoNetworkView extends FrameLayout {

    public GLCNoNetworkView(Context context) {
        this(context, null);
    }

    public GLCNoNetworkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLCNoNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.status_no_network_view, this);
        setId(R.id.no_network_view);
    }

    /**
     * 设置无网络提示
     *
     * @param message 无网络提示
     */
    public void setMessage(String message) {
        // 传入提示为空时，无需更改
        if (!TextUtils.isEmpty(message)) {
            // The lookup runs on each call and relies on the inflated layout containing
            // app_message_tv, the same id the empty and error views use.
            TextView messageView = findViewById(R.id.app_message_tv);
            messageView.setText(message);
        }
    }
}

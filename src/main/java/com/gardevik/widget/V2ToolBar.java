package com.gardevik.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.base.R;

/**
 * The app's title bar: a back button (closes the page unless a back listener is set), a centred
 * title, and on the right a text or icon and a second icon with its word, each shown once it has
 * content or a listener. Its layout may give the title, the right text, the right icons and the
 * second icon's word (R.styleable.V2ToolBar).
 */
public class V2ToolBar extends FrameLayout {

    /** The back button (its frame); pages hide it where there is nowhere to go back to. */
    public final View mBackBtn;
    private final ImageView backView;
    private final TextView titleView;
    private final TextView rightTextView;
    private final ImageView rightIconView;
    private final ImageView rightIcon2View;
    private final View rightIcon2Frame;
    private final TextView rightIcon2TextView;

    public V2ToolBar(Context context) {
        this(context, null);
    }

    public V2ToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V2ToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.widget_v2_toolbar, this);
        mBackBtn = findViewById(R.id.fl_toolbar_back);
        backView = findViewById(R.id.iv_toolbar_back);
        titleView = findViewById(R.id.tv_toolbar_title);
        rightTextView = findViewById(R.id.tv_right_text);
        rightIconView = findViewById(R.id.iv_right_icon);
        rightIcon2View = findViewById(R.id.iv_right_icon2);
        rightIcon2Frame = findViewById(R.id.ll_right_icon2);
        rightIcon2TextView = findViewById(R.id.tv_right_icon2_text);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.V2ToolBar);
        setTitle(a.getText(R.styleable.V2ToolBar_toolbarTitle));
        setRightText(a.getString(R.styleable.V2ToolBar_rightText));
        rightIconView.setImageResource(a.getResourceId(R.styleable.V2ToolBar_rightIcon, R.drawable.base_ic_more));
        rightIcon2View.setImageResource(a.getResourceId(R.styleable.V2ToolBar_rightIcon2, 0));
        rightIcon2TextView.setText(a.getText(R.styleable.V2ToolBar_rightIcon2Text));
        a.recycle();
        mBackBtn.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void showBackButton(boolean show) {
        mBackBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        mBackBtn.setOnClickListener(listener);
    }

    public void setLeftDrawable(Drawable drawable) {
        backView.setImageDrawable(drawable);
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRightResource(int resId) {
        rightIconView.setImageResource(resId);
        rightIconView.setVisibility(VISIBLE);
    }

    /**
     * The right text, or the right icon when no text is set, calls the listener.
     */
    public void setOnRightClickListener(OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
        rightIconView.setOnClickListener(listener);
        if (rightTextView.getVisibility() != VISIBLE) {
            rightIconView.setVisibility(VISIBLE);
        }
    }

    public void setOnRightIcon2ClickListener(OnClickListener listener) {
        rightIcon2Frame.setOnClickListener(listener);
        rightIcon2Frame.setVisibility(VISIBLE);
    }

    /**
     * Colours the title, the right text and the icons.
     */
    public void setTintColor(int color) {
        titleView.setTextColor(color);
        rightTextView.setTextColor(color);
        rightIcon2TextView.setTextColor(color);
        ColorStateList tint = ColorStateList.valueOf(color);
        backView.setImageTintList(tint);
        rightIconView.setImageTintList(tint);
        rightIcon2View.setImageTintList(tint);
    }
}

/*
 * Dropdown-style filter header: a title plus a state icon that animates and changes tint between
 * open and closed. isOpen holds the state; open and close act only when the state actually
 * changes, and changeSate toggles it. The layout is inflated in the constructor, and its child
 * views are looked up in onFinishInflate, which the setters rely on.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevik.dormelor.R;
import com.gardevik.utils.AssetsUtil;

public class ConditionView extends FrameLayout {

    private TextView tvName;
    private LinearLayout llContent;
    private ImageView imgSate;

    /**
     * Both animations use fill-after, so the icon stays at the final frame of whichever ran last.
     */
    private final Animation animationOpen;
    private final Animation animationClose;

    public ConditionView(Context context) {
        this(context, null);
    }

    public ConditionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.backlog_selector_view, this);

        animationOpen = AnimationUtils.loadAnimation(context, R.anim.menu_open);
        animationOpen.setFillAfter(true);

        animationClose = AnimationUtils.loadAnimation(context, R.anim.menu_close);
        animationClose.setFillAfter(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        llContent = findViewById(R.id.ll_content);
        tvName = findViewById(R.id.tv_name);
        imgSate = findViewById(R.id.img_state);
    }

    /**
     * An empty or null title is ignored and the previous text is kept.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvName.setText(title);
        }
    }

    public void setTextColor(int colorNormal) {
        tvName.setTextColor(colorNormal);
    }

    public boolean isOpen() {
        return isOpen;
    }

    private boolean isOpen;

    public void changeSate() {
        if (isOpen) {
            close();
        } else {
            open();
        }
    }

    /**
     * The guard stops the animation and tint from being applied again when the view is already
     * open.
     */
    public void open() {
        if (!isOpen) {
            isOpen = true;
            tvName.setTextColor(getResources().getColor(R.color.v2_primary));
            imgSate.startAnimation(animationOpen);
            imgSate.setColorFilter(getResources().getColor(R.color.v2_primary));
        }
    }

    /**
     * Restores the default text and icon colour and plays the closing animation only when the view
     * is open.
     */
    public void close() {
        if (isOpen) {
            isOpen = false;
            tvName.setTextColor(getResources().getColor(R.color.v2_text_default_color));
            imgSate.startAnimation(animationClose);
            imgSate.setColorFilter(getResources().getColor(R.color.v2_text_default_color));
        }
    }

    /**
     * Sets the title and resets the text to the default colour without changing isOpen or the
     * icon.
     */
    public static void setText(ConditionView conditionView, String title) {
        conditionView.setTitle(title);
        conditionView.setTextColor(AssetsUtil.getColor(R.color.v2_text_default_color));
    }
}

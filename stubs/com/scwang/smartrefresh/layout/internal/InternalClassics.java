// Stand-in for SmartRefreshLayout 1.x: what the classic header and footer share (arrow, progress, title).
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class InternalClassics extends RelativeLayout {
    protected TextView mTitleText;
    protected ImageView mArrowView;
    protected ImageView mProgressView;
    protected LinearLayout mCenterLayout;
    protected ArrowDrawable mArrowDrawable;
    protected ProgressDrawable mProgressDrawable;

    public InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(60));
        mCenterLayout = new LinearLayout(context);
        mCenterLayout.setOrientation(LinearLayout.VERTICAL);
        mCenterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mCenterLayout.setId(generateViewId());
        mTitleText = new TextView(context);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mCenterLayout.addView(mTitleText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams centerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerLp.addRule(CENTER_IN_PARENT);
        addView(mCenterLayout, centerLp);

        mArrowDrawable = new ArrowDrawable();
        mArrowView = new ImageView(context);
        mArrowView.setImageDrawable(mArrowDrawable);
        mProgressDrawable = new ProgressDrawable();
        mProgressView = new ImageView(context);
        mProgressView.setImageDrawable(mProgressDrawable);
        mProgressView.setVisibility(GONE);
        for (ImageView view : new ImageView[]{mArrowView, mProgressView}) {
            LayoutParams lp = new LayoutParams(dp(20), dp(20));
            lp.addRule(CENTER_VERTICAL);
            lp.addRule(LEFT_OF, mCenterLayout.getId());
            lp.rightMargin = dp(20);
            addView(view, lp);
        }
    }

    public android.view.View getView() {
        return this;
    }

    /** colors[0] is the background, colors[1] the text and drawing colour. */
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            mTitleText.setTextColor(colors[1]);
            mArrowDrawable.setColor(colors[1]);
            mProgressDrawable.setColor(colors[1]);
        }
    }

    protected void showProgress(boolean show) {
        mProgressView.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            mArrowView.setVisibility(GONE);
            mProgressDrawable.start();
        } else {
            mProgressDrawable.stop();
        }
    }

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

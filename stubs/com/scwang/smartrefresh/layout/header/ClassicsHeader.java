// Stand-in for SmartRefreshLayout 1.x: ClassicsHeader (arrow, "pull down to refresh" texts and last update time).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends InternalClassics implements RefreshHeader {
    protected TextView mLastUpdateText;
    protected boolean mEnableLastTime = true;
    protected String mTextPulling;
    protected String mTextRefreshing;
    protected String mTextLoading;
    protected String mTextRelease;
    protected String mTextFinish;
    protected String mTextFailed;
    protected String mTextUpdate;
    protected String mTextSecondary;
    protected Date mLastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPulling = context.getString(R.string.srl_header_pulling);
        mTextRefreshing = context.getString(R.string.srl_header_refreshing);
        mTextLoading = context.getString(R.string.srl_header_loading);
        mTextRelease = context.getString(R.string.srl_header_release);
        mTextFinish = context.getString(R.string.srl_header_finish);
        mTextFailed = context.getString(R.string.srl_header_failed);
        mTextUpdate = context.getString(R.string.srl_header_update);
        mTextSecondary = context.getString(R.string.srl_header_secondary);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextColor(0xff7c7c7c);
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mCenterLayout.addView(mLastUpdateText);
        mTitleText.setText(isInEditMode() ? mTextRefreshing : mTextPulling);
        // The stub starts the last-update time at the moment the header is made, while the
        // library's header keeps that time in shared preferences and shows the stored one.
        setLastUpdateTime(new Date());
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
        mLastUpdateText.setVisibility(enable ? VISIBLE : GONE);
        return this;
    }

    public ClassicsHeader setLastUpdateTime(Date time) {
        mLastTime = time;
        mLastUpdateText.setText(String.format(mTextUpdate,
                new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(time)));
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
                mLastUpdateText.setVisibility(mEnableLastTime ? VISIBLE : GONE);
            case PullDownToRefresh:
                mTitleText.setText(mTextPulling);
                mArrowView.setVisibility(VISIBLE);
                mArrowView.animate().rotation(0);
                break;
            case Refreshing:
            case RefreshReleased:
                mTitleText.setText(mTextRefreshing);
                showProgress(true);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(mTextRelease);
                mArrowView.animate().rotation(180);
                break;
            case ReleaseToTwoLevel:
                mTitleText.setText(mTextSecondary);
                mArrowView.animate().rotation(0);
                break;
            case Loading:
                mArrowView.setVisibility(GONE);
                mLastUpdateText.setVisibility(mEnableLastTime ? INVISIBLE : GONE);
                mTitleText.setText(mTextLoading);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        showProgress(false);
        mTitleText.setText(success ? mTextFinish : mTextFailed);
        if (success) {
            setLastUpdateTime(new Date());
        }
        // Always 500 ms here, while the library's header returns its finish duration, which
        // setFinishDuration can change (500 by default).
        return 500;
    }
}

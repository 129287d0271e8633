// Stand-in for SmartRefreshLayout 1.x: ClassicsFooter (arrow and "pull up to load more" / "no more data" texts).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics implements RefreshFooter {
    protected String mTextPulling;
    protected String mTextRelease;
    protected String mTextLoading;
    protected String mTextFinish;
    protected String mTextFailed;
    protected String mTextNothing;
    protected boolean mNoMoreData = false;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPulling = context.getString(R.string.srl_footer_pulling);
        mTextRelease = context.getString(R.string.srl_footer_release);
        mTextLoading = context.getString(R.string.srl_footer_loading);
        mTextFinish = context.getString(R.string.srl_footer_finish);
        mTextFailed = context.getString(R.string.srl_footer_failed);
        mTextNothing = context.getString(R.string.srl_footer_nothing);
        mArrowView.setRotation(180);
        mTitleText.setText(mTextPulling);
    }

    /** Size of the arrow and the progress arc, in dp. */
    public ClassicsFooter setDrawableSize(float dp) {
        for (android.view.View view : new android.view.View[]{mArrowView, mProgressView}) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = lp.height = dp(dp);
            view.setLayoutParams(lp);
        }
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            showProgress(false);
            mTitleText.setText(noMoreData ? mTextNothing : mTextPulling);
            mArrowView.setVisibility(noMoreData ? GONE : VISIBLE);
        }
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                mTitleText.setText(mTextPulling);
                mArrowView.setVisibility(VISIBLE);
                mArrowView.animate().rotation(180);
                break;
            case Loading:
            case LoadReleased:
                mTitleText.setText(mTextLoading);
                showProgress(true);
                break;
            case ReleaseToLoad:
                mTitleText.setText(mTextRelease);
                mArrowView.animate().rotation(0);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        showProgress(false);
        if (!mNoMoreData) {
            mTitleText.setText(success ? mTextFinish : mTextFailed);
            // Always 500 ms here, while the library's footer returns its finish duration, which
            // setFinishDuration can change (500 by default).
            return 500;
        }
        return 0;
    }
}

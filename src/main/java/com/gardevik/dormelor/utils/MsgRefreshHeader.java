/*
 * Pull-down header for a SmartRefreshLayout list, used to load older entries rather than refresh.
 * It extends ClassicsHeader and replaces its titles with "pull down to load more" or "no more
 * history" depending on hasMore. setHasMore switches that flag and the finish and loading texts
 * together; the title changes on the next state change.
 */
package com.gardevik.dormelor.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gardevik.dormelor.R;
import com.gardevik.utils.AssetsUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class MsgRefreshHeader extends ClassicsHeader {

    private String pullDownLoadMoreStr = AssetsUtil.getString(R.string.pull_down_load_more);
    private String noMoreHistoryStr = AssetsUtil.getString(R.string.srl_footer_nothing);
    private boolean hasMore = true;

    public MsgRefreshHeader(Context context) {
        super(context);
    }

    /**
     * Only the XML constructor applies the grey colours and hides the last-update time; the
     * one-argument constructor keeps ClassicsHeader's defaults.
     */
    public MsgRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mProgressDrawable.setColor(0xffbfbfbf);
        this.mArrowDrawable.setColor(0xffbfbfbf);
        mTitleText.setTextColor(0xffbfbfbf);
        setEnableLastTime(false);
        // hasMore is still true here, so this always picks the normal finish and loading texts.
        mTextFinish = hasMore ? AssetsUtil.getString(R.string.srl_footer_finish) : noMoreHistoryStr;
        mTextLoading = hasMore ? AssetsUtil.getString(R.string.srl_footer_loading) : noMoreHistoryStr;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        View mArrowView = this.mArrowView;
        View mLastUpdateText = this.mLastUpdateText;
        switch (newState) {
            // Falls through into PullDownToRefresh, so returning to idle also resets the title and
            // arrow.
            case None:
                mLastUpdateText.setVisibility(mEnableLastTime ? VISIBLE : GONE);
            case PullDownToRefresh:
                mTitleText.setText(hasMore ? pullDownLoadMoreStr : noMoreHistoryStr);
                mArrowView.setVisibility(VISIBLE);
                mArrowView.animate().rotation(0);
                break;
            case Refreshing:
            case RefreshReleased:
                mTitleText.setText(hasMore ? mTextLoading : noMoreHistoryStr);
                mArrowView.setVisibility(GONE);
                break;
            // Keeps the pull-down text rather than a release hint and only flips the arrow.
            case ReleaseToRefresh:
                mTitleText.setText(hasMore ? pullDownLoadMoreStr : noMoreHistoryStr);
                mArrowView.animate().rotation(180);
                break;
            case ReleaseToTwoLevel:
                mTitleText.setText(mTextSecondary);
                mArrowView.animate().rotation(0);
                break;
            case Loading:
                mArrowView.setVisibility(GONE);
                mLastUpdateText.setVisibility(mEnableLastTime ? INVISIBLE : GONE);
                // mTextLoading already equals the no-more-history text when hasMore is false.
                mTitleText.setText(mTextLoading);
                break;
        }
    }

    /**
     * Updates only the flag and texts; the visible title changes on the next state change.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        mTextFinish = hasMore ? AssetsUtil.getString(R.string.srl_footer_finish) : noMoreHistoryStr;
        mTextLoading = hasMore ? AssetsUtil.getString(R.string.srl_footer_loading) : noMoreHistoryStr;
    }
}

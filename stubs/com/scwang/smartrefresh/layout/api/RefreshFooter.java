// Stand-in for SmartRefreshLayout 1.x: RefreshFooter (the view shown below the content while pulling up).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    int onFinish(RefreshLayout refreshLayout, boolean success);

    void setPrimaryColors(int... colors);

    /** Shows "no more data" (true) or the normal texts (false). */
    boolean setNoMoreData(boolean noMoreData);
}

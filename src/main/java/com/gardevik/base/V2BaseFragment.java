/*
 * Fragment counterpart of the binding activity base: it adds a Serializable argument helper,
 * status bar handling and the same status view states. onCreateView takes the root from the
 * superclass, applies the status bar style, shows or inserts the status bar placeholder, then
 * looks up the status view in that root. When a layout has no v_statusbar and
 * fitStatusBarInLinearLayout(true) was set, a white bar of status bar height is inserted at the
 * top of a vertical LinearLayout root.
 */
package com.gardevik.base;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.gardevik.statusview.GLCEmptyView;
import com.gardevik.statusview.GLCErrorView;
import com.gardevik.statusview.GLCNoNetworkView;
import com.gardevik.statusview.GLCStatusView;
import com.gardevik.statusview.IStatusView;
import com.gardevik.utils.StatusBarUtils;

import java.io.Serializable;

/**
 * description: 基类-Base Fragment for simplifying the use of ViewBinding+DataBinding
 * <p>
 * - getStatusId<br>
 * - onRetryClick<br>
 */
public abstract class V2BaseFragment
        <V extends ViewDataBinding,
                VM extends BaseViewModel>
        extends BaseFragment<V, VM>
        implements IStatusView {

    /**
     * Arguments key shared by getParamBundle and getSerializableEntity.
     */
    public static final String INTENT_INFO_KEY = "intent_info_key";

    /**
     * 获取 携带数据 的param
     *
     * @param extraInfoObj extraInfoObj
     * @return Bundle
     */
    public static Bundle getParamBundle(Serializable extraInfoObj) {
        // The object is stored under INTENT_INFO_KEY; pass the bundle to setArguments so
        // getSerializableEntity can read it back.
        Bundle params = new Bundle();
        params.putSerializable(INTENT_INFO_KEY, extraInfoObj);
        return params;
    }

    /**
     * 获取  携带的序列化数据
     *
     * @param <T> extraInfoClass
     * @return extraInfoObj
     */
    public <T extends Serializable> T getSerializableEntity(Class<T> extraInfoClass) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable extraInfoObj = bundle.getSerializable(INTENT_INFO_KEY);
            // The runtime class must equal the requested class exactly. A stored ArrayList
            // requested as List.class returns null, as do missing arguments and a missing key.
            if (extraInfoObj != null && extraInfoObj.getClass().equals(extraInfoClass)) {
                return (T) extraInfoObj;
            }
        }
        return null;
    }

    private View root = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root must be set first, since showStatusBar and initStatusView both read it.
        this.root = super.onCreateView(inflater, container, savedInstanceState);

        StatusBarUtils.setAndroidNativeLightStatusBar(getActivity(), isDarkMode());
        if (fitSystemStatusBar()) {
            showStatusBar();
        }

        // The status view is looked up only once, here, so one added to the layout after
        // onCreateView is not found.
        initStatusView();
        return root;
    }

    /**
     * 是否为沉浸式的状态栏 解决复杂的布局顶掉整个屏幕的问题
     * 适用于LinearLayout直接添加一个状态栏View到布局
     */
    private boolean mFitStatusBarInLinearLayout = false;

    /**
     * 解决复杂的布局顶掉整个屏幕的问题
     *
     * @param fitStatus fitStatus
     */
    public void fitStatusBarInLinearLayout(boolean fitStatus) {
        this.mFitStatusBarInLinearLayout = fitStatus;
    }


    /**
     * 状态栏视图
     */
    public View mBaseStatusBar;

    public void hideStatusBar() {
        // Before onCreateView root is null, so both status bar methods do nothing.
        if (root == null) {
            return;
        }

        if (mBaseStatusBar != null) {
            mBaseStatusBar.setVisibility(View.GONE);
        }
    }

    public void showStatusBar() {
        if (root == null) {
            return;
        }

        // Each call looks up the placeholder again. Once a bar has been inserted it has the
        // v_statusbar id, so a second call finds it and does not add another.
        mBaseStatusBar = root.findViewById(R.id.v_statusbar);
        if (mBaseStatusBar != null) {
            ViewGroup.LayoutParams l = mBaseStatusBar.getLayoutParams();
            l.height = StatusBarUtils.getStatusBarHeight();
            mBaseStatusBar.setLayoutParams(l);
            mBaseStatusBar.setVisibility(View.VISIBLE);
        } else {
            // 当子类布局中没找到 statusbar View 时
            // 使用代码添加
            if (mFitStatusBarInLinearLayout) {
                // Insertion needs fitStatusBarInLinearLayout(true) set before this call, and a
                // root that is a LinearLayout. Horizontal layouts are left alone, because a bar at
                // index 0 would sit beside the content, not above it.
                if (root instanceof LinearLayout) {
                    // 仅纵向的 LinearLayout 才在顶部插入状态栏
                    if (((LinearLayout) root).getOrientation() == LinearLayout.VERTICAL) {
                        int statusBarHeight = StatusBarUtils.getStatusBarHeight();
                        View statusBar = new View(getContext());
                        LinearLayout.LayoutParams params =
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
                        statusBar.setId(R.id.v_statusbar);
                        statusBar.setLayoutParams(params);
                        // The inserted bar is white, and its height is the system status bar
                        // height taken just before.
                        statusBar.setBackgroundColor(Color.WHITE);
                        // 添加到根布局
                        ((LinearLayout) root).addView(statusBar, 0);
                        mBaseStatusBar = statusBar;
                    }
                }
            }
        }

    }

    //判断是否设置沉浸式的状态栏
    public boolean fitSystemStatusBar() {
        return true;
    }


    //region 加载错误页面

    protected GLCStatusView statusView;

    /**
     * Created lazily and reused, as in the activity base: the first show call with a message
     * builds the view, and later calls only change its text.
     */
    protected GLCEmptyView emptyView;
    protected GLCNoNetworkView noNetworkView;
    protected GLCErrorView errorView;

    private void initStatusView() {
        // There is no View.NO_ID check here, unlike the activity. With the default id View.NO_ID the
        // lookup returns null, so the show* methods do nothing.
        statusView = root.findViewById(getStatusId());
        if (statusView != null) {
            statusView.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetryClick();
                }
            });
        }
    }

    @Override
    public void showEmpty(String errorInfo) {
        if (statusView != null) {
            // An empty or null message uses the default empty layout, and any other text goes into
            // the one reused GLCEmptyView. showNoNetwork and showError below follow the same rule.
            if (TextUtils.isEmpty(errorInfo)) {
                statusView.showEmpty();
            } else {
                if (emptyView == null) {
                    emptyView = new GLCEmptyView(statusView.getContext());
                }
                emptyView.setMessage(errorInfo);
                statusView.showEmpty(emptyView, GLCStatusView.DEFAULT_LAYOUT_PARAMS);
            }
        }
    }

    @Override
    public void showNoNetwork(String errorInfo) {
        if (statusView != null) {
            if (TextUtils.isEmpty(errorInfo)) {
                statusView.showNoNetwork();
            } else {
                if (noNetworkView == null) {
                    noNetworkView = new GLCNoNetworkView(statusView.getContext());
                }
                noNetworkView.setMessage(errorInfo);
                statusView.showNoNetwork(noNetworkView, GLCStatusView.DEFAULT_LAYOUT_PARAMS);
            }
        }
    }

    @Override
    public void showError(String errorInfo) {
        if (statusView != null) {
            if (TextUtils.isEmpty(errorInfo)) {
                statusView.showError();
            } else {
                if (errorView == null) {
                    errorView = new GLCErrorView(statusView.getContext());
                }
                errorView.setMessage(errorInfo);
                statusView.showError(errorView, GLCStatusView.DEFAULT_LAYOUT_PARAMS);
            }
        }
    }

    @Override
    public void showContent() {
        if (statusView != null) {
            statusView.showContent();
        }
    }

    /**
     * Override with the id of a GLCStatusView in this fragment's layout to enable the show*
     * methods and retries.
     */
    protected int getStatusId() {
        return View.NO_ID;
    }

    protected void onRetryClick() {

    }


    /**
     * 当前的状态栏视图(浅色)
     */
    protected boolean isDarkMode() {
        return true;
    }

    //endregion
}

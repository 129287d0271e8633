/*
 * Extends the binding activity base with locale handling, a fixed order of setup hooks, a status
 * bar placeholder and a status view that shows empty, no-network, error or content states.
 * onCreate runs the hooks initWindow, initArgs, initView, initEvent, initData and
 * initViewObservable in that order, then looks up the status view. setContentView sizes the fixed
 * and scrolling status bar placeholders to the system status bar height. The show* methods do
 * nothing unless getStatusId returns the id of a GLCStatusView in the layout.
 */
package com.gardevik.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.gardevik.localehelper.delegates.LocaleHelperActivityDelegateImpl;
import com.gardevik.statusview.GLCEmptyView;
import com.gardevik.statusview.GLCErrorView;
import com.gardevik.statusview.GLCNoNetworkView;
import com.gardevik.statusview.GLCStatusView;
import com.gardevik.statusview.IStatusView;
import com.gardevik.utils.StatusBarUtils;

/**
 * description: 基类-Base Activity for simplifying the use of ViewBinding+DataBinding
 * <p>
 * - getStatusId<br>
 * - onRetryClick<br>
 */
public abstract class V2BaseActivity
        <V extends ViewDataBinding,
                VM extends BaseViewModel>
        extends BaseActivity<V, VM>
        implements IStatusView {

    private static final String TAG = "V2BaseActivity";

    public static void actionStart(Context context, Class clazz) {
        context.startActivity(new Intent(context, clazz));
    }

    /**
     * The delegate wraps the base context in attachBaseContext and is told of each resume in
     * onResume, so both calls go through this one instance.
     */
    private final LocaleHelperActivityDelegateImpl localeDelegate = new LocaleHelperActivityDelegateImpl();

    /**
     * The context is replaced before the activity uses it, so resources are loaded through the
     * context the delegate returns.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(localeDelegate.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initArgs();
        initView();
        initEvent();
        initData();
        initViewObservable();
        // The status view lookup runs after every subclass hook, so a status view added in
        // initView is still found.
        initStatusView();
    }

    /**
     * 如果根布局未设置 fitsSystemWindows，显示自定义状态栏
     **/
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // v_fixed_statusbar is always sized when present, whatever the fitsSystemWindows setting
        // of the root.
        initFixedBarHeight();
        //注:自定义TitleBar请自己处理沉浸式
        boolean mIsSystemFits = false;
        // Below KitKat the check is skipped and mIsSystemFits stays false, so the base status bar
        // is always shown there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup parent = findViewById(android.R.id.content);
            // Only the first child of the content frame is checked. A root that sets
            // fitsSystemWindows="true" already leaves room for the system bar, so the placeholder
            // is not shown.
            if (parent.getChildCount() > 0) {
                View rootView = parent.getChildAt(0);
                if (rootView != null) {
                    mIsSystemFits = rootView.getFitsSystemWindows();
                }
            }

        }
        if (!mIsSystemFits) {
            showBaseStatusBar();
        }
    }

    /**
     * 配置窗体设置
     */
    protected void initWindow() {

    }

    protected void initArgs() {

    }

    protected void initView() {

    }

    protected void initEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        localeDelegate.onResumed(this);
    }

    protected View mBaseStatusBar;//状态栏视图

    /**
     * 隐藏全局(自定义)状态栏
     */
    public void hideBaseStatusBar() {
        if (mBaseStatusBar != null) {
            mBaseStatusBar.setVisibility(View.GONE);
        }
    }

    /**
     * 显示滚动状态栏
     */
    public void showBaseStatusBar() {
        // Looks the view up again on each call and sets its height to the system status bar
        // height; without v_statusbar in the layout nothing changes.
        mBaseStatusBar = findViewById(R.id.v_statusbar);
        if (mBaseStatusBar != null) {
            ViewGroup.LayoutParams l = mBaseStatusBar.getLayoutParams();
            l.height = StatusBarUtils.getStatusBarHeight();
            mBaseStatusBar.setLayoutParams(l);
            mBaseStatusBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化固定状态栏高度
     */
    private void initFixedBarHeight() {
        View statusBar = findViewById(R.id.v_fixed_statusbar);
        if (statusBar != null) {
            ViewGroup.LayoutParams l = statusBar.getLayoutParams();
            l.height = StatusBarUtils.getStatusBarHeight();
            statusBar.setLayoutParams(l);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops a loading dialog from staying attached to a window that is being
        // destroyed.
        if (mDefaultLoadingDialog != null) {
            mDefaultLoadingDialog.dismiss();
        }
    }

    //region 加载错误页面
    protected GLCStatusView statusView;
    /**
     * The custom state views are created on the first call that passes a message and then reused,
     * with their text replaced on later calls.
     */
    protected GLCEmptyView emptyView;
    protected GLCNoNetworkView noNetworkView;
    protected GLCErrorView errorView;

    private void initStatusView() {
        // View.NO_ID means the subclass has no status view. Override getStatusId with a layout id to
        // enable the show* methods and retries.
        if (getStatusId() != View.NO_ID) {

            statusView = findViewById(getStatusId());
            if (statusView != null) {
                statusView.setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRetryClick();
                    }
                });
            }
        }
    }

    @Override
    public void showEmpty(String errorInfo) {
        if (statusView != null) {
            // An empty or null message uses the status view's default empty layout. Any other text
            // goes into one shared GLCEmptyView, so showEmpty("a") then showEmpty("b") reuses the
            // same view with its text changed to "b".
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
            // Same rule as showEmpty: no text uses the default view, and any text goes into the
            // one reused GLCNoNetworkView.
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
            // Same rule as showEmpty, using the one reused GLCErrorView.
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
     * Returning View.NO_ID, the default, means no status view, so every show* call and retry does
     * nothing.
     */
    protected int getStatusId() {
        return View.NO_ID;
    }

    protected void onRetryClick() {

    }

    //endregion
}

/*
 * Gives a plain Fragment base its status bar handling once its view exists. onViewCreated keeps
 * the root view, sets the status bar icon style from isDarkMode, and, if fitSystemStatusBar
 * allows, sizes and shows a v_statusbar placeholder in the layout. Subclasses override these two
 * hooks to change the behaviour.
 */
package com.gardevik.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gardevik.utils.StatusBarUtils;

/**
 * 基类-Base Fragment
 */
public abstract class V1BaseFragment extends Fragment {

    private View root = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root must be stored before showStatusBar, which returns early while root is null.
        this.root = view;

        StatusBarUtils.setAndroidNativeLightStatusBar(getActivity(), isDarkMode());
        if (fitSystemStatusBar()) {
            showStatusBar();
        }
    }

    View mBaseStatusBar;//状态栏视图

    public void hideStatusBar() {
        if (root == null) {
            return;
        }

        // mBaseStatusBar is set only by showStatusBar, so hiding before any show does nothing.
        if (mBaseStatusBar != null) {
            mBaseStatusBar.setVisibility(View.GONE);
        }
    }

    public void showStatusBar() {
        if (root == null) {
            return;
        }

        // The placeholder is looked up on every call, and its height is set to the system status
        // bar height. A layout without v_statusbar gets no bar.
        mBaseStatusBar = root.findViewById(R.id.v_statusbar);
        if (mBaseStatusBar != null) {
            ViewGroup.LayoutParams l = mBaseStatusBar.getLayoutParams();
            l.height = StatusBarUtils.getStatusBarHeight();
            mBaseStatusBar.setLayoutParams(l);
            mBaseStatusBar.setVisibility(View.VISIBLE);
        }
    }

    //判断是否设置沉浸式的状态栏
    public boolean fitSystemStatusBar() {
        return true;
    }

    /**
     * 当前的状态栏视图(浅色)
     */
    protected boolean isDarkMode() {
        return true;
    }
}

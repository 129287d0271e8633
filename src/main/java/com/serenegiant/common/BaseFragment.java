package com.serenegiant.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the meeting's fragments: inflates the layout the subclass names, keeps the root view and
 * the activity, then lets the subclass set up its views, data and listeners.
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;
    protected Activity mActivity;

    protected abstract int getContentViewLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        mRootView = inflater.inflate(getContentViewLayout(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        setListener();
    }

    public void initToast(String text) {
        if (mActivity != null) {
            Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
        }
    }
}

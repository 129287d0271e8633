/*
 * Grid layout manager that starts with one column and also holds the selected position, telling a
 * listener the previous one whenever it changes.
 */
package com.gardevik.videolib.views;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 视频墙的网格：单画面一列，分屏两列；记住选中的格子
 */
public class DynamicGridLayoutManager extends GridLayoutManager {
    /**
     * Starts at 0, so the first item counts as selected before any call; setSelected doesn't check
     * the range.
     */
    private int mSelected = 0;
    private OnSelectedChangeListener mListener;

    public interface OnSelectedChangeListener {
        void selectedChanged(int lastSelected);
    }

    public DynamicGridLayoutManager(Context context) {
        super(context, 1);
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        mListener = listener;
    }

    public int getSelected() {
        return mSelected;
    }

    public void setSelected(int position) {
        if (position == mSelected) {
            return;
        }
        int last = mSelected;
        mSelected = position;
        if (mListener != null) {
            // The listener gets the old position and reads the new one with getSelected; setting
            // the current position again fires nothing.
            mListener.selectedChanged(last);
        }
    }
}

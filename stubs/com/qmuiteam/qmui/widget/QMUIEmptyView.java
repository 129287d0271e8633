// Stand-in for QMUI 1.x: QMUIEmptyView (a loading spinner over an empty area).
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.qmuiteam.qmui.R;

/**
 * Only a spinner, unlike QMUI's QMUIEmptyView, which also has a title, a detail text and a button.
 */
public class QMUIEmptyView extends FrameLayout {
    private final ProgressBar mLoadingView;

    public QMUIEmptyView(Context context) {
        this(context, null);
    }

    public QMUIEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = new ProgressBar(context);
        mLoadingView.setIndeterminate(true);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QMUIEmptyView);
        setLoadingShowing(a.getBoolean(R.styleable.QMUIEmptyView_qmui_show_loading, false));
        a.recycle();
    }

    /** Shows this view, with the spinner turning when loading is true. */
    public void show(boolean loading) {
        setLoadingShowing(loading);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        setLoadingShowing(false);
    }

    public void setLoadingShowing(boolean show) {
        mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean isLoading() {
        return mLoadingView.getVisibility() == View.VISIBLE;
    }
}

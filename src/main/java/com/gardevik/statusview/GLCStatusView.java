/*
 * Switches a frame between its content children and a single state view laid over them. Each
 * empty, error or no-network call goes through showStateView, which drops the previous state view,
 * hides every remaining child and adds the new one; showContent removes it and makes every child
 * visible again. The no-argument variants build a new default view on each call, and the error and
 * no-network variants send clicks to the retry listener, which is read at click time.
 */
package com.gardevik.statusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gardevik.base.R;

/**
 * A container that shows its own content or, over it, one of the state views (empty, error, no
 * network). The default state views are made on first use; the error and no-network views' retry
 * buttons call the retry listener.
 */
public class GLCStatusView extends FrameLayout {

    /**
     * Makes a state view fill the container; this one params object is shared by every default
     * state view.
     */
    public static final FrameLayout.LayoutParams DEFAULT_LAYOUT_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private View stateView;
    private OnClickListener onRetryClickListener;

    public GLCStatusView(Context context) {
        this(context, null);
    }

    public GLCStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLCStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRetryClickListener(OnClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }

    public void showContent() {
        removeStateView();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    public void showEmpty() {
        showEmpty(new GLCEmptyView(getContext()), DEFAULT_LAYOUT_PARAMS);
    }

    public void showEmpty(View view, ViewGroup.LayoutParams layoutParams) {
        showStateView(view, layoutParams);
    }

    public void showError() {
        showError(new GLCErrorView(getContext()), DEFAULT_LAYOUT_PARAMS);
    }

    public void showError(View view, ViewGroup.LayoutParams layoutParams) {
        showStateView(view, layoutParams);
        View retryView = view.findViewById(R.id.error_retry_view);
        (retryView != null ? retryView : view).setOnClickListener(v -> {
            if (onRetryClickListener != null) {
                onRetryClickListener.onClick(v);
            }
        });
    }

    public void showNoNetwork() {
        showNoNetwork(new GLCNoNetworkView(getContext()), DEFAULT_LAYOUT_PARAMS);
    }

    public void showNoNetwork(View view, ViewGroup.LayoutParams layoutParams) {
        showStateView(view, layoutParams);
        view.setOnClickListener(v -> {
            if (onRetryClickListener != null) {
                onRetryClickListener.onClick(v);
            }
        });
    }

    private void showStateView(View view, ViewGroup.LayoutParams layoutParams) {
        removeStateView();
        // The old state view is removed first, so this loop hides only content, and the new view,
        // added after it, stays visible.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        // addView throws for a view that already has a parent, so a view reused from elsewhere is
        // detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        stateView = view;
        addView(view, layoutParams);
    }

    private void removeStateView() {
        if (stateView != null) {
            removeView(stateView);
            stateView = null;
        }
    }
}

/*
 * Animates a view's height between zero and a fixed target to open or collapse it. toggle flips
 * the open state, tells the listener and restarts the animation; each frame then scales the stored
 * layout height by the interpolated time, upward when opening and downward when closing. The
 * shorter constructor starts closed, which collapses the view to zero height at once.
 */
package com.gardevik.dormelor.sections.left;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class UserPickerSlideAnimation extends Animation {
    private final View mView;
    private final ViewGroup.LayoutParams mLayoutParams;
    private int mEndHeight;
    private OnToggleListener listener;
    private boolean isOpen;
    public UserPickerSlideAnimation(View view, int duration, int endHeight, OnToggleListener listener) {
        this(view, duration, endHeight, listener, false);
    }

    public UserPickerSlideAnimation(View view, int duration, int endHeight, OnToggleListener listener, boolean isOpen) {
        this.setDuration(duration);
        this.mView = view;
        this.mEndHeight = endHeight;
        this.mLayoutParams = view.getLayoutParams();
        this.listener = listener;
        this.isOpen = isOpen;
        if (!isOpen) {
            collapseImmediate();
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (isOpen) {
            // E.g. with a target of 300, time 0.5 gives 150 in both directions, and time 1 gives
            // 300 when opening or 0 when closing.
            this.mLayoutParams.height = (int) (this.mEndHeight * interpolatedTime);
        } else {
            this.mLayoutParams.height = (int) (this.mEndHeight * (1 - interpolatedTime));
        }
        this.mView.requestLayout();
    }
    public void collapseImmediate() {
        this.isOpen = false;

        this.mLayoutParams.height = 0;
        this.mView.requestLayout();
    }
    public boolean isOpen() {
        return isOpen;
    }
    public void toggle() {
        this.isOpen = !this.isOpen;
        // reset lets the same instance run again from the start on each toggle.
        this.reset();
        if (listener != null) {
            listener.onToggle(this.isOpen);
        }
        this.mView.startAnimation(this);
    }
    public interface OnToggleListener {
        public void onToggle(boolean isExpand);
    }
}

/*
 * Moves a view out of its parent into the activity window's decor view at full size, and records
 * enough to put it back. fullscreen detaches the view and stores its parent, child index and
 * layout params in an OldView. OldView.restore later reinserts the view at that index with the
 * original params. Callers must keep the returned OldView to leave fullscreen; a null return means
 * nothing can be restored.
 */
package com.gardevik.videolib.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class FullScreenUtil {

    /**
     * Returns null without touching the view when its context is not itself an Activity, for
     * example when it is a ContextWrapper.
     */
    public static OldView fullscreen(View targetView) {
        if (targetView.getContext() instanceof Activity) {
            Activity activity = (Activity) targetView.getContext();
            return fullscreen(activity, targetView);
        } else {
            return null;
        }
    }

    public static OldView fullscreen(Activity activity, View targetView) {
        OldView oldView = null;
        // The index and params are captured before removal so restore can reinsert the view in the
        // same slot. Removal is required because a view that already has a parent cannot be added
        // to the decor view.
        if (targetView.getParent() != null && targetView.getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) targetView.getParent();
            int index = viewGroup.indexOfChild(targetView);
            oldView = new OldView();
            oldView.layoutParams = targetView.getLayoutParams();
            oldView.index = index;
            // Weak references keep the record from holding the old hierarchy alive; if either is
            // collected, restore does nothing.
            oldView.viewGroup = new WeakReference<>(viewGroup);
            oldView.targetView = new WeakReference<>(targetView);
            viewGroup.removeView(targetView);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        targetView.setLayoutParams(layoutParams);

        //添加到全屏布局
        if (activity != null) {
            // With a null activity the view ends up detached and resized but attached nowhere.
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(targetView);
        }
        return oldView;
    }

    public static class OldView {
        private int index;
        private ViewGroup.LayoutParams layoutParams;
        private WeakReference<ViewGroup> viewGroup;
        private WeakReference<View> targetView;

        public void restore() {
            if (viewGroup == null || targetView == null) {
                return;
            }
            ViewGroup oldGroup = viewGroup.get();
            View view = targetView.get();
            if (oldGroup == null || view == null) {
                return;
            }
            // At this point the view normally sits in the decor view and must leave it before it
            // can be added back to its original parent.
            if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setLayoutParams(layoutParams);
            oldGroup.addView(view, index);
        }
    }
}

/*
 * Shrinks the activity's content view to the visible window area while a soft keyboard covers much
 * of the screen, and puts back its first measured height once the keyboard is gone. assistActivity
 * creates an instance that registers itself as a global layout listener on the first child of
 * android.R.id.content. On every layout pass, possiblyResizeChildOfContent compares the visible
 * frame's bottom edge with the value stored at the last resize. It then rewrites the height in
 * that child's FrameLayout.LayoutParams and requests a new layout.
 */
package com.gardevik.utils.AndroidBug;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.gardevik.utils.StatusBarUtils;

/**
 * <pre>
 *     @describe: 软键盘弹出时调整内容布局高度
 * </pre>
 */

public class AndroidBug5497Workaround {
    private  View mChildOfContent;
    private  boolean mIsFirstResize = true;
    /**
     * Height of the child at its first layout pass; the height is reset to this value when the
     * keyboard is judged closed.
     */
    private  int mChildOfContentSize = 0;
    private  FrameLayout.LayoutParams frameLayoutParams;
    private int statusBarHeight;
    private int usableHeightNow;
    /**
     * Starts at 0, so on the first layout pass the difference is the full visible bottom and the
     * resize branch always runs once.
     */
    private int usableHeightPrevious;

    // To use this class, simply invoke assistActivity() on an activity's onCreate() method
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
       // A change in visible bottom must be larger than this before any resize happens, so status
       // bar shifts alone are ignored.
       statusBarHeight = StatusBarUtils.getStatusBarHeight();
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // The cast holds because the parent is the content FrameLayout; it runs before any layout
        // callback, so the listener always sees it set.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        if (mIsFirstResize) {
            mChildOfContentSize = mChildOfContent.getHeight();
            mIsFirstResize = false;
        }
        usableHeightNow = computeUsableHeight();
        //可用高度变化超过状态栏高度时才重新调整
        if (Math.abs(usableHeightNow - usableHeightPrevious) > statusBarHeight) {
            int rootViewheight = mChildOfContent.getRootView().getHeight();
            // Counts everything below the visible frame's bottom edge, not only the keyboard.
            int keyBoardheight = rootViewheight - usableHeightNow;

            // Example: root height 2000, visible bottom 1200 gives 800, more than 500, so the
            // height becomes 1200; a visible bottom of 1900 gives 100 and restores the stored
            // height.
            if (keyBoardheight > (rootViewheight / 4)) {
                frameLayoutParams.height = rootViewheight - keyBoardheight;
            } else {
                frameLayoutParams.height = mChildOfContentSize;
            }
            mChildOfContent.requestLayout();
            // The measured visible bottom, not the applied height, is the baseline for the next comparison.
            usableHeightPrevious=usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Uses the bottom edge rather than the frame height, so the area above the frame (such as
        // the status bar) still counts as usable.
        return (r.bottom);
    }
}

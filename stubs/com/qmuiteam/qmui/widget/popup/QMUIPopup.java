// Stand-in for QMUI 1.x: QMUIPopup (a bubble that shows a content view above or below an anchor view).
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class QMUIPopup {
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_BOTTOM = 1;
    public static final int DIRECTION_NONE = 2;

    protected final Context mContext;
    protected final PopupWindow mWindow;
    private final int mPreferredDirection;
    private View mRootView;
    private ViewGroup mContentHolder;

    public QMUIPopup(Context context, int preferredDirection) {
        mContext = context;
        mPreferredDirection = preferredDirection;
        mWindow = new PopupWindow(context);
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The frame the content sits in: a layout whose root is a ViewGroup (0: a plain frame). */
    protected int getRootLayout() {
        // Returns 0 in this stub, so setContentView wraps the content in a bare FrameLayout with
        // no arrow. The library's QMUIPopup instead inflates its own frame with up and down arrows
        // that point at the anchor.
        return 0;
    }

    public ViewGroup.LayoutParams generateLayoutParam(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }

    public void setContentView(View contentView) {
        int rootLayout = getRootLayout();
        if (rootLayout != 0) {
            mRootView = LayoutInflater.from(mContext).inflate(rootLayout, null, false);
        } else {
            mRootView = new FrameLayout(mContext);
        }
        mContentHolder = (ViewGroup) mRootView;
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        mContentHolder.addView(contentView);
        mWindow.setContentView(mRootView);
    }

    public View getContentView() {
        return mRootView;
    }

    /** Shows the popup at the point onShowBegin gives for the anchor. */
    public void show(View anchor) {
        if (mRootView == null) {
            throw new IllegalStateException("setContentView was not called");
        }
        View windowFrame = anchor.getRootView();
        mRootView.measure(View.MeasureSpec.makeMeasureSpec(windowFrame.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(windowFrame.getHeight(), View.MeasureSpec.AT_MOST));
        Point point = onShowBegin(windowFrame, anchor);
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, point.x, point.y);
    }

    /** Screen position of the popup: centred on the anchor, above it (top) or below it, kept in the window frame. */
    protected Point onShowBegin(View windowFrameView, View attachedView) {
        int[] anchorLoc = new int[2];
        attachedView.getLocationOnScreen(anchorLoc);
        Rect frame = new Rect();
        windowFrameView.getWindowVisibleDisplayFrame(frame);
        int width = mRootView.getMeasuredWidth();
        int height = mRootView.getMeasuredHeight();
        int x = anchorLoc[0] + (attachedView.getWidth() - width) / 2;
        x = Math.max(frame.left, Math.min(x, frame.right - width));
        int y;
        if (mPreferredDirection == DIRECTION_TOP && anchorLoc[1] - height >= frame.top) {
            y = anchorLoc[1] - height;
        } else if (mPreferredDirection == DIRECTION_NONE) {
            y = anchorLoc[1];
        } else {
            y = anchorLoc[1] + attachedView.getHeight();
        }
        return new Point(x, y);
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    public PopupWindow getPopupWindow() {
        return mWindow;
    }
}

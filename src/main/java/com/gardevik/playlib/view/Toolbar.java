/*
 * Horizontally scrolling strip of tool buttons built from a string array and a fixed icon array.
 * Item width is the display width divided by showIndexCount, so that many items fill one screen.
 * On layout, scroll and becoming visible it reports the scroll to a callback, which must be set
 * first. The click listener is stored and attached to each button when the strip is built, so set
 * it before calling addAmLinnearLayout.
 */
package com.gardevik.playlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.gardevik.playlib.R;

public class Toolbar extends HorizontalScrollView {
    /**
     * Indexed by item position, so toolbar_array may not have more entries than this array.
     */
    private int[] mToolBarIconArray = new int[] {
            R.drawable.liveview_quality_selector,
            R.drawable.liveview_stop_selector,
            R.drawable.liveview_enlarge_selector,
    } ;
    private LinearLayout mLinearLayout;
    /**
     * Static, so changing it affects every Toolbar built afterwards.
     */
    public static int showIndexCount = 5;
    private int itemWidth;
    private OnScrollCallBackListener onScrollCallBack;
    private OnClickListener toolbarOnClick;

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initToolbar();
    }

    /**
     * A HorizontalScrollView holds one direct child, so all buttons go inside this single
     * LinearLayout.
     */
    private void initToolbar() {
        removeAllViews();
        mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setGravity(Gravity.CENTER);
        addView(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Clears and rebuilds the buttons each time; on a 1080 px display each item is 1080 / 5 = 216
     * px wide.
     */
    public void addAmLinnearLayout() {
        mLinearLayout.removeAllViews();
        String[] toolsList=getResources().getStringArray(R.array.toolbar_array);
        // 计算出每个item View 的宽
        itemWidth = getResources().getDisplayMetrics().widthPixels / showIndexCount;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        for (int i = 0; i < toolsList.length; i++) {
            ToolbarItem toolbarItem = new ToolbarItem(i, mToolBarIconArray[i], toolsList[i], false, true);
            AmLinearLayout view = new AmLinearLayout(Toolbar.this, getContext());
            view.setAkImageButtonData(toolbarItem);
            mLinearLayout.addView(view, params);
            // The listener is read at build time, so a later setOnClickListener leaves existing
            // buttons unchanged.
            view.getActionImageButton().setOnClickListener(toolbarOnClick);
        }
    }

    public LinearLayout getContentLinearLayout() {
        return mLinearLayout;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Sends twice the scroll offset and the maximum scroll range: content 1500 wide in a 1080
        // view gives a range of 420.
        onScrollCallBack.OnScrollCallBack(
                getScrollX() * 2,
                mLinearLayout.getMeasuredWidth() - getMeasuredWidth());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        onScrollCallBack.OnScrollCallBack(
                getScrollX() * 2,
                mLinearLayout.getMeasuredWidth() - getMeasuredWidth());
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            onScrollCallBack.OnScrollCallBack(
                    getScrollX() * 2,
                    mLinearLayout.getMeasuredWidth() - getMeasuredWidth());

        }
    }

    public void setOnScrollCallBack(OnScrollCallBackListener callBack) {
        onScrollCallBack = callBack;
    }

    /**
     * Stores the listener for the buttons instead of registering it on the scroll view itself.
     */
    @Override
    public void setOnClickListener(OnClickListener toolbarOnClick) {
        this.toolbarOnClick = toolbarOnClick;
    }

    public interface OnScrollCallBackListener {
        void OnScrollCallBack(int value1, int value2);
    }

}

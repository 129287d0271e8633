// Stand-in for QMUI 1.x: QMUITabSegment (a row of tabs that selects, reports and follows a ViewPager).
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final Container mContainer;
    private final TabAdapter mTabAdapter = new TabAdapter();
    private final List<OnTabSelectedListener> mSelectedListeners = new ArrayList<>();
    private int mSelectedIndex = -1;
    private int mMode = MODE_FIXED;
    private boolean mHasIndicator = true;
    private boolean mIndicatorWidthAdjustContent = true;
    private int mDefaultNormalColor = 0xFF666666;
    private int mDefaultSelectedColor = 0xFF268DFF;
    private int mItemSpaceInScrollMode;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private long mLastClickTime;
    private int mLastClickIndex = -1;

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mContainer = new Container(context);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public QMUITabSegment addTab(Tab tab) {
        final TabItemView view = new TabItemView(getContext());
        mTabAdapter.tabs.add(tab);
        mTabAdapter.views.add(view);
        view.setOnClickListener(v -> onTabClick(mTabAdapter.views.indexOf(view)));
        mContainer.addView(view);
        layoutTabs();
        view.updateDecoration(tab, false);
        return this;
    }

    public Tab getTab(int index) {
        return index >= 0 && index < mTabAdapter.tabs.size() ? mTabAdapter.tabs.get(index) : null;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /** Drops every tab; listeners and the ViewPager stay. */
    public void reset() {
        mContainer.removeAllViews();
        mTabAdapter.tabs.clear();
        mTabAdapter.views.clear();
        mSelectedIndex = -1;
        mLastClickIndex = -1;
    }

    private void onTabClick(int index) {
        long now = System.currentTimeMillis();
        if (index == mSelectedIndex && index == mLastClickIndex
                && now - mLastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
            mLastClickIndex = -1;
            for (OnTabSelectedListener listener : new ArrayList<>(mSelectedListeners)) {
                listener.onDoubleTap(index);
            }
            return;
        }
        mLastClickIndex = index;
        mLastClickTime = now;
        selectTab(index, false, true);
    }

    public void selectTab(int index) {
        selectTab(index, false, false);
    }

    /** Selects tab index; choosing the selected tab again reports it as reselected only when a tap did it. */
    public void selectTab(int index, boolean noAnimation, boolean fromTabClick) {
        if (index < 0 || index >= mTabAdapter.tabs.size()) {
            return;
        }
        if (index == mSelectedIndex) {
            if (!fromTabClick) {
                return;
            }
            for (OnTabSelectedListener listener : new ArrayList<>(mSelectedListeners)) {
                listener.onTabReselected(index);
            }
            return;
        }
        int previous = mSelectedIndex;
        mSelectedIndex = index;
        if (previous >= 0 && previous < mTabAdapter.views.size()) {
            mTabAdapter.views.get(previous).updateDecoration(mTabAdapter.tabs.get(previous), false);
            for (OnTabSelectedListener listener : new ArrayList<>(mSelectedListeners)) {
                listener.onTabUnselected(previous);
            }
        }
        TabItemView view = mTabAdapter.views.get(index);
        view.updateDecoration(mTabAdapter.tabs.get(index), true);
        // The indicator jumps straight to the new tab on the next draw, unlike QMUI, which
        // animates it between tabs unless noAnimation is set.
        mContainer.invalidate();
        if (mMode == MODE_SCROLLABLE) {
            int x = Math.max(0, view.getLeft() - (getWidth() - view.getWidth()) / 2);
            if (noAnimation) {
                scrollTo(x, 0);
            } else {
                smoothScrollTo(x, 0);
            }
        }
        if (mViewPager != null && mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index, false);
        }
        for (OnTabSelectedListener listener : new ArrayList<>(mSelectedListeners)) {
            listener.onTabSelected(index);
        }
    }

    public void setupWithViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager, true);
    }

    /** Tabs follow the pager's page and the pager follows the tabs; with useAdapterTitle the tabs are the pages' titles. */
    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        // The tabs are built from the adapter only here, unlike QMUI, which also watches the
        // adapter and rebuilds the tabs when its data changes.
        if (useAdapterTitle && adapter != null) {
            reset();
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                addTab(new Tab(title == null ? "" : title));
            }
        }
        // Only onPageSelected is handled, so the indicator moves once the page settles, unlike
        // QMUI, which slides it along with the page while it is being dragged.
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != mSelectedIndex) {
                    selectTab(position);
                }
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
        if (adapter != null && adapter.getCount() > 0) {
            selectTab(Math.min(viewPager.getCurrentItem(), mTabAdapter.tabs.size() - 1));
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!mSelectedListeners.contains(listener)) {
            mSelectedListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        mSelectedListeners.remove(listener);
    }

    public void setMode(int mode) {
        mMode = mode;
        layoutTabs();
    }

    public void setItemSpaceInScrollMode(int itemSpaceInScrollMode) {
        mItemSpaceInScrollMode = itemSpaceInScrollMode;
        layoutTabs();
    }

    public void setHasIndicator(boolean hasIndicator) {
        mHasIndicator = hasIndicator;
        mContainer.invalidate();
    }

    public void setIndicatorWidthAdjustContent(boolean indicatorWidthAdjustContent) {
        mIndicatorWidthAdjustContent = indicatorWidthAdjustContent;
        mContainer.invalidate();
    }

    public void setDefaultNormalColor(int defaultNormalColor) {
        mDefaultNormalColor = defaultNormalColor;
        refreshDecorations();
    }

    public void setDefaultSelectedColor(int defaultSelectedColor) {
        mDefaultSelectedColor = defaultSelectedColor;
        refreshDecorations();
    }

    /** A red badge on tab index: the count, or a dot when count is 0. */
    public void showSignCountView(Context context, int index, int count) {
        Tab tab = getTab(index);
        if (tab != null) {
            tab.mSignCount = count;
            tab.mSignCountShown = true;
            mTabAdapter.views.get(index).updateSignCount(tab);
        }
    }

    public void hideSignCountView(int index) {
        Tab tab = getTab(index);
        if (tab != null) {
            tab.hideSignCountView();
        }
    }

    private void refreshDecorations() {
        for (int i = 0; i < mTabAdapter.views.size(); i++) {
            mTabAdapter.views.get(i).updateDecoration(mTabAdapter.tabs.get(i), i == mSelectedIndex);
        }
    }

    private void layoutTabs() {
        for (int i = 0; i < mTabAdapter.views.size(); i++) {
            LinearLayout.LayoutParams lp;
            if (mMode == MODE_FIXED) {
                lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            } else {
                lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                lp.leftMargin = i == 0 ? 0 : mItemSpaceInScrollMode;
            }
            mTabAdapter.views.get(i).setLayoutParams(lp);
        }
    }

    private TabAdapter getAdapter() {
        return mTabAdapter;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onDoubleTap(int index);
    }

    public static class Tab {
        private final Drawable mNormalIcon;
        private final Drawable mSelectedIcon;
        private final CharSequence mText;
        private final boolean mDynamicChangeIconColor;
        private int mNormalColor;
        private int mSelectedColor;
        private boolean mHasColor;
        private int mSignCountMarginRight;
        private int mSignCountMarginTop;
        private int mSignCount;
        private boolean mSignCountShown;
        private TabItemView mView;

        public Tab(CharSequence text) {
            this(null, null, text, false, true);
        }

        public Tab(Drawable normalIcon, Drawable selectedIcon, CharSequence text, boolean dynamicChangeIconColor,
                   boolean setIntrinsicSize) {
            mNormalIcon = normalIcon;
            mSelectedIcon = selectedIcon;
            mText = text;
            mDynamicChangeIconColor = dynamicChangeIconColor;
            if (setIntrinsicSize) {
                for (Drawable icon : new Drawable[]{normalIcon, selectedIcon}) {
                    if (icon != null) {
                        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    }
                }
            }
        }

        public CharSequence getText() {
            return mText;
        }

        public void setTextColor(int normalColor, int selectedColor) {
            mNormalColor = normalColor;
            mSelectedColor = selectedColor;
            mHasColor = true;
        }

        /** Offsets of the badge from the text's top right corner. */
        public void setSignCountMargin(int marginRight, int marginTop) {
            mSignCountMarginRight = marginRight;
            mSignCountMarginTop = marginTop;
        }

        public int getSignCount() {
            return mSignCountShown ? mSignCount : -1;
        }

        public void hideSignCountView() {
            mSignCountShown = false;
            if (mView != null) {
                mView.updateSignCount(this);
            }
        }
    }

    public class TabAdapter {
        private final List<Tab> tabs = new ArrayList<>();
        private final List<TabItemView> views = new ArrayList<>();

        public List<TabItemView> getViews() {
            return views;
        }
    }

    public class TabItemView extends RelativeLayout {
        private final TextView mTextView;
        private final TextView mSignCountView;

        public TabItemView(Context context) {
            super(context);
            mTextView = new TextView(context);
            mTextView.setId(View.generateViewId());
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setSingleLine(true);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textLp.addRule(CENTER_IN_PARENT);
            int padding = (int) dp(8);
            setPadding(padding, 0, padding, 0);
            addView(mTextView, textLp);
            mSignCountView = new TextView(context);
            mSignCountView.setTextColor(0xFFFFFFFF);
            mSignCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            mSignCountView.setGravity(Gravity.CENTER);
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(0xFFFA3D30);
            badge.setCornerRadius(dp(8));
            mSignCountView.setBackground(badge);
            mSignCountView.setVisibility(GONE);
            addView(mSignCountView);
        }

        public TextView getTextView() {
            return mTextView;
        }

        /** Text colour and icon of the tab, selected or not. */
        public void updateDecoration(Tab tab, boolean selected) {
            tab.mView = this;
            int normalColor = tab.mHasColor ? tab.mNormalColor : mDefaultNormalColor;
            int selectedColor = tab.mHasColor ? tab.mSelectedColor : mDefaultSelectedColor;
            int color = selected ? selectedColor : normalColor;
            mTextView.setText(tab.mText);
            mTextView.setTextColor(color);
            Drawable icon = selected && tab.mSelectedIcon != null ? tab.mSelectedIcon : tab.mNormalIcon;
            if (icon != null) {
                icon = icon.mutate();
                if (tab.mDynamicChangeIconColor) {
                    icon.setTint(color);
                }
                if (icon.getBounds().isEmpty()) {
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                }
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }
            mTextView.setCompoundDrawables(null, icon, null, null);
            mTextView.setSelected(selected);
            updateSignCount(tab);
        }

        void updateSignCount(Tab tab) {
            if (!tab.mSignCountShown) {
                mSignCountView.setVisibility(GONE);
                return;
            }
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RIGHT_OF, mTextView.getId());
            lp.addRule(ALIGN_TOP, mTextView.getId());
            lp.leftMargin = tab.mSignCountMarginRight;
            lp.topMargin = tab.mSignCountMarginTop;
            if (tab.mSignCount > 0) {
                int size = (int) dp(16);
                lp.height = size;
                mSignCountView.setMinWidth(size);
                mSignCountView.setPadding((int) dp(4), 0, (int) dp(4), 0);
                mSignCountView.setText(tab.mSignCount > 99 ? "99+" : String.valueOf(tab.mSignCount));
            } else {
                lp.width = lp.height = (int) dp(8);
                mSignCountView.setMinWidth(0);
                mSignCountView.setPadding(0, 0, 0, 0);
                mSignCountView.setText("");
            }
            mSignCountView.setLayoutParams(lp);
            mSignCountView.setVisibility(VISIBLE);
        }
    }

    /** The row of tabs; draws the indicator under the selected one. */
    private class Container extends LinearLayout {
        private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Container(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (!mHasIndicator || mSelectedIndex < 0 || mSelectedIndex >= mTabAdapter.views.size()) {
                return;
            }
            TabItemView view = mTabAdapter.views.get(mSelectedIndex);
            Tab tab = mTabAdapter.tabs.get(mSelectedIndex);
            int left = view.getLeft();
            int right = view.getRight();
            if (mIndicatorWidthAdjustContent) {
                left += view.mTextView.getLeft();
                right = left + view.mTextView.getWidth();
            }
            mIndicatorPaint.setColor(tab.mHasColor ? tab.mSelectedColor : mDefaultSelectedColor);
            canvas.drawRect(left, getHeight() - dp(2), right, getHeight(), mIndicatorPaint);
        }
    }
}

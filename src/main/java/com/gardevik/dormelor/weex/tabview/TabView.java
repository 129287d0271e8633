/*
 * Builds a vertical layout with a page area on top and a bar of equal-width tabs below.
 * setTabViewChild builds one icon-over-title tab per TabViewChild and wires its click. select
 * restyles every tab and swaps the chosen child's fragment into the page area. A tap runs select
 * first, then passes the listener that tab's icon and title views.
 */
package com.gardevik.dormelor.weex.tabview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;

import java.util.List;

/** Pages with a tab bar at the bottom: a tap on a tab shows its page and tells the listener. */
public class TabView extends LinearLayout {
    private static final int SELECTED = Color.parseColor("#1E88E5");
    private static final int UNSELECTED = Color.parseColor("#666666");

    private final FrameLayout pages;
    private final LinearLayout bar;
    private List<TabViewChild> children;
    private FragmentManager fragmentManager;
    private OnTabChildClickListener listener;

    public interface OnTabChildClickListener {
        void onTabChildClick(int position, ImageView currentImageIcon, TextView currentTextView);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pages = new FrameLayout(context);
        // FragmentManager places fragments by container id, so the page area needs a unique id.
        pages.setId(View.generateViewId());
        // A height of 0 with weight 1 lets the pages fill whatever the bar leaves.
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        bar = new LinearLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnTabChildClickListener(OnTabChildClickListener listener) {
        this.listener = listener;
    }

    /** Builds one tab per child; showFirst shows the first page at once. */
    public void setTabViewChild(List<TabViewChild> children, FragmentManager fragmentManager, boolean showFirst) {
        this.children = children;
        this.fragmentManager = fragmentManager;
        // Clears the bar first, so calling again replaces the old tabs instead of adding to them.
        bar.removeAllViews();
        for (int i = 0; i < children.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 8, 0, 8);
            ImageView icon = new ImageView(getContext());
            // The icon is child 0 and the title child 1. select reads them back by these indexes.
            // Sizes and padding here are raw pixels.
            tab.addView(icon, new LayoutParams(64, 64));
            TextView title = new TextView(getContext());
            title.setText(children.get(i).title);
            title.setGravity(Gravity.CENTER);
            tab.addView(title);
            // The icon and title are captured per tab, so the listener gets the tapped tab's own
            // views after select has restyled them.
            tab.setOnClickListener(v -> {
                select(position);
                if (listener != null) {
                    listener.onTabChildClick(position, icon, title);
                }
            });
            bar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // An empty list skips select, which would fail indexing position 0.
        if (showFirst && !children.isEmpty()) {
            select(0);
        }
    }

    /**
     * Assumes the bar's children line up one-to-one with children, as setTabViewChild built them.
     */
    private void select(int position) {
        for (int i = 0; i < children.size(); i++) {
            LinearLayout tab = (LinearLayout) bar.getChildAt(i);
            TabViewChild child = children.get(i);
            // Each tab gets its selected icon and colour when i == position, otherwise its
            // unselected ones.
            Glide.with(this).load(i == position ? child.selectedIcon : child.unselectedIcon)
                    .into((ImageView) tab.getChildAt(0));
            ((TextView) tab.getChildAt(1)).setTextColor(i == position ? SELECTED : UNSELECTED);
        }
        // commitNow applies the swap before returning. Tapping the current tab replaces its
        // fragment again.
        fragmentManager.beginTransaction().replace(pages.getId(), children.get(position).fragment).commitNow();
    }
}

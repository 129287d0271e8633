/*
 * Empty implementation of QMUITabSegment's tab listener, so that subclasses override only the tab
 * callbacks they need.
 */
package com.gardevik.dormelor.mvvm.ui.home;

import com.qmuiteam.qmui.widget.QMUITabSegment;

public class SimpleTabSelectedListener implements QMUITabSegment.OnTabSelectedListener {

    @Override
    public void onTabSelected(int index) {

    }

    @Override
    public void onTabUnselected(int index) {

    }

    @Override
    public void onTabReselected(int index) {

    }

    @Override
    public void onDoubleTap(int index) {

    }
}

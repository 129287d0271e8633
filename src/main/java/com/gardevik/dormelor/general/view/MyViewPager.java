/*
 * A ViewPager subclass that adds no behaviour of its own. Both constructors pass straight to the
 * superclass, and the AttributeSet one is the one used when the pager is inflated from XML.
 */
package com.gardevik.dormelor.general.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The guide pages' pager (tutorial layout). */
public class MyViewPager extends ViewPager {
    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Subclasses RecyclerView without changing its behaviour; the three constructors pass straight to
 * the matching superclass ones, so it can be created in code or inflated from XML with or without
 * a default style.
 */
package com.gardevik.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's RecyclerView for data-bound lists.
 */
public class GRecyclerView extends RecyclerView {

    public GRecyclerView(Context context) {
        super(context);
    }

    public GRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

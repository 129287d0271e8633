package com.gardevik.dormelor.general.view;

import android.content.Context;

/**
 * The list divider of the app's screens: RecyclerView's divider in the given orientation (1: vertical list).
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

/*
 * Pull-to-refresh expandable list whose constructors all pass straight through to the library base
 * class, with the inner ExpandableListView left as the library builds it.
 */
package com.gardevik.dormelor.sections.left;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public class ModulesListView extends PullToRefreshExpandableListView {
    public ModulesListView(Context context) {
        super(context);
    }

    public ModulesListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public ModulesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModulesListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    /**
     * Returns the library-built inner list as is, so the attributes given here reach it without
     * change.
     */
    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        return super.createRefreshableView(context, attrs);
    }
}

/*
 * Drives a SmartRefreshLayout holding a MsgRefreshHeader and a plain content view, and reads the
 * header's visible title at each step. Each refresh is started with autoRefresh. The listener
 * records the title at the moment of refreshing and finishes at once. The main looper is then
 * advanced two seconds so the layout settles back to None before the next check. The second round,
 * after setHasMore(false), shows that the header keeps the nothing-more text both during and after
 * the refresh.
 */
package com.gardevik.dormelor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The message list's refresh header: its texts follow the refresh, and "no more history" once setHasMore(false). */
@RunWith(RobolectricTestRunner.class)
public class MsgRefreshHeaderTest {

    @Test
    public void headerFollowsTheRefreshAndShowsWhenHistoryEnds() {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        MsgRefreshHeader header = new MsgRefreshHeader(activity, null);
        layout.addView(header);
        layout.addView(new View(activity));
        List<String> refreshes = new ArrayList<>();
        layout.setOnRefreshListener(refreshLayout -> {
            refreshes.add(title(header));
            refreshLayout.finishRefresh();
        });
        activity.setContentView(layout);

        // autoRefresh returns true when it starts a refresh; the listener has already run by the
        // next line, so exactly one title is recorded.
        assertTrue(layout.autoRefresh());
        assertEquals(1, refreshes.size());
        assertEquals(activity.getString(R.string.srl_footer_loading), refreshes.get(0));
        // Two seconds of looper time lets the finish play out, so the state is back to None.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(RefreshState.None, layout.getState());
        // Once idle and with more history, the title is the pull-down prompt.
        assertEquals(activity.getString(R.string.pull_down_load_more), title(header));

        header.setHasMore(false);
        assertTrue(layout.autoRefresh());
        // refreshes.get(1) is the title during the second refresh, now the nothing-more text
        // instead of the loading text.
        assertEquals(activity.getString(R.string.srl_footer_nothing), refreshes.get(1));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(activity.getString(R.string.srl_footer_nothing), title(header));
    }

    /** The header's title: the first TextView with text (the last-update line is hidden). */
    private static String title(ViewGroup group) {
        // Depth-first in child order: the first visible TextView wins, otherwise the first
        // non-null result from a nested group; returns null if neither is found.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                return ((TextView) child).getText().toString();
            } else if (child instanceof ViewGroup) {
                String text = title((ViewGroup) child);
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}

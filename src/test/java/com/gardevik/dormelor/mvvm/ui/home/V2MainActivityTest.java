package com.gardevik.dormelor.mvvm.ui.home;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tab shell after a login: the tenant's tabs from the server in the tab bar, and a tap selects one. */
@RunWith(RobolectricTestRunner.class)
public class V2MainActivityTest {

    @Test
    public void tabBarShowsTheTenantsTabsAndSelectsOne() throws Exception {
        new WorkServer().start();
        V2MainActivity activity = Robolectric.buildActivity(V2MainActivity.class).setup().get();
        QMUITabSegment tabs = activity.findViewById(R.id.q_main_tab);
        ViewGroup items = (ViewGroup) tabs.getChildAt(0);
        WorkServer.waitFor(() -> items.getChildCount() > 0);
        int count = items.getChildCount();
        tabs.selectTab(count - 1);
        WorkServer.waitFor(() -> tabs.getSelectedIndex() == count - 1);
        assertEquals(count - 1, tabs.getSelectedIndex());
    }
}

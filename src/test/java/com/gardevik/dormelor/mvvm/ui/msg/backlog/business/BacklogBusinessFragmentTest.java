/*
 * Tests the business-task page against the stub work server, which is started before each test and
 * stopped after it. The test opens the page in a container activity and reads the task names from
 * its to-do and started lists. It then taps the first to-do row and checks that a mini-app
 * activity is started. The two helpers find a list fragment by its type string among the page
 * fragment's children, then read the task names from that list's adapter.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppActivity;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.business.adapter.BacklogBusinessListAdapter;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.business.bean.BusinessBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The business-task page lists the server's business tasks to do and sent by me; a task opens
 * its mini-app page.
 */
@RunWith(RobolectricTestRunner.class)
public class BacklogBusinessFragmentTest {
    /**
     * Holds the server from setUp so that tearDown can stop it; each test gets a server of its
     * own.
     */
    private WorkServer server;

    @Before
    public void setUp() throws Exception {
        server = WorkScreens.start();
    }

    @After
    public void tearDown() {
        WorkScreens.stop(server);
    }

    @Test
    public void listsBusinessTasksAndOpensOne() {
        ContainerActivity page = WorkScreens.open(BacklogBusinessFragment.class, null);
        // The expected names come from the stub server's business data: one task to do and none
        // started by me.
        assertEquals(Collections.singletonList("Check the scaffolding"), names(list(page, "backlog")));
        assertEquals(Collections.emptyList(), names(list(page, "my_start_backlog")));

        WorkScreens.tap(WorkScreens.row(list(page, "backlog"), 0));
        // The mini-app is started after the tap's work completes, so the test polls until the
        // shadow application has an activity queued. Peeking leaves the intent in the queue; the
        // get on the next line takes it out.
        WorkServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent app = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MiniAppActivity.class.getName(), app.getComponent().getClassName());
    }

    /**
     * Looks only at direct children of the fragment in R.id.content. An unknown type fails the
     * test with an AssertionError instead of returning null.
     */
    private static RecyclerView list(ContainerActivity page, String type) {
        Fragment host = page.getSupportFragmentManager().findFragmentById(R.id.content);
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof BacklogBusinessListFragment && type.equals(((BacklogBusinessListFragment) f).type)) {
                return f.requireView().findViewById(R.id.rv_backlog_list);
            }
        }
        throw new AssertionError("no list " + type);
    }

    /**
     * Names are kept in adapter order, so the equality checks cover order as well as contents.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (BusinessBean.Data item : ((BacklogBusinessListAdapter) list.getAdapter()).getData()) {
            names.add(item.task.name);
        }
        return names;
    }
}

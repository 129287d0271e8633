/*
 * Runs the message tab under Robolectric against a stub work server that is started fresh for each
 * test. The test checks the group list against the server's own message data. It then taps a group
 * to open its messages, taps an unread one, and expects that message to be read on the server and
 * another activity to start. Last, it taps "read all" and expects every group to drop to zero. The
 * helpers unread and byId read the server data directly, so each assertion compares the screen
 * with server state.
 */
package com.gardevik.dormelor.mvvm.ui.msg.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.MsgCenterFragmentBinding;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.adapter.MessageDetailAdapter;
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.MsgCenterBean;
import com.gardevik.dormelor.stubserver.WorkCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tab shell's message tab lists the server's message groups with their unread counts; a group
 * opens its messages, and opening an unread one marks it read on the server and opens its target; "read all" reads
 * every group's.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterFragmentTest {
    /**
     * Set in setUp and stopped in tearDown, so each test gets its own server; assertions read its
     * data field rather than the screen.
     */
    private WorkServer server;

    @Before
    public void setUp() throws Exception {
        server = WorkScreens.start();
        // results come back on the main looper, as on a device (the page sets its group after asking)
        io.reactivex.android.plugins.RxAndroidPlugins.reset();
    }

    @After
    public void tearDown() {
        WorkScreens.stop(server);
    }

    @Test
    public void groupsWithUnreadCountsAndReadingAMessage() {
        WorkCalls.Data data = server.data;
        // from the tab shell's message tab
        MessageCenterFragment center = WorkScreens.tab(MessageCenterFragment.class);
        io.reactivex.android.plugins.RxAndroidPlugins.reset();
        RecyclerView groups = center.requireView().findViewById(R.id.recycler);
        MessageCenterFragment.MsgCenterAdapter groupAdapter = (MessageCenterFragment.MsgCenterAdapter) groups.getAdapter();
        // Polls until the adapter holds one bean per server group, since the list is filled only
        // after the page's request returns.
        WorkServer.waitFor(() -> groupAdapter.getData().size() == data.messageGroups.size());
        MsgCenterBean flow = groupAdapter.getData().get(0);
        assertEquals(WorkCalls.GROUP_FLOW, flow.messageGroupId);
        // The screen's count must equal what unread() derives from the server's messages for this
        // group.
        assertEquals(unread(data, flow.messageGroupId), flow.unreadNum);
        // A positive count guarantees the detail page below has an unread row to tap.
        assertTrue(flow.unreadNum > 0);

        WorkScreens.tap(WorkScreens.row(groups, 0));
        ContainerActivity detail = WorkScreens.follow();
        RecyclerView list = detail.findViewById(R.id.recycler);
        MessageDetailAdapter adapter = (MessageDetailAdapter) list.getAdapter();
        // Starts at -1 so the assertion below fails when no row is unread; the loop keeps the last
        // unread position it sees.
        int position = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).unread) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        MsgDetailEntity message = adapter.getData().get(position);
        WorkScreens.tap(WorkScreens.row(list, position));

        assertFalse(byId(data, message.id).unread);
        // Tapping one unread message lowers the server count by exactly one, e.g. from 3 before
        // the tap to 2 after.
        assertEquals(flow.unreadNum - 1, unread(data, flow.messageGroupId));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // "read all" on the tab: no group keeps an unread message
        WorkScreens.tap(((MsgCenterFragmentBinding) DataBindingUtil.getBinding(center.requireView())).tvReadAll);
        // Waits on the first group only as a sign that the refreshed list has arrived; the loop
        // after it then checks every group on the server.
        WorkServer.waitFor(() -> groupAdapter.getData().size() > 0 && groupAdapter.getData().get(0).unreadNum == 0);
        for (String group : data.messageGroups.keySet()) {
            assertEquals(0, unread(data, group));
        }
    }

    /**
     * Counts messages that belong to user "2001", sit in the given group and are still unread;
     * each match adds 1 through the ternary.
     */
    private static int unread(WorkCalls.Data data, String group) {
        int n = 0;
        for (WorkCalls.Message m : data.messages) {
            n += m.userId.equals("2001") && m.groupId.equals(group) && m.unread ? 1 : 0;
        }
        return n;
    }

    /**
     * Linear search over the server's messages; an unknown id throws an AssertionError carrying
     * that id, so the test fails and names it.
     */
    private static WorkCalls.Message byId(WorkCalls.Data data, String id) {
        for (WorkCalls.Message m : data.messages) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        throw new AssertionError(id);
    }
}

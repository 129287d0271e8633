package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.base.ContainerActivity;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogListAdapter;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogListFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogOwnFragment;
import com.gardevik.dormelor.stubserver.WorkCalls;
import com.gardevik.utils.AssetsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 31 and 34: my to-do list shows the server's task; approving it without the opinion its flow
 * requires is refused on the page, and with one the task moves on and leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ApproveFragmentTest {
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
    public void approvalNeedsItsOpinionThenMovesTheTask() {
        WorkCalls.Process leave = null;
        for (WorkCalls.Process p : server.data.processes.values()) {
            if (p.tenantId.equals("1001") && p.name.equals("Leave request")) {
                leave = p;
            }
        }
        BacklogDetailEntity task = todo(leave.name);
        int step = leave.step;

        Bundle bundle = V2BaseFragment.getParamBundle(task);
        bundle.putString("intent_operation_type", "approve");
        ContainerActivity page = WorkScreens.open(ApproveFragment.class, bundle);
        page.findViewById(R.id.btn_confirm).performClick();
        assertEquals(AssetsUtil.getString(R.string.v2_tip_input_suggestion), ShadowToast.getTextOfLatestToast());
        assertEquals(step, leave.step);

        WorkScreens.find(page.getWindow().getDecorView(), EditText.class).setText("Agreed");
        page.findViewById(R.id.btn_confirm).performClick();
        assertNotEquals(step, leave.step);
        assertNotEquals("2001", leave.steps.get(leave.step).assignee);
        assertEquals(null, todo(leave.name));
    }

    /** The task of that process on my to-do list (the first tab of the task page), or null. */
    private static BacklogDetailEntity todo(String process) {
        ContainerActivity page = WorkScreens.open(BacklogOwnFragment.class, null);
        Fragment own = page.getSupportFragmentManager().findFragmentById(R.id.content);
        BacklogListFragment list = null;
        for (Fragment f : own.getChildFragmentManager().getFragments()) {
            if (f instanceof BacklogListFragment && list == null) {
                list = (BacklogListFragment) f;
            }
        }
        RecyclerView recycler = list.requireView().findViewById(R.id.rv_backlog_list);
        for (BacklogDetailEntity e : ((BacklogListAdapter) recycler.getAdapter()).getData()) {
            if (process.equals(e.processInstanceName)) {
                return e;
            }
        }
        return null;
    }
}

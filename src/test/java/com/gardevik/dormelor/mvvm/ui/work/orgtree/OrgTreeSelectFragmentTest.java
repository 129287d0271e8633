/*
 * Opens the workbench in its own container and confirms that "Drawings" is absent. It then taps
 * the current-project label to reach the organisation tree. There it finds the row whose OrgEntity
 * name is "North Site Project", taps that row's confirm icon and waits for the tree activity to
 * finish. The workbench is then polled until its app rows include the project's apps. apps
 * collects the names of every row that is neither a header nor an empty placeholder, across all
 * groups.
 */
package com.gardevik.dormelor.mvvm.ui.work.orgtree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentWorkbenchNewBinding;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.WorkBenchNewFragment;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.adapter.WorkBenchNewAdapter;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.AppGroupSection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The workbench's organisation header opens the organisation tree; choosing the project
 * switches to it, and the workbench then shows the project's own apps too.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgTreeSelectFragmentTest {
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
    public void choosingTheProjectChangesTheWorkbench() {
        ContainerActivity bench = WorkScreens.open(WorkBenchNewFragment.class, null);
        // Checking absence first means the later wait can only pass through the change the project
        // choice makes.
        assertFalse(apps(bench).contains("Drawings"));
        Fragment page = bench.getSupportFragmentManager().findFragmentById(R.id.content);
        WorkScreens.tap(((V2FragmentWorkbenchNewBinding) DataBindingUtil.getBinding(page.requireView())).tvCurrentProject);

        ContainerActivity tree = WorkScreens.follow();
        RecyclerView list = tree.findViewById(R.id.rv_org_list);
        OrgListAdapter orgs = (OrgListAdapter) list.getAdapter();
        int project = -1;
        // The loop keeps the last match, and project stays -1 if no organisation has that name.
        for (int i = 0; i < orgs.getData().size(); i++) {
            OrgEntity org = orgs.getData().get(i);
            if ("North Site Project".equals(org.name)) {
                project = i;
            }
        }
        WorkScreens.tap(WorkScreens.row(list, project).findViewById(R.id.iv_org_confirm));
        // Two waits in turn: first for the tree activity to finish after the confirm, then for the
        // workbench list to show the project's apps.
        WorkServer.waitFor(tree::isFinishing);

        WorkServer.waitFor(() -> apps(bench).contains("Drawings"));
        // This is checked with no wait of its own, so it must already be there when "Drawings"
        // appears.
        assertTrue(apps(bench).contains("Quality inspection"));
    }

    private static List<String> apps(ContainerActivity bench) {
        WorkBenchNewAdapter adapter = (WorkBenchNewAdapter) ((RecyclerView) bench.findViewById(R.id.rv_app_list)).getAdapter();
        List<String> names = new ArrayList<>();
        for (AppGroupSection section : adapter.getData()) {
            if (!section.isHeader && !section.isEmpty) {
                names.add(section.t.name);
            }
        }
        return names;
    }
}

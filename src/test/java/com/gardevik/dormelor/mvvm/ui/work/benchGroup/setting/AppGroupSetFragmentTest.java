package com.gardevik.dormelor.mvvm.ui.work.benchGroup.setting;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentWorkbenchNewBinding;
import com.gardevik.dormelor.mvvm.entity.AppEntity;
import com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 25: an admin opens a workbench group's settings from the groups page, renames it, removes one app and moves another
 * to the top; the server keeps it and the workbench shows the group so.
 */
@RunWith(RobolectricTestRunner.class)
public class AppGroupSetFragmentTest {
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
    public void adminRenamesAGroupRemovesAndReordersApps() {
        // from the tab shell: the workbench's manager icon, then the group's row among all groups
        WorkBenchNewFragment shell = WorkScreens.tab(WorkBenchNewFragment.class);
        WorkBenchNewAdapter shown = (WorkBenchNewAdapter) ((RecyclerView) shell.requireView().findViewById(R.id.rv_app_list)).getAdapter();
        WorkServer.waitFor(() -> firstGroup(shown) >= 0);
        int header = firstGroup(shown);
        String group = shown.getData().get(header).header;
        List<String> apps = apps(shown, header);
        ((V2FragmentWorkbenchNewBinding) DataBindingUtil.getBinding(shell.requireView())).imgManager.performClick();
        ContainerActivity groups = WorkScreens.follow();
        RecyclerView groupRows = groups.findViewById(R.id.recycler);
        List<AppOfOrgEntity> all = ((AppManagerSetFragment.AppGroupOrderAdapter) groupRows.getAdapter()).getData();
        for (int i = 0; i < all.size(); i++) {
            if (group.equals(all.get(i).name)) {
                WorkScreens.row(groupRows, i).performClick();
            }
        }

        ContainerActivity page = WorkScreens.follow();
        RecyclerView list = page.findViewById(R.id.recycler);
        @SuppressWarnings("unchecked")
        BaseItemDraggableAdapter<AppEntity, ?> adapter = (BaseItemDraggableAdapter<AppEntity, ?>) list.getAdapter();
        assertEquals(apps.size(), adapter.getData().size());
        // the last app dragged above the one before it, then the first one hidden
        int last = adapter.getData().size() - 1;
        RecyclerView.ViewHolder moved = list.findViewHolderForAdapterPosition(last);
        adapter.onItemDragMoving(moved, list.findViewHolderForAdapterPosition(last - 1));
        adapter.onItemDragEnd(moved);
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, list, 0);

        page.findViewById(R.id.ll_top).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment rename = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                rename = (DialogFragment) f;
            }
        }
        ((EditText) rename.getDialog().findViewById(R.id.ed_content)).setText("Site tools");
        rename.getDialog().findViewById(R.id.tv_confirm).performClick();
        page.finish();

        List<String> expected = new ArrayList<>(apps);
        expected.add(expected.size() - 2, expected.remove(expected.size() - 1));
        expected.remove(0);
        WorkBenchNewAdapter bench = bench();
        header = firstGroup(bench);
        assertEquals("Site tools", bench.getData().get(header).header);
        assertEquals(expected, apps(bench, header));
    }

    private static WorkBenchNewAdapter bench() {
        ContainerActivity activity = WorkScreens.open(WorkBenchNewFragment.class, null);
        return (WorkBenchNewAdapter) ((RecyclerView) activity.findViewById(R.id.rv_app_list)).getAdapter();
    }

    /** The header of the first group the server holds (after "most used" and the task centre); -1 before it is shown. */
    private static int firstGroup(WorkBenchNewAdapter adapter) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isHeader && adapter.getData().get(i).appOfOrgEntity != null) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> apps(WorkBenchNewAdapter adapter, int header) {
        List<String> names = new ArrayList<>();
        for (int i = header + 1; i < adapter.getData().size() && !adapter.getData().get(i).isHeader; i++) {
            AppGroupSection section = adapter.getData().get(i);
            if (!section.isEmpty) {
                names.add(section.t.name);
            }
        }
        return names;
    }
}

package com.gardevik.dormelor.mvvm.ui.work.benchGroup.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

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
import com.gardevik.dormelor.stubserver.WorkCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

    /**
     * Issue 27: on the groups page a long press drags the second group above the first and a tap opens the group
     * tapped, which is then emptied of an app and hidden (its rename: the test above); the server keeps it and the
     * tab shell's workbench shows the other group alone.
     */
    @Test
    public void heldGroupIsDraggedAndTheTappedOneEmptiedAndHidden() {
        WorkBenchNewFragment shell = WorkScreens.tab(WorkBenchNewFragment.class);
        WorkBenchNewAdapter shown = (WorkBenchNewAdapter) ((RecyclerView) shell.requireView().findViewById(R.id.rv_app_list)).getAdapter();
        WorkServer.waitFor(() -> firstGroup(shown) >= 0);
        ((V2FragmentWorkbenchNewBinding) DataBindingUtil.getBinding(shell.requireView())).imgManager.performClick();
        ContainerActivity groups = WorkScreens.follow();
        RecyclerView groupRows = groups.findViewById(R.id.recycler);
        touch(groupRows, 1, true);
        WorkCalls.Group site = group("Site management");
        WorkCalls.Group office = group("Office");
        WorkServer.waitFor(() -> site.order > office.order);
        assertEquals(site.name, ((TextView) WorkScreens.row(groupRows, 1).findViewById(R.id.tv_title)).getText().toString());
        touch(groupRows, 1, false);

        ContainerActivity page = WorkScreens.follow();
        assertEquals(site.name, ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        WorkScreens.row(page.findViewById(R.id.recycler), 0).findViewById(R.id.img_hide).performClick();
        page.findViewById(R.id.tv_hide).performClick();
        WorkScreens.back(page);

        assertEquals(1, site.hidden);
        assertEquals(1, site.apps.get(0).hidden);
        WorkScreens.back(groups);
        WorkServer.waitFor(() -> shown.getData().get(firstGroup(shown)).header.equals(office.name));
        for (AppGroupSection section : shown.getData()) {
            assertTrue(section.header, !section.isHeader || section.appOfOrgEntity == null || !section.appOfOrgEntity.id.equals(site.id));
        }
    }

    private WorkCalls.Group group(String name) {
        for (WorkCalls.Group g : server.data.groups) {
            if (g.tenantId.equals("1001") && g.name.equals(name)) {
                return g;
            }
        }
        throw new AssertionError("no group " + name);
    }

    /** A finger on the middle of the row, lifted at once (a tap) or held past the long-press time and moved a row and a half up. */
    private static void touch(RecyclerView list, int position, boolean hold) {
        View row = WorkScreens.row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
            for (int step = 1; step <= 6; step++) {
                y -= row.getHeight() / 4f;
                list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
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

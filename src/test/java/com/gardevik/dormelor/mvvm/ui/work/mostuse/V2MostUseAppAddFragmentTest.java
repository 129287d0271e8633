/*
 * Walks the "most used" flow across three screens, each reached by WorkScreens.follow after a tap:
 * the workbench tab, the app-picking page and the sort page. The test adds the first three apps of
 * the first group tab and records their names in the order added. On the sort page it moves the
 * third app to the top and deletes the middle row. After backing out of both pages it polls the
 * workbench adapter until its first group lists the two remaining names in order. mostUsed reads
 * that group as the rows between the first header and the next one.
 */
package com.gardevik.dormelor.mvvm.ui.work.mostuse;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentWorkbenchMostUseAddBinding;
import com.gardevik.dormelor.databinding.V2FragmentWorkbenchMostUseTabBinding;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.WorkBenchNewFragment;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.adapter.WorkBenchNewAdapter;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.AppGroupSection;
import com.gardevik.dormelor.mvvm.ui.work.mostuse.add.V2MostUseAppItemViewModel;
import com.gardevik.dormelor.mvvm.ui.work.mostuse.add.V2MostUseAppTabFragment;
import com.gardevik.dormelor.mvvm.ui.work.mostuse.sort.WorkBenchProductDragAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/**
 * From the workbench's "most used" group, apps are added on the picking page, reordered and
 * one removed on the sort page, and the workbench shows that group in the new order.
 */
@RunWith(RobolectricTestRunner.class)
public class V2MostUseAppAddFragmentTest {
    /**
     * Started before each test and stopped after it; the test never reads it directly.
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
    public void mostUsedAppsAddedReorderedAndRemoved() {
        // from the tab shell: the "+" of the workbench's "most used" group
        RecyclerView rows = WorkScreens.tab(WorkBenchNewFragment.class).requireView().findViewById(R.id.rv_app_list);
        WorkBenchNewAdapter bench = (WorkBenchNewAdapter) rows.getAdapter();
        // Waits until row 0 exists and is a header, because mostUsed starts scanning at index 1
        // and the next tap targets row 0.
        WorkServer.waitFor(() -> bench.getData().size() > 0 && bench.getData().get(0).isHeader);
        // The group starts with no non-empty rows under its header.
        assertEquals(new ArrayList<>(), mostUsed(bench));
        WorkScreens.tap(WorkScreens.row(rows, 0).findViewById(R.id.ll_manage));

        ContainerActivity add = WorkScreens.follow();
        Fragment page = add.getSupportFragmentManager().findFragmentById(R.id.content);
        // the first group's tab (after "recently used")
        V2FragmentWorkbenchMostUseAddBinding pageViews = DataBindingUtil.getBinding(page.requireView());
        // Child 0 of appGroupTabs holds the tab views, and child 1 of it is tapped. The same index
        // 1 then picks that tab's fragment from the child fragment manager.
        WorkScreens.tap(((ViewGroup) pageViews.appGroupTabs.getChildAt(0)).getChildAt(1));
        V2MostUseAppTabFragment firstGroup = (V2MostUseAppTabFragment) page.getChildFragmentManager().getFragments().get(1);
        RecyclerView appRows = ((V2FragmentWorkbenchMostUseTabBinding) DataBindingUtil.getBinding(firstGroup.requireView())).rvSettingApp;
        BindingRecyclerViewAdapter<?> apps = (BindingRecyclerViewAdapter<?>) appRows.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // the row's "add" button
            WorkScreens.tap(((ViewGroup) ((ViewGroup) WorkScreens.row(appRows, i)).getChildAt(0)).getChildAt(2));
            // The name is read from the adapter item at the row just tapped, so names keeps the
            // order in which the apps were added.
            names.add(((V2MostUseAppItemViewModel) apps.getAdapterItem(i)).entity.get().getAppName());
        }

        WorkScreens.tap(pageViews.tvLabelSet);
        ContainerActivity sort = WorkScreens.follow();
        RecyclerView sortList = sort.findViewById(R.id.rv_sort_app);
        WorkBenchProductDragAdapter sorted = (WorkBenchProductDragAdapter) sortList.getAdapter();
        // The sort page must list the three apps in the order they were added.
        assertEquals(names, appNames(sorted));
        // the last dragged to the top, then the middle one deleted
        sorted.onItemDragMoving(sortList.findViewHolderForAdapterPosition(2), sortList.findViewHolderForAdapterPosition(1));
        // onItemDragMoving is called with view holders and no touch events. Each call moves a row
        // up by one, so [n0, n1, n2] becomes [n0, n2, n1] and then [n2, n0, n1].
        sorted.onItemDragMoving(sortList.findViewHolderForAdapterPosition(1), sortList.findViewHolderForAdapterPosition(0));
        // After both moves position 1 holds n0, so deleting it leaves [n2, n1], the list expected
        // below.
        WorkScreens.tap(WorkScreens.row(sortList, 1).findViewById(R.id.fl_btn_delete));
        WorkScreens.back(sort);
        WorkScreens.back(add);

        // the workbench under them shows the group so
        List<String> expected = Arrays.asList(names.get(2), names.get(1));
        // The workbench adapter is polled until its first group matches, since the update is not
        // there at once after backing out.
        WorkServer.waitFor(() -> expected.equals(mostUsed(bench)));
    }

    /** The apps of the workbench's first group, "most used". */
    private static List<String> mostUsed(WorkBenchNewAdapter adapter) {
        List<String> names = new ArrayList<>();
        // The loop runs from index 1 up to the next header, so it covers only the first group.
        // Empty placeholder rows are skipped, so an empty group yields an empty list.
        for (int i = 1; i < adapter.getData().size() && !adapter.getData().get(i).isHeader; i++) {
            AppGroupSection section = adapter.getData().get(i);
            if (!section.isEmpty) {
                names.add(section.t.name);
            }
        }
        return names;
    }

    private static List<String> appNames(WorkBenchProductDragAdapter adapter) {
        // Reads the sort adapter's data in its current order, which after drags is the order
        // shown.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            names.add(adapter.getData().get(i).getAppName());
        }
        return names;
    }
}

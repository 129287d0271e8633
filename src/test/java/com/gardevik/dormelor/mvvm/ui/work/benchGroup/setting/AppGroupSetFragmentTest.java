package com.gardevik.dormelor.mvvm.ui.work.benchGroup.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentAppManagerSetBinding;
import com.gardevik.dormelor.databinding.V2FragmentWorkbenchNewBinding;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.WorkBenchNewFragment;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.adapter.WorkBenchNewAdapter;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.AppGroupSection;
import com.gardevik.dormelor.stubserver.LoginCalls;
import com.gardevik.dormelor.stubserver.StubServerRule;
import com.gardevik.dormelor.stubserver.WorkCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A portal manager opens the app manager from the workbench's icon and a group's page from its row, renames
 * the group, removes an app from it and hides it; the server keeps it and the workbench no longer shows the group.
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
        StubServerRule.noProxy();
        WorkScreens.stop(server);
    }

    @Test
    public void adminRenamesEmptiesAndHidesAGroupFromTheWorkbench() {
        // from the tab shell: the workbench's manager icon (shown to a portal manager), then the second group's row
        WorkBenchNewFragment shell = WorkScreens.tab(WorkBenchNewFragment.class);
        ContainerActivity groups = openManager(shell);
        RecyclerView groupRows = groups.findViewById(R.id.recycler);
        WorkCalls.Group office = group("Office");
        assertEquals(office.name, ((TextView) WorkScreens.row(groupRows, 1).findViewById(R.id.tv_title)).getText().toString());
        WorkScreens.tap(WorkScreens.row(groupRows, 1));

        ContainerActivity page = WorkScreens.follow();
        WorkScreens.tap(page.findViewById(R.id.ll_top));
        DialogFragment rename = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                rename = (DialogFragment) f;
            }
        }
        ((EditText) rename.getDialog().findViewById(R.id.ed_content)).setText("Office tools");
        WorkScreens.tap(rename.getDialog().findViewById(R.id.tv_confirm));
        assertEquals("Office tools", office.name);
        assertEquals("Office tools", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        WorkScreens.tap(WorkScreens.row(page.findViewById(R.id.recycler), 0).findViewById(R.id.img_hide));
        assertEquals(1, office.apps.get(0).hidden);
        TextView hide = page.findViewById(R.id.tv_hide);
        WorkScreens.tap(hide);
        assertEquals(1, office.hidden);
        // the button now shows the group again
        assertEquals(page.getString(R.string.work_bench_group_add), hide.getText().toString());
        WorkScreens.back(page);
        WorkScreens.back(groups);

        WorkBenchNewAdapter shown = (WorkBenchNewAdapter) ((RecyclerView) shell.requireView().findViewById(R.id.rv_app_list)).getAdapter();
        WorkServer.waitFor(() -> firstGroup(shown) >= 0 && !headers(shown).contains("Office")
                && !headers(shown).contains("Office tools"));
        assertTrue(headers(shown).toString(), headers(shown).contains("Site management"));
    }

    /**
     * On the groups page a long press drags the second group above the first; the server keeps the order
     * and the tab shell's workbench shows it.
     */
    @Test
    public void heldGroupIsDraggedAboveTheFirst() {
        WorkBenchNewFragment shell = WorkScreens.tab(WorkBenchNewFragment.class);
        ContainerActivity groups = openManager(shell);
        RecyclerView groupRows = groups.findViewById(R.id.recycler);
        drag(groupRows, 1);
        WorkCalls.Group site = group("Site management");
        WorkCalls.Group office = group("Office");
        WorkServer.waitFor(() -> site.order > office.order);
        assertEquals(site.name, ((TextView) WorkScreens.row(groupRows, 1).findViewById(R.id.tv_title)).getText().toString());
        WorkScreens.back(groups);

        WorkBenchNewAdapter shown = (WorkBenchNewAdapter) ((RecyclerView) shell.requireView().findViewById(R.id.rv_app_list)).getAdapter();
        WorkServer.waitFor(() -> firstGroup(shown) >= 0 && shown.getData().get(firstGroup(shown)).header.equals(office.name));
    }

    /**
     * On the XMGL dev cloud (env5.portal.example:8086, as Mine's feedback test reaches it) the app manager offers the
     * "most used" switch: turned on and then off again, the server keeps it off.
     */
    @Test
    public void mostUsedSwitchedOnAndOffAgainIsKeptOff() {
        StubServerRule.pointAppAs("env5.portal.example:8086");
        LoginManager.getInstance().passwordLogin("demo", "Demo#2024").blockingFirst();
        ContainerActivity groups = openManager(WorkScreens.tab(WorkBenchNewFragment.class));
        V2FragmentAppManagerSetBinding page = DataBindingUtil.getBinding(
                groups.getSupportFragmentManager().findFragmentById(R.id.content).requireView());
        WorkServer.waitFor(() -> page.getViewModel().commonUseShow.getValue() != null);
        WorkScreens.tap(page.switchCommonUse);
        WorkServer.waitFor(() -> Boolean.TRUE.equals(LoginCalls.mobileSettings.get("1001").get("myCommonUseSwitch")));
        WorkScreens.tap(page.switchCommonUse);

        WorkServer.waitFor(() -> Boolean.FALSE.equals(LoginCalls.mobileSettings.get("1001").get("myCommonUseSwitch")));
        assertFalse(page.switchCommonUse.isChecked());
    }

    /** The app manager's groups page, opened by a finger on the workbench's manager icon (shown to a portal manager). */
    private static ContainerActivity openManager(WorkBenchNewFragment shell) {
        View manager = ((V2FragmentWorkbenchNewBinding) DataBindingUtil.getBinding(shell.requireView())).imgManager;
        WorkServer.waitFor(manager::isShown);
        WorkScreens.tap(manager);
        ContainerActivity groups = WorkScreens.follow();
        RecyclerView groupRows = groups.findViewById(R.id.recycler);
        WorkServer.waitFor(() -> groupRows.getAdapter().getItemCount() > 1);
        return groups;
    }

    private WorkCalls.Group group(String name) {
        for (WorkCalls.Group g : server.data.groups) {
            if (g.tenantId.equals("1001") && g.name.equals(name)) {
                return g;
            }
        }
        throw new AssertionError("no group " + name);
    }

    /** A finger held on the middle of the row past the long-press time, moved a row and a half up and lifted. */
    private static void drag(RecyclerView list, int position) {
        View row = WorkScreens.row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        for (int step = 1; step <= 6; step++) {
            y -= row.getHeight() / 4f;
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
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

    private static List<String> headers(WorkBenchNewAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (AppGroupSection section : adapter.getData()) {
            if (section.isHeader) {
                names.add(section.header);
            }
        }
        return names;
    }
}

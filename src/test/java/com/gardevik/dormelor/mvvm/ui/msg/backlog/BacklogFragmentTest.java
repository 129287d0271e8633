package com.gardevik.dormelor.mvvm.ui.msg.backlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dialog.base.BaseAdapter;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.stubserver.ServerState;
import com.gardevik.dormelor.stubserver.StubServerRule;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.stubserver.WorkCalls;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogMenuBean;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogOwnFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The task centre opens on the server's flow module with my to-do, done and started
 * lists; two tasks chosen in batch mode are approved together and move from to-do to done. Its module
 * menu, on the tab shell's task tab, lists the server's modules and switches to the risk module's page.
 */
@RunWith(RobolectricTestRunner.class)
public class BacklogFragmentTest {
    private WorkServer server;

    @Before
    public void setUp() throws Exception {
        server = WorkScreens.start();
    }

    @After
    public void tearDown() {
        // the module chosen in the menu is kept for the next opening; back to the flow module
        CommonSp.setBackLogTaskCode(BacklogFragment.OWN_CODE);
        StubServerRule.noProxy();
        WorkScreens.stop(server);
    }

    @Test
    public void listsPerModuleAndBatchApproval() {
        ContainerActivity centre = WorkScreens.open(BacklogFragment.class, null);
        assertEquals("Flow tasks", ((TextView) centre.findViewById(R.id.tv_title)).getText().toString());
        Map<String, List<String>> lists = lists(tab(centre));
        assertEquals(Arrays.asList("Leave request", "Material purchase", "Overtime request"), lists.get("backlog"));
        assertEquals(Collections.emptyList(), lists.get("backlog_history"));
        assertEquals(Collections.singletonList("Site visit plan"), lists.get("my_start_backlog"));

        WorkScreens.tap(centre.findViewById(R.id.ll_batch));
        RecyclerView todo = list(tab(centre), "backlog").requireView().findViewById(R.id.rv_backlog_list);
        WorkScreens.tap(WorkScreens.row(todo, 1));
        WorkScreens.tap(WorkScreens.row(todo, 2));
        DialogFragment bar = null;
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                bar = (DialogFragment) f;
            }
        }
        WorkScreens.tap(bar.getDialog().findViewById(R.id.bt_agree));

        ContainerActivity approve = WorkScreens.follow();
        WorkScreens.find(approve.getWindow().getDecorView(), EditText.class).setText("Agreed");
        WorkScreens.tap(approve.findViewById(R.id.btn_confirm));
        approve.finish();
        // the to-do list under it drops the approved tasks
        assertEquals(Collections.singletonList("Leave request"), lists(tab(centre)).get("backlog"));
        centre.finish();

        lists = lists(tab(WorkScreens.open(BacklogFragment.class, null)));
        assertEquals(Collections.singletonList("Leave request"), lists.get("backlog"));
        assertEquals(Arrays.asList("Material purchase", "Overtime request"), sorted(lists.get("backlog_history")));
        assertEquals(1, server.process("Material purchase").step);
    }

    /** The task centre's view taken down and built again (as a pager does with a far page): its lists come back. */
    @Test
    public void listsBuiltAgainAfterTheViewWasTakenDown() {
        ContainerActivity centre = WorkScreens.open(BacklogFragment.class, null);
        centre.getSupportFragmentManager().beginTransaction().detach(tab(centre)).commitNow();
        centre.getSupportFragmentManager().beginTransaction().attach(tab(centre)).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("Site visit plan"), lists(tab(centre)).get("my_start_backlog"));
    }

    @Test
    public void moduleMenuSwitchesToTheRiskModule() {
        // the tenant's tab bar holds the task centre
        server.state.tenants.get("1001").tabs.add(ServerState.tab("task", "Tasks", 4));
        BacklogFragment centre = WorkScreens.tab(BacklogFragment.class);
        View page = centre.requireView();
        WorkServer.waitFor(() -> "Flow tasks".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString()));
        WorkScreens.tap(page.findViewById(R.id.img_more));
        DialogFragment menu = null;
        for (Fragment f : centre.requireActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                menu = (DialogFragment) f;
            }
        }
        RecyclerView modules = WorkScreens.find(menu.getDialog().getWindow().getDecorView(), RecyclerView.class);
        List<String> names = new ArrayList<>();
        for (Object module : ((BaseAdapter<?>) modules.getAdapter()).getData()) {
            names.add(((BacklogMenuBean) module).getName());
        }
        List<String> categories = new ArrayList<>();
        for (WorkCalls.TaskCategory c : server.data.taskCategories) {
            categories.add(c.name);
        }
        assertEquals(categories, names);
        WorkScreens.tap(WorkScreens.row(modules, names.indexOf("Risk warnings")));

        assertEquals("Risk warnings", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = WorkScreens.find(page, WebView.class);
        WorkServer.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("mobile-apps/risk-warning/index.html"));
    }

    /**
     * The task search, on the XMGL cloud (its dev server env5.portal.example:8086, http: a private server entry,
     * the device's HTTP proxy this machine), where the task list offers it: a word typed in the search box of the
     * tab shell's task tab leaves only the tasks whose names hold it.
     */
    @Test
    public void searchLeavesTheMatchingTasks() {
        StubServerRule.pointAppAs("env5.portal.example:8086");
        LoginManager.getInstance().passwordLogin("demo", "Demo#2024").blockingFirst();
        server.state.tenants.get("1001").tabs.add(ServerState.tab("task", "Tasks", 4));
        BacklogFragment centre = WorkScreens.tab(BacklogFragment.class);
        View page = centre.requireView();
        WorkServer.waitFor(() -> lists(centre).get("backlog").size() == 3);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_search).getVisibility());
        ((EditText) page.findViewById(R.id.et_search)).setText("request");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Leave request", "Overtime request"), sorted(lists(centre).get("backlog")));
    }

    /**
     * On the XMGL cloud, batch mode opened on the to-do list and left by a tap on the started list's tab closes
     * on the to-do list as well: its rows lose their checkboxes, as the header does.
     */
    @Test
    public void batchModeLeftForAnotherTabClosesOnTheListLeft() {
        StubServerRule.pointAppAs("env5.portal.example:8086");
        LoginManager.getInstance().passwordLogin("demo", "Demo#2024").blockingFirst();
        server.state.tenants.get("1001").tabs.add(ServerState.tab("task", "Tasks", 4));
        BacklogFragment centre = WorkScreens.tab(BacklogFragment.class);
        View page = centre.requireView();
        WorkServer.waitFor(() -> lists(centre).get("backlog").size() == 3);
        WorkScreens.tap(page.findViewById(R.id.ll_batch));
        RecyclerView todo = list(centre, "backlog").requireView().findViewById(R.id.rv_backlog_list);
        assertEquals(View.VISIBLE, WorkScreens.row(todo, 0).findViewById(R.id.checkbox).getVisibility());

        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.q_tabs)).getChildAt(0);
        WorkScreens.tap(tabs.getChildAt(2));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.findViewById(R.id.ll_select_content).getVisibility());
        assertEquals(View.GONE, todo.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox).getVisibility());
    }

    private static Fragment tab(ContainerActivity centre) {
        return centre.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static BacklogListFragment list(Fragment tab, String type) {
        for (Fragment own : tab.getChildFragmentManager().getFragments()) {
            if (own instanceof BacklogOwnFragment) {
                for (Fragment f : own.getChildFragmentManager().getFragments()) {
                    if (f instanceof BacklogListFragment && type.equals(((BacklogListFragment) f).type)) {
                        return (BacklogListFragment) f;
                    }
                }
            }
        }
        throw new AssertionError("no list " + type);
    }

    /** The process names each list of the own module shows, by list type. */
    private static Map<String, List<String>> lists(Fragment centre) {
        Map<String, List<String>> lists = new HashMap<>();
        for (String type : new String[]{"backlog", "backlog_history", "my_start_backlog"}) {
            List<String> names = new ArrayList<>();
            RecyclerView view = list(centre, type).requireView().findViewById(R.id.rv_backlog_list);
            for (BacklogDetailEntity e : ((BacklogListAdapter) view.getAdapter()).getData()) {
                names.add(e.processInstanceName);
            }
            lists.put(type, names);
        }
        return lists;
    }

    private static List<String> sorted(List<String> names) {
        Collections.sort(names);
        return names;
    }
}

/*
 * Drives the workbench tab against a WorkServer started before each test and stopped after it.
 * Every check reads the WorkBenchNewAdapter's sections instead of the screen text. Each section is
 * sorted by its isHeader, isEmpty and isTaskModule flags into headers, empty placeholders,
 * task-centre modules and app rows. The first test compares the listed apps with the server's data
 * and taps one to start a mini-app. The second follows the warning module to its WebView page, and
 * the third holds an app row until its menu popup shows.
 */
package com.gardevik.dormelor.mvvm.ui.work.benchGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.entity.AppEntity;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppActivity;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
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
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The workbench lists the apps the server holds for the organisation, beside the task-centre
 * entries, and an app opens as a mini-app.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkBenchNewFragmentTest {
    /**
     * The stub server, whose data field the first test reads directly to build the expected app
     * names.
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
    public void listsTheServersAppsAndOpensThem() {
        RecyclerView list = WorkScreens.tab(WorkBenchNewFragment.class).requireView().findViewById(R.id.rv_app_list);
        WorkBenchNewAdapter adapter = (WorkBenchNewAdapter) list.getAdapter();
        // The adapter fills asynchronously, so the test polls until the task menu, the warning
        // module and at least one app row are all present. Only then does the loop below see a
        // complete list.
        WorkServer.waitFor(() -> ProductManager.getInstance().taskMenuList != null && warnModule(list) >= 0
                && adapter.getData().stream().anyMatch(s -> !s.isHeader && !s.isEmpty && !s.isTaskModule));
        List<String> shown = new ArrayList<>();
        // -1 means not found yet, and the assertion after the loops requires both indexes to be
        // set.
        int appAt = -1;
        int taskAt = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            AppGroupSection section = adapter.getData().get(i);
            if (!section.isHeader && !section.isEmpty) {
                shown.add(section.t.name);
                // A task module sets taskAt only when its taskTag is TASK_FLOW. Other task
                // modules, such as the warning one, are still added to shown.
                if (section.isTaskModule && section.t.taskTag == AppEntity.TASK_FLOW) {
                    taskAt = i;
                } else if (!section.isTaskModule && appAt < 0) {
                    appAt = i;
                }
            }
        }
        WorkCalls.App first = null;
        for (WorkCalls.Group g : server.data.groups) {
            // Only groups with tenantId "1001", no orgId and hidden == 0 are checked, and inside
            // them only apps with hidden == 0. Each such name must be among the shown rows, and
            // the name doubles as the failure message.
            if (g.tenantId.equals("1001") && g.orgId == null && g.hidden == 0) {
                for (WorkCalls.App a : g.apps) {
                    if (a.hidden == 0) {
                        assertTrue(a.name, shown.contains(a.name));
                    }
                }
            }
        }
        // The message lists every shown name, so a failure shows which rows did load.
        assertTrue(shown.toString(), appAt >= 0 && taskAt >= 0);

        Application app = RuntimeEnvironment.getApplication();
        // The name is read before the tap so it can be compared with the config that the started
        // activity receives.
        String appName = adapter.getData().get(appAt).t.name;
        WorkScreens.tap(WorkScreens.row(list, appAt));
        // getNextStartedActivity returns the Intent the application recorded. Its
        // "intent_key_app_config" extra is cast to MiniAppConfig and must carry the same app name.
        Intent miniApp = shadowOf(app).getNextStartedActivity();
        assertEquals(MiniAppActivity.class.getName(), miniApp.getComponent().getClassName());
        MiniAppConfig config = (MiniAppConfig) miniApp.getExtras().get("intent_key_app_config");
        assertEquals(appName, config.getAppTable().getAppName());

    }

    /** With the tab shell's task modules loaded, the risk-warning module opens its page of tasks. */
    @Test
    public void warningModuleOpensItsTaskPage() {
        RecyclerView list = WorkScreens.tab(WorkBenchNewFragment.class).requireView().findViewById(R.id.rv_app_list);
        // warnModule returns -1 until the warning row exists, so tapping before this wait would
        // pass -1 as the row position.
        WorkServer.waitFor(() -> ProductManager.getInstance().taskMenuList != null && warnModule(list) >= 0);
        WorkScreens.tap(WorkScreens.row(list, warnModule(list)));
        ContainerActivity warn = WorkScreens.follow();
        WebView page = WorkScreens.find(warn.getWindow().getDecorView(), WebView.class);
        // The page loads asynchronously, so the test polls until the WebView shadow has recorded a
        // URL and only then checks its path.
        WorkServer.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("mobile-apps/risk-warning/index.html"));
    }

    /**
     * Returns the index of the first non-header task module whose taskTag is TASK_WARN, or -1 if
     * there is none. This lets it serve both as a lookup and as a readiness test inside waits.
     */
    private static int warnModule(RecyclerView list) {
        WorkBenchNewAdapter adapter = (WorkBenchNewAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            AppGroupSection section = adapter.getData().get(i);
            if (section.isTaskModule && !section.isHeader && section.t.taskTag == AppEntity.TASK_WARN) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void holdingAnAppShowsItsMenuPopup() {
        ContainerActivity activity = WorkScreens.open(WorkBenchNewFragment.class, null);
        RecyclerView list = activity.findViewById(R.id.rv_app_list);
        WorkBenchNewAdapter adapter = (WorkBenchNewAdapter) list.getAdapter();
        int appAt = -1;
        // The appAt < 0 condition ends the loop at the first row that is neither header,
        // placeholder nor task module.
        for (int i = 0; i < adapter.getData().size() && appAt < 0; i++) {
            AppGroupSection section = adapter.getData().get(i);
            if (!section.isHeader && !section.isEmpty && !section.isTaskModule) {
                appAt = i;
            }
        }
        // a finger held on the app's row as drawn
        View row = WorkScreens.row(list, appAt);
        // getLocationInWindow gives the row's top-left corner in window coordinates, which is what
        // the root view's dispatchTouchEvent takes. The 10-pixel offset lands the touch just
        // inside the row; a row at (0, 240) is touched at (10, 250).
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        // Advancing the main looper by the long-press timeout plus 200 ms runs the pending
        // long-press check. No ACTION_UP is sent, so the finger is still down when it fires.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);

        // getLatestPopupWindow returns the popup most recently shown by the application. Its
        // ll_cancel item must be actually shown, not merely present in the layout.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(popup.getContentView().findViewById(R.id.ll_cancel).isShown());
    }
}

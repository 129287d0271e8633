/*
 * Walks the app on a GSite cloud from SplashActivity, through sign-in and the main shell, to a
 * mini app, a message category page and the task centre. Rx keeps its real schedulers, so every
 * check polls through WorkServer.waitFor. Robolectric only records started activities, so next()
 * takes each started intent from the application's shadow and the test builds that activity
 * itself. The messages are written into the server's data before the splash starts.
 */
package com.gardevik.dormelor.mvvm.ui.home;

import static com.gardevik.dormelor.mvvm.ui.msg.WorkScreens.shown;
import static com.gardevik.dormelor.mvvm.ui.msg.WorkScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.SplashActivity;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppActivity;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogActivity;
import com.gardevik.dormelor.sections.login.SigninActivity;
import com.gardevik.dormelor.stubserver.StubServerRule;
import com.gardevik.dormelor.stubserver.WorkCalls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * On a GSite cloud (env9.portal.example), from the launcher: the old workbench and the old
 * message module, whose "Task centre" opens the task centre. Rx runs on its own schedulers, as on a
 * device (the message page polls on the computation one).
 */
@RunWith(RobolectricTestRunner.class)
public class GSiteShellTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * This is used both for string lookups and for reading the started intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void oldWorkbenchOpensAnAppAndACategorysAllTabListsItsMessages() throws Exception {
        // This points the app at the GSite cloud before any screen is built.
        StubServerRule.pointAppAs("env9.portal.example");
        WorkCalls.Data data = WorkCalls.data(server.state);
        for (String title : new String[] {"Tower crane load test", "Hoist moved to block C"}) {
            WorkCalls.Message m = data.addMessage("2001", "1001", "notice", title, "Site log");
            // Both messages share one type, so they fall into the single "Crane log" category
            // tapped later.
            m.messageTypeId = "type-crane";
            m.messageTypeName = "Crane log";
            m.unread = false; // read: only the All tab lists them
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash's first dialog is confirmed so that it goes on to start sign-in.
        WorkServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        WorkScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        SigninActivity login = Robolectric.buildActivity(SigninActivity.class, next()).setup().get();
        ((EditText) login.findViewById(R.id.login_nametext)).setText("demo");
        ((EditText) login.findViewById(R.id.login_password)).setText("Demo#2024");
        ((CheckBox) login.findViewById(R.id.cb_policy_confirm)).setChecked(true);
        Thread.sleep(800); // past the screen's guard against double clicks
        WorkScreens.tap(login.findViewById(R.id.btn_login));
        // The decor view is kept so that taps by text can reach any view in the shell's window.
        View shell = Robolectric.buildActivity(V2MainActivity.class, next()).setup().get().getWindow().getDecorView();

        tap(shell, "Workbench");
        tap(shell, "Safety patrol");
        Intent opened = next();
        // Tapping an app on the old workbench starts MiniAppActivity, carrying its config under
        // "intent_key_app_config".
        assertEquals(MiniAppActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Safety patrol", ((MiniAppConfig) opened.getSerializableExtra("intent_key_app_config")).getAppTable().getAppName());

        tap(shell, "Messages");
        tap(shell, "Crane log");
        ContainerActivity category = WorkScreens.follow();
        View page = category.getWindow().getDecorView();
        // The All tab is chosen because both messages are marked read.
        tap(page, app.getString(R.string.msg_notice_all));
        WorkServer.waitFor(() -> shown(page, "Tower crane load test") != null && shown(page, "Hoist moved to block C") != null);

        // The task centre entry is tapped on the shell, not on the category page.
        tap(shell, app.getString(R.string.task_center));
        Intent task = next();
        assertEquals(BacklogActivity.class.getName(), task.getComponent().getClassName());
        View centre = Robolectric.buildActivity(BacklogActivity.class, task).setup().get().getWindow().getDecorView();
        // "Leave request" is not written by this test, so it comes from the server's own data.
        WorkServer.waitFor(() -> shown(centre, "Leave request") != null);
    }

    private Intent next() {
        // Polls until a start is recorded; getNextStartedActivity then removes it, so each call
        // returns the next intent in order.
        WorkServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }
}

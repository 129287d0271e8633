/*
 * Drives the task pages against the stub work server. Each test opens a task from my own-task list
 * page and taps an operation, found by its type among the page's buttons or in its "more" menu. It
 * then fills in and confirms the page that operation opens, and checks the server's process record
 * and a freshly read list. The track tests locate the running step and urge it, then read the
 * notice, the error toast or the handler dialog. The static helpers are package-visible so that
 * FlowOperationsTest can reuse open, operate, choose, task and dialog, while this file borrows its
 * bound for views the binding holds privately.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentBacklogDetailBinding;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogListAdapter;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogListFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogOwnFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogOwnViewModel;
import com.gardevik.dormelor.stubserver.StubServer;
import com.gardevik.dormelor.stubserver.StubServerRule;
import com.gardevik.dormelor.stubserver.WorkCalls;
import com.gardevik.utils.AssetsUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.CommentBean;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.flowcomment.CommentDialog;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.flowcomment.CommentListDialog;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track.BacklogTrackAdapter;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track.BacklogTrackNode;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track.assignee.AssigneeInfoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A task opened from my to-do list is approved with its page's button and
 * moves to its next step (mine as well here); opened again, it is returned to the step before. Where its
 * flow requires an opinion, approval without one is refused on the page. A process I
 * started shows its steps on the track page, its open step is urged (its handler without a phone number offers no
 * call), and it is withdrawn. A comment
 * posted on a task is kept by the server and listed under it (41).
 */
@RunWith(RobolectricTestRunner.class)
public class BacklogDetailFragmentTest {
    /**
     * Set in setUp and stopped in tearDown, so process changes never carry over between tests.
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
    public void openedTaskApprovedThenReturned() {
        WorkCalls.Process purchase = server.process("Material purchase");
        // Giving the second step to user "2001" brings the approved task back into my to-do list,
        // so it can be opened again for the rollback.
        purchase.steps.get(1).assignee = "2001";

        ContainerActivity detail = open("backlog", "Material purchase");
        operate(detail, "approve");
        ContainerActivity approve = WorkScreens.follow();
        WorkScreens.find(approve.getWindow().getDecorView(), EditText.class).setText("Agreed");
        WorkScreens.tap(approve.findViewById(R.id.btn_confirm));
        // step is a zero-based index into steps, so approving the first step moves it from 0 to 1.
        assertEquals(1, purchase.step);

        detail = open("backlog", "Material purchase");
        // task opens a new list page, so the name it shows is the one the server now reports for
        // the current step.
        assertEquals("Finance approval", task("backlog", "Material purchase").name);
        operate(detail, "rollback");
        ContainerActivity rollback = WorkScreens.follow();
        // the step to return to: the list's first entry, the step before
        WorkScreens.tap(FlowOperationsTest.bound(rollback, "mboundView6"));
        choose(rollback, 0);
        // Confirming the return sends the process from step 1 back to step 0, and the list entry
        // shows the first step's name again.
        WorkScreens.tap(rollback.findViewById(R.id.btn_confirm));
        assertEquals(0, purchase.step);
        assertEquals("Site manager approval", task("backlog", "Material purchase").name);
    }

    @Test
    public void approvalRefusedWithoutItsRequiredOpinion() {
        WorkCalls.Process leave = server.process("Leave request");
        ContainerActivity detail = open("backlog", leave.name);
        operate(detail, "approve");
        ContainerActivity page = WorkScreens.follow();
        // Confirming with the opinion box left empty must leave the process untouched: the toast
        // carries the prompt string, and the step stays 0.
        WorkScreens.tap(page.findViewById(R.id.btn_confirm));
        assertEquals(AssetsUtil.getString(R.string.v2_tip_input_suggestion), ShadowToast.getTextOfLatestToast());
        assertEquals(0, leave.step);

        WorkScreens.find(page.getWindow().getDecorView(), EditText.class).setText("Agreed");
        WorkScreens.tap(page.findViewById(R.id.btn_confirm));
        assertEquals(1, leave.step);
        // task returns null when no row matches, so this checks that the leave request has left my
        // to-do list now that its next step belongs to someone else.
        assertNull(task("backlog", leave.name));
    }

    @Test
    public void myProcessTrackedUrgedAndWithdrawn() {
        WorkCalls.Process visit = server.process("Site visit plan");
        ContainerActivity detail = open("my_start_backlog", visit.name);
        ContainerActivity info = openTrack(detail);
        RecyclerView track = info.findViewById(R.id.rv_backlog_track);
        BacklogTrackAdapter steps = (BacklogTrackAdapter) track.getAdapter();
        List<String> names = new ArrayList<>();
        // running ends as the last index whose state is "running", or -1 if none is. With the
        // single step here it is 0.
        int running = -1;
        for (int i = 0; i < steps.getData().size(); i++) {
            names.add(steps.getData().get(i).activityName);
            running = "running".equals(steps.getData().get(i).taskState) ? i : running;
        }
        assertEquals(Arrays.asList("Manager approval"), names);
        View urge = WorkScreens.row(track, running).findViewById(R.id.tv_urged);
        assertEquals(View.VISIBLE, urge.getVisibility());
        WorkScreens.tap(urge);
        // The stub server counts urges per process, so one tap must raise the count from 0 to 1.
        assertEquals(1, visit.urged);
        // the server's answer is the notice (over the loading dialog, closed after the answer)
        android.app.Dialog notice = null;
        // getShownDialogs still lists the loading dialog after it closes, so the loop keeps the
        // last listed dialog that is still showing.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            notice = shown.isShowing() ? shown : notice;
        }
        // Checks the text view that WorkScreens.find returns from the notice, which must carry the
        // running step's handler name from the server's answer.
        assertTrue(WorkScreens.find(notice.getWindow().getDecorView(), android.widget.TextView.class).getText().toString().contains("Li Wei"));
        info.finish();

        operate(detail, "revert");
        WorkScreens.tap(WorkScreens.follow().findViewById(R.id.btn_confirm));
        // Withdrawal is checked on both sides: the server's process state, and the task's state in
        // a freshly opened started list.
        assertEquals("reverted", visit.state);
        assertEquals("reverted", task("my_start_backlog", visit.name).state);
    }

    /**
     * A tap on the open step of a process I started shows its handler, Li Wei, who has no phone number: the entry
     * says so, and a tap on it offers no call.
     */
    @Test
    public void handlerWithoutAPhoneNumberOffersNoCall() {
        ContainerActivity info = openTrack(open("my_start_backlog", "Site visit plan"));
        RecyclerView track = info.findViewById(R.id.rv_backlog_track);
        // Row 0 is the only step and is the open one, so tapping it asks for its handlers.
        WorkScreens.tap(WorkScreens.row(track, 0));
        // A one-element array lets the polling lambda store the dialog it finds, since a local
        // variable used in a lambda must be effectively final.
        AssigneeInfoDialog[] handlers = {null};
        WorkServer.waitFor(() -> (handlers[0] = fragment(info.getSupportFragmentManager(), AssigneeInfoDialog.class)) != null
                && handlers[0].getDialog() != null && handlers[0].getDialog().isShowing());
        RecyclerView list = handlers[0].getDialog().findViewById(R.id.rv_assignee);
        android.widget.TextView mobile = WorkScreens.row(list, 0).findViewById(R.id.tv_user_mobile);
        assertEquals(AssetsUtil.getString(R.string.app_backlog_phone_unknow), mobile.getText().toString());

        // The latest dialog is captured before the tap. The same instance afterwards means the tap
        // opened no new dialog, such as a call offer.
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        WorkScreens.tap(mobile);
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    /** The fragment of that type under the fragment manager, at any depth, or null. */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Depth-first search in manager order that returns the first match. A fragment of another
        // type is searched further only when it is added.
        for (Fragment f : manager.getFragments()) {
            T found = type.isInstance(f) ? type.cast(f) : f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A tap on the detail's track row opens the process's track. */
    private static ContainerActivity openTrack(ContainerActivity detail) {
        // Reaches llTrack through the data binding of the content fragment's root view. The cast
        // holds only while that fragment inflates the backlog detail layout.
        WorkScreens.tap(((V2FragmentBacklogDetailBinding) DataBindingUtil.getBinding(detail.getSupportFragmentManager()
                .findFragmentById(R.id.content).requireView())).llTrack);
        return WorkScreens.follow();
    }

    /** The urge answered with a server error whose body is no JSON: the page says so in a toast. */
    @Test
    public void urgeFailingWithAServerErrorIsTold() {
        // Replaces the hasten route's answer with a 500 status and a plain-text body, so the
        // page's handling of a non-JSON error is what runs.
        new StubServerRule().server().on("POST", "api/flow-app/v4/flow-monitors/runtime/tasks/{id}/hasten",
                call -> new StubServer.Reply(500, "text/plain", "Service Unavailable".getBytes(StandardCharsets.UTF_8)));
        WorkCalls.Process visit = server.process("Site visit plan");
        ContainerActivity detail = open("my_start_backlog", visit.name);
        ContainerActivity info = openTrack(detail);
        RecyclerView track = info.findViewById(R.id.rv_backlog_track);
        List<?> steps = ((BacklogTrackAdapter) track.getAdapter()).getData();
        int running = -1;
        for (int i = 0; i < steps.size(); i++) {
            // Same running-step search as in the tracking test: the last index in state "running".
            running = "running".equals(((BacklogTrackNode) steps.get(i)).taskState) ? i : running;
        }
        WorkScreens.tap(WorkScreens.row(track, running).findViewById(R.id.tv_urged));

        // The failed urge must not be counted, and the toast must mention the status code.
        assertEquals(0, visit.urged);
        // String.valueOf turns a missing toast into "null", so the check fails as an assertion
        // instead of throwing a NullPointerException.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("500"));
    }

    @Test
    public void commentPostedAndListed() {
        ContainerActivity detail = open("backlog", "Leave request");
        WorkScreens.tap(((V2FragmentBacklogDetailBinding) DataBindingUtil.getBinding(detail.getSupportFragmentManager()
                .findFragmentById(R.id.content).requireView())).llComment);
        // The compose dialog is looked up among the activity's fragments right after the tap, so
        // it must be attached to the activity, not nested in the detail fragment.
        android.app.Dialog compose = dialog(detail, CommentDialog.class).getDialog();
        ((EditText) compose.findViewById(R.id.edit_content)).setText("Please add the dates");
        WorkScreens.tap(compose.findViewById(R.id.tv_submit));

        // The server appends each comment it receives, so the last entry is the one just posted.
        assertEquals("Please add the dates", server.data.comments.get(server.data.comments.size() - 1).comment);
        // After submitting, the comment list dialog shows the task's comments. Only the new one is
        // expected, so the leave request starts with no comments.
        RecyclerView list = WorkScreens.find(dialog(detail, CommentListDialog.class).getDialog().getWindow().getDecorView(), RecyclerView.class);
        List<String> shown = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            shown.add(((CommentBean) item).getComment());
        }
        assertEquals(Collections.singletonList("Please add the dates"), shown);
    }

    /**
     * Searches only the activity's top-level fragments and returns the first instance of the type.
     * Passing DialogFragment.class accepts any dialog, which operate uses for its menu.
     */
    static DialogFragment dialog(ContainerActivity page, Class<? extends DialogFragment> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the entry at that position of the list dialog the page shows. */
    static void choose(ContainerActivity page, int position) {
        // Runs pending main-thread work first, so the dialog opened by the previous tap is added
        // before the search. The first dialog fragment found is the one tapped.
        ShadowLooper.idleMainLooper();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                RecyclerView list = WorkScreens.find(((DialogFragment) f).getDialog().getWindow().getDecorView(), RecyclerView.class);
                WorkScreens.tap(WorkScreens.row(list, position));
                return;
            }
        }
        throw new AssertionError("no list dialog");
    }

    /** Taps the operation button of that type on the task page, or its entry in the "more" menu. */
    static void operate(ContainerActivity detail, String type) {
        // Operations shown as buttons are matched by their type string and tapped directly.
        RecyclerView buttons = detail.findViewById(R.id.iv_operations);
        OperationListAdapter adapter = (OperationListAdapter) buttons.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (type.equals(adapter.getData().get(i).type)) {
                WorkScreens.tap(WorkScreens.row(buttons, i));
                return;
            }
        }
        // Without a matching button, the "more" menu is opened and searched. An entry's index in
        // its adapter is the row that choose then taps.
        WorkScreens.tap(((V2FragmentBacklogDetailBinding) DataBindingUtil.getBinding(detail.getSupportFragmentManager()
                .findFragmentById(R.id.content).requireView())).llMore);
        RecyclerView menu = WorkScreens.find(dialog(detail, DialogFragment.class).getDialog().getWindow().getDecorView(), RecyclerView.class);
        List<?> entries = ((com.gardevik.dialog.base.BaseAdapter<?>) menu.getAdapter()).getData();
        for (int i = 0; i < entries.size(); i++) {
            if (type.equals(((BacklogDetailEntity.OperationSet) entries.get(i)).type)) {
                choose(detail, i);
                return;
            }
        }
        // An operation that is neither a button nor a menu entry fails the test here.
        throw new AssertionError("no operation " + type);
    }

    /** Opens the process's task from my list of that type, as a tap on it does. */
    static ContainerActivity open(String type, String process) {
        // Each call starts a new container activity with the own-task list, so the lists are
        // loaded again from the server.
        return open(WorkScreens.open(BacklogOwnFragment.class, null), type, process);
    }

    /** Taps the tab of my list of that type on the task-list page, then the process's task in it. */
    static ContainerActivity open(ContainerActivity page, String type, String process) {
        // The tabs sit in the first child of the tab bar, in the same order as
        // BacklogOwnViewModel.types, so a type's position there gives the tab to tap.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.q_tabs)).getChildAt(0);
        WorkScreens.tap(tabs.getChildAt(Arrays.asList(BacklogOwnViewModel.types).indexOf(type)));
        RecyclerView rows = list(page, type).requireView().findViewById(R.id.rv_backlog_list);
        BacklogListAdapter adapter = (BacklogListAdapter) rows.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (process.equals(adapter.getData().get(i).processInstanceName)) {
                WorkScreens.tap(WorkScreens.row(rows, i));
                // follow returns the activity the row tap started, which is the task's detail
                // page.
                return WorkScreens.follow();
            }
        }
        throw new AssertionError("no task of " + process);
    }

    static BacklogDetailEntity task(String type, String process) {
        // Opens a fresh list page on each call, so the result reflects the server's data at that
        // moment; null means no row names that process.
        RecyclerView view = list(type).requireView().findViewById(R.id.rv_backlog_list);
        for (BacklogDetailEntity e : ((BacklogListAdapter) view.getAdapter()).getData()) {
            if (process.equals(e.processInstanceName)) {
                return e;
            }
        }
        return null;
    }

    private static BacklogListFragment list(String type) {
        return list(WorkScreens.open(BacklogOwnFragment.class, null), type);
    }

    /**
     * Looks only at direct children of the own-task fragment and fails the test if no list has
     * that type.
     */
    private static BacklogListFragment list(ContainerActivity page, String type) {
        Fragment own = page.getSupportFragmentManager().findFragmentById(R.id.content);
        for (Fragment f : own.getChildFragmentManager().getFragments()) {
            if (f instanceof BacklogListFragment && type.equals(((BacklogListFragment) f).type)) {
                return (BacklogListFragment) f;
            }
        }
        throw new AssertionError("no list " + type);
    }
}

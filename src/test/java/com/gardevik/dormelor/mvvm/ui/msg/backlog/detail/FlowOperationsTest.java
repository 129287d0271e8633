package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactAdapter;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.entity.AppEntity;
import com.gardevik.dormelor.mvvm.manager.TaskManager;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * From a task's page, it is transferred to a colleague chosen among the contacts, or a
 * co-signer is added before me; either way it leaves my to-do list and is the colleague's. Sent for
 * reading to me, it is read from its to-read page. The approver chosen for the next step is the one the
 * server then holds for it (39).
 */
@RunWith(RobolectricTestRunner.class)
public class FlowOperationsTest {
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
    public void transferredToAColleague() {
        WorkCalls.Process purchase = transferPurchaseToLiWei();

        assertEquals(purchase.startUserId, purchase.steps.get(purchase.step).assignee);
        assertNull(BacklogDetailFragmentTest.task("backlog", purchase.name));
    }

    @Test
    public void transferredToAColleagueOfARootWithoutSubOrgs() {
        // the tenant's organisation is its root alone, everyone in it
        server.data.orgs.removeIf(org -> !"-1".equals(org.parentId));
        WorkCalls.Process purchase = transferPurchaseToLiWei();

        assertEquals(purchase.startUserId, purchase.steps.get(purchase.step).assignee);
    }

    /** The contacts opened before the tenant's organisation was set up: a search on the empty box loads it then. */
    @Test
    public void contactsSearchedAfterTheirFirstLoadFoundNoOrganisation() {
        WorkCalls.Process purchase = server.process("Material purchase");
        BacklogDetailFragmentTest.operate(BacklogDetailFragmentTest.open("backlog", purchase.name), "turn");
        ContainerActivity turn = WorkScreens.follow();
        List<WorkCalls.Org> orgs = new ArrayList<>(server.data.orgs);
        server.data.orgs.clear();
        WorkScreens.tap(bound(turn, "mboundView4"));
        ContainerActivity contacts = WorkScreens.follow();
        server.data.orgs.addAll(orgs);
        ((EditText) contacts.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();

        ContactAdapter adapter = (ContactAdapter) ((RecyclerView) contacts.findViewById(R.id.rv_contacts)).getAdapter();
        assertTrue(adapter.getData().stream().anyMatch(item -> item instanceof ContactEntity
                && "Li Wei".equals(((ContactEntity) item).name)));
    }

    /** The material purchase waiting on me is transferred, by finger, to Li Wei. */
    private WorkCalls.Process transferPurchaseToLiWei() {
        WorkCalls.Process purchase = server.process("Material purchase");
        ContainerActivity detail = BacklogDetailFragmentTest.open("backlog", purchase.name);
        BacklogDetailFragmentTest.operate(detail, "turn");
        ContainerActivity turn = WorkScreens.follow();
        pick(turn, "mboundView4", "Li Wei");
        WorkScreens.tap(turn.findViewById(R.id.btn_confirm));
        return purchase;
    }

    @Test
    public void coSignerAddedBeforeMe() {
        WorkCalls.Process overtime = server.process("Overtime request");
        ContainerActivity detail = BacklogDetailFragmentTest.open("backlog", overtime.name);
        BacklogDetailFragmentTest.operate(detail, "addSign");
        ContainerActivity addSign = WorkScreens.follow();
        WorkScreens.tap(bound(addSign, "mboundView3"));
        BacklogDetailFragmentTest.choose(addSign, 1);
        pick(addSign, "mboundView5", "Li Wei");
        // the added step's name, which submitting needs
        WorkScreens.find(addSign.getWindow().getDecorView(), EditText.class).setText("Co-signing");
        WorkScreens.tap(addSign.findViewById(R.id.btn_confirm));

        assertEquals(overtime.startUserId, overtime.steps.get(overtime.step).assignee);
        assertNull(BacklogDetailFragmentTest.task("backlog", overtime.name));
    }

    @Test
    public void sentForReadingThenRead() {
        WorkCalls.Process purchase = server.process("Material purchase");
        ContainerActivity detail = BacklogDetailFragmentTest.open("backlog", purchase.name);
        BacklogDetailFragmentTest.operate(detail, "circular");
        ContainerActivity circulate = WorkScreens.follow();
        WorkScreens.tap(circulate.findViewById(R.id.tv_select_contacts));
        pick(circulate, null, "Demo User");
        WorkScreens.tap(circulate.findViewById(R.id.btn_confirm));
        WorkCalls.Circulation sent = server.data.circulations.get(server.data.circulations.size() - 1);
        assertEquals(purchase.id, sent.processId);
        assertEquals("2001", sent.toUserId);

        // the reader opens it as the to-read page (JS showFlowDetail) opens it, and marks it read
        BacklogDetailEntity toRead = new BacklogDetailEntity();
        toRead.id = purchase.taskId;
        toRead.processInstanceId = purchase.id;
        toRead.circulationId = sent.id;
        Bundle bundle = BacklogDetailFragment.getParamBundle(toRead, "backlog_need_read");
        ContainerActivity reading = WorkScreens.open(BacklogDetailFragment.class, bundle);
        BacklogDetailFragmentTest.operate(reading, "circulateToRead");
        WorkScreens.tap(WorkScreens.follow().findViewById(R.id.btn_confirm));
        assertTrue(sent.read);
    }

    @Test
    public void nextStepApproverChosen() {
        WorkCalls.Process leave = server.process("Leave request");
        // from the tab shell: the workbench's flow-task module (native, as a "flowtask" QR code sets it), then the
        // task in my to-do list
        TaskManager.Companion.getInstance().useFlowTaskFrameType("native");
        WorkBenchNewFragment bench = WorkScreens.tab(WorkBenchNewFragment.class);
        RecyclerView modules = bench.requireView().findViewById(R.id.rv_app_list);
        WorkServer.waitFor(() -> flowModule(modules) >= 0);
        WorkScreens.tap(WorkScreens.row(modules, flowModule(modules)));
        ContainerActivity detail = BacklogDetailFragmentTest.open(WorkScreens.follow(), "backlog", leave.name);
        BacklogDetailFragmentTest.operate(detail, "selectNextNodeExecutor");
        ContainerActivity nodes = WorkScreens.follow();
        RecyclerView steps = nodes.findViewById(R.id.recycler);
        BaseQuickAdapter<?, ?> stepAdapter = (BaseQuickAdapter<?, ?>) steps.getAdapter();
        assertEquals(1, stepAdapter.getData().size());
        // the HR step's people: Li Wei as set, Demo User added from the contacts, Li Wei unticked
        WorkScreens.tap(WorkScreens.row(steps, 0));
        int request = requestOf(nodes);
        ContainerActivity people = WorkScreens.follow();
        WorkScreens.tap(people.findViewById(R.id.tv_right_text));
        pick(people, null, "Demo User");
        RecyclerView chosen = people.findViewById(R.id.rv_select_contacts);
        ContactAdapter chosenAdapter = (ContactAdapter) chosen.getAdapter();
        for (int i = 0; i < chosenAdapter.getData().size(); i++) {
            if ("Li Wei".equals(((ContactEntity) chosenAdapter.getData().get(i)).name)) {
                WorkScreens.tap(WorkScreens.row(chosen, i));
                break;
            }
        }
        WorkScreens.tap(people.findViewById(R.id.btn_confirm));
        shadowOf(nodes).callOnActivityResult(request, Activity.RESULT_OK, shadowOf(people).getResultIntent());
        WorkScreens.tap(nodes.findViewById(R.id.btn_confirm));

        assertEquals("2001", leave.steps.get(1).assignee);
    }

    /** The workbench's flow-task module, once its list holds it. */
    private static int flowModule(RecyclerView modules) {
        WorkBenchNewAdapter adapter = (WorkBenchNewAdapter) modules.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getData().size(); i++) {
            AppGroupSection section = adapter.getData().get(i);
            if (section.isTaskModule && !section.isHeader && section.t.taskTag == AppEntity.TASK_FLOW) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the page's person choice (the bound view of that name), ticks the person and confirms. */
    static void pick(ContainerActivity page, String choice, String person) {
        if (choice != null) {
            WorkScreens.tap(bound(page, choice));
        }
        int request = requestOf(page);
        ContainerActivity contacts = WorkScreens.follow();
        RecyclerView list = contacts.findViewById(R.id.rv_contacts);
        ContactAdapter adapter = (ContactAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            MultiItemEntity item = adapter.getData().get(i);
            if (item instanceof ContactEntity && person.equals(((ContactEntity) item).name)) {
                WorkScreens.tap(WorkScreens.row(list, i));
            }
        }
        WorkScreens.tap(contacts.findViewById(R.id.btn_confirm));
        shadowOf(page).callOnActivityResult(request, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
    }

    /** The request code of the page the activity has just started for its result. */
    private static int requestOf(ContainerActivity activity) {
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).peekNextStartedActivityForResult().requestCode;
    }

    /** A view the page's binding holds privately (one with a click handler and no id). */
    static View bound(ContainerActivity page, String name) {
        ViewDataBinding binding = DataBindingUtil.getBinding(page.getSupportFragmentManager()
                .findFragmentById(R.id.content).requireView());
        try {
            Field field = binding.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (View) field.get(binding);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover.bean.NodeApproverEntity;
import com.gardevik.dormelor.stubserver.ServerState;
import com.gardevik.dormelor.stubserver.StubServer;
import com.gardevik.dormelor.stubserver.WorkCalls;
import com.gardevik.http.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Job 39: the approver chosen for a later step of a flow is the one the server then assigns that
 * step to.
 */
@RunWith(RobolectricTestRunner.class)
public class NodeApproverViewModelTest {

    private StubServer server;
    private WorkCalls.Process process;

    @Before
    public void setUp() throws Exception {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        ServerState state = ServerState.seeded();
        WorkCalls.Data data = WorkCalls.data(state);
        // a second colleague, to be chosen for the HR step
        state.addUser("2003", "wang", "Wang#2024", "Wang Fang").tenantIds.add("1001");
        // the session the app holds after logging in as the demo user
        ServerState.Session session = new ServerState.Session();
        session.userId = "2001";
        session.tenantId = "1001";
        session.tenantToken = "token-2001";
        state.sessions.put("bind-2001", session);
        server = new StubServer(state).start(0);
        for (WorkCalls.Process p : data.processes.values()) {
            if (p.name.equals("Leave request")) {
                process = p;
            }
        }
        HttpManager.setInterceptors(chain -> chain.proceed(chain.request().newBuilder()
                .header("Authorization", "Bearer " + session.tenantToken).build()));
        HttpManager.getInstance().setServiceUrl(server.url());
    }

    @After
    public void tearDown() {
        HttpManager.setInterceptors();
        server.stop();
    }

    @Test
    public void chosenApproverHandlesTheNextStep() {
        NodeApproverViewModel viewModel = new NodeApproverViewModel(RuntimeEnvironment.getApplication());
        viewModel.getData(process.taskId, "selectNextNodeExecutor");
        waitFor(() -> viewModel.listData.getValue() != null);
        List<NodeApproverEntity> nodes = viewModel.listData.getValue();
        assertEquals(1, nodes.size());
        assertEquals("hrApprove", nodes.get(0).taskDefinitionKey);
        assertEquals("Li Wei", nodes.get(0).assigneeNames);

        ContactEntity wang = new ContactEntity();
        wang.userId = "2003";
        wang.name = "Wang Fang";
        nodes.get(0).contacts = Collections.singletonList(wang);
        viewModel.preDefineSubmit(process.id, nodes);
        waitFor(() -> "2003".equals(process.steps.get(1).assignee));

        viewModel.listData.setValue(null);
        viewModel.getData(process.taskId, "selectNextNodeExecutor");
        waitFor(() -> viewModel.listData.getValue() != null);
        assertNotNull(viewModel.listData.getValue());
        assertEquals("Wang Fang", viewModel.listData.getValue().get(0).assigneeNames);
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

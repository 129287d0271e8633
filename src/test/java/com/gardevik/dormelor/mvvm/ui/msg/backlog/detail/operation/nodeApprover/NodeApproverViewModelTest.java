package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover;

import static org.junit.Assert.assertEquals;

import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover.bean.NodeApproverEntity;
import com.gardevik.dormelor.stubserver.WorkCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * Job 39: the approver chosen for a later step of a flow is the one the server then assigns that
 * step to.
 */
@RunWith(RobolectricTestRunner.class)
public class NodeApproverViewModelTest {
    private WorkServer server;

    @Before
    public void setUp() throws Exception {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        server = new WorkServer();
        // a second colleague, to be chosen for the HR step
        server.state.addUser("2003", "wang", "Wang#2024", "Wang Fang").tenantIds.add("1001");
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chosenApproverHandlesTheNextStep() {
        WorkCalls.Process process = server.process("Leave request");
        NodeApproverViewModel viewModel = new NodeApproverViewModel(RuntimeEnvironment.getApplication());
        viewModel.getData(process.taskId, "selectNextNodeExecutor");
        WorkServer.waitFor(() -> viewModel.listData.getValue() != null);
        List<NodeApproverEntity> nodes = viewModel.listData.getValue();
        assertEquals(1, nodes.size());
        assertEquals("hrApprove", nodes.get(0).taskDefinitionKey);
        assertEquals("Li Wei", nodes.get(0).assigneeNames);

        ContactEntity wang = new ContactEntity();
        wang.userId = "2003";
        wang.name = "Wang Fang";
        nodes.get(0).contacts = Collections.singletonList(wang);
        viewModel.preDefineSubmit(process.id, nodes);
        WorkServer.waitFor(() -> "2003".equals(process.steps.get(1).assignee));

        viewModel.listData.setValue(null);
        viewModel.getData(process.taskId, "selectNextNodeExecutor");
        WorkServer.waitFor(() -> viewModel.listData.getValue() != null);
        assertEquals("Wang Fang", viewModel.listData.getValue().get(0).assigneeNames);
    }
}

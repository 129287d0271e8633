package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.turn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogListEntity;
import com.gardevik.dormelor.stubserver.WorkCalls;
import com.gardevik.http.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Job 36: a task transferred to a colleague leaves my to-do list and is theirs to handle.
 */
@RunWith(RobolectricTestRunner.class)
public class TurnModelTest {
    private WorkServer server;

    @Before
    public void setUp() throws Exception {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        server = new WorkServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void transferMovesTheTask() {
        WorkCalls.Process process = server.process("Material purchase");
        String taskId = process.taskId;
        assertTrue(todoIds().contains(taskId));

        TurnParam param = new TurnParam();
        param.fromUserId = "2001";
        param.toUserId = process.startUserId;
        param.toUserName = "Li Wei";
        param.message = "please take over";
        Response<Void> response = new TurnModel().turn(taskId, param).blockingFirst();
        assertTrue(response.isSuccessful());
        assertFalse(todoIds().contains(taskId));
        assertEquals(process.startUserId, process.steps.get(process.step).assignee);
    }

    private static List<String> todoIds() {
        BacklogListEntity list = HttpManager.getInstance().create(V2BacklogApi.class)
                .getBacklogList(0, 20, null, null, true).blockingFirst().body();
        List<String> ids = new ArrayList<>();
        for (BacklogDetailEntity e : list.data) {
            ids.add(e.id);
        }
        return ids;
    }
}

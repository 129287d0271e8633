package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.stubserver.WorkCalls;
import com.gardevik.http.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Job 37: a co-signer added before me handles the task first; with nobody chosen the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class AddSignModelTest {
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
    public void coSignerBeforeMeTakesTheTask() {
        WorkCalls.Process process = server.process("Material purchase");
        AddSignParamEntity param = new AddSignParamEntity();
        param.message = "please check first";
        param.candidateUsers = Collections.emptyList();
        assertFalse(new AddSignModel().addSign(false, process.taskId, param).blockingFirst().isSuccessful());

        ContactEntity colleague = new ContactEntity();
        colleague.userId = process.startUserId;
        colleague.name = "Li Wei";
        param.candidateUsers = Collections.singletonList(colleague);
        assertTrue(new AddSignModel().addSign(false, process.taskId, param).blockingFirst().isSuccessful());

        assertEquals(process.startUserId, process.steps.get(process.step).assignee);
        for (BacklogDetailEntity e : HttpManager.getInstance().create(V2BacklogApi.class)
                .getBacklogList(0, 20, null, null, true).blockingFirst().body().data) {
            assertFalse("Material purchase".equals(e.processInstanceName));
        }
    }
}

package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.circulate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.read.ReadModel;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.read.ReadParam;
import com.gardevik.http.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * Job 38: a task sent for reading shows on the reader's to-read list until the reader marks it read.
 */
@RunWith(RobolectricTestRunner.class)
public class CirculateModelTest {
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
    public void sentForReadingThenRead() {
        int before = toRead().size();
        CirculateParam param = new CirculateParam();
        param.taskId = server.process("Material purchase").taskId;
        CirculateParam.CirculationUsers me = new CirculateParam.CirculationUsers();
        me.userId = "2001";
        me.userName = "Demo";
        param.circulationToUsers = Collections.singletonList(me);
        param.suggestion = "for your information";
        assertTrue(new CirculateModel().circulate(param).blockingFirst().isSuccessful());

        List<BacklogDetailEntity> toRead = toRead();
        assertEquals(before + 1, toRead.size());
        BacklogDetailEntity sent = toRead.stream().filter(e -> "Material purchase".equals(e.processInstanceName))
                .findFirst().orElseThrow(AssertionError::new);

        assertTrue(new ReadModel().read(sent.id, new ReadParam("read")).blockingFirst().isSuccessful());
        assertEquals(before, toRead().size());
    }

    private static List<BacklogDetailEntity> toRead() {
        return HttpManager.getInstance().create(V2BacklogApi.class).getNeedReadBacklogList(0, 20)
                .blockingFirst().body().data;
    }
}

package com.gardevik.dormelor.mvvm.ui.msg.backlog;

import static org.junit.Assert.assertEquals;

import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 44: the risk-warning task module is the category the server holds under code "risk", with the page that
 * lists its tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class BacklogWarnViewModelTest {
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
    public void loadsTheRiskCategory() {
        BacklogWarnViewModel viewModel = new BacklogWarnViewModel(RuntimeEnvironment.getApplication());
        viewModel.getData();
        WorkServer.waitFor(() -> viewModel.taskInfo.getValue() != null);
        assertEquals("risk", viewModel.taskInfo.getValue().getCode());
        assertEquals("mobile-apps/risk-warning/index.html", viewModel.taskInfo.getValue().getTaskConfigMap().getAppPageUrl());
    }
}

package com.gardevik.playlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppPage;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.playlib.dahuatech.DahuaLiveActivity;
import com.gardevik.playlib.view.VideoActivity;
import com.gardevik.playlib.widget.RTSLiveActivity;
import com.gardevik.playlib.ysyopen.YsyLiveActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVMRuntime;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DevicePlayersTest {
    private WorkServer server;
    private MiniAppPage page;

    @Before
    public void setUp() throws Exception {
        server = WorkScreens.start();
        page = MiniAppPage.open("progress");
    }

    @After
    public void tearDown() {
        WorkScreens.stop(server);
    }

    /** The player that the page's action opens. */
    private Activity open(Class<? extends Activity> type, String action, Object... args) throws Exception {
        page.exec(action, args);
        Activity activity = Robolectric.buildActivity(type, MiniAppPage.opened(type)).setup().get();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return activity;
    }

    /**
     * The players that a page's bridge actions showHikvision, showHikvision8700, showDHVideo and showYSYLiveVideo
     * open: each lays out its window grid and reports what its device SDK stand-in answers (no device, NVR, platform
     * or Ezviz cloud is reachable from here).
     */
    @Test
    public void eachPlayerOpensWithItsStandIn() throws Exception {
        Activity hik = open(VideoActivity.class, "showHikvision", "NVR", "127.0.0.1", "8000", "admin", "pw");
        assertTrue(hik.findViewById(R.id.liveview_liveviewgroup).isShown());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        // the iVMS platform SDK is 32-bit only: a 64-bit phone refuses the action, a 32-bit one opens the player
        ShadowVMRuntime.setIs64Bit(true);
        page.exec("showHikvision8700", "127.0.0.1", "8000", "admin", "pw");
        WorkServer.waitFor(() -> !page.results.isEmpty());
        assertEquals(2001, new JSONObject(page.results.get(0).getMessage()).getInt("code"));
        ShadowVMRuntime.setIs64Bit(false);
        Activity ivms = open(RTSLiveActivity.class, "showHikvision8700", "127.0.0.1", "8000", "admin", "pw");
        assertEquals(ivms.getString(R.string.rtsp_fail), ShadowToast.getTextOfLatestToast());

        Activity dahua = open(DahuaLiveActivity.class, "showDHVideo", "127.0.0.1", "37777", "admin", "pw");
        assertEquals(dahua.getString(R.string.NET_LOGIN_ERROR_CONNECT), ShadowToast.getTextOfLatestToast());

        Activity ysy = open(YsyLiveActivity.class, "showYSYLiveVideo", new JSONObject().put("appkey", "k").put("accessToken", "t")
                .put("projectId", "P100").put("host", CloudTAddress.getServiceURL().replaceAll("/$", ""))
                .put("zlToken", "zl-token-P100").put("specialDevice", "")
                .put("rooms", "[{\"deviceId\":\"D1\",\"deviceName\":\"Gate camera\",\"deviceSerial\":\"S1\",\"channelNo\":1,\"sourceType\":\"ysy\",\"controllable\":true}]"));
        // the Ezviz player stand-in reports every play as failed (no cloud): code 120001
        assertEquals(ysy.getString(R.string.ma11f1f0a6e200c437dc186ff05077aa4), ShadowToast.getTextOfLatestToast());
    }
}

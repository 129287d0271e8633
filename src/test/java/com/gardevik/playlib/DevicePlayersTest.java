package com.gardevik.playlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.gardevik.dormelor.stubserver.StubServerRule;
import com.gardevik.playlib.dahuatech.DahuaLiveActivity;
import com.gardevik.playlib.view.VideoActivity;
import com.gardevik.playlib.widget.RTSLiveActivity;
import com.gardevik.playlib.ysyopen.YsyLiveActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DevicePlayersTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    private Activity open(Class<? extends Activity> type, Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return activity;
    }

    private static Intent device(String name) {
        return new Intent().putExtra("deviceName", name).putExtra("deviceIP", "127.0.0.1")
                .putExtra("devicePort", "8000").putExtra("userName", "admin").putExtra("password", "pw");
    }

    /**
     * The players that the JS actions showHikvision, showHikvision8700, showDHVideo and showYSYLiveVideo open, with
     * their extras: each lays out its window grid and reports what its device SDK stand-in answers (no device, NVR,
     * platform or Ezviz cloud is reachable from here).
     */
    @Test
    public void eachPlayerOpensWithItsStandIn() throws Exception {
        Activity hik = open(VideoActivity.class, device("NVR"));
        assertTrue(hik.findViewById(R.id.liveview_liveviewgroup).isShown());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        Activity ivms = open(RTSLiveActivity.class, device("iVMS"));
        assertEquals(ivms.getString(R.string.rtsp_fail), ShadowToast.getTextOfLatestToast());

        Activity dahua = open(DahuaLiveActivity.class, device("Dahua"));
        assertEquals(dahua.getString(R.string.NET_LOGIN_ERROR_CONNECT), ShadowToast.getTextOfLatestToast());

        Activity ysy = open(YsyLiveActivity.class, new Intent().putExtra("appkey", "k").putExtra("accessToken", "t")
                .putExtra("projectId", "P100").putExtra("host", "http://" + server.server().site())
                .putExtra("zlToken", "zl-token-P100").putExtra("specialDevice", "")
                .putExtra("rooms", "[{\"deviceId\":\"D1\",\"deviceName\":\"Gate camera\",\"deviceSerial\":\"S1\",\"channelNo\":1,\"sourceType\":\"ysy\",\"controllable\":true}]"));
        // the Ezviz player stand-in reports every play as failed (no cloud): code 120001
        assertEquals(ysy.getString(R.string.ma11f1f0a6e200c437dc186ff05077aa4), ShadowToast.getTextOfLatestToast());
    }
}

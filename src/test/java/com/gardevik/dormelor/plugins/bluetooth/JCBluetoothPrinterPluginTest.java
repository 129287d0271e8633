package com.gardevik.dormelor.plugins.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppPage;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 30: a page draws a label and prints it; with no printer in reach the print fails instead of reporting success. */
@RunWith(RobolectricTestRunner.class)
public class JCBluetoothPrinterPluginTest {

    private WorkServer server;
    private MiniAppPage page;

    @Before
    public void openThePage() throws Exception {
        server = WorkScreens.start();
        page = MiniAppPage.open("progress");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
    }

    @After
    public void stop() {
        WorkScreens.stop(server);
    }

    /** The page's cordova.exec of the printer plugin: the answer it gets. */
    private JSONObject exec(String action, Object... args) throws Exception {
        int before = page.results.size();
        page.appView().getPluginManager().getPlugin("JCBluetoothPrinterPlugin")
                .execute(action, new JSONArray(args).toString(), page.callback);
        ShadowLooper.idleMainLooper();
        PluginResult result = page.results.get(before);
        return new JSONObject(result.getMessage());
    }

    @Test
    public void printWithoutAPrinterFails() throws Exception {
        assertEquals(0, exec("startDraw", new JSONObject().put("width", 50).put("height", 30)).getInt("code"));
        assertEquals(0, exec("drawText", new JSONObject().put("text", "B-12 rebar").put("x", 2).put("y", 2)
                .put("width", 46).put("height", 8).put("fontHeight", 4)).getInt("code"));
        assertEquals(2003, exec("print").getInt("code"));
    }
}

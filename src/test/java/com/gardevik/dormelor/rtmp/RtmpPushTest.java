/*
 * Checks that the startRtmp action opens a push screen that connects to an RTMP address. A
 * ServerSocket on a free local port is the target, and the action runs through StartIActiveHandler
 * with a callback that captures its result. The push screen is then built from the started intent
 * and its start button is pressed twice. Success means the socket accepts a connection, toasts
 * report status 0 on open and close, and the button text switches in between.
 */
package com.gardevik.dormelor.rtmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.difference.StartIActiveHandler;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.rtmp.unused.LiveVideoActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

/** The web page's startRtmp action opens the push screen, which connects to the RTMP server. */
@RunWith(RobolectricTestRunner.class)
public class RtmpPushTest {

    @Test
    public void startRtmpOpensThePushScreenAndConnects() throws Exception {
        // Port 0 lets the system choose a free port; try-with-resources closes it whether the test
        // passes or fails.
        try (ServerSocket rtmpServer = new ServerSocket(0)) {
            AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // A one-element array lets the anonymous callback store the result where the test can
            // read it afterwards.
            final PluginResult[] result = new PluginResult[1];
            CallbackContext callback = new CallbackContext("rtmp1", null) {
                @Override
                public void sendPluginResult(PluginResult pluginResult) {
                    result[0] = pluginResult;
                }
            };
            JSONObject args = new JSONObject().put("url", "rtmp://127.0.0.1:" + rtmpServer.getLocalPort() + "/live/site1")
                    .put("orientation", 1);
            // The action takes its options as the first element of a JSON array; the callback must
            // already hold an OK result when start returns.
            StartIActiveHandler.getInstance().start("startRtmp", new JSONArray().put(args), callback, new CordovaInterfaceImpl(page));
            assertEquals(PluginResult.Status.OK.ordinal(), result[0].getStatus());

            Intent intent = shadowOf(page).getNextStartedActivity();
            ActivityController<LiveVideoActivity> controller = Robolectric.buildActivity(LiveVideoActivity.class, intent).setup();
            LiveVideoActivity push = controller.get();
            TextView start = push.findViewById(R.id.btn_startStreaming);
            WorkScreens.tap(start);
            // accept then blocks for at most 5000 ms and throws SocketTimeoutException, failing
            // the test if the screen never connects.
            rtmpServer.setSoTimeout(5000);
            try (Socket pushed = rtmpServer.accept()) {
                assertNotNull(pushed);
            }
            // The status toast arrives from the push thread, so this polls up to 50 rounds of a 20
            // ms sleep plus 100 ms of main-looper time.
            for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("打开推流连接 状态：0"));
            assertEquals("结束直播", start.getText().toString());

            WorkScreens.tap(start);
            // The stop toast is read right after the tap, with no wait, so it has to be shown
            // during the tap itself.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("关闭推流连接 状态：0"));
            controller.destroy();
        }
    }
}

/*
 * Drives incoming-call handling under Robolectric. Each test sends IM text messages to the
 * signed-in user 2001, and each message's JSON body carries a "call" or "hangUp" command. The app
 * answers a call by starting AnswerActivity for a result from the foreground activity. The first
 * test answers the call, hands the result back and reads the script that the bridge plugin
 * captured. The other two check that a busy caller's call and hang-up leave the ringing screen
 * open, and that a hang-up reaching the main thread after the screen is destroyed still leaves the
 * screen finishing.
 */
package com.gardevik.dormelor.rtmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.plugins.beans.PluginExe;
import com.gardevik.dormelor.rtmp.helper.GlassUtil;
import com.gardevik.dormelor.stubserver.StubServerRule;

import io.rong.cloud.RongCloud;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A call command from the web side opens the answer screen; answering hands the call to the web page. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    /**
     * A fresh rule for each test; connect reads its url and site to build the token request.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /** The scripts the bridge plugin sends to its page. */
    private final List<String> scripts = new ArrayList<>();
    /**
     * The plugin handed to GlassUtil.getHandler: execute does nothing, and sendJavascript records
     * each statement in scripts so the test can count and inspect what the answered call sends to
     * the page.
     */
    private final PluginExe glassPlugin = new PluginExe() {
        @Override
        public void execute(String action, JSONArray args, CallbackContext callbackContext) {
        }

        @Override
        public void sendJavascript(String statement) {
            scripts.add(statement);
        }
    };

    @Test
    public void callFromTheWebIsAnsweredAndHandedToThePage() throws Exception {
        // The ring tone plays as a media file of its own length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // A blank FragmentActivity is the foreground screen that starts the answer screen for a
        // result; its shadow's started-for-result queue is what waitFor polls.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RtcCallTest.connect(server, "2001", "demo");
        // Passing glassPlugin here is what lets the answered call's script reach scripts, which
        // the end of the test counts; connect passed null.
        GlassUtil.getHandler(glassPlugin);

        JSONObject call = new JSONObject().put("command", "call").put("callId", "c1").put("userName", "Site office")
                .put("tenantId", "1001").put("projectId", "P1").put("roomType", "1").put("refId", "9").put("roomId", "R7");
        // Addressed to 2001, the user that connect signed in, with the command JSON as the text
        // body; sender 3001 becomes remoteUserId in the script checked at the end.
        Message message = Message.obtain("2001", Conversation.ConversationType.PRIVATE, TextMessage.obtain(call.toString()));
        message.setSenderUserId("3001");
        message.setSentTime(System.currentTimeMillis());
        RongCloud.send(message);
        // The message is handled asynchronously, so waitFor idles the main looper in 50 ms steps,
        // for up to 200 rounds, until the answer screen has been started.
        RtcCallTest.waitFor(() -> shadowOf(page).peekNextStartedActivityForResult() != null);

        Intent ring = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(AnswerActivity.class.getName(), ring.getComponent().getClassName());
        // Robolectric records a start but does not launch it, so the answer screen is built from
        // the captured intent.
        ActivityController<AnswerActivity> controller = Robolectric.buildActivity(AnswerActivity.class, ring).setup();
        AnswerActivity answer = controller.get();
        assertEquals("Site office", ((TextView) answer.findViewById(R.id.txtRemoteUserName)).getText().toString());
        // Tapping button3 must finish the screen with RESULT_OK and a result intent, which the
        // next lines check.
        WorkScreens.tap(answer.findViewById(R.id.button3));
        assertTrue(answer.isFinishing());
        Intent result = shadowOf(answer).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(answer).getResultCode());
        controller.destroy();

        // Returns the answer screen's result to the page as the framework would; this is what
        // produces the single script.
        shadowOf(page).receiveResult(ring, Activity.RESULT_OK, result);
        assertEquals(1, scripts.size());
        // The script calls cordova_callback_telephone with a JSON object that starts with the
        // caller's id and carries the room from the call command.
        assertTrue(scripts.get(0), scripts.get(0).contains("cordova_callback_telephone({\"remoteUserId\":\"3001\""));
        assertTrue(scripts.get(0).contains("\"roomId\":\"R7\""));
    }

    /** A text message from that user to the signed-in user 2001. */
    private static void send(String from, JSONObject command) {
        Message message = Message.obtain("2001", Conversation.ConversationType.PRIVATE, TextMessage.obtain(command.toString()));
        message.setSenderUserId(from);
        message.setSentTime(System.currentTimeMillis());
        RongCloud.send(message);
    }

    @Test
    public void aBusyCallersHangUpLeavesTheRingingCall() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RtcCallTest.connect(server, "2001", "demo");
        // Call b1 from 3001 rings and opens the answer screen; only callId, userName and roomId
        // are given.
        send("3001", new JSONObject().put("command", "call").put("callId", "b1").put("userName", "Site office").put("roomId", "R7"));
        RtcCallTest.waitFor(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        ActivityController<AnswerActivity> controller = Robolectric.buildActivity(AnswerActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup();
        AnswerActivity answer = controller.get();

        // a second caller hears that the line is busy, hangs up and tries again
        List<Message> toSecondCaller = new CopyOnWriteArrayList<>();
        // Puts 3002 online with a listener that collects the messages sent to it; a
        // CopyOnWriteArrayList because the IM thread adds while the test thread reads the size.
        RongCloud.online("3002", toSecondCaller::add);
        send("3002", new JSONObject().put("command", "call").put("callId", "b2").put("userName", "Gate"));
        // The busy reply to call b2 is the first message 3002 receives.
        RtcCallTest.waitFor(() -> toSecondCaller.size() == 1);
        send("3002", new JSONObject().put("command", "hangUp").put("callId", "b2"));
        // After b2's hang-up, a new call b3 gets a second busy reply (size 2), so b2's hang-up did
        // not free the line or end b1.
        send("3002", new JSONObject().put("command", "call").put("callId", "b3").put("userName", "Gate"));
        RtcCallTest.waitFor(() -> toSecondCaller.size() == 2);
        // Runs any main-thread work queued by these messages, so a finish caused by b2's hang-up
        // would already show.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(answer.isFinishing());

        // A hang-up naming b1 from its own caller is what closes the answer screen.
        send("3001", new JSONObject().put("command", "hangUp").put("callId", "b1"));
        RtcCallTest.waitFor(answer::isFinishing);
        controller.destroy();
    }

    @Test
    public void aHangUpThatArrivesAsTheUserEndsTheCallLeavesTheAppRunning() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RtcCallTest.connect(server, "2001", "demo");
        send("3001", new JSONObject().put("command", "call").put("callId", "h1").put("userName", "Site office").put("roomId", "R7"));
        RtcCallTest.waitFor(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        ActivityController<AnswerActivity> controller = Robolectric.buildActivity(AnswerActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup();
        AnswerActivity answer = controller.get();
        // Tapping button7 ends the call from the answer screen; idling runs that before the
        // caller's hang-up is sent.
        WorkScreens.tap(answer.findViewById(R.id.button7));
        shadowOf(Looper.getMainLooper()).idle();

        // the caller hangs up at the same moment: the answer screen is gone when the hang-up reaches the main thread
        send("3001", new JSONObject().put("command", "hangUp").put("callId", "h1"));
        // Sleeps in 20 ms steps, for up to 200 rounds, until the hang-up has posted work to the
        // main looper, without running it, so that the work runs only after the destroy.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // Destroying first and idling afterwards makes the hang-up run against a destroyed screen;
        // the test fails if that throws.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answer.isFinishing());
    }
}

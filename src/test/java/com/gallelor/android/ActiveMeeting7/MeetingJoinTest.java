package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrelor.android.Natives.NativeFuncs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Job 1: the web page's startIActiveMeeting action joins a meeting room through the meeting screen's login. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJoinTest {

    private ActivityController<ActiveMeeting7Activity> controller;
    /** What the web page hears back from the startIActiveMeeting action. */
    private final List<String> results = new ArrayList<>();
    private final CallbackContext callback = new CallbackContext("meeting1", null) {
        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            results.add(pluginResult.getMessage());
        }
    };

    @After
    public void closeMeeting() {
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's startIActiveMeeting action, run through the bridge plugin as the page's cordova.exec does. */
    private ActiveMeeting7Activity join(int roomId, String roomPass) throws Exception {
        Intent intent = startFromPage(roomId, roomPass, "secret", callback);
        controller = Robolectric.buildActivity(ActiveMeeting7Activity.class, intent).setup();
        ActiveMeeting7Activity meeting = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return meeting;
    }

    /** Runs a page's startIActiveMeeting action (user wang, password secret on the server) and returns the meeting screen it opens. */
    static Intent startFromPage(int roomId, String roomPass, String userPass, CallbackContext callback) throws Exception {
        NativeFuncs.addAccount("wang", "secret");
        Application app = RuntimeEnvironment.getApplication();
        JSONObject args = new JSONObject().put("roomId", roomId).put("roompass", roomPass).put("username", "wang")
                .put("userpass", userPass).put("type", "0").put("srvIP", "127.0.0.1").put("srvPort", "11010");
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        com.gardevik.dormelor.plugins.application.Application plugin = new com.gardevik.dormelor.plugins.application.Application();
        plugin.privateInitialize("Application", new CordovaInterfaceImpl(page), null, null);
        plugin.execute("startIActiveMeeting", new JSONArray().put(args), callback);
        Intent intent = null;
        for (int i = 0; i < 50 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the action opens the meeting screen", intent);
        return intent;
    }

    @Test
    public void joinsTheRoomWithItsPasswordAndListsItsParticipants() throws Exception {
        NativeFuncs.addRoom(1201, "Site weekly", "0000");
        NativeFuncs.addUser(1201, "Lin");

        ActiveMeeting7Activity refused = join(1201, "9999");
        assertFalse(ActiveMeeting7Activity.isLogined);
        assertEquals(refused.getString(R.string.imm_room_password_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, NativeFuncs.getRoom(1201).users.size());
        assertEquals(2, new JSONObject(results.get(results.size() - 1)).getInt("code"));
        refused.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(refused.isFinishing());
        // StartMeeting (behind the action) takes no second start within 3 s of the last one.
        Thread.sleep(3100);

        ActiveMeeting7Activity meeting = join(1201, "0000");
        assertTrue(ActiveMeeting7Activity.isLogined);
        assertEquals(0, new JSONObject(results.get(results.size() - 1)).getInt("code"));
        assertEquals("1201", ActiveMeeting7Activity.m_roomid);
        assertEquals("Site weekly", ((TextView) meeting.findViewById(R.id.meeting_name_text_id)).getText().toString());
        assertEquals(2, meeting.mUserList.m_usermap.size());
        assertEquals("2", ((TextView) meeting.findViewById(R.id.imm_user_count)).getText().toString());

        meeting.findViewById(R.id.imm_all_menu_userlist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(meeting.m_UserListDialog.isShowing());
        // each participant's row binds its name (mine marked as mine)
        RecyclerView rows = meeting.m_UserListDialog.findViewById(R.id.recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals(2, rows.getChildCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_username_id)).getText().toString());
        }
        assertTrue(names.toString(), names.contains("Lin") && names.stream().anyMatch(n -> n.startsWith("wang")));
    }
}

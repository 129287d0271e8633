package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallelor.android.FloatWindowDemo.FloatWindowService;
import com.gallelor.android.FloatWindowDemo.MyWindowManager;
import com.gallelor.android.Natives.AppGlobal;
import com.belrelor.android.Natives.IactiveJoinMeeting;
import com.belrelor.android.Natives.NativeFuncs;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.stubserver.MeetingCalls;
import com.gardevik.dormelor.stubserver.StubServerRule;

import cn.com.lanrator.utils.ImmOnMeetListenerUtil;
import cn.com.lanrator.utils.StartMeeting;
import cn.com.lanrator.vo.MeetingInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The web page's startIActiveMeeting action joins a meeting room through the meeting screen's login.
 * Another app (a plain Activity, no app login) joins through the library's public calls.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingJoinTest {

    @Rule
    public StubServerRule server = new StubServerRule();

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
        if (controller != null) {
            controller.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the listeners and AppGlobal live per process: a test is a new one
        ImmOnMeetListenerUtil listeners = new ImmOnMeetListenerUtil();
        listeners.setImmOnMeetExitListener(null);
        listeners.setImmOnMeetInviteListener(null);
        listeners.setImmOnMeetShareListener(null);
        AppGlobal.m_AppGlobal = null;
        AppGlobal.m_UserLoginTool = null;
        ReflectionHelpers.setStaticField(StartMeeting.class, "mLastTime", 0L);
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
        Intent intent = nextStarted();
        assertNotNull("the action opens the meeting screen", intent);
        return intent;
    }

    /** The next activity started (StartMeeting starts the meeting screen from its thread pool), or null within 5 s. */
    private static Intent nextStarted() throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 50 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    /** The meeting screen that another app's call started, joined to its room. */
    private ActiveMeeting7Activity openStarted() throws Exception {
        Intent intent = nextStarted();
        assertNotNull("the call opens the meeting screen", intent);
        controller = Robolectric.buildActivity(ActiveMeeting7Activity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ActiveMeeting7Activity.isLogined);
        return controller.get();
    }

    /**
     * The README's join (token form) with invite and share listeners: each invite entry hands both to the app; the
     * share button shares the phone's screen, stops it and shares again; leaving stops the share and its small window.
     */
    @Test
    public void anAppsListenersHearTheInviteEntriesAndTheScreenShareEndsWithTheMeeting() throws Exception {
        NativeFuncs.addAccount("zhou", "zhou#1");
        NativeFuncs.addRoom(1203, "Design review", "2468").chair = "zhou";
        NativeFuncs.setDBCallAddress(server.server().url() + MeetingCalls.DBCALL_PATH);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<HashMap<String, String>> invites = new ArrayList<>();
        List<HashMap<String, String>> shares = new ArrayList<>();

        IactiveJoinMeeting meeting = new IactiveJoinMeeting(activity);
        meeting.initSdk(activity);
        String token = Base64.encodeToString("un=zhou&pw=zhou#1&rid=1203&rpw=2468&ip=127.0.0.1&an=0&pt=0".getBytes(),
                Base64.NO_WRAP);
        meeting.joinMeeting("{\"userInfo\":{\"ctoken\":\"" + token + "\",\"nickName\":\"Zhou\"}}");
        meeting.setOnMeetInviteListener((screen, room) -> invites.add(room));
        meeting.setOnMeetShareListener((screen, room) -> shares.add(room));

        ActiveMeeting7Activity screen = openStarted();
        assertEquals("1203", ActiveMeeting7Activity.m_roomid);
        assertEquals(1, NativeFuncs.getRoom(1203).users.size());
        for (int i = 0; i < 100 && screen.m_callbackRoomData == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // the menu's invite and the participant list's (the chair's) reach the app instead of the share sheet
        int dialogs = ShadowDialog.getShownDialogs().size();
        WorkScreens.tap(screen.findViewById(R.id.imm_all_menu_invite));
        WorkScreens.tap(screen.findViewById(R.id.imm_all_menu_userlist));
        WorkScreens.tap(screen.m_UserListDialog.findViewById(R.id.img_invate_user));
        WorkScreens.tap(screen.m_UserListDialog.findViewById(R.id.userlist_close));
        assertEquals(2, invites.size());
        assertEquals(invites, shares);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        HashMap<String, String> room = invites.get(0);
        assertEquals("1203", room.get(ImmOnMeetListenerUtil.Imm_Key_Room_ID));
        assertEquals("2468", room.get(ImmOnMeetListenerUtil.Imm_Key_Room_Password));
        assertEquals("Design review", room.get(ImmOnMeetListenerUtil.Imm_Key_Room_Name));
        assertEquals("127.0.0.1", room.get(ImmOnMeetListenerUtil.Imm_Key_Room_Host));
        assertEquals(screen.m_callbackRoomData.IA_START_VALID_TIME, room.get(ImmOnMeetListenerUtil.Imm_Key_Start_Time));
        assertEquals(screen.m_callbackRoomData.IA_END_VALID_TIME, room.get(ImmOnMeetListenerUtil.Imm_Key_End_Time));

        // the share button shares the phone's screen; with the user at the home screen, the small window shows
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.topActivity = new ComponentName("com.android.launcher", "Home");
        shadowOf(screen.getSystemService(ActivityManager.class)).setTasks(List.of(home));
        FloatWindowService sharing = share(screen);
        assertEquals(2, shares.size());
        for (int i = 0; i < 100 && !MyWindowManager.isWindowShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(MyWindowManager.isWindowShowing());
        // the share button again stops it: the service stops and its small window goes
        WorkScreens.tap(screen.findViewById(R.id.imm_all_menu_share));
        assertFalse(ActiveMeeting7Activity.m_isPhoneDshare);
        assertTrue(shadowOf(sharing).isStoppedBySelf());
        assertFalse(MyWindowManager.isWindowShowing());

        // shared again, then leaving the meeting stops the share; no small window comes back
        sharing = share(screen);
        WorkScreens.tap(screen.findViewById(R.id.imm_all_menu_exit));
        WorkScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.speak_ok));
        assertTrue(screen.isFinishing());
        assertFalse(ActiveMeeting7Activity.m_isPhoneDshare);
        assertTrue(shadowOf(sharing).isStoppedBySelf());
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MyWindowManager.isWindowShowing());
    }

    /** A tap on the share button, the capture consent given, and the sharing service that the screen starts. */
    private static FloatWindowService share(ActiveMeeting7Activity screen) {
        WorkScreens.tap(screen.findViewById(R.id.imm_all_menu_share));
        WorkScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.speak_ok));
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent started = shadowOf(screen.getApplication()).getNextStartedService();
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ActiveMeeting7Activity.m_isPhoneDshare);
        return service;
    }

    /** Another app's anonymous join by plain fields to the liveuc host, its user name null, enters the room by its password. */
    @Test
    public void anAnonymousJoinToTheLiveucHostWithANullUserNameEntersTheRoom() throws Exception {
        NativeFuncs.addRoom(1207, "Crane", "9753");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        IactiveJoinMeeting meeting = new IactiveJoinMeeting(activity);
        meeting.initSdk(activity);
        meeting.joinMeeting("{\"userInfo\":{\"serverip\":\"master.confhost.example\",\"username\":null,\"roomid\":1207,"
                + "\"roompass\":\"9753\",\"anonymous\":true,\"nickName\":\"Zhao\"}}");

        openStarted();
        assertEquals("1207", ActiveMeeting7Activity.m_roomid);
        assertEquals(1, NativeFuncs.getRoom(1207).users.size());
    }

    /** cug_start: the CUG service refuses a wrong password; the right one joins the account's room. */
    @Test
    public void cugSignInRefusesAWrongPasswordAndJoinsTheAccountsRoom() throws Exception {
        server.state.cugAccounts.put("li", "li#2");
        NativeFuncs.addAccount("li", "li#2");
        NativeFuncs.addRoom(1204, "Night shift", "1357");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MeetingInfo info = new MeetingInfo();
        info.srvIP = "127.0.0.1";
        info.roomId = 1204;
        info.roompass = "1357";
        info.isAnonymous = 0;
        String cug = server.server().url() + MeetingCalls.CUG_PATH;

        new StartMeeting(activity).cug_start(activity, info, cug, "li", "li#3");
        assertNull(nextStarted());
        assertEquals("认证用户名或密码错误", ShadowToast.getTextOfLatestToast());

        ReflectionHelpers.setStaticField(StartMeeting.class, "mLastTime", 0L);
        new StartMeeting(activity).cug_start(activity, info, cug, "li", "li#2");
        ActiveMeeting7Activity screen = openStarted();
        assertEquals("1204", ActiveMeeting7Activity.m_roomid);
        assertEquals("Night shift", ((TextView) screen.findViewById(R.id.meeting_name_text_id)).getText().toString());
        assertEquals(1, NativeFuncs.getRoom(1204).users.size());
    }

    /** The page's startIActiveMeeting with a token whose password has an equals sign in it joins the token's room. */
    @Test
    public void aTokenWhosePasswordHasAnEqualsSignJoins() throws Exception {
        NativeFuncs.addAccount("qian", "qian=3");
        NativeFuncs.addRoom(1206, "Gate", "8642");
        String token = Base64.encodeToString("un=qian&pw=qian=3&rid=1206&rpw=8642&ip=127.0.0.1&an=0&pt=0".getBytes(),
                Base64.NO_WRAP);
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        com.gardevik.dormelor.plugins.application.Application plugin = new com.gardevik.dormelor.plugins.application.Application();
        plugin.privateInitialize("Application", new CordovaInterfaceImpl(page), null, null);
        plugin.execute("startIActiveMeeting", new JSONArray().put(new JSONObject().put("token", token).put("srvIP", "127.0.0.1")), callback);
        openStarted();
        assertEquals("1206", ActiveMeeting7Activity.m_roomid);
        assertEquals(1, NativeFuncs.getRoom(1206).users.size());
    }

    /** On the UTF-8 meeting host a room's and a participant's Chinese names show as the server sends them. */
    @Test
    public void theUtf8HostsChineseRoomAndParticipantNamesShowAsSent() throws Exception {
        NativeFuncs.addAccount("wang", "secret");
        NativeFuncs.addRoom(1207, "工地周会", "0000");
        NativeFuncs.User lin = NativeFuncs.addUser(1207, "林工");
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        com.gardevik.dormelor.plugins.application.Application plugin = new com.gardevik.dormelor.plugins.application.Application();
        plugin.privateInitialize("Application", new CordovaInterfaceImpl(page), null, null);
        plugin.execute("startIActiveMeeting", new JSONArray().put(new JSONObject().put("roomId", 1207).put("roompass", "0000")
                .put("username", "wang").put("userpass", "secret").put("type", "0").put("srvIP", "master.meetcloud.example")), callback);
        ActiveMeeting7Activity meeting = openStarted();
        assertTrue(ActiveMeeting7Activity.mbServerUtf8);
        assertEquals("工地周会", ((TextView) meeting.findViewById(R.id.meeting_name_text_id)).getText().toString());
        assertEquals("林工", meeting.mUserList.m_usermap.get(lin.id).nickName);
    }

    /** A room password with an ampersand and an equals sign in it reaches the room whole. */
    @Test
    public void joinsARoomWhosePasswordHasAnAmpersandAndAnEqualsSign() throws Exception {
        NativeFuncs.addRoom(1205, "Yard", "a&b=1");
        join(1205, "a&b=1");
        assertTrue(ActiveMeeting7Activity.isLogined);
        assertEquals("1205", ActiveMeeting7Activity.m_roomid);
        assertEquals(1, NativeFuncs.getRoom(1205).users.size());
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
        assertEquals(2, rows.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            names.add(((TextView) WorkScreens.row(rows, i).findViewById(R.id.tv_username_id)).getText().toString());
        }
        assertTrue(names.toString(), names.contains("Lin") && names.stream().anyMatch(n -> n.startsWith("wang")));
    }
}

package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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

import cn.com.lanrator.utils.StartMeeting;
import cn.com.lanrator.vo.MeetingInfo;

/** Job 1: joining a meeting room from StartMeeting through the meeting screen's login. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJoinTest {

    private ActivityController<ActiveMeeting7Activity> controller;

    @After
    public void closeMeeting() {
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActiveMeeting7Activity join(int roomId, String roomPass) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        MeetingInfo info = new MeetingInfo();
        info.srvIP = "127.0.0.1";
        info.servertcpport = "11010";
        info.roomId = roomId;
        info.roompass = roomPass;
        info.username = "wang";
        info.userpass = "secret";
        new StartMeeting().start(app, info);
        Intent intent = null;
        for (int i = 0; i < 50 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("StartMeeting opens the meeting screen", intent);
        controller = Robolectric.buildActivity(ActiveMeeting7Activity.class, intent).setup();
        ActiveMeeting7Activity meeting = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return meeting;
    }

    @Test
    public void joinsTheRoomWithItsPasswordAndListsItsParticipants() throws InterruptedException {
        NativeFuncs.addRoom(1201, "Site weekly", "0000");
        NativeFuncs.addUser(1201, "Lin");

        ActiveMeeting7Activity refused = join(1201, "9999");
        assertFalse(ActiveMeeting7Activity.isLogined);
        assertEquals(refused.getString(R.string.imm_room_password_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, NativeFuncs.getRoom(1201).users.size());
        refused.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(refused.isFinishing());
        // StartMeeting takes no second start within 3 s of the last one.
        Thread.sleep(3100);

        ActiveMeeting7Activity meeting = join(1201, "0000");
        assertTrue(ActiveMeeting7Activity.isLogined);
        assertEquals("1201", ActiveMeeting7Activity.m_roomid);
        assertEquals("Site weekly", ((TextView) meeting.findViewById(R.id.meeting_name_text_id)).getText().toString());
        assertEquals(2, meeting.mUserList.m_usermap.size());
        assertEquals("2", ((TextView) meeting.findViewById(R.id.imm_user_count)).getText().toString());

        meeting.findViewById(R.id.imm_all_menu_userlist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(meeting.m_UserListDialog.isShowing());
    }
}

package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.belrelor.android.Natives.NativeFuncs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Jobs 6, 7, 8, 11, 12 and 15 inside a joined meeting: raise hand, chat, screen share, layout, vote, leave. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomTest {

    private ActivityController<ActiveMeeting7Activity> controller;

    @After
    public void closeMeeting() {
        controller.destroy();
        idle();
    }

    private ActiveMeeting7Activity enter(int roomId) {
        NativeFuncs.addRoom(roomId, "Room " + roomId, "1111");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("activemeeting:SrvIP=127.0.0.1&SrvTCPPort=11010&RoomID="
                + roomId + "&ClassPwd=1111&UserName=wang&Password=secret&AnonymousUser=0"));
        controller = Robolectric.buildActivity(ActiveMeeting7Activity.class, intent).setup();
        ActiveMeeting7Activity meeting = controller.get();
        idle();
        assertTrue(ActiveMeeting7Activity.isLogined);
        return meeting;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void raiseHandIsSetOnTheServerAndInTheList() {
        ActiveMeeting7Activity meeting = enter(1301);
        meeting.findViewById(R.id.imm_all_menu_handup).performClick();
        idle();
        assertTrue((NativeFuncs.getUser(UserStatus.mMyUserID).status & UserStatus.ST_HANDUP) != 0);
        assertTrue(UserStatus.bHandup);
        assertTrue((meeting.mUserList.getUserById(UserStatus.mMyUserID).status & UserStatus.ST_HANDUP) != 0);
    }

    @Test
    public void chatIsSentAndReceived() {
        ActiveMeeting7Activity meeting = enter(1302);
        meeting.findViewById(R.id.imm_all_menu_chat).performClick();
        idle();
        Dialog chat = ShadowDialog.getLatestDialog();
        ((EditText) chat.findViewById(R.id.input)).setText("Concrete arrives at 9");
        chat.findViewById(R.id.send).performClick();
        idle();
        assertTrue(NativeFuncs.getRoom(1302).chat.get(0).endsWith("Concrete arrives at 9<br>"));
        assertEquals("Concrete arrives at 9", meeting.userspeaklist.get(0).Message);
        assertEquals(1, meeting.m_UserMessageDialog.m_BaseRecyclerAdapter.getItemCount());
    }

    @Test
    public void voteIsAnswered() {
        enter(1303);
        NativeFuncs.User host = NativeFuncs.addUser(1303, "Host");
        NativeFuncs.postMtctrlJson(host.id, "{\"cmd\":114,\"id\":7,\"caption\":\"Pour today?\",\"multiple\":0,\"items\":[\"Yes\",\"No\"]}");
        idle();
        Dialog vote = ShadowDialog.getLatestDialog();
        assertTrue(vote.isShowing());
        ListView options = vote.findViewById(R.id.vate_listview_id);
        assertEquals(3, options.getAdapter().getCount());
        options.getAdapter().getView(2, null, options).findViewById(R.id.rb_light).performClick();
        vote.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(host.id + ":{\"cmd\":115,\"id\":7,\"result\":[1]}", NativeFuncs.getRoom(1303).mtctrl.get(0));
        assertFalse(vote.isShowing());
    }

    @Test
    public void screenShareAsksForCaptureAndStartsTheSharingService() {
        ActiveMeeting7Activity meeting = enter(1305);
        meeting.findViewById(R.id.imm_all_menu_share).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.speak_ok).performClick();
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(meeting).getNextStartedActivityForResult();
        shadowOf(meeting).receiveResult(capture.intent, android.app.Activity.RESULT_OK, new Intent());
        Intent service = shadowOf(meeting.getApplication()).getNextStartedService();
        assertEquals(com.gallelor.android.FloatWindowDemo.FloatWindowService.class.getName(), service.getComponent().getClassName());
        assertTrue(ActiveMeeting7Activity.m_isPhoneDshare);
    }

    @Test
    public void layoutTemplateIsSetForTheRoom() {
        ActiveMeeting7Activity meeting = enter(1306);
        meeting.findViewById(R.id.imm_all_menu_layout).performClick();
        idle();
        assertTrue(meeting.m_LayoutArrangementDialog.isShowing());
        meeting.m_LayoutArrangementDialog.findViewById(R.id.btn_setting_ok).performClick();
        idle();
        assertTrue(NativeFuncs.getRoom(1306).moulds.get(0).contains("\"auto\":1"));
        assertEquals(meeting.getString(R.string.imm_dialog_layout_success_setting_auto), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingSignsOutOfTheRoom() {
        ActiveMeeting7Activity meeting = enter(1304);
        int me = UserStatus.mMyUserID;
        meeting.findViewById(R.id.imm_all_menu_exit).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_imm_leave_meeting).performClick();
        idle();
        assertTrue(meeting.isFinishing());
        assertFalse(NativeFuncs.getRoom(1304).users.contains(me));
        assertFalse(ActiveMeeting7Activity.isLogined);
    }
}

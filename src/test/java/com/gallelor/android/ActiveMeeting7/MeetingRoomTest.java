/*
 * Drives a signed-in meeting screen against the in-process NativeFuncs room model and the rule's
 * HTTP server. Each test calls enter or open. These register a room if needed, point the DBCALL
 * address at the rule's server, clear StartMeeting's last start time, run the page action through
 * MeetingJoinTest.startFromPage and build the activity from the intent it starts. Tests then play
 * other participants' events through NativeFuncs calls and tap views with WorkScreens, idling the
 * main looper so that posted work runs. closeMeeting destroys the activity held in the shared
 * controller field and clears the AppGlobal statics so that the next test starts fresh.
 */
package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.Natives.AppGlobal;
import com.gallelor.android.dialog.YuanChenJiePingDialog;
import com.gallelor.android.ewb.Graph;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.MySurfaceCLS;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.stubserver.MeetingCalls;
import com.gardevik.dormelor.stubserver.StubServerRule;

import cn.com.lanrator.parser.UploadUrlParser;
import cn.com.lanrator.utils.StartMeeting;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.robolectric.util.ReflectionHelpers;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import java.time.Duration;

/** Inside a joined meeting: raise hand, chat, screen share, whiteboard, screenshot, layout, vote, invite, leave. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomTest {

    /**
     * A new server for each test. open turns its URL into the DBCALL address, and the invite link
     * checked in the invite test carries its port.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Set by open and destroyed by closeMeeting. closeMeeting calls destroy with no null check, so
     * it depends on the test having reached open's build step.
     */
    private ActivityController<ActiveMeeting7Activity> controller;

    @After
    public void closeMeeting() {
        controller.destroy();
        // Runs the work that destroy posts before the statics below are cleared, so that the work
        // does not find them already gone.
        idle();
        // each test has an Application of its own, as a new process would: the process-wide singleton goes with it
        AppGlobal.m_AppGlobal = null;
        AppGlobal.m_UserLoginTool = null;
    }

    /**
     * Joins with the user password that startFromPage registers for the account. After this, a
     * test can rely on being signed in.
     */
    private ActiveMeeting7Activity enter(int roomId) throws Exception {
        ActiveMeeting7Activity meeting = open(roomId, "secret");
        assertTrue(ActiveMeeting7Activity.isLogined);
        return meeting;
    }

    /** The meeting screen as a page's startIActiveMeeting opens it, for user wang with that password. */
    private ActiveMeeting7Activity open(int roomId, String userPass) throws Exception {
        // A default room is added only when the test has not made one. The page always joins with
        // room password 1111, so a room a test adds itself must use that password too, as every
        // room added here does.
        if (NativeFuncs.getRoom(roomId) == null) {
            NativeFuncs.addRoom(roomId, "Room " + roomId, "1111");
        }
        // the meeting server reports its DBCALL servers at sign-in: the stand-in server here
        NativeFuncs.setDBCallAddress(server.server().url() + MeetingCalls.DBCALL_PATH);
        // each test is a new process: the last start (StartMeeting takes none within 3 s of it) goes with it
        ReflectionHelpers.setStaticField(StartMeeting.class, "mLastTime", 0L);
        // The callback throws away what the page hears. These tests check only the meeting screen
        // and the NativeFuncs state.
        Intent intent = MeetingJoinTest.startFromPage(roomId, "1111", userPass, new CallbackContext("meeting1", null) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
            }
        });
        controller = Robolectric.buildActivity(ActiveMeeting7Activity.class, intent).setup();
        // setup takes the screen through create, start and resume. A further second of looper time
        // runs the sign-in steps that it posts.
        idle();
        return controller.get();
    }

    private static void idle() {
        // Advances the main looper clock by one second and runs the tasks due in that time. It
        // does not wait for background threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds, each of 50 ms of looper time and 20 ms of real sleep, which is about 4
        // s of real time and 10 s of looper time. Background threads get to work, and their posts
        // to the main thread get to run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The check is asserted after the loop, so a timeout fails the test and is not passed
        // over.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void inviteCopiesTheRoomsScheduleAndJoinLink() throws Exception {
        ActiveMeeting7Activity meeting = enter(1307);
        // The invite text includes the room's start time, and that time comes from the DBCALL
        // answer, so the test waits for it.
        waitFor(() -> meeting.m_callbackRoomData != null);
        WorkScreens.tap(meeting.findViewById(R.id.imm_all_menu_invite));
        WorkScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dshare_copy));
        ClipboardManager clipboard = (ClipboardManager) meeting.getSystemService(Context.CLIPBOARD_SERVICE);
        String invite = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(invite, invite.contains("Room 1307\n"));
        assertTrue(invite, invite.contains(meeting.m_callbackRoomData.IA_START_VALID_TIME + "\n"));
        assertTrue(invite, invite.contains("1307\n") && invite.contains("1111\n"));
        // The link's host is the srvIP that startFromPage sends, and its port is the rule's
        // server.
        assertTrue(invite, invite.contains("http://127.0.0.1:" + server.server().port() + "/acenter/startmeeting?info="));
    }

    @Test
    public void inviteBeforeTheRoomsScheduleHasComeStillCopiesTheRoom() throws Exception {
        ActiveMeeting7Activity meeting = enter(1319);
        // the DBCALL servers have not answered with the room's schedule (yet)
        meeting.m_callbackRoomData = null;
        WorkScreens.tap(meeting.findViewById(R.id.imm_all_menu_invite));
        WorkScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dshare_copy));
        ClipboardManager clipboard = (ClipboardManager) meeting.getSystemService(Context.CLIPBOARD_SERVICE);
        String invite = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(invite, invite.contains("Room 1319\n"));
    }

    @Test
    public void aScreenshotIsUploadedToTheRoom() throws Exception {
        NativeFuncs.addRoom(1308, "Room 1308", "1111");
        NativeFuncs.User host = NativeFuncs.addUser(1308, "Host");
        ActiveMeeting7Activity meeting = enter(1308);
        // The upload below needs the image upload URL, which fills in only after sign-in.
        waitFor(() -> !UploadUrlParser.m_UploadImgUrl.isEmpty());
        // the participant at a PC shares its screen; the menu offers remote assistance on it
        NativeFuncs.nativeUserStatus(host.id, UserStatus.ST_SCREENCAST, true);
        idle();
        WorkScreens.tap(meeting.findViewById(R.id.imm_all_menu_more));
        // The test asserts that this button is visible while another participant's screen is being
        // shared.
        View assist = ShadowDialog.getLatestDialog().findViewById(R.id.btn_imm_mueu_xiezhu);
        assertEquals(View.VISIBLE, assist.getVisibility());
        WorkScreens.tap(assist);
        YuanChenJiePingDialog shot = (YuanChenJiePingDialog) ShadowDialog.getLatestDialog();
        // the shared screen's tile (channel 110), laid out in the video area, is cropped into the picture; its texture
        // gets the surface a hardware-drawn window would give it (the stand-in sends no frames: the picture is blank)
        MySurfaceCLS tile = meeting.m_MySurfaceList.get(1);
        assertEquals(110, tile.getnChannel());
        tile.m_mySurface1.setSurfaceTexture(new SurfaceTexture(0));
        WorkScreens.tap(shot.findViewById(R.id.start_capture_cancel));
        // After this tap, the dialog's upload file holds the cropped picture.
        Bitmap picture = BitmapFactory.decodeFile(shot.m_uploadFileName);
        assertEquals(meeting.mParamSet.width, picture.getWidth());
        // The height is width × 1080 / 1920 with integer division, so a width of 1280 gives 720.
        assertEquals(meeting.mParamSet.width * 1080 / 1920, picture.getHeight());
        WorkScreens.tap(shot.findViewById(R.id.start_capture_ok));
        // The server records uploaded pictures by room id as a string.
        waitFor(() -> MeetingCalls.meetingPictures.containsKey("1308"));
        waitFor(() -> meeting.getString(R.string.imm_dialog_upload_success).equals(ShadowToast.getTextOfLatestToast()));
        // the screen share ends: its tile goes
        NativeFuncs.nativeUserStatus(host.id, UserStatus.ST_SCREENCAST, false);
        idle();
        // Only my own tile at index 0 is left. The shared screen's frame is also taken off its
        // parent.
        assertEquals(1, meeting.m_MySurfaceList.size());
        assertEquals(null, tile.m_surfaceFrame.getParent());
    }

    @Test
    public void aStrokeOnTheWhiteboardOfAnOldStyleRoomOpensTheBoardAndMineIsDrawnAndSent() throws Exception {
        // Type 0 makes this an old-style room, and the next assert checks that the screen reads it
        // as one.
        NativeFuncs.addRoom(1309, "Room 1309", "1111").type = 0;
        ActiveMeeting7Activity meeting = enter(1309);
        assertEquals(0, ActiveMeeting7Activity.m_roomtype);
        SurfaceEwb board = meeting.m_SurfaceEwb;
        // The board stays hidden until a whiteboard unit arrives.
        assertEquals(View.GONE, board.getVisibility());
        // another participant draws a line (type 3), in the whiteboard's own unit format
        NativeFuncs.User host = NativeFuncs.addUser(1309, "Host");
        Graph line = board.createGraph(3);
        line.getInfo().setUserId(host.id);
        line.getInfo().setId(1);
        line.addPoint(new PointF(10, 10));
        line.addPoint(new PointF(200, 120));
        // The buffer is larger than the graph's data. onGetUnitData writes the unit and returns
        // its length, and copyOf trims the buffer to exactly that many bytes.
        byte[] unit = new byte[line.getDataLen() + 16];
        NativeFuncs.postEWBData(Arrays.copyOf(unit, board.onGetUnitData(unit, unit.length, line)));
        idle();
        // The first stroke received makes the hidden board visible.
        assertEquals(View.VISIBLE, board.getVisibility());
        assertEquals(1, board.getmListGraph().size());
        assertEquals(host.id, board.getmListGraph().get(0).getInfo().getUserId());
        // the host gives me the whiteboard; I open its tools (the button at its bottom left) and draw with the pen
        NativeFuncs.nativeUserStatus(UserStatus.mMyUserID, UserStatus.ST_WB, true);
        idle();
        // The tap lands 2 px inside the bottom-left corner, on the tools button.
        touch(board, MotionEvent.ACTION_DOWN, 2, board.getHeight() - 2);
        touch(board, MotionEvent.ACTION_UP, 2, board.getHeight() - 2);
        // A pen stroke: down at (100,100), five moves of +20 in x and +15 in y, and up at
        // (200,175), which is 100 + 5 × 20 by 100 + 5 × 15.
        touch(board, MotionEvent.ACTION_DOWN, 100, 100);
        for (int i = 1; i <= 5; i++) {
            touch(board, MotionEvent.ACTION_MOVE, 100 + i * 20, 100 + i * 15);
        }
        touch(board, MotionEvent.ACTION_UP, 200, 175);
        idle();
        assertEquals(2, board.getmListGraph().size());
        assertEquals(UserStatus.mMyUserID, board.getmListGraph().get(1).getInfo().getUserId());
        // The room's store holds the host's posted unit and the one my stroke sent.
        assertEquals(2, NativeFuncs.getRoom(1309).ewb.size());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state. The event goes straight to
        // the view without any window hit-testing.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void theSettingsSetTheCameraBitrate() throws Exception {
        ActiveMeeting7Activity meeting = enter(1310);
        WorkScreens.tap(meeting.findViewById(R.id.imm_all_menu_more));
        WorkScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_imm_mueu_mettingset_text));
        idle();
        SettingDialog settings = meeting.m_settingDialog;
        assertTrue(settings.isShowing());
        // This row opens the camera bitrate list.
        WorkScreens.tap(settings.findViewById(R.id.imm_linearLayoutset5));
        idle();
        // the bitrate list: pick 512 kbps, then close the list
        RecyclerView rows = settings.settingList_dialog.findViewById(R.id.recyclerView);
        // If no row reads 512 kbps, row stays null and the tap below fails.
        View row = null;
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            TextView text = WorkScreens.row(rows, i).findViewById(R.id.item_chat_contect);
            if ("512 kbps".equals(text.getText().toString())) {
                row = WorkScreens.row(rows, i);
            }
        }
        WorkScreens.tap(row);
        WorkScreens.tap(settings.settingList_dialog.findViewById(R.id.userlist_close));
        idle();
        // The value is read back from the saved config, so the choice was stored and not only
        // shown.
        assertEquals(512, com.gallelor.android.domain.ConfigService.LoadConfig(meeting).flow);
        assertEquals("512 kbps", ((TextView) settings.findViewById(R.id.imm_setting_camara_flow)).getText().toString());
    }

    @Test
    public void aWrongUserPasswordIsRefused() throws Exception {
        ActiveMeeting7Activity meeting = open(1311, "guessed");
        assertFalse(ActiveMeeting7Activity.isLogined);
        // Only the start of the text is compared, because the toast may carry more after the error
        // string.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(meeting.getString(R.string.imm_login_error_userwrong)));
        // An empty user list shows that the failed sign-in never entered the room.
        assertTrue(NativeFuncs.getRoom(1311).users.isEmpty());
    }

    @Test
    public void anInvitationAndBeingRemovedAreNoticed() throws Exception {
        ActiveMeeting7Activity meeting = enter(1312);
        NativeFuncs.User host = NativeFuncs.addUser(1312, "Host");
        NativeFuncs.addRoom(1313, "Pour planning", "2222");
        NativeFuncs.invite(host.id, 1313);
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Host invites you to Pour planning (1313), "));
        // the host removes me from the room
        NativeFuncs.kickOut(UserStatus.mMyUserID);
        idle();
        assertEquals(meeting.getString(R.string.imm_kickout_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(meeting.isFinishing());
        // The one user left is the host.
        assertEquals(1, NativeFuncs.getRoom(1312).users.size());
    }

    @Test
    public void aRemovedParticipantsVideoTileGoes() throws Exception {
        NativeFuncs.addRoom(1316, "Room 1316", "1111");
        NativeFuncs.User lin = NativeFuncs.addUser(1316, "Lin");
        ActiveMeeting7Activity meeting = enter(1316);
        // Casting her camera on channel 0 opens the tile at index 1, whose decoder source is her
        // id.
        NativeFuncs.nativeCastUserVideo(lin.id, 0, true);
        idle();
        MySurfaceCLS tile = meeting.m_MySurfaceList.get(1);
        assertEquals(lin.id, tile.m_VidDecWindow.m_srcID);
        // the host removes her from the room: her camera's channel closes with her
        NativeFuncs.kickOut(lin.id);
        idle();
        assertEquals(1, meeting.m_MySurfaceList.size());
        assertEquals(null, tile.m_surfaceFrame.getParent());
        assertEquals(null, meeting.mUserList.getUserById(lin.id));
    }

    /**
     * Each participant's tile has a place of its own on the screen, clear of the top bar and the menu: two to five
     * cameras; five and a shared screen; three, then two beside the shared screen.
     */
    @Test
    public void participantsTilesEachHaveTheirOwnPlace() throws Exception {
        NativeFuncs.addRoom(1317, "Room 1317", "1111");
        ActiveMeeting7Activity meeting = enter(1317);
        List<NativeFuncs.User> others = new ArrayList<>();
        for (String name : new String[]{"Lin", "Zhao", "Sun", "Qian", "Zhou"}) {
            others.add(NativeFuncs.addUser(1317, name));
            // The check runs after each camera comes on, so layouts with one to five tiles are all
            // tested.
            NativeFuncs.nativeCastUserVideo(others.get(others.size() - 1).id, 0, true);
            assertOwnPlaces(meeting, others.size());
        }
        // The screen share adds a sixth tile beside the five cameras.
        NativeFuncs.nativeUserStatus(others.get(0).id, UserStatus.ST_SCREENCAST, true);
        assertOwnPlaces(meeting, 6);
        // With two cameras off, three cameras and the shared screen remain.
        NativeFuncs.nativeCastUserVideo(others.get(3).id, 0, false);
        NativeFuncs.nativeCastUserVideo(others.get(4).id, 0, false);
        assertOwnPlaces(meeting, 4);
        NativeFuncs.nativeCastUserVideo(others.get(2).id, 0, false);
        assertOwnPlaces(meeting, 3);
    }

    /** The open tiles, as many as given, lie whole on the screen, none on another nor under the bars. */
    private static void assertOwnPlaces(ActiveMeeting7Activity meeting, int tiles) {
        idle();
        // One more than tiles, for my own tile.
        assertEquals(tiles + 1, meeting.m_MySurfaceList.size());
        List<Rect> places = new ArrayList<>();
        for (View bar : new View[]{meeting.lay_Menu_BtnTop, meeting.lay_Menu_BtnBottom}) {
            places.add(new Rect());
            assertTrue(bar.getGlobalVisibleRect(places.get(places.size() - 1)));
        }
        for (MySurfaceCLS tile : meeting.m_MySurfaceList.subList(1, tiles + 1)) {
            Rect place = new Rect();
            assertTrue(tile.m_surfaceFrame.getGlobalVisibleRect(place));
            // A visible area equal to the full size means the screen edge clips none of the tile.
            assertEquals(tile.m_surfaceFrame.getWidth() * tile.m_surfaceFrame.getHeight(), place.width() * place.height());
            for (Rect other : places) {
                assertFalse(place + " on " + other, Rect.intersects(place, other));
            }
            places.add(place);
        }
    }

    /**
     * The host opens a member's controls by a finger from the last row of the participant list (four others, one
     * entering after the host), and closes them by a finger.
     */
    @Test
    public void theHostOpensAMembersControlsFromTheParticipantList() throws Exception {
        // Making the signed-in user the chair lets that user open controls for others.
        NativeFuncs.addRoom(1318, "Room 1318", "1111").chair = "wang";
        for (String name : new String[]{"Lin", "Zhao", "Sun"}) {
            NativeFuncs.addUser(1318, name);
        }
        ActiveMeeting7Activity meeting = enter(1318);
        // This user joins after me, so the list must take in a participant who arrives later.
        NativeFuncs.addUser(1318, "Qian");
        idle();
        // Five: me plus the four others.
        assertEquals("5", ((TextView) meeting.findViewById(R.id.imm_user_count)).getText().toString());
        WorkScreens.tap(meeting.findViewById(R.id.imm_all_menu_userlist));
        assertOwnGround(meeting.m_UserListDialog);
        RecyclerView list = meeting.m_UserListDialog.findViewById(R.id.recyclerView);
        // Row index 4 is the last of the five rows.
        View row = WorkScreens.row(list, 4);
        WorkScreens.tap(row.findViewById(R.id.img_user_more));
        assertTrue(meeting.m_ControlUserNewDialog.isShowing());
        assertOwnGround(meeting.m_ControlUserNewDialog);
        // The controls opened are for the user on the tapped row.
        assertEquals(((TextView) row.findViewById(R.id.tv_username_id)).getText(), meeting.m_ControlUserNewDialog.m_userinfo.nickName);
        WorkScreens.tap(meeting.m_ControlUserNewDialog.findViewById(R.id.close_control));
        assertFalse(meeting.m_ControlUserNewDialog.isShowing());
        WorkScreens.tap(meeting.m_UserListDialog.findViewById(R.id.userlist_close));
        assertFalse(meeting.m_UserListDialog.isShowing());
    }

    /** The dialog's window is transparent (its code makes it so): its layout brings an opaque ground of its own. */
    private static void assertOwnGround(Dialog dialog) {
        // The root is the first child of the content frame. A layout with no background makes
        // getBackground return null, and the next line fails.
        View root = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(PixelFormat.OPAQUE, root.getBackground().getOpacity());
    }

    @Test
    public void anotherParticipantsVideoReachesItsTilesDecoderAndTheVoiceIsPlayed() throws Exception {
        List<byte[]> decoded = new CopyOnWriteArrayList<>();
        // The shadow decoder copies each input buffer into decoded, so the test sees exactly what
        // the tile fed it. Both buffer sizes are 64 KiB.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> {
            byte[] data = new byte[in.remaining()];
            in.get(data);
            decoded.add(data);
        }));
        List<byte[]> played = new CopyOnWriteArrayList<>();
        // The listener is static in the shadow, so the finally block removes it before a later
        // test runs.
        ShadowAudioTrack.OnAudioDataWrittenListener output = (track, data, format) -> played.add(data);
        ShadowAudioTrack.addAudioDataListener(output);
        try {
            ActiveMeeting7Activity meeting = enter(1314);
            NativeFuncs.User host = NativeFuncs.addUser(1314, "Host");
            // the host's camera comes on: its tile opens, and its texture gets the surface a hardware-drawn window gives
            NativeFuncs.nativeUserStatus(host.id, UserStatus.ST_VIDEOCAST, true);
            idle();
            MySurfaceCLS tile = meeting.m_MySurfaceList.get(1);
            SurfaceTexture texture = new SurfaceTexture(0);
            tile.m_mySurface1.setSurfaceTexture(texture);
            // The tile's listener is told that the texture is ready, which is what starts its
            // decoder.
            tile.m_mySurface1.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 640, 480);
            // A small frame whose bytes must reach the decoder unchanged.
            byte[] frame = {0, 0, 0, 1, 0x65, 11, 22, 33};
            NativeFuncs.sendVideo(host.id, 0, 640, 480, true, frame);
            byte[] voice = new byte[320];
            Arrays.fill(voice, (byte) 7);
            NativeFuncs.sendVoice(voice);
            // Video and voice come on separate threads, so the wait covers both.
            waitFor(() -> !decoded.isEmpty() && !played.isEmpty());
            assertArrayEquals(frame, decoded.get(0));
            assertArrayEquals(voice, played.get(0));
        } finally {
            ShadowAudioTrack.removeAudioDataListener(output);
        }
    }

    @Test
    public void myCameraAndMicrophoneReachTheRoomWhenTheHostCastsThem() throws Exception {
        // 1280 × 720 × 3 / 2 = 1,382,400 bytes, one full 4:2:0 frame: the luma plane plus half
        // that again for chroma.
        int frameSize = 1280 * 720 * 3 / 2;
        // The encoder copies its input to its output, so the room receives the camera frame
        // exactly as the screen passed it in.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(frameSize, frameSize, (in, out) -> out.put(in)));
        // the microphone gives a 16 kHz stream of samples, each read as long as it lasts
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Sleeps one ms per 32 bytes, so a 640-byte read takes 20 ms. That pace is 16,000
                // two-byte samples a second.
                SystemClock.sleep(sizeInBytes / 32);
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 5);
                return sizeInBytes;
            }
        });
        try {
            ActiveMeeting7Activity meeting = enter(1315);
            // the host casts my video and my voice
            NativeFuncs.nativeCastUserVideo(UserStatus.mMyUserID, 0, true);
            NativeFuncs.nativeCastUserVoice(UserStatus.mMyUserID, true);
            idle();
            byte[] picture = new byte[frameSize];
            Arrays.fill(picture, (byte) 9);
            // the camera keeps delivering its frames; the encoder's output comes a frame or two behind
            NativeFuncs.Room room = NativeFuncs.getRoom(1315);
            // Up to three frames are fed, because the encoder's output lags.
            for (int i = 0; i < 3 && room.video.isEmpty(); i++) {
                shadowOf(meeting.vidEncWnd.mCamera).invokePreviewCallback(picture);
            }
            waitFor(() -> room.voice.size() > 0);
            assertArrayEquals(picture, room.video.get(0));
            // 5 is the fill value of the microphone source.
            assertEquals(5, room.voice.toByteArray()[0]);
        } finally {
            // The source is static in the shadow, so it is cleared even when the test fails.
            ShadowAudioRecord.clearSource();
        }
    }

    /** My camera's frames (NV21: V before U) reach the room in the encoder's semi-planar order, U before V. */
    @Test
    public void myCamerasColoursReachTheRoomInTheEncodersOrder() throws Exception {
        int ySize = 1280 * 720;
        // The luma plane is 921,600 bytes, and the chroma pairs fill the 460,800 bytes after it.
        int frameSize = ySize * 3 / 2;
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(frameSize, frameSize, (in, out) -> out.put(in)));
        ActiveMeeting7Activity meeting = enter(1319);
        NativeFuncs.nativeCastUserVideo(UserStatus.mMyUserID, 0, true);
        idle();
        byte[] picture = new byte[frameSize];
        byte[] encoderInput = new byte[frameSize];
        Arrays.fill(picture, 0, ySize, (byte) 9);
        Arrays.fill(encoderInput, 0, ySize, (byte) 9);
        // Each chroma pair goes in as V=200, U=60 and must come out as U=60, V=200: the bytes at
        // ySize and ySize+1 swap places. Luma is passed through unchanged.
        for (int i = ySize; i < frameSize; i += 2) {
            picture[i] = (byte) 200;
            picture[i + 1] = (byte) 60;
            encoderInput[i] = (byte) 60;
            encoderInput[i + 1] = (byte) 200;
        }
        NativeFuncs.Room room = NativeFuncs.getRoom(1319);
        // Up to three frames are fed, because the encoder's output lags behind its input.
        for (int i = 0; i < 3 && room.video.isEmpty(); i++) {
            shadowOf(meeting.vidEncWnd.mCamera).invokePreviewCallback(picture);
        }
        waitFor(() -> !room.video.isEmpty());
        assertArrayEquals(encoderInput, room.video.get(0));
    }

    @Test
    public void raiseHandIsSetOnTheServerAndInTheList() throws Exception {
        ActiveMeeting7Activity meeting = enter(1301);
        WorkScreens.tap(meeting.findViewById(R.id.imm_all_menu_handup));
        idle();
        // Raising a hand is checked in three places: the server's status bit, the static flag and
        // my entry in the screen's own user list.
        assertTrue((NativeFuncs.getUser(UserStatus.mMyUserID).status & UserStatus.ST_HANDUP) != 0);
        assertTrue(UserStatus.bHandup);
        assertTrue((meeting.mUserList.getUserById(UserStatus.mMyUserID).status & UserStatus.ST_HANDUP) != 0);
    }

    @Test
    public void chatIsSentAndReceived() throws Exception {
        NativeFuncs.addRoom(1302, "Room 1302", "1111");
        ActiveMeeting7Activity meeting = enter(1302);
        NativeFuncs.User lin = NativeFuncs.addUser(1302, "Lin");
        WorkScreens.tap(meeting.findViewById(R.id.imm_all_menu_chat));
        idle();
        Dialog chat = ShadowDialog.getLatestDialog();
        ((EditText) chat.findViewById(R.id.input)).setText("Concrete arrives at 9");
        WorkScreens.tap(chat.findViewById(R.id.send));
        idle();
        // The server stores the message with a trailing <br>.
        assertTrue(NativeFuncs.getRoom(1302).chat.get(0).endsWith("Concrete arrives at 9<br>"));
        assertEquals("Concrete arrives at 9", meeting.userspeaklist.get(0).Message);
        assertEquals(1, meeting.m_UserMessageDialog.m_BaseRecyclerAdapter.getItemCount());
        // the input and send are drawn under the messages, as a user sees them
        Rect list = new Rect(), input = new Rect(), send = new Rect();
        chat.findViewById(R.id.recyclerView).getGlobalVisibleRect(list);
        chat.findViewById(R.id.input).getGlobalVisibleRect(input);
        chat.findViewById(R.id.send).getGlobalVisibleRect(send);
        // Tops at or below the list's bottom put the input and send under the messages, not over
        // them.
        assertTrue(list + " " + input + " " + send, input.top >= list.bottom && send.top >= list.bottom);
        // to one member: the recipient (everyone) opens the picker, where Lin's row is chosen
        WorkScreens.tap(chat.findViewById(R.id.send_to_user_choice));
        assertOwnGround(ShadowDialog.getLatestDialog());
        RecyclerView names = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        for (int i = 0; i < names.getAdapter().getItemCount(); i++) {
            if ("Lin".equals(((TextView) WorkScreens.row(names, i).findViewById(R.id.tv_username_id)).getText().toString())) {
                WorkScreens.tap(WorkScreens.row(names, i));
                break;
            }
        }
        // After the pick, the recipient label shows the chosen member.
        assertEquals("Lin", ((TextView) chat.findViewById(R.id.tv_send_to_user)).getText().toString());
        ((EditText) chat.findViewById(R.id.input)).setText("Bring the drawings");
        WorkScreens.tap(chat.findViewById(R.id.send));
        // A message to one member is stored with that member's id and a colon in front.
        String toLin = NativeFuncs.getRoom(1302).chat.get(1);
        assertTrue(toLin, toLin.startsWith(lin.id + ":") && toLin.endsWith("Bring the drawings<br>"));
    }

    @Test
    public void voteIsAnswered() throws Exception {
        enter(1303);
        NativeFuncs.User host = NativeFuncs.addUser(1303, "Host");
        // Command 114 with id 7 asks a single-choice question with two items.
        NativeFuncs.postMtctrlJson(host.id, "{\"cmd\":114,\"id\":7,\"caption\":\"Pour today?\",\"multiple\":0,\"items\":[\"Yes\",\"No\"]}");
        idle();
        Dialog vote = ShadowDialog.getLatestDialog();
        assertTrue(vote.isShowing());
        ListView options = vote.findViewById(R.id.vate_listview_id);
        // The list holds three rows for the two items.
        assertEquals(3, options.getAdapter().getCount());
        // Tapping the radio on row index 2 sends result [1], the zero-based index of the second
        // item.
        WorkScreens.tap(options.getChildAt(2).findViewById(R.id.rb_light));
        WorkScreens.tap(vote.findViewById(R.id.btn_ok));
        idle();
        // The answer goes out as command 115 with the question's id 7, and it is stored with the
        // host's id in front.
        assertEquals(host.id + ":{\"cmd\":115,\"id\":7,\"result\":[1]}", NativeFuncs.getRoom(1303).mtctrl.get(0));
        assertFalse(vote.isShowing());
    }

    @Test
    public void screenShareAsksForCaptureAndStartsTheSharingService() throws Exception {
        ActiveMeeting7Activity meeting = enter(1305);
        WorkScreens.tap(meeting.findViewById(R.id.imm_all_menu_share));
        idle();
        // The share asks for confirmation first, and its OK button carries the app's OK text.
        TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.speak_ok);
        assertEquals(meeting.getString(R.string.imm_ok), ok.getText().toString());
        WorkScreens.tap(ok);
        idle();
        // The capture consent screen is started for a result, and the test answers it with
        // RESULT_OK.
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(meeting).getNextStartedActivityForResult();
        Intent consent = new Intent();
        shadowOf(meeting).receiveResult(capture.intent, android.app.Activity.RESULT_OK, consent);
        Intent service = shadowOf(meeting.getApplication()).getNextStartedService();
        // The screen starts the sharing service only after the consent comes back.
        assertEquals(com.gallelor.android.FloatWindowDemo.FloatWindowService.class.getName(), service.getComponent().getClassName());
        assertTrue(ActiveMeeting7Activity.m_isPhoneDshare);
        // the service starts its capture from the consent it holds
        assertSame(consent, com.gallelor.android.FloatWindowDemo.FloatWindowService.getResultData());
    }

    @Test
    public void layoutTemplateIsSetForTheRoom() throws Exception {
        ActiveMeeting7Activity meeting = enter(1306);
        WorkScreens.tap(meeting.findViewById(R.id.imm_all_menu_layout));
        idle();
        assertTrue(meeting.m_LayoutArrangementDialog.isShowing());
        // nine pictures, chosen from the count list that drops down under the count
        WorkScreens.tap(meeting.m_LayoutArrangementDialog.findViewById(R.id.imm_template_set_layout));
        RecyclerView counts = shadowOf(meeting.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycle_view);
        // Row index 7 of the count list is 9, as the next line asserts.
        View nine = WorkScreens.row(counts, 7);
        assertEquals("9", ((TextView) nine).getText().toString());
        WorkScreens.tap(nine);
        // Choosing 9 shows the nine-picture template and hides the four-picture one.
        assertEquals(View.VISIBLE, meeting.m_LayoutArrangementDialog.findViewById(R.id.template_layout_09).getVisibility());
        assertEquals(View.GONE, meeting.m_LayoutArrangementDialog.findViewById(R.id.template_layout_04).getVisibility());
        WorkScreens.tap(meeting.m_LayoutArrangementDialog.findViewById(R.id.btn_setting_ok));
        idle();
        // The room's stored template records automatic layout with nine pictures.
        assertTrue(NativeFuncs.getRoom(1306).moulds.get(0).contains("\"auto\":1"));
        assertTrue(NativeFuncs.getRoom(1306).moulds.get(0).contains("\"autoVCount\":9"));
        assertEquals(meeting.getString(R.string.imm_dialog_layout_success_setting_auto), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLayoutTypeKeptIsTheOneTapped() throws Exception {
        ActiveMeeting7Activity meeting = enter(1320);
        WorkScreens.tap(meeting.findViewById(R.id.imm_all_menu_layout));
        idle();
        WorkScreens.tap(meeting.m_LayoutArrangementDialog.findViewById(R.id.imm_shodong_lay_tv));
        // The manual option stores 0 and the automatic option stores 1. The kept type follows the
        // last tap.
        assertEquals("0", meeting.configEntity.templateType);
        WorkScreens.tap(meeting.m_LayoutArrangementDialog.findViewById(R.id.imm_auto_lay_tv));
        assertEquals("1", meeting.configEntity.templateType);
    }

    @Test
    public void leavingSignsOutOfTheRoom() throws Exception {
        ActiveMeeting7Activity meeting = enter(1304);
        // The id is captured before leaving, in case leaving resets UserStatus.
        int me = UserStatus.mMyUserID;
        WorkScreens.tap(meeting.findViewById(R.id.imm_all_menu_exit));
        idle();
        // This is the leave choice in the exit dialog.
        WorkScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_imm_leave_meeting));
        idle();
        assertTrue(meeting.isFinishing());
        // The server's user list for the room no longer holds my id.
        assertFalse(NativeFuncs.getRoom(1304).users.contains(me));
        assertFalse(ActiveMeeting7Activity.isLogined);
    }
}

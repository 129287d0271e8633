/*
 * Runs a meeting screen around a native media library. onCreate publishes the instance and a
 * main-thread handler, registers for the library's callbacks, starts the UDP receiver and lays the
 * login fragment on top. Status and whiteboard callbacks are copied and posted to MainHandler,
 * which passes status to onStatus, while video frames are read from shared buffers and handed to
 * the matching tile's decoder on the calling thread. onOpenCloseVideo adds and removes tiles in
 * m_MySurfaceList and SetSurfaceIndex places them. exit() tears everything down once, guarded by
 * m_isExit, whether reached from the menu, the back key, a kick-out or onDestroy.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.belrelor.android.Natives.ConfigInfo;
import com.belrelor.android.Natives.ConfigMethod;
import com.belrelor.android.Natives.NativeCallback;
import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.FloatWindowDemo.FloatWindowService;
import com.gallelor.android.Natives.AppGlobal;
import com.gallelor.android.Natives.MainHandlerMsg;
import com.gallelor.android.Natives.UserStatusInterface;
import com.gallelor.android.dialog.ControlUserNewDialog;
import com.gallelor.android.dialog.Dshare_Meeting_Dialog;
import com.gallelor.android.dialog.ExitDialog;
import com.gallelor.android.dialog.ExitMeetingDialog;
import com.gallelor.android.dialog.HandUpDialog;
import com.gallelor.android.dialog.LayoutArrangementDialog;
import com.gallelor.android.dialog.NVRDeparmentDialog;
import com.gallelor.android.dialog.NVRDialog;
import com.gallelor.android.dialog.PopupDialog;
import com.gallelor.android.dialog.StopOtherContentVideoDlg;
import com.gallelor.android.dialog.Stream_Set_Dlg;
import com.gallelor.android.dialog.UserListDialog;
import com.gallelor.android.dialog.UserMessageDialog;
import com.gallelor.android.dialog.VoteDialog;
import com.gallelor.android.dialog.YuanChenJiePingDialog;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;
import com.gallelor.android.ewb.SurfaceEwb;
import com.gallelor.android.util.LayoutParamSet;
import com.gallelor.android.util.MySurfaceCLS;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import cn.com.lanrator.parser.BaseParser;
import cn.com.lanrator.parser.ParserCallRoomData;
import cn.com.lanrator.parser.UploadUrlParser;

import cn.com.lanrator.uploadImg.IMChatFileCallBack1;
import cn.com.lanrator.uploadImg.IMChatHandler1;
import cn.com.lanrator.uploadImg.UploadImgToServer1;
import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.HttpUtil;
import cn.com.lanrator.utils.ImmOnMeetListenerUtil;
import cn.com.lanrator.utils.LOGUtils;
import cn.com.lanrator.utils.SpUtil;
import cn.com.lanrator.utils.ThreadPoolManager;
import cn.com.lanrator.utils.UserLoginTool;
import cn.com.lanrator.vo.CallBackCloseRoom;
import cn.com.lanrator.vo.CallBackRoomRemoveUser;
import cn.com.lanrator.vo.CallBackUserOnlineInfo;
import cn.com.lanrator.vo.CallBackUserStatus;
import cn.com.lanrator.vo.DBCallInfo;
import cn.com.lanrator.vo.IPCInfo;
import cn.com.lanrator.vo.MouldInfo;
import cn.com.lanrator.vo.NVRDBCALLUserInfo;
import cn.com.lanrator.vo.PaomadengData;
import cn.com.lanrator.vo.Request;
import cn.com.lanrator.vo.UserMessage;
import cn.com.lanrator.vo.req.IMChatUploadFileVo1;
import cn.com.lanrator.view.DrawTextureView;

/**
 * The meeting screen. It signs in through Login1Activity, receives the native library's callbacks
 * (status over NativeCallback, media over UDPServer), keeps the room's participants (UserList,
 * UserStatus) and opens the meeting's dialogs: participants, chat, votes, layout, NVR, settings, exit.
 */
public class ActiveMeeting7Activity extends FragmentActivity implements NativeCallback.OnNativeCallbackListener, View.OnClickListener,
        IMChatFileCallBack1, UserStatusInterface {

    private static final String TAG = "ActiveMeeting7Activity";
    /**
     * Request code that onActivityResult matches to recognise the screen-capture consent.
     */
    private static final int REQUEST_MEDIA_PROJECTION = 1001;
    /** In-meeting control JSON: a vote opened by its owner (answered with cmd 115). */
    private static final int CMD_VOTE = 114;
    /** Handler message carrying a native status callback (status in arg2). */
    private static final int MSG_NATIVE_STATUS = AppMessage.JniMessageEnd;
    /** Native status: signed in to the MCU, with the live-update URL and the DBCALL servers (as UserLoginTool reads it). */
    private static final int STATUS_MCU_LOGIN = 31;
    /** Whiteboard data from the library, on its way to the board. */
    private static final int MSG_EWB_DATA = AppMessage.JniMessageEnd + 1;
    /** DBCALL methods: the room's schedule (ParserCallRoomData) and the screenshot upload address (UploadUrlParser). */
    private static final int DBCALL_ROOM_DATA = 900159;
    private static final int DBCALL_UPLOAD_IMG_URL = 900160;
    /** The video channel a shared screen is sent on (FloatWindowService sends mine there). */
    private static final int SCREEN_CHANNEL = 110;

    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to the instance being
     * destroyed, so a newer instance stays published.
     */
    public static ActiveMeeting7Activity m_ActiveMeeting7Activity;
    /**
     * Main-looper handler created in onCreate; the callbacks skip posting while it is null.
     */
    public static Handler mMainHandler;
    public static ConfigMethod localHelper = new ConfigMethod();

    /**
     * Decimal string of the room ID from NotifyRoomName; GetUserMeetingDeleteInterface compares
     * against it.
     */
    public static String m_roomid = "";
    public static String m_roompwd = "";
    /**
     * Stays 1 until NotifyRoomName supplies the room's type.
     */
    public static int m_roomtype = 1;
    /** 0, 1, 4 and 5 are the call kinds of a meeting; -1 is a room meeting. */
    public static int m_curMeetingType = -1;
    public static boolean m_isIMCall = false;
    public static boolean isAnonymous = false;
    /**
     * Turns true when the room name arrives and false in exit; onBackPressed uses it to choose
     * between the exit dialog and leaving at once.
     */
    public static boolean isLogined = false;
    public static boolean mbServerUtf8 = false;
    public static boolean mPortraitOrLandscape = true;
    /**
     * Ends with a slash so file names can be appended directly.
     */
    public static String mLocalFilePath = "";
    public static String mNotefilePath = "";
    /**
     * Empty rather than null when no local address is found.
     */
    public static String m_StrIP = "";
    public static String strVersion = "";
    public static String mUserName = "";
    public static String szParamExJson = "";
    public static int mode = 0;
    public static int m_countNeed = 0;
    public static int m_userisRcvvideoOrSendVideo = 0;
    public static int m_cidcameraId = 1;
    public static boolean m_isUseEncodeH265 = false;
    public static boolean m_isCanEncodeH265 = false;
    public static boolean m_McuHaveH265 = false;
    public static boolean m_isPhoneDshare = false;
    public static boolean m_isSpeak_Meeting = false;
    public static boolean m_HaveUsbCamera = false;
    public static boolean m_isUsbCamera = false;
    /**
     * True between onPause and onResume.
     */
    public static boolean m_onPause = false;
    public static CallBackYuanChenData m_CallBackYuanChenData = null;
    public static HuikongUpLoadImg m_huikong_upLoadImg = new HuikongUpLoadImg();

    /** True while the meeting runs; the receivers stop when it turns false. */
    public boolean m_isExit = false;
    /**
     * Set by PleaseQuitMeeting; nothing in this class clears it.
     */
    public boolean m_isExitActivityMeeting7Activity = false;
    public boolean isHisenseZ1 = false;
    public boolean isReleased = false;
    public boolean m_isScreen = false;
    public boolean rcv_server_video = true;
    /**
     * Starts true; the video button flips it and reports the new value as camera presence.
     */
    public boolean m_ShowMyVideoCloseBtn = true;
    public boolean m_hengpingFenpinDshareFullScreen = false;
    public boolean m_ShowLay_EwbScr = false;
    public boolean m_ShowLay_EwbScr_change = false;
    public boolean m_firstIsAdmin = false;
    public boolean m_firstSpeakOpen = true;
    public boolean m_isClickHePingSurfaceView = false;
    /**
     * Set and cleared by handler messages 1022 and 1025 together with starting and stopping the
     * microphone.
     */
    public boolean is_speak_open = false;
    public boolean all_menu_electronic_hands = false;
    /**
     * Unread chat count: raised for each received line, reset to 0 when the chat window opens.
     */
    public int m_isMessageNum = 0;
    public int m_speakid = 0;
    public int m_Audio_yanshi = 0;
    public int m_MaxBandWidth = 0;
    public int mLayoutState = 0;
    public int m_sticImageBorder = 4;
    public int nMouldWidth = 1920;
    public int nMouldHeight = 1080;
    public String mRoomName = "";
    public String m_cid_room = "";
    public String m_cid_roompass = "";
    public String m_strDBCALLAddressparameter = "";
    public String m_downNewfilename = "";

    public ConfigEntity configEntity;
    public UserList mUserList;
    public UserStatus mUserStatus;
    public ClassList mClassList = new ClassList();
    public LayoutParamSet mParamSet;
    public VidEncWindow vidEncWnd;
    public VidEncWindow vidEncWnd2;
    public UserStatusCls m_userStatusCls;
    public MeetingLostInfo meetingLostInfo = new MeetingLostInfo();
    public CallBackCloseRoom m_callbackRoomData;
    public PaomadengData paomadengData;
    public LayoutInflater inflater;
    /**
     * Tile 0, added in onCreate, is my own video; the loops that look up senders start at 1.
     * onRcvFrame on the receiving thread and onOpenCloseVideo on the main thread lock this list
     * around their access.
     */
    public List<MySurfaceCLS> m_MySurfaceList = new ArrayList<>();
    /** Plays the others' voice and captures mine. */
    public AudioRecPlay m_AudioRecPlay;
    /**
     * What the library writes before a frame it leaves in a shared video buffer (AppGlobal.m_VideoBuffer2; the layout
     * is not in the tree and is chosen here): channel, frame index (255 a key frame), time interval, width, height and
     * length, little-endian ints, then the frame.
     */
    private static final int FRAME_HEADER = 24;
    public List<StreamIDCls> m_StreamIDclsList = new ArrayList<>();
    public ArrayList<NVRDBCALLUserInfo> m_NVRDBCALLUserInfoList = new ArrayList<>();
    public ArrayList<IPCInfo> m_ipc_list = new ArrayList<>();
    public ArrayList<DBCallInfo> m_dbcallarr = new ArrayList<>();
    public ArrayList<MouldInfo> m_ArrayMouldInfo = new ArrayList<>();
    public List<UserMessage> userspeaklist = new ArrayList<>();

    public TextView meeting_name_text_id;
    public LinearLayout lay_Menu_BtnTop;
    public LinearLayout lay_Menu_BtnBottom;
    public ImageView imm_all_menu_video_controll;
    public View imm_user_handuplay;
    public View imm_recycler_come_back;
    private TextView imm_user_count;
    private FrameLayout imm_video_container;

    public UserListDialog m_UserListDialog;
    public ControlUserNewDialog m_ControlUserNewDialog;
    public UserMessageDialog m_UserMessageDialog;
    public SettingDialog m_settingDialog;
    public NVRDialog m_NvrDialog;
    public NVRDeparmentDialog m_NVRDeparmentDialog;
    public LayoutArrangementDialog m_LayoutArrangementDialog;
    public HandUpDialog m_HandUpDialog;
    public VoteDialog m_VoteDialog;
    public SurfaceEwb m_SurfaceEwb;
    private UDPServer m_UDPServer;

    public static class StreamIDCls {
        public int m_StreamID;
        public int m_StreamWidth;
        public int m_StreamHeight;
        public int m_StreamnBandwidth;
        public String m_h265 = "";
    }

    /**
     * Filled from a control JSON with cmd 114; multiple and allow_anonymous stay ints as sent, and
     * allow_anonymous is 1 when the JSON omits it.
     */
    public static class VoteData {
        public int id;
        public int userid;
        public String caption;
        public int multiple;
        public int allow_anonymous;
        public ArrayList<VoteDataValue> mArrayVoteData = new ArrayList<>();
    }

    public static class VoteDataValue {
        public String VoteDataContent;
        public boolean isSelect;
    }

    /** State of a remote-assistance (screenshot) request: mode 2 is remote assistance, res 0 granted. */
    public static class CallBackYuanChenData {
        public int m_mode;
        public int m_res;
    }

    public static class HuikongUpLoadImg {
        public int type = 0;
    }

    /** The participant whose video a remote-assistance screenshot is taken of, and its size. */
    public static class UserStatusCls {
        public int userID;
        public int width;
        public int height;
        public boolean bset;
    }

    /**
     * nAudioDownBW grows by the byte count of each received audio packet; the other fields are not
     * written in this class.
     */
    public static class MeetingLostInfo {
        public int nAudioUpBW;
        public int nAudioDownBW;
        public int nAudiodownlost;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and handler are published before the library's callbacks are registered
        // below, so a callback can post as soon as one arrives.
        m_ActiveMeeting7Activity = this;
        mMainHandler = new MainHandler(Looper.getMainLooper());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        inflater = LayoutInflater.from(this);
        configEntity = ConfigService.LoadConfig(this);
        ConfigInfo.mContext = this;
        mLocalFilePath = getFilesDir().getAbsolutePath() + "/";
        // where the capture dialogs write their pictures
        new File(mLocalFilePath, "iactiveupload").mkdirs();
        m_StrIP = ConfigMethod.getLocalIpAddress();
        if (m_StrIP == null) {
            m_StrIP = "";
        }
        strVersion = ConfigMethod.getVersionName1(this);
        mPortraitOrLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Marks the meeting as running; exit() does nothing until this is true and clears it, so
        // its teardown runs once.
        m_isExit = true;
        setContentView(R.layout.imm_meeting_main);
        // tile 0 is my own video
        m_MySurfaceList.add(new MySurfaceCLS());
        findViews();
        mUserList = new UserList(this);
        mUserStatus = new UserStatus(this);
        // A first layout set from the screen size, replaced once the video area has its real size.
        mParamSet = new LayoutParamSet(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, this);
        // the tiles' places are reckoned in the video area, between the top bar and the menu, once it is laid out
        imm_video_container.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Only a change of width or height rebuilds the set, so a move without resizing does
            // nothing; the layout is posted so it is applied after the current layout pass instead
            // of inside it.
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                mParamSet = new LayoutParamSet(right - left, bottom - top, this);
                mMainHandler.post(this::SetSurfaceIndex);
            }
        });
        vidEncWnd = new VidEncWindow(this);
        m_AudioRecPlay = new AudioRecPlay(this);
        // AppGlobal is set up before its handler is used on the next line.
        AppGlobal.getInstance(getApplicationContext());
        AppGlobal.m_MainHandler.SetUserStatusInfterface(this);
        NativeCallback.setOnCallbackListener(this);
        m_UDPServer = new UDPServer(this);
        // create and start here are matched by end and ClearUDPServerData in exit.
        m_UDPServer.create();
        m_UDPServer.start();
        // The login fragment is placed over the meeting screen and recorded on the back stack.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.imm_login_container, Login1Activity.newInstance(getIntent().getData(), getIntent().getDataString()))
                .addToBackStack(null)
                .commit();
    }

    private void findViews() {
        meeting_name_text_id = findViewById(R.id.meeting_name_text_id);
        lay_Menu_BtnTop = findViewById(R.id.lay_Menu_BtnTop);
        lay_Menu_BtnBottom = findViewById(R.id.lay_Menu_BtnBottom);
        imm_all_menu_video_controll = findViewById(R.id.imm_all_menu_video_controll);
        imm_user_handuplay = findViewById(R.id.imm_user_handuplay);
        imm_recycler_come_back = findViewById(R.id.imm_recycler_come_back);
        imm_user_count = findViewById(R.id.imm_user_count);
        m_SurfaceEwb = findViewById(R.id.imm_surface_ewb);
        imm_video_container = findViewById(R.id.imm_video_container);
        // All ten buttons send their clicks to onClick, which tells them apart by view ID.
        int[] buttons = {R.id.imm_all_menu_userlist, R.id.imm_all_menu_chat, R.id.imm_all_menu_handup,
                R.id.imm_all_menu_more, R.id.imm_all_menu_exit, R.id.imm_all_menu_video_controll,
                R.id.imm_all_menu_invite, R.id.imm_all_menu_layout, R.id.imm_user_handuplay, R.id.imm_all_menu_share};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imm_all_menu_userlist) {
            showUserListDialog(0);
        } else if (id == R.id.imm_all_menu_chat) {
            ShowUserMessageDialog();
        } else if (id == R.id.imm_all_menu_handup) {
            // A toggle: sends 0 while my hand is up and 1 otherwise.
            mUserStatus.SetHandup(UserStatus.bHandup ? 0 : 1);
        } else if (id == R.id.imm_all_menu_more) {
            showPopupDialog();
        } else if (id == R.id.imm_all_menu_exit) {
            showExitDialog();
        } else if (id == R.id.imm_all_menu_video_controll) {
            m_ShowMyVideoCloseBtn = !m_ShowMyVideoCloseBtn;
            OnCheckCameraStatus(m_ShowMyVideoCloseBtn);
        } else if (id == R.id.imm_all_menu_share) {
            // While my own screen share runs, the button stops it through the service; otherwise
            // it opens the dialog for stopping another participant's content.
            if (m_isPhoneDshare && FloatWindowService.m_FloatWindowService != null) {
                FloatWindowService.m_FloatWindowService.SendHandlerStopDshare();
            } else {
                new StopOtherContentVideoDlg(this, R.style.imm_MyDialog).show();
            }
        } else if (id == R.id.imm_all_menu_invite) {
            goInviteActivityInputActivity();
        } else if (id == R.id.imm_all_menu_layout) {
            if (m_LayoutArrangementDialog == null) {
                m_LayoutArrangementDialog = new LayoutArrangementDialog(this, R.style.imm_MyDialog, m_ArrayMouldInfo, configEntity);
            }
            m_LayoutArrangementDialog.show();
        } else if (id == R.id.imm_user_handuplay) {
            if (m_HandUpDialog == null) {
                m_HandUpDialog = new HandUpDialog(this, R.style.imm_MyDialog);
            }
            m_HandUpDialog.show();
        }
    }

    public void initToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public static String[] getNode(String strSource, String ch) {
        return ConfigMethod.getNode(strSource, ch);
    }

    // ---- native callbacks (any thread): handed to the main thread ----

    @Override
    public void callbackStatus(byte[] lpData, int nLen, int status) {
        // The bytes are copied because the message is handled later on the main thread; a negative
        // length yields an empty copy. MainHandler reads the length from arg1 and the status from
        // arg2.
        byte[] data = new byte[Math.max(nLen, 0)];
        System.arraycopy(lpData, 0, data, 0, data.length);
        if (mMainHandler != null) {
            mMainHandler.sendMessage(AppMessage.GetMessage(mMainHandler, MSG_NATIVE_STATUS, data, nLen, status));
        }
    }

    @Override
    public void callbackVideoData(int dwSrcID, int dwHead, int dwLen) {
        // Camera video and shared screens both go through onRcvFrame; dwLen is not used, since the
        // length is read from the frame header.
        onRcvFrame(dwSrcID, dwHead);
    }

    @Override
    public void callbackVocData(byte[] data, int nLen) {
        // Counted and played on the calling thread rather than posted.
        meetingLostInfo.nAudioDownBW += nLen;
        if (m_AudioRecPlay != null) {
            m_AudioRecPlay.playBuffer(data, 0, nLen);
        }
    }

    @Override
    public void callbackScrData(int dwSrcID, int dwHead) {
        onRcvFrame(dwSrcID, dwHead);
    }

    /** A received frame (in the shared video buffer dwHead) goes to the decoder of its sender's tile for that channel. */
    private void onRcvFrame(int srcId, int bufferIndex) {
        // No buffer array yet, or an index outside it, drops the frame.
        if (AppGlobal.m_VideoBuffer2 == null || bufferIndex < 0 || bufferIndex >= AppGlobal.m_VideoBuffer2.length) {
            return;
        }
        // duplicate gives an independent position and byte order, so reading here leaves the
        // shared buffer's state as it was; every header read below uses an absolute offset.
        ByteBuffer buffer = AppGlobal.m_VideoBuffer2[bufferIndex].duplicate().order(ByteOrder.LITTLE_ENDIAN);
        int channel = buffer.getInt(0);
        // Example: a header with length 5000 at offset 20 makes the frame body bytes 24 to 5023 of
        // the buffer.
        int len = buffer.getInt(20);
        byte[] frame = new byte[len];
        buffer.position(FRAME_HEADER);
        buffer.get(frame);
        try {
            synchronized (m_MySurfaceList) {
                // Counts down to 1 so tile 0, my own video, is skipped; every tile matching both
                // sender and channel gets the frame.
                for (int i = m_MySurfaceList.size() - 1; i > 0; i--) {
                    MySurfaceCLS surface = m_MySurfaceList.get(i);
                    if (surface.m_VidDecWindow.m_srcID == srcId && surface.getnChannel() == channel) {
                        surface.m_videoData.nGetDataLength += len;
                        // The decoder receives the four header ints at offsets 4, 8, 12 and 16
                        // alongside the copied body.
                        surface.m_VidDecWindow.onRcvH264Data(srcId, channel, buffer.getInt(4), buffer.getInt(8),
                                buffer.getInt(12), buffer.getInt(16), frame, 0, len);
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // a tile closed on the main thread meanwhile
        }
    }

    @Override
    public void callbackiactiveStatusCallback(byte[] lpData, int nLen) {
    }

    @Override
    public void callbackiactiveStatusCallIPCallback(int nAckState) {
    }

    @Override
    public void callbackUserLoginStatus(int status) {
    }

    @Override
    public void callbackMeetingInfoStatus(int status) {
    }

    @Override
    public void callbackgkOnJniStringStatusCallBack(int nStatus, String strStatusValue) {
        // gatekeeper messages (presence, invitations) go to the gatekeeper handler, as UserLoginTool hands them
        if (AppGlobal.m_MainHandler != null) {
            AppGlobal.m_MainHandler.sendMessage(AppGlobal.m_MainHandler.obtainMessage(
                    MainHandlerMsg.MessageOnJniStringStatusCallBack, nStatus, 0, strStatusValue));
        }
    }

    // ---- gatekeeper notices (MainHandlerMsg, main thread) ----

    @Override
    public void UpdateMyPhotoStatus() {
    }

    /** Signed in elsewhere with this account. */
    @Override
    public void KickOutUserOnline() {
        initToast(getString(R.string.imm_kickout_online_tip));
        exit();
    }

    @Override
    public void MySelfKickoutOnline() {
        KickOutUserOnline();
    }

    @Override
    public void GetUserinviteMTInterface(CallBackUserOnlineInfo info) {
        // Only a toast; the invitation is not acted on here.
        initToast(getString(R.string.imm_invite_tip, info.m_nick_name, info.m_roomName, info.m_roomID, info.m_startTime, info.m_endTime));
    }

    @Override
    public void GetUserMeetingDeleteInterface(CallBackRoomRemoveUser info) {
        // The room ID is compared as a decimal string; deletions of other rooms are ignored, and
        // even for this room the meeting is not left.
        if (String.valueOf(info.m_roomID).equals(m_roomid)) {
            initToast(getString(R.string.imm_room_deleted_tip));
        }
    }

    @Override
    public void GetUserOnlineinfoInterface(CallBackUserStatus status) {
    }

    @Override
    public void callbackgkOnJniByteCallBack(int nType, byte[] bData, int nLen) {
    }

    @Override
    public void callbackEWBData(byte[] data, int nLen, int width) {
        if (mMainHandler != null) {
            // Only the first nLen bytes are copied for the main thread; width is not passed on.
            mMainHandler.sendMessage(mMainHandler.obtainMessage(MSG_EWB_DATA, nLen, 0, Arrays.copyOf(data, nLen)));
        }
    }

    @Override
    public void Callbackopengl(int incel) {
    }

    private static int le(byte[] b, int pos) {
        // Reads four bytes at pos as a little-endian signed int; for example 0x10 0x27 0x00 0x00
        // gives 10000.
        return (b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8 | (b[pos + 2] & 0xff) << 16 | (b[pos + 3] & 0xff) << 24;
    }

    private String serverString(byte[] b, int pos, int len) {
        try {
            // Any failure of the server-text decoder falls back to UTF-8 over the same byte range.
            return ConfigMethod.getStringFromeServerString(b, pos, len);
        } catch (Exception e) {
            return new String(b, pos, len, StandardCharsets.UTF_8);
        }
    }

    /** The status callbacks, on the main thread. */
    private void onStatus(int status, byte[] data, int len) {
        switch (status) {
            case NativeFuncs.STATUS_LOGIN_FAILED:
                // The first int is passed to the login screen as the failure code, or 0 when fewer
                // than four bytes came.
                sendToLogin(1071, len >= 4 ? le(data, 0) : 0);
                break;
            case AppMessage.LoginSuccess:
                // My user ID is the first int of the data.
                UserStatus.mMyUserID = le(data, 0);
                ConfigInfo.isLogined = true;
                break;
            case STATUS_MCU_LOGIN: {
                // Layout: URL length at 0, URL bytes from 4 (not used here), the server-list
                // length right after them, then the list. A 20-byte URL, for example, puts the
                // list length at 24 and its text from 28; the text is decoded in the platform's
                // default charset.
                int urlLen = le(data, 0);
                AppGlobal.m_UserLoginTool.ParseDBcallAddress(new String(data, 8 + urlLen, le(data, 4 + urlLen)));
                // The parsed list is adopted only when the parser produced one; otherwise the
                // earlier list stays.
                if (UserLoginTool.m_dbcallarr != null) {
                    m_dbcallarr = UserLoginTool.m_dbcallarr;
                }
                // The path that dbcall appends to each server address.
                m_strDBCALLAddressparameter = SpUtil.getStringSharedPreferencesValue(SpUtil.getSharePerference(this), "imm_dbcall_path");
                break;
            }
            case AppMessage.NotifyRoomList:
                // The login screen is notified once the room list has been parsed into mClassList.
                mClassList.onRoomList(data, len);
                sendToLogin(1069, 0);
                break;
            case AppMessage.NotifyRoomName: {
                // Room ID at 0, name length at 4, name bytes from 8, then the room type; a 12-byte
                // name, for example, puts the type at 20.
                m_roomid = String.valueOf(le(data, 0));
                mRoomName = serverString(data, 8, le(data, 4));
                m_roomtype = le(data, 8 + le(data, 4));
                meeting_name_text_id.setText(mRoomName);
                isLogined = true;
                sendToLogin(1070, 0);
                // With the room known, its schedule and upload address are fetched now.
                requestRoomData();
                break;
            }
            case AppMessage.NOTIFY_USER_LOGIN: {
                UserList.UserInfo user = mUserList.onUserLogin(data, len);
                // A null result adds nobody, but the shown count is refreshed anyway.
                if (user != null) {
                    mUserList.addUser(user);
                }
                UpdateUserList();
                break;
            }
            case AppMessage.NOTIFY_USER_LOGOUT:
                mUserList.removeUserById(mUserList.onUserLogout(data, len));
                UpdateUserList();
                break;
            case AppMessage.NOTIFY_USER_STATUSCHAGNE:
                mUserStatus.OnSetUserStatus(data, len);
                // the whiteboard's edit right follows mine (whiteboard, speaker, admin)
                m_SurfaceEwb.updateToolView();
                break;
            case AppMessage.NotifyWebChat:
                // Sender at 0, private flag at 4 (nonzero means private), text length at 8, text
                // from 12.
                onChatText(le(data, 0), le(data, 4) != 0, serverString(data, 12, le(data, 8)));
                break;
            case AppMessage.JsonParser:
                // Sender at 0, JSON length at 4, UTF-8 JSON from 8.
                onMtctrlJson(le(data, 0), new String(data, 8, le(data, 4), StandardCharsets.UTF_8));
                break;
            case AppMessage.SETCNTS_CombineStreamInfo: {
                MouldInfo[] moulds = new Gson().fromJson(new String(data, 4, le(data, 0), StandardCharsets.UTF_8), MouldInfo[].class);
                // The list is cleared and refilled in place rather than reassigned, so the field
                // keeps referring to the same list object.
                m_ArrayMouldInfo.clear();
                m_ArrayMouldInfo.addAll(Arrays.asList(moulds));
                break;
            }
            case AppMessage.OPEN_CLOSE_VIDEO:
                // Five ints: user, channel, open flag (nonzero opens), width and height.
                onOpenCloseVideo(le(data, 0), le(data, 4), le(data, 8) != 0, le(data, 12), le(data, 16));
                break;
            case AppMessage.NotifyKickout:
                initToast(getString(R.string.imm_kickout_tip));
                exit();
                break;
            // Any other status is ignored.
            default:
                break;
        }
    }

    /** Asks the DBCALL servers for the room's schedule (the invite sheet's) and for the screenshot upload address. */
    private void requestRoomData() {
        // The room ID is captured now, so the request uses this room even if the field changes
        // before the task runs.
        final String roomId = m_roomid;
        // The HTTP calls block, so they run on a pool thread, one request after the other.
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                final CallBackCloseRoom room = (CallBackCloseRoom) dbcall(DBCALL_ROOM_DATA, roomId, new ParserCallRoomData());
                // Its result is not used here; only the room schedule is applied below.
                dbcall(DBCALL_UPLOAD_IMG_URL, roomId, new UploadUrlParser());
                if (room != null && mMainHandler != null) {
                    // The fields are written on the main thread, and only when the schedule came
                    // back.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            m_callbackRoomData = room;
                            m_cid_room = String.valueOf(room.IA_ROOMID);
                            m_cid_roompass = room.IA_R_PWD_NORMAL;
                        }
                    });
                }
            }
        });
    }

    /** One DBCALL request {method, body:{roomid}}, tried on each DBCALL server in turn as VidEncCloseCamera does. */
    private Object dbcall(int method, String roomId, BaseParser<?> parser) {
        Request request = new Request();
        request.context = this;
        request.jsonParser = parser;
        TreeMap<String, String> data = new TreeMap<>();
        try {
            // The form field "data" carries, for example,
            // {"method":900159,"body":{"roomid":"1234"}}.
            data.put("data", new JSONObject().put("method", method)
                    .put("body", new JSONObject().put("roomid", roomId)).toString());
        } catch (Exception e) {
            return null;
        }
        request.requestDataMap = data;
        String host = SpUtil.getStringSharedPreferencesValue(SpUtil.getSharePerference(this), "imm_dbcall_host");
        // A copy of the list is iterated so a change to it meanwhile does not disturb the loop;
        // the first non-null response wins, and an empty list gives null.
        for (DBCallInfo server : new ArrayList<>(m_dbcallarr)) {
            request.mStrRequestUrl = host + server.serverip + ":" + server.serverport + m_strDBCALLAddressparameter;
            Object result = HttpUtil.onGetData(request, "utf-8");
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    private void sendToLogin(int what, int arg1) {
        // Dropped silently when the login screen has no handler.
        if (Login1Activity.myHandler != null) {
            Message msg = Login1Activity.myHandler.obtainMessage(what);
            msg.arg1 = arg1;
            Login1Activity.myHandler.sendMessage(msg);
        }
    }

    /** A chat line "<a href="iapp:userid=N">name</a>text<br>" from another participant. */
    private void onChatText(int fromUser, boolean bPrivate, String html) {
        UserList.UserInfo from = mUserList.getUserById(fromUser);
        // Removes every anchor, the sender's name link included, and the private-message arrow;
        // '<a href="iapp:userid=7">Ann</a>hi<br>' ends as "hi" after fromHtml and trim.
        String text = html.replaceAll("(?s)<a [^>]*>.*?</a>", "").replace("&nbsp;==>&nbsp;:&nbsp;", "");
        UserMessage message = new UserMessage();
        message.userID = fromUser;
        // Falls back to the numeric ID when the sender is not in the participant list.
        message.othername = from != null ? from.nickName : String.valueOf(fromUser);
        message.Message = Html.fromHtml(text).toString().trim();
        message.isPrivate = bPrivate;
        message.isMe = false;
        message.avatarId = 1;
        message.Time = new Date();
        userspeaklist.add(message);
        m_isMessageNum++;
        UpUserMessagedata();
    }

    /** In-meeting control JSON from another participant; a vote opens the vote dialog. */
    private void onMtctrlJson(int fromUser, String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // Only votes are handled; any other cmd is ignored.
            if (obj.optInt("cmd") == CMD_VOTE) {
                VoteData vote = new VoteData();
                vote.id = obj.optInt("id");
                vote.userid = fromUser;
                vote.caption = obj.optString("caption");
                vote.multiple = obj.optInt("multiple");
                vote.allow_anonymous = obj.optInt("allow_anonymous", 1);
                JSONArray items = obj.optJSONArray("items");
                for (int i = 0; items != null && i < items.length(); i++) {
                    VoteDataValue value = new VoteDataValue();
                    value.VoteDataContent = items.getString(i);
                    vote.mArrayVoteData.add(value);
                }
                // Each vote opens a new dialog; the field keeps only the latest.
                m_VoteDialog = new VoteDialog(this, vote);
                m_VoteDialog.show();
            }
        } catch (Exception e) {
            // Malformed JSON is only logged; no dialog opens.
            LOGUtils.e(TAG, "mtctrl json: " + e);
        }
    }

    private class MainHandler extends Handler {
        MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Native status carries the status in arg2 and the byte length in arg1, as
            // callbackStatus sends it.
            if (msg.what == MSG_NATIVE_STATUS) {
                onStatus(msg.arg2, (byte[]) msg.obj, msg.arg1);
                return;
            }
            if (msg.what == MSG_EWB_DATA) {
                // Whiteboard errors are caught and logged, so a bad packet is not thrown on the
                // main thread.
                try {
                    m_SurfaceEwb.onRcvRawData((byte[]) msg.obj, msg.arg1);
                } catch (Exception e) {
                    LOGUtils.e(TAG, "whiteboard data: " + e);
                }
                return;
            }
            // The numbered messages come from other classes through this handler.
            switch (msg.what) {
                case 1004:
                case 1031:
                case 1045:
                case 1059:
                case 2026:
                    UpdateUserList();
                    break;
                case 1019:
                    exit();
                    break;
                case 1022:
                    // my voice is cast: capture the microphone for the meeting
                    is_speak_open = true;
                    m_AudioRecPlay.startVoice();
                    break;
                case 1025:
                    is_speak_open = false;
                    m_AudioRecPlay.stopVoice();
                    break;
                case 1043:
                    vidEncWnd.StartPreview();
                    break;
                case 1044:
                    vidEncWnd.StopPreview();
                    break;
                case 1046:
                case 2027:
                    UpdateUserList();
                    break;
                case 1047:
                    initToast(getString(R.string.imm_room_mode_master));
                    break;
                case 1049:
                    initToast(getString(R.string.imm_room_mode_free));
                    break;
                case 1056:
                    // obj is the user ID; the list is refreshed only when onSetStatus returns
                    // true.
                    if (mUserList.onSetStatus((Integer) msg.obj, msg.arg1, msg.arg2)) {
                        UpdateUserList();
                    }
                    break;
                case 2005:
                    if (UserStatus.m_tipPlayVoice) {
                        initToast(getString(UserStatus.bCanplayerVoice ? R.string.imm_all_user_open_play_voice
                                : R.string.imm_all_user_close_play_voice));
                    }
                    break;
                case AppMessage.EnableCastVideo:
                    // Encoding starts only when the recording view has registered itself in
                    // ConfigInfo.
                    if (ConfigInfo.m_MediaCodecRecordGlSurfaceView != null) {
                        ConfigInfo.m_MediaCodecRecordGlSurfaceView.StartEncode();
                    }
                    break;
                case AppMessage.DisableCastVideo:
                    if (ConfigInfo.m_MediaCodecRecordGlSurfaceView != null) {
                        ConfigInfo.m_MediaCodecRecordGlSurfaceView.StopEncode();
                    }
                    break;
                case 2030:
                    imm_user_handuplay.setVisibility(View.GONE);
                    break;
                case 1032:
                    // The whiteboard is shown only in layout state 1.
                    m_SurfaceEwb.setVisibility(mLayoutState == 1 ? View.VISIBLE : View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A participant's video channel opened: a tile (frame, texture and its decoder) joins the video area; or it
     * closed: its tile goes. Another participant's shared screen (channel 110) is what remote assistance works on.
     */
    private void onOpenCloseVideo(int userId, int channel, boolean open, int width, int height) {
        synchronized (m_MySurfaceList) {
            // Any tile already showing this user's channel goes first, on a close and on an open
            // alike, so a repeated open replaces the tile instead of doubling it. Counting down
            // keeps the unvisited indexes valid as tiles are removed, and tile 0 is never touched.
            for (int i = m_MySurfaceList.size() - 1; i > 0; i--) {
                MySurfaceCLS surface = m_MySurfaceList.get(i);
                if (surface.m_VidDecWindow.m_srcID == userId && surface.getnChannel() == channel) {
                    surface.setOpen(false);
                    surface.m_VidDecWindow.SetStopMediaDecoder();
                    imm_video_container.removeView(surface.m_surfaceFrame);
                    m_MySurfaceList.remove(i);
                }
            }
        }
        if (open) {
            MySurfaceCLS surface = new MySurfaceCLS();
            surface.m_surfaceFrame = new FrameLayout(this);
            surface.m_mySurface1 = new DrawTextureView(this);
            surface.m_surfaceFrame.addView(surface.m_mySurface1);
            // The decoder's index is the list size before adding, which is the tile's position
            // once added.
            surface.m_VidDecWindow = new VidDecWindow(this, m_MySurfaceList.size());
            surface.m_VidDecWindow.createVv(surface.m_mySurface1, width, height, userId);
            surface.m_VidDecWindow.m_srcID = userId;
            surface.m_VidDecWindow.m_srcChannel = channel;
            surface.m_VidDecWindow.setOpen(true);
            surface.m_videoData.nWidth = width;
            surface.m_videoData.nHeight = height;
            surface.m_isDshare = channel == SCREEN_CHANNEL;
            surface.setnChannel(channel);
            surface.setOpen(true);
            // Only the list change is locked; the views are touched on the main thread.
            synchronized (m_MySurfaceList) {
                m_MySurfaceList.add(surface);
            }
            imm_video_container.addView(surface.m_surfaceFrame);
        }
        // Opening the screen channel makes its sender the remote-assistance target; closing clears
        // it only if that same user was the target.
        if (channel == SCREEN_CHANNEL && open) {
            m_userStatusCls = new UserStatusCls();
            m_userStatusCls.userID = userId;
            m_userStatusCls.width = width;
            m_userStatusCls.height = height;
            m_userStatusCls.bset = true;
        } else if (channel == SCREEN_CHANNEL && m_userStatusCls != null && m_userStatusCls.userID == userId) {
            m_userStatusCls = null;
        }
        // Every open or close lays the tiles out again.
        SetSurfaceIndex();
    }

    /** Shows the participant count and refreshes the open participant and hand-up lists. */
    public void UpdateUserList() {
        // The count is the number of entries in the participant map.
        imm_user_count.setText(String.valueOf(mUserList.m_usermap.size()));
        // Dialogs are refreshed only while showing; showUserListDialog refreshes the participant
        // list again each time it shows it.
        if (m_UserListDialog != null && m_UserListDialog.isShowing()) {
            m_UserListDialog.updateUserList();
        }
        if (m_HandUpDialog != null && m_HandUpDialog.isShowing()) {
            m_HandUpDialog.updateUserList();
        }
    }

    public void showUserListDialog(int chioceItem) {
        if (m_UserListDialog == null) {
            // chioceItem applies only when the dialog is first built; later calls reuse that
            // dialog.
            m_UserListDialog = new UserListDialog(this, R.style.imm_MyDialog, chioceItem);
        }
        m_UserListDialog.show();
        m_UserListDialog.updateUserList();
    }

    public void ShowUserMessageDialog() {
        if (m_UserMessageDialog == null) {
            m_UserMessageDialog = new UserMessageDialog(this, R.style.imm_MyDialog);
        }
        // Opening the chat counts every line as read.
        m_isMessageNum = 0;
        m_UserMessageDialog.show();
        UpUserMessagedata();
    }

    /** New chat lines: shown in the open chat window. */
    public void UpUserMessagedata() {
        // Nothing happens until the chat window and its adapter exist; ShowUserMessageDialog
        // refreshes right after showing.
        if (m_UserMessageDialog != null && m_UserMessageDialog.m_BaseRecyclerAdapter != null) {
            m_UserMessageDialog.m_BaseRecyclerAdapter.refresh(userspeaklist);
        }
    }

    public void ShowControlUserNewDialog(UserList.UserInfo user) {
        // At most one control dialog: a showing one closes before a new one for the chosen user
        // opens.
        if (m_ControlUserNewDialog != null && m_ControlUserNewDialog.isShowing()) {
            m_ControlUserNewDialog.dismiss();
        }
        m_ControlUserNewDialog = new ControlUserNewDialog(this, R.style.imm_MyDialog, user);
        m_ControlUserNewDialog.show();
    }

    public void ShowHandupTip() {
        // Shown only in an admin-controlled room and only while the participant list is open.
        if (m_UserListDialog != null && m_UserListDialog.isShowing() && UserStatus.isAdminControl()) {
            m_UserListDialog.SetShowHandupLayout();
        }
    }

    private void showPopupDialog() {
        PopupDialog popup = new PopupDialog(this, R.style.imm_MyDialog);
        popup.setOnShareClickLitener(new PopupDialog.OnShareClickLitener() {
            @Override
            public void onHandup() {
                mUserStatus.SetHandup(UserStatus.bHandup ? 0 : 1);
            }

            @Override
            public void onchangestream() {
                ShowStream_Set_Dlg();
            }

            @Override
            public void onimm_mueu_mettingset_text() {
                if (m_settingDialog == null) {
                    m_settingDialog = new SettingDialog(ActiveMeeting7Activity.this, R.style.imm_MyDialog);
                }
                m_settingDialog.show();
            }

            @Override
            public void on_imm_mueu_chat_text() {
                ShowUserMessageDialog();
            }

            @Override
            public void onCancel() {
            }
        });
        popup.show();
    }

    private void showExitDialog() {
        // Admins get the dialog for ending the meeting; for others, both choices in ExitDialog
        // leave through exit().
        if (UserStatus.bIsAdmin) {
            new ExitMeetingDialog(this, R.style.imm_MyDialog).show();
            return;
        }
        ExitDialog dialog = new ExitDialog(this, R.style.imm_MyDialog);
        dialog.setOnShareClickLitener(new ExitDialog.OnExitClickLitener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onbtn_imm_exit_meeting() {
                exit();
            }

            @Override
            public void on_btn_imm_leave_meeting() {
                exit();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Before the room is joined, back leaves without asking.
        if (isLogined) {
            showExitDialog();
        } else {
            exit();
        }
    }

    public void ShowStream_Set_Dlg() {
        new Stream_Set_Dlg(this, R.style.imm_MyDialog).show();
    }

    /** The room's data for the calling app's invite and share listeners (the times from the room's schedule). */
    private HashMap<String, String> meetData() {
        HashMap<String, String> data = new HashMap<>();
        data.put(ImmOnMeetListenerUtil.Imm_Key_Room_ID, m_roomid);
        data.put(ImmOnMeetListenerUtil.Imm_Key_Room_Password, m_roompwd);
        data.put(ImmOnMeetListenerUtil.Imm_Key_Room_Name, mRoomName);
        data.put(ImmOnMeetListenerUtil.Imm_Key_Room_Host, Login1Activity.m_info.srvIP);
        // The times stay empty until requestRoomData's schedule has been applied.
        data.put(ImmOnMeetListenerUtil.Imm_Key_Start_Time, m_callbackRoomData == null ? "" : m_callbackRoomData.IA_START_VALID_TIME);
        data.put(ImmOnMeetListenerUtil.Imm_Key_End_Time, m_callbackRoomData == null ? "" : m_callbackRoomData.IA_END_VALID_TIME);
        return data;
    }

    /** Every invite entry (menu, participant lists): the calling app's listeners take invite and share, else the share sheet. */
    public void goInviteActivityInputActivity() {
        // Both listeners are always called, invite first; the share dialog opens only if neither
        // handled it.
        boolean invited = ImmOnMeetListenerUtil.onMeetInvite(this, meetData());
        if (!ImmOnMeetListenerUtil.onMeetShare(this, meetData()) && !invited) {
            new Dshare_Meeting_Dialog(this, R.style.imm_MyDialog).show();
        }
    }

    public void ShowNVRDepartmentDialog(NVRDBCALLUserInfo info) {
        m_NVRDeparmentDialog = new NVRDeparmentDialog(this, R.style.imm_MyDialog, info);
        m_NVRDeparmentDialog.show();
    }

    public void SetNVRDepartmentDialogData(NVRDBCALLUserInfo.Department_node node, ArrayList<NVRDBCALLUserInfo.Department_node> child) {
        if (m_NVRDeparmentDialog != null) {
            m_NVRDeparmentDialog.setDeptListData(node, child);
        }
    }

    public void SetNVRDialogViewNodeData(NVRDBCALLUserInfo info) {
        if (m_NvrDialog != null) {
            m_NvrDialog.setNVRViewChannelList(info);
        }
    }

    public void notifyNVRDialogViewList() {
        if (m_NvrDialog != null) {
            m_NvrDialog.notifyViewChannelList();
        }
    }

    /** An NVR's online state changed. */
    public void SetNVRDBCALLUserInfo(int uid, int online) {
        // Every entry with that UID is updated, then the open NVR view is refreshed.
        for (NVRDBCALLUserInfo info : m_NVRDBCALLUserInfoList) {
            if (info.nvr_uid == uid) {
                info.m_online = online;
            }
        }
        notifyNVRDialogViewList();
    }

    /** Marks which NVRs are in this room, from the participant list. */
    public void SetNVRDBCALLUserInfoIsMeeting() {
        for (NVRDBCALLUserInfo info : m_NVRDBCALLUserInfoList) {
            // 1 when the NVR's UID is among the participants, else 0.
            info.inroom = mUserList.getUserById(info.nvr_uid) != null ? 1 : 0;
        }
        notifyNVRDialogViewList();
    }

    public void SetNVRDBCALLUSERInfoStatus() {
        SetNVRDBCALLUserInfoIsMeeting();
    }

    /** Hand-up requests: admins get the banner. */
    public void OpenbAdminMode(boolean open) {
        UserStatus.bAdminMode = open;
        UpdateUserList();
    }

    public void CloseAdminMode() {
        OpenbAdminMode(false);
    }

    /** Starts or stops sending my voice. */
    public void SpeakOpen() {
        // Sends the opposite of the current state: 0 while sending, 1 otherwise.
        mUserStatus.SetStartVoice(UserStatus.bStartVoice ? 0 : 1, true);
    }

    public void SetVoiceSpeak() {
        SpeakOpen();
    }

    /** Switches between a voice meeting and a video meeting. */
    public void OpenCloseAllVideo() {
        m_isSpeak_Meeting = !m_isSpeak_Meeting;
        // A voice meeting reports no camera; a video meeting reports one.
        OnCheckCameraStatus(!m_isSpeak_Meeting);
    }

    public void OnCheckCameraStatus(boolean bChecked) {
        mUserStatus.SetHaveCamera(bChecked ? 1 : 0);
    }

    public void OpenCameraParmer(IPCInfo ipc) {
        // Camera 0 closes before it reopens on the IP camera's stream at 1280x720 with the
        // configured frame rate and flow.
        NativeFuncs.nativeCloseCamera(0);
        NativeFuncs.nativeOpenCamera(0, 2, ipc.m_url, configEntity.frameRate, 1280, 720, configEntity.flow);
    }

    public void SetBitmap() {
    }

    public int getVideoCount1() {
        int n = 0;
        for (UserList.UserInfo user : mUserList.m_usermap.values()) {
            // Counts the participants whose video is showing.
            if (user.isShowing) {
                n++;
            }
        }
        return n;
    }

    public boolean isDshare(int channel) {
        // The first tile on that channel decides, tile 0 included; no such tile gives false.
        for (MySurfaceCLS surface : m_MySurfaceList) {
            if (surface.getnChannel() == channel) {
                return surface.m_isDshare;
            }
        }
        return false;
    }

    /**
     * Lays the open tiles out in the video area: a shared screen as the main picture, one camera beside it or up to
     * three in a strip; without one (or with more cameras than the strip holds, the screen then among them), each
     * tile in its own place of LayoutParamSet's set for the number open.
     */
    public void SetSurfaceIndex() {
        List<MySurfaceCLS> cameras = new ArrayList<>();
        List<MySurfaceCLS> shares = new ArrayList<>();
        // Starts at 1 to leave my own tile out of the layout.
        for (int i = 1; i < m_MySurfaceList.size(); i++) {
            (m_MySurfaceList.get(i).m_isDshare ? shares : cameras).add(m_MySurfaceList.get(i));
        }
        // Beyond three cameras, screens join the front of the camera list and take grid places;
        // one screen with four cameras, for example, fills the five-place set with the screen
        // first.
        if (cameras.size() > 3) {
            cameras.addAll(0, shares);
            shares.clear();
        }
        for (MySurfaceCLS surface : shares) {
            // With two or three cameras the screen takes the area beside the strip; with at most
            // one camera it takes the main place.
            if (cameras.size() > 1) {
                surface.m_surfaceFrame.setLayoutParams(mPortraitOrLandscape ? mParamSet.fpm_myDshareshupingHaveOtherVideo() : mParamSet.fpm_hengpingDshare_left());
            } else {
                surface.m_surfaceFrame.setLayoutParams(mPortraitOrLandscape ? mParamSet.fpm_myDshareshuping() : mParamSet.fpm_myDsharehengping());
            }
        }
        // After the merge above, a screen stays apart only beside at most three cameras, so the
        // strip sets have a place for each.
        FrameLayout.LayoutParams[] places = cameraPlaces(cameras.size(), !shares.isEmpty());
        for (int i = 0; i < cameras.size(); i++) {
            // more tiles than a set has places (nine) share its last one
            cameras.get(i).m_surfaceFrame.setLayoutParams(places[Math.min(i, places.length - 1)]);
        }
    }

    /** The places of n open camera tiles: LayoutParamSet's set for that number, beside a shared screen or not. */
    private FrameLayout.LayoutParams[] cameraPlaces(int n, boolean dshareOpen) {
        LayoutParamSet p = mParamSet;
        boolean portrait = mPortraitOrLandscape;
        // A screen with two or three cameras uses the three-place strip; n never exceeds 3 here
        // because SetSurfaceIndex merges larger counts.
        if (dshareOpen && n > 1) {
            return portrait ? new FrameLayout.LayoutParams[]{p.fpm_shupingtwolay_left1(), p.fpm_shupingtwolay_left2(), p.fpm_shupingtwolay_left3()}
                    : new FrameLayout.LayoutParams[]{p.fpm_hengpingOtherVideoRight1(), p.fpm_hengpingOtherVideoRight2(), p.fpm_hengpingOtherVideoRight3()};
        } else if (dshareOpen || n <= 1) {
            return new FrameLayout.LayoutParams[]{dshareOpen ? (portrait ? p.fpm_mainVideoDshareshuping() : p.fpm_myVideoDsharehengping())
                    : (portrait ? p.fpm_MainVideoNoDshareshuping() : p.fpm_myVideonoDsharehengping())};
        } else if (n == 2) {
            return new FrameLayout.LayoutParams[]{p.fpm_twolay_left(), p.fpm_twolay_right()};
        } else if (n == 3) {
            return portrait ? new FrameLayout.LayoutParams[]{p.fpm_shuping_threelay_top_left(), p.fpm_shuping_threelay_top_right(), p.fpm_shuping_threelay_Bottom()}
                    : new FrameLayout.LayoutParams[]{p.fpm_threelay_top_left(), p.fpm_threelay_top_right(), p.fpm_threelay_bottom()};
        } else if (n == 4) {
            return portrait ? new FrameLayout.LayoutParams[]{p.fpm_shuping_threelay_top_left(), p.fpm_shuping_threelay_top_right(), p.fpm_shuping_threelay_Bottomleft(), p.fpm_shuping_threelay_Bottomright()}
                    : new FrameLayout.LayoutParams[]{p.fpm_Four_surfaceEwbclose1(), p.fpm_Four_surfaceEwbclose3(), p.fpm_Four_surfaceEwbclose2(), p.fpm_Four_surfaceEwbclose4()};
        } else if (n == 5) {
            return new FrameLayout.LayoutParams[]{p.fpm_Five_1(), p.fpm_Five_2(), p.fpm_Five_3(), p.fpm_Five_4(), p.fpm_Five_5()};
        }
        // Six tiles use the six-place list; seven or more use the nine-place list.
        return n == 6 ? p.fpm_GetVideoList() : p.fpm_GetNineVideoList();
    }

    /** A decoder started on a tile (on the receiving thread): the tiles are laid out again on the main thread. */
    public void SetMessageSurfaceIndex() {
        mMainHandler.post(this::SetSurfaceIndex);
    }

    public void showReturnMenuBtn1(boolean show) {
        // The top and bottom menu bars show and hide together.
        lay_Menu_BtnTop.setVisibility(show ? View.VISIBLE : View.GONE);
        lay_Menu_BtnBottom.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setDownNewfilename(String filename) {
        m_downNewfilename = filename;
    }

    /** Remote assistance (mode 2): the screenshot dialog of the assisted video. */
    public void Setyuanchengxiezhu(int mode) {
        // A fresh state object for each request, starting with res 0; SetyuanchengxiezhuStop
        // clears it.
        m_CallBackYuanChenData = new CallBackYuanChenData();
        m_CallBackYuanChenData.m_mode = mode;
        m_CallBackYuanChenData.m_res = 0;
        new YuanChenJiePingDialog(this, R.style.imm_MyDialog).show();
    }

    public void SetyuanchengxiezhuStop() {
        m_CallBackYuanChenData = null;
    }

    /** Whiteboard data drawn here, sent to the meeting (from the given user, 0 for me). */
    public void SetnativeEWBData(byte[] data, int len, int userId) {
        NativeFuncs.nativeSendEWBData(data, len, userId);
    }

    /** A background picture of the whiteboard (raw pixels), shown to the meeting. */
    public void SetnativeShowBitmap(byte[] pixels, int width, int height) {
        NativeFuncs.nativeShowBitmap(pixels, width, height);
    }

    /** One annotation point (remote assistance) on the assisted user's video, as control JSON cmd 302. */
    public void SetBiaoZhuData(int type, float x, float y, int viewWidth, int viewHeight) {
        // Needs a target from an open shared screen; otherwise nothing is sent.
        if (m_userStatusCls == null) {
            return;
        }
        try {
            JSONObject body = new JSONObject().put("active_type", type).put("id", 0)
                    .put("width", viewWidth).put("height", viewHeight)
                    .put("point_array", new JSONArray().put(new JSONObject().put("x", x).put("y", y)));
            // Each call sends a single point together with the view's width and height; type goes
            // into both method and active_type.
            String json = new JSONObject().put("cmd", 302).put("method", type).put("body", body).toString();
            // Sent only to the assisted user.
            NativeFuncs.nativeSendMtctrlJsonAckEx(json.getBytes(StandardCharsets.UTF_8), m_userStatusCls.userID);
        } catch (Exception e) {
            LOGUtils.e(TAG, "annotation: " + e);
        }
    }

    /** Queues a photo for the meeting's file server; IMChatHandler1 uploads the queue one by one. */
    public void SetUploadDataList(File file, int type) {
        IMChatUploadFileVo1 vo = new IMChatUploadFileVo1();
        vo.filepath = file.getAbsolutePath();
        vo.m_imgtype = type;
        vo.m_CourseName = file.getName();
        vo.upload_status = 2;
        ArrayList<IMChatUploadFileVo1> list = new ArrayList<>();
        // The pending queue is copied, this file is appended, and the whole list goes to a new
        // uploader.
        if (UploadImgToServer1.m_UploadFileList != null) {
            list.addAll(UploadImgToServer1.m_UploadFileList);
        }
        list.add(vo);
        new UploadImgToServer1(list, IMChatHandler1.getInstance(null, this));
    }

    @Override
    public void checkSrvHasCallBack(IMChatUploadFileVo1 vo) {
    }

    @Override
    public void saveFileInfoCallBack(int res, IMChatUploadFileVo1 vo) {
    }

    /** One upload ended: the user is told, and the next waiting file goes. */
    @Override
    public void uploadFileCallBack(int res, IMChatUploadFileVo1 vo) {
        initToast(getString(res == 0 ? R.string.imm_dialog_upload_success : R.string.imm_dialog_upload_error));
        // Sent after every upload, whether it succeeded or not, so the queue moves on.
        IMChatHandler1.mImChatHandler.sendEmptyMessage(9006);
    }

    /** Asks for the screen-capture consent; sharing starts in FloatWindowService once given. */
    public void requestCapturePermission() {
        MediaProjectionManager mpm = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        startActivityForResult(mpm.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A denied or cancelled consent leaves sharing off.
        if (requestCode == REQUEST_MEDIA_PROJECTION && resultCode == RESULT_OK) {
            m_isPhoneDshare = true;
            // the service starts its MediaProjection from the consent it holds
            FloatWindowService.setResultData(data);
            Intent intent = new Intent(this, FloatWindowService.class);
            // From Android 8.0 a service meant to run in the foreground is started with
            // startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }

    /** The host asked everyone to leave: the countdown dialog closes the meeting. */
    public void PleaseQuitMeeting() {
        m_isExitActivityMeeting7Activity = true;
    }

    /** The host leaves without ending the meeting for the others. */
    public void LeaveExitAPP() {
        exit();
    }

    public void exit1() {
        exit();
    }

    /** Leaves the meeting: stops the receivers, signs out of the server, tells the host app. */
    public void exit() {
        // Runs once: the first call clears m_isExit, so later calls from onDestroy or callbacks
        // return here.
        if (!m_isExit) {
            return;
        }
        m_isExit = false;
        isLogined = false;
        ConfigInfo.isLogined = false;
        // Signs out of the server before the receivers, camera and audio stop.
        NativeFuncs.nativeDisconnectServer();
        if (m_UDPServer != null) {
            m_UDPServer.end();
            m_UDPServer.ClearUDPServerData();
        }
        if (vidEncWnd != null) {
            vidEncWnd.StopPreview();
        }
        if (m_AudioRecPlay != null) {
            m_AudioRecPlay.end();
        }
        if (m_isPhoneDshare && FloatWindowService.m_FloatWindowService != null) {
            FloatWindowService.m_FloatWindowService.StopDShare();
        }
        // The meeting list, the login screen and the host app's listener are each told that the
        // meeting ended.
        if (Login1Activity.m_MeetingListBack != null) {
            Login1Activity.m_MeetingListBack.MySelfExitMeeting();
        }
        sendToLogin(1068, 0);
        ImmOnMeetListenerUtil.onMeetExit();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        m_onPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        m_onPause = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the flag changes here; when rotation resizes the video area, the layout listener
        // lays the tiles out again using it.
        mPortraitOrLandscape = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onDestroy() {
        // Does nothing if the meeting already ended; afterwards callbacks are unregistered so none
        // reach this finished instance.
        exit();
        NativeCallback.setOnCallbackListener(null);
        if (m_ActiveMeeting7Activity == this) {
            m_ActiveMeeting7Activity = null;
        }
        super.onDestroy();
    }
}

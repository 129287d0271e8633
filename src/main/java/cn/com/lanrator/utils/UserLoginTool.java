/*
 * Logs in to a conferencing server and opens meetings through a native layer, sending results to a
 * caller-supplied Handler as Message.what codes defined here. The constructor registers one native
 * callback listener that decodes binary status payloads (server list, MCU login result, dbcall
 * address list, gk value) into SharedPreferences and passes outcomes on. A typical flow: Login
 * starts a guest MCU session, status 31 fills the static dbcall server list, and for most version
 * types getMeetApiTask asks those servers for the meeting-management address and then calls
 * UserLogin, whose result comes back through callbackUserLoginStatus. EnterMeeting and JoinMeeting
 * set mCurRoom and end in callbackMeetingInfoStatus, which checks the room password and can start
 * the meeting itself. The static m_context and m_dbcallarr are shared by all instances, and the
 * dbcall requests read m_dbcallarr, which only ParseDBcallAddress fills.
 */
package cn.com.lanrator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.com.lanrator.parser.GetRoomParser;
import cn.com.lanrator.parser.IaMeetManagerParser;
import cn.com.lanrator.parser.ImmLoginUserPassTypeParser;
import cn.com.lanrator.parser.LoginUserParser;
import cn.com.lanrator.vo.DBCallInfo;
import cn.com.lanrator.vo.IaMeetManagerVo;
import cn.com.lanrator.vo.ImmLoginUserPassTypeVo;
import cn.com.lanrator.vo.LoginUserInfo;
import cn.com.lanrator.vo.MasterInfo;
import cn.com.lanrator.vo.MeetingInfo;
import cn.com.lanrator.vo.Request;
import cn.com.lanrator.vo.RoomVo;

import com.belrelor.android.Natives.NativeCallback;
import com.belrelor.android.Natives.NativeFuncs;
import com.belrelor.android.Natives.UserLoginStatusCls;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UDPServer;
import com.gallelor.android.Natives.AppGlobal;
import com.gallelor.android.Natives.MainHandlerMsg;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps per-session state (parsed addresses, credentials, current room) that the async tasks and
 * native callbacks read and write. Each new instance overwrites the static m_context and registers
 * its own listener with NativeCallback.
 */
public class UserLoginTool {

    private static final String TAG = "UserLoginTool";
    /**
     * Created in the constructor and also registered through SetUserLoginStatusCls;
     * loginMcuAsyncTask calls StartMeetingStatus on it to open the guest MCU session.
     */
    private UserLoginStatusCls m_UserLoginStatusCls = null;
    private NativeCallback.OnNativeCallbackListener m_OnNativeCallbackListener = null;
    /**
     * Receives every result Message; it stays null until SetHandler is called, so SetHandler
     * should come before any login or meeting call.
     */
    private Handler m_handler = null;

    /**
     * Static so that the static SetLiveUpdateUrl can reach preferences; the latest constructed
     * instance decides its value.
     */
    public static Context m_context = null;

    /**
     * The same numbers serve two roles: 5001/5002 are passed as status values to
     * callbackUserLoginStatus and 5003/5004 to callbackMeetingInfoStatus, and the listener resends
     * them unchanged as Message.what.
     */
    public static final int handleruserloginfaild = 5001;
    public static final int handleruserloginsuccess = 5002;

    public static final int handlerGetRoomIdfaild = 5003;
    public static final int handlerGetRoomIdsuccess = 5004;

    public static final int handlerloginmcusuccess = 5005;
    public static final int handlerloginmcufaild = 5006;
    public static final int handlerdismissLoadView = 5009;
    /**
     * Sent only after the meeting-management lookup and only for the version types ent, cug, spt
     * and imm_cegc; the other version types go on to log in instead.
     */
    public static final int handlerGetMeetApiSuccess = 6001;
    public static final int handlerGetMeetApiFaild = 6002;
    /**
     * Results of getLoginUserPassType; 6004 is also sent when no dbcall server answers, so
     * plain-text password is the fallback.
     */
    public static final int handlerGetLoginUserPassEncry = 6003;
    public static final int handlerGetLoginUserPassNoEncry = 6004;

    //登陆后用户信息
    public LoginUserInfo mUserLoginInfo = null;

    /**
     * Set by Login (UserLogin sets only the password); GetMeetManagerInfoTask copies both when it
     * is constructed and later passes them to UserLogin or goToMcuPlatform.
     */
    public String mUserPass = "";
    public String mUserName = "";

    /**
     * Written by Login, EnterMeeting, JoinMeeting and by loginMcuAsyncTask on its background
     * thread; the port is "" when the input had none.
     */
    public String mMcuAddress = "";
    public String mMcuPort = "";
    /**
     * Filled by UserLogin from its meeturl argument, with the same host[:port] split rule as the
     * MCU fields.
     */
    public String mMeetApiAddress = "";
    public String mMeetApiPort = "";

    /**
     * Compared with mCurRoom.roomPwd in callbackMeetingInfoStatus; a mismatch fails with arg1
     * 10001.
     */
    public String mRoomPass = "";
    public String mNickName = "";
    /**
     * Copied into mCurRoom.cid before the meeting starts, so startMeeting sends it as
     * meetingSerial.
     */
    public String mThirdPartyCid = "";

    /**
     * Reset on each UserLogin and filled only for the fixed host name checked there; saved as
     * enterprisename after a successful login.
     */
    private String orgname = "";

    /**
     * Either built locally by JoinMeeting or set by GetRoomInfoTast; on a failed lookup it is a
     * placeholder that carries only resCode.
     */
    public RoomVo mCurRoom = null;

    private boolean isSupportContactModule = false;
    private boolean isSupportUserCenterSetting = false;

    /**
     * Read when room info succeeds: true starts the meeting here, false hands the RoomVo to the
     * handler in message.obj instead.
     */
    private boolean isAutoJoinRoom = true;

    /**
     * Static; when non-blank, UserLogin adds device "1" and clientId fields to the login request.
     */
    public static String ali_deviceId="";

    private SharedPreferences sp = null;

    /**
     * Filled only by ParseDBcallAddress, in address order; the dbcall requests try the entries in
     * this order until one answers, and entry 0 forms the stored "dbcall" URL.
     */
    public static ArrayList<DBCallInfo> m_dbcallarr;

    /**
     * Builds the preferences handle sp used by all tasks, starts the native layer and registers
     * the callback listener through which login results return, so an instance must exist before
     * any login call.
     */
    public UserLoginTool(Context context) {
        m_context = context;

        sp = SpUtil.getSharePerference(m_context);
        sp.getString("join_et_server1", "");
        //初始化底层
        NativeFuncs.init();

        // The status object is created after NativeFuncs.init and registered globally before the
        // listener is installed.
        m_UserLoginStatusCls = new UserLoginStatusCls(m_context, null);
        UserLoginStatusCls.SetUserLoginStatusCls(m_UserLoginStatusCls);

        // Each callback only posts Messages, so the thread that handles results is decided by the
        // Handler given to SetHandler or by AppGlobal.m_MainHandler.
        m_OnNativeCallbackListener = new NativeCallback.OnNativeCallbackListener() {

            @Override
            public void callbackVideoData(int nId, int nLen, int nWidth) {
            }

            @Override
            public void callbackVocData(byte[] data, int nLen) {
                LOGUtils.i(TAG,"callbackVocData nLen="+nLen);
                // Voice data is not used here, but the native cache for this chunk is released on
                // every callback.
                NativeFuncs.nativeIAJniCacheBuffer_Release(nLen);

            }

            @Override
            public void callbackStatus(byte[] lpData, int nLen, int status) {
                // Handled status values: 1 is MCU login failure, 50 is the server list and 31 is
                // MCU login success; the outer catch drops any exception, so a malformed payload
                // is ignored without a message.
                LOGUtils.i(TAG,"callbackStatus status="+status);
                try {
                    if (status == 1) {
                        // 登录mcu失败
                        byte[] bb = new byte[4];
                        // The failure payload starts with a little-endian 4-byte error code, which
                        // is sent to the handler as arg1.
                        System.arraycopy(lpData, 0, bb, 0, 4);
                        int errorcode = UDPServer.toIntegerLE(bb);
                        if (m_handler != null) {
                            Message message = new Message();
                            message.arg1 = errorcode;
                            message.what = handlerloginmcufaild;
                            m_handler.sendMessage(message);
                        }
                        LOGUtils.i(TAG,"callbackStatus errorcode="+errorcode);
                    } else if (status == 12) {
                        // 不处理
                    }else if (status == 50)
                    {
                        // 服务器列表
                        try {
                            // Layout: a 4-byte record size, then a 4-byte record count, then count
                            // records, all integers little-endian.
                            byte[] bb = new byte[4];
                            System.arraycopy(lpData, 0, bb, 0, 4);
                            int dmSize = UDPServer.toIntegerLE(bb);

                            System.arraycopy(lpData, 4, bb, 0, 4);
                            int mSNum = UDPServer.toIntegerLE(bb);

                            ArrayList<MasterInfo> m_masterlist = new ArrayList<MasterInfo>();
                            // Records start at offset 8; the fixed part is 4+32+32+2+2 = 72 bytes,
                            // and dmSize-72 extension bytes are skipped after it. For example,
                            // with dmSize 80 and two records, the first spans 8..87 and the second
                            // starts at 88.
                            int curoffset = 8;
                            for (int i = 0; i < mSNum; i++) {
                                MasterInfo masterinfo = new MasterInfo();
                                byte[] mm = new byte[4];
                                System.arraycopy(lpData, curoffset, mm, 0, 4);
                                curoffset += 4;
                                masterinfo.m_dwID = UDPServer.toIntegerLE(mm);
                                mm = new byte[32];
                                System.arraycopy(lpData, curoffset, mm, 0, 32);
                                // The name is read up to the first zero byte of its 32-byte field,
                                // or as all 32 bytes when there is none, using the platform
                                // default charset.
                                int len = mm.length;
                                curoffset += 32;
                                for (int j = 0; j < mm.length; j++) {
                                    if (mm[j] == 0) {
                                        len = j;
                                        break;
                                    }
                                }
                                masterinfo.m_szServerName = new String(mm, 0, len);

                                mm = new byte[32];
                                System.arraycopy(lpData, curoffset, mm, 0, 32);
                                len = mm.length;
                                curoffset += 32;
                                for (int j = 0; j < mm.length; j++) {
                                    if (mm[j] == 0) {
                                        len = j;
                                        break;
                                    }
                                }
                                masterinfo.m_szServerIP = new String(mm, 0, len);

                                mm = new byte[2];
                                System.arraycopy(lpData, curoffset, mm, 0, 2);
                                curoffset += 2;
                                // Both ports are 2-byte fields decoded by UDPServer.toShort.
                                masterinfo.m_dwLsnPort = UDPServer.toShort(mm);

                                mm = new byte[2];
                                System.arraycopy(lpData, curoffset, mm, 0, 2);
                                curoffset += 2;
                                masterinfo.m_dwUDPPort = UDPServer.toShort(mm);
                                // 扩展域
                                curoffset+=(dmSize - 72);
                                m_masterlist.add(masterinfo);
                            }
                            // Each server becomes "ip||listenPort||udpPort;", so two servers give
                            // "ipA||lsnA||udpA;ipB||lsnB||udpB;".
                            String masterlistStr = "";
                            for (int k = 0; k < m_masterlist.size(); k++) {
                                MasterInfo info = m_masterlist.get(k);
                                masterlistStr += info.m_szServerIP + "||"
                                        + info.m_dwLsnPort + "||" + info.m_dwUDPPort
                                        + ";";
                            }
                            // The whole string replaces the earlier MASTER_LIST value, so only the
                            // latest list is kept.
                            SpUtil.setStringSharedPerference(SpUtil.getSharePerference(m_context), "MASTER_LIST", masterlistStr);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if (status == 31) {
                        // 登录mcu成功
                        try {
                            // Payload: a 4-byte length plus update-URL bytes, a 4-byte length plus
                            // dbcall address bytes, then a 4-byte gk value. With strLen 20 and a
                            // dbcall length of 30, the second length sits at 24, its bytes at
                            // 28..57 and the gk value at 58.
                            byte[] bb = new byte[4];
                            System.arraycopy(lpData, 0, bb, 0, 4);
                            int strLen = UDPServer.toIntegerLE(bb);

                            // The update URL goes through nativeGetValidIactiveUrl with the stored
                            // mcu_ip before SetLiveUpdateUrl; any failure here is ignored so that
                            // the dbcall part is still parsed.
                            try {
                                byte[] strByte = new byte[strLen];
                                System.arraycopy(lpData, 4, strByte, 0, strLen);
                                String oldMcu=UserLoginTool.this.sp.getString("mcu_ip","default.meetserver.example");
                                byte[] nrMcuByte = NativeFuncs.nativeGetValidIactiveUrl(oldMcu, strByte);
                                SetLiveUpdateUrl(new String(nrMcuByte));
                            } catch (Exception e) {
                            }

                            String strDBCALLAddress="";
                            // Reuses the 4-byte buffer bb for the dbcall address length.
                            System.arraycopy(lpData, 4+strLen, bb, 0, 4);
                            int dbcalladdesslen=UDPServer.toIntegerLE(bb);
                            byte[] strByte = new byte[dbcalladdesslen];
                            System.arraycopy(lpData, 8+strLen, strByte, 0, dbcalladdesslen);
                            SharedPreferences sp = SpUtil.getSharePerference(m_context);
                            sp.getString("mcu_ip","default.meetserver.example");
                            strDBCALLAddress=new String(strByte);
                            // This fills m_dbcallarr and the dbcall host/path preferences, which
                            // getMeetApiTask below needs, so it must run before that call.
                            ParseDBcallAddress(strDBCALLAddress);

                            // The gk value is optional: if the payload ends early the copy throws,
                            // only a log line is written and m_bGkInno keeps its old value.
                            try {
                                System.arraycopy(lpData, 8+strLen+dbcalladdesslen, bb, 0, 4);
                                int getInno = UDPServer.toIntegerLE(bb);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putInt("m_bGkInno",getInno);
                                editor.apply();
                                LOGUtils.i("gkinno", "gkinno=" + getInno);

                            } catch (Exception e) {
                                LOGUtils.i("gkinno", "gkinno= error");
                            }


                            // 企业版等版本不请求会议管理服务器地址，直接通知登录成功
                            String appVersionTypeStr =SpUtil.getVersionTypeStringSharedPreferences(sp, "iactive_phone_version_type");
                            // For these four version types the MCU login counts as the whole
                            // login; any other type looks up the meeting-management address using
                            // mMcuAddress and goes on from there.
                            if (appVersionTypeStr.equals("ent") || appVersionTypeStr.equals("cug") || appVersionTypeStr.equals("spt")
                                    || appVersionTypeStr.equals("imm_cegc"))
                            {
                                if (m_handler != null) {
                                    Message message = new Message();
                                    message.what = handlerloginmcusuccess;
                                    m_handler.sendMessage(message);
                                }
                            } else {
                                getMeetApiTask(mMcuAddress);
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void callbackiactiveStatusCallback(byte[] lpData, int nLen) {
                LOGUtils.i(TAG,"callbackiactiveStatusCallback nLen="+nLen);
            }

            @Override
            public void callbackiactiveStatusCallIPCallback(int nAckState) {
                LOGUtils.i(TAG,"callbackiactiveStatusCallIPCallback nAckState="+nAckState);
            }

            // status is one of this class's handler codes; on failure arg1 is
            // mUserLoginInfo.requestCode, for example 0 when no response came back or the server's
            // code (such as 403) otherwise.
            @Override
            public void callbackUserLoginStatus(int status) {
                try {
                    if (status == handleruserloginsuccess) {
                        Message message = new Message();
                        message.what = handleruserloginsuccess;
                        m_handler.sendMessage(message);
                    } else if (status == handleruserloginfaild) {
                        Message message = new Message();
                        message.what = handleruserloginfaild;
                        message.arg1 = mUserLoginInfo.requestCode;
                        m_handler.sendMessage(message);
                    }

                } catch (Exception e) {
                }

            }

            // Success requires a non-null mCurRoom whose roomPwd equals mRoomPass; otherwise it
            // fails with arg1 10001 for a wrong password or 10002 for a missing room.
            @Override
            public void callbackMeetingInfoStatus(int status) {
                try {
                    if (status == handlerGetRoomIdsuccess) {

                        if (mCurRoom != null) {
                            if (mCurRoom.roomPwd.equals(mRoomPass)) {
                                Message message = new Message();
                                message.what = handlerGetRoomIdsuccess;
                                mCurRoom.cid = mThirdPartyCid;
                                boolean isAutoJoinRoom = getIsAutoJoinRoom();

                                // With auto-join, the message carries no room and the meeting
                                // starts here right after it is sent; without auto-join, the
                                // caller gets the room in obj and must start it.
                                if (isAutoJoinRoom) {
                                    m_handler.sendMessage(message);
                                    startMeeting(mCurRoom);
                                } else {
                                    message.obj = mCurRoom;
                                    m_handler.sendMessage(message);
                                }
                            } else {
                                Message message = new Message();
                                message.what = handlerGetRoomIdfaild;
                                message.arg1 = 10001;
                                m_handler.sendMessage(message);
                            }
                        } else {
                            Message message = new Message();
                            message.what = handlerGetRoomIdfaild;
                            message.arg1 = 10002;
                            m_handler.sendMessage(message);
                        }

                    } else if (status == handlerGetRoomIdfaild) {
                        Message message = new Message();
                        message.what = handlerGetRoomIdfaild;
                        // resCode comes from GetRoomInfoTast: the server's code, or 0 when the
                        // request returned nothing.
                        message.arg1 = mCurRoom.resCode;
                        m_handler.sendMessage(message);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void callbackgkOnJniStringStatusCallBack(int nStatus, String strStatusValue) {
                // String and byte callbacks go to the app-wide main handler, not m_handler, and
                // are dropped when that handler is null.
                if (AppGlobal.m_MainHandler != null) {
                    Message msg = Message.obtain();
                    msg.obj = strStatusValue;
                    msg.arg1 = nStatus;
                    msg.what = MainHandlerMsg.MessageOnJniStringStatusCallBack;
                    AppGlobal.m_MainHandler.sendMessage(msg);
                }
            }

            @Override
            public void callbackgkOnJniByteCallBack(int nType, byte[] bData, int nLen) {
                if (AppGlobal.m_MainHandler != null) {
                    Message msg = Message.obtain();
                    msg.obj = bData;
                    msg.arg1 = nType;
                    msg.arg2 = nLen;
                    msg.what = MainHandlerMsg.MessageOnJniByteCallBack;
                    AppGlobal.m_MainHandler.sendMessage(msg);
                }

            }

            @Override
            public void callbackEWBData(byte[] data,int nLen, int width) {

            }

            @Override
            public void callbackScrData(int nLen, int width) {

            }

            @Override
            public void Callbackopengl(int incel) {

            }
        };
        // Installed last, after the listener object exists, so native status reports reach the
        // callbacks above.
        NativeCallback.setOnCallbackListener(m_OnNativeCallbackListener);


    }

    public void SetOnCallBackListener()
    {
    }

    public void SetCallbackNull()
    {
    }

    /**
     * Splits mcu at its colon: "host:8080" gives address "host" and port "8080"; "host:" gives
     * "host" and "". A string with more than one colon leaves both fields unchanged, and one that
     * starts with a colon is taken whole. Loginmcu gets the original string and parses it again.
     */
    public void Login(String mcu, String username, String userpass) {

        if (mcu.indexOf(":") > 0) {
            if (mcu.indexOf(":") == mcu.length() - 1) {
                mMcuAddress = mcu.substring(0, mcu.length() - 1);
                mMcuPort = "";
            } else {
                String mips[] = mcu.split(":");
                if (mips != null && mips.length == 2) {
                    mMcuAddress = mips[0];
                    mMcuPort = mips[1];
                }
            }

        } else {
            mMcuAddress = mcu;
            mMcuPort = "";
        }

        mUserName = username;
        mUserPass = userpass;

        Loginmcu(mcu);
    }

    /**
     * Returns with a toast when mcu is blank. For the fixed host name compared below, the head is
     * "liveuc" with the UTF-8 flag and "user@org" becomes "org|user"; any exception from sc.start
     * is swallowed.
     */
    public void GoStartMeeting(String mcu, String username, String userpass, int tempconfid, String pwd, int ispublic, String nickNickname)
    {

        if (CommonUtil.isBlank(mcu)) {
            Toast.makeText(m_context, R.string.imm_token_error, Toast.LENGTH_SHORT).show();
            return;
        }
        StartMeeting sc = new StartMeeting();
        MeetingInfo info = new MeetingInfo();
        if (mcu.equals("hub.conference.example")) {
            info.head="liveuc";
            info.serverUTF8=1;
        } else {
            info.head="activemeeting";
            info.serverUTF8=0;
        }

        if (mcu.equals("hub.conference.example") && username.contains("@")) {
            String names[] = username.split("@");
            if (names != null && names.length == 2)
                username = names[1] + "|" + names[0];
        }

        info.roomId = tempconfid;
        info.roompass = pwd;

        info.isAnonymous = ispublic;
        info.username = username;
        info.userpass = userpass;
        info.srvIP = mcu;
        // The nickname is set only when non-blank, otherwise MeetingInfo keeps its own default.
        if (CommonUtil.isNotBlank(nickNickname)) {
            info.nickname = nickNickname;
        }

        try {
            sc.start(m_context, info);
        } catch (Exception e) {
        }

    }

    /**
     * Uses the same host[:port] split as Login, then asks the server for the real room id that
     * matches the third-party cid; GetRoomInfoTast reports through callbackMeetingInfoStatus.
     */
    public void EnterMeeting(String nickname, String address, String roomid, String roompass) {
        if (address.indexOf(":") > 0) {
            if (address.indexOf(":") == address.length() - 1) {
                mMcuAddress = address.substring(0, address.length() - 1);
                mMcuPort = "";
            } else {
                String mips[] = address.split(":");
                if (mips != null && mips.length == 2) {
                    mMcuAddress = mips[0];
                    mMcuPort = mips[1];
                }
            }
        } else {
            mMcuAddress = address;
            mMcuPort = "";
        }

        mRoomPass = roompass;
        mNickName = nickname;
        mThirdPartyCid = roomid;

        //通过第三方会议id查询真实房间（服务器id）id
        Request request = new Request();

        request.context = m_context;
        TreeMap<String, String> mBusDataMap = new TreeMap<String, String>();
        mBusDataMap.put("cid", roomid);

        request.mMcuIpStr = mMcuAddress;
        if (!CommonUtil.isBlank(mMcuPort))
            request.mMcuPortStr = mMcuPort;
        request.jsonParser = new GetRoomParser();
        // requestUrl is a resource id found by name: the value of the
        // imm_sdk_api_method_room_info_third_party string names another string resource, and
        // getIdentifier returns 0 if no such resource exists.
        request.requestUrl = m_context.getResources().getIdentifier(
                m_context.getString(R.string.imm_sdk_api_method_room_info_third_party), "string",
                m_context.getPackageName());
        request.requestDataMap = mBusDataMap;

        GetRoomInfoTast getRoomInfoTast = new GetRoomInfoTast();
        getRoomInfoTast.execute(request);
    }

    /**
     * Skips the server lookup: mCurRoom is built locally with resCode 200 and its password set to
     * roompass, so the password check in callbackMeetingInfoStatus passes whenever roompass is
     * non-null.
     */
    public void JoinMeeting(String nickname, String address, String roomid, String roompass) {
        if (address.indexOf(":") > 0) {
            if (address.indexOf(":") == address.length() - 1) {
                mMcuAddress = address.substring(0, address.length() - 1);
                mMcuPort = "";
            } else {
                String mips[] = address.split(":");
                if (mips != null && mips.length == 2) {
                    mMcuAddress = mips[0];
                    mMcuPort = mips[1];
                }
            }
        } else {
            mMcuAddress = address;
            mMcuPort = "";
        }

        mRoomPass = roompass;
        mNickName = nickname;
        mThirdPartyCid = roomid;

        //join不需要会议查询
        mCurRoom = new RoomVo();
        mCurRoom.resCode = 200;//分配查询成功
        mCurRoom.cid = mThirdPartyCid;
        // roomid must be numeric; otherwise parseInt throws here before any callback is made.
        mCurRoom.roomId = Integer.parseInt(mThirdPartyCid);
        mCurRoom.roomPwd = mRoomPass;

        //获取会议信息成功
        NativeCallback.callbackMeetingInfoStatus(handlerGetRoomIdsuccess);


    }

    /**
     * Sets the meet API host and port from meeturl and sends the login request. The special-host
     * check compares mMcuAddress, not meeturl: "org@user" becomes username "org|user" with orgname
     * "org", "org|user" only fills orgname, and anything else leaves orgname "".
     */
    public void UserLogin(String meeturl, String username, String userpass,int ismd5) {
        if (meeturl.indexOf(":") > 0) {
            if (meeturl.indexOf(":") == meeturl.length() - 1) {
                mMeetApiAddress = meeturl.substring(0, meeturl.length() - 1);
                mMeetApiPort = "";
            } else {
                String mips[] = meeturl.split(":");
                if (mips != null && mips.length == 2) {
                    mMeetApiAddress = mips[0];
                    mMeetApiPort = mips[1];
                }
            }
        } else {
            mMeetApiAddress = meeturl;
            mMeetApiPort = "";
        }

        mUserPass = userpass;

        Request requestLogin = new Request();

        requestLogin.context = m_context;
        requestLogin.mMcuIpStr = mMeetApiAddress;
        if (!CommonUtil.isBlank(mMeetApiPort))
            requestLogin.mMcuPortStr = mMeetApiPort;
        requestLogin.requestUrl = m_context.getResources().getIdentifier(m_context.getString(R.string.imm_sdk_api_method_user_login_third_party), "string", m_context.getPackageName());
        requestLogin.jsonParser = new LoginUserParser();
        TreeMap<String, String> mBusDataMap = new TreeMap<String, String>();
        orgname = "";

        int spostion = username.indexOf("@");
        int leftpostion = username.indexOf("|");

        if (mMcuAddress.equals("hub.conference.example")) {// 企业登入、两段式登入先判断是否是正确的企业账号符合取得企业名称使用
            //企业名称+登入账号登入后其他使用用户名登入
            if (spostion > 0) {
                orgname = username.substring(0, spostion);
                String loginname = username.substring(spostion + 1,
                        username.length());
                username = orgname + "|" + loginname;
            } else if (leftpostion > 0) {
                orgname = username.substring(0, leftpostion);
            }
        }

        // The device fields are added only after ali_deviceId has been set from outside.
        if (!CommonUtil.isBlank(ali_deviceId)) {
            mBusDataMap.put("device", "1");
            mBusDataMap.put("clientId", ali_deviceId);
        }

        try {
            mBusDataMap.put("username", username);
            mBusDataMap.put("ismd5", ismd5 + "");//0非加密 1 加密的

            requestLogin.is_Encode="m_loginuser";


            // ismd5 1 sends the uppercased CommonUtil.getString32MD5 of the password; any other
            // value sends the password as plain text, and the ismd5 field tells the server which
            // one it got.
            if (ismd5==1)
            {
                // md5 加密后登入
                String passwrodStr = CommonUtil.getString32MD5(
                        userpass).toUpperCase();
                mBusDataMap.put("password", passwrodStr);
            }
            else
            {
                // 明文登入
                mBusDataMap.put("password", userpass);
            }


            requestLogin.requestDataMap = mBusDataMap;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request runs in the background, and the result is handled in onPostExecute on the
        // main thread.
        UserLoginTask userLoginTask = new UserLoginTask();
        userLoginTask.execute(requestLogin);
    }

    public void Loginmcu(String mcu) {

        // Host parsing and the native call both run inside the task, off the calling thread.
        loginMcuAsyncTask task = new loginMcuAsyncTask();
        task.execute(mcu);
    }

    /**
     * Takes effect at the moment room info succeeds, so it must be set before EnterMeeting or
     * JoinMeeting completes.
     */
    public void setAutoJoinRoom(boolean isAutoJoinRoom) {
        this.isAutoJoinRoom = isAutoJoinRoom;
    }

    public boolean getIsAutoJoinRoom() {
        return isAutoJoinRoom;
    }

    /**
     * Posts the login form and turns the reply into a status for callbackUserLoginStatus; only
     * requestCode 200 counts as success.
     */
    class UserLoginTask extends AsyncTask<Request, Void, LoginUserInfo> {

        @Override
        protected LoginUserInfo doInBackground(Request... params) {
            return (LoginUserInfo) HttpUtil
                    .submitPostData(params[0], "utf-8");
        }

        protected void onPostExecute(LoginUserInfo result) {

            super.onPostExecute(result);

            boolean isLoginSuccess = false;
            if (result != null) {
                // On success the profile is saved: password holds the password entered here,
                // password_md5 holds the value the server returned, and userType is set to 1.
                if (result.requestCode == 200) {
                    isLoginSuccess = true;
                    mUserLoginInfo = result;
                    SharedPreferences.Editor editor = sp.edit();
                    // Stores the MCU address, not the meet API address, under mcu_ip.
                    editor.putString("mcu_ip", mMcuAddress);
                    editor.putInt("userId",mUserLoginInfo.userId);
                    editor.putInt("deptId", mUserLoginInfo.deptId);
                    editor.putString("loginname", mUserLoginInfo.username);
                    editor.putString("password", mUserPass);
                    editor.putString("password_md5", mUserLoginInfo.password);
                    editor.putString("nickname", mUserLoginInfo.nickname);
                    editor.putString("username", mUserLoginInfo.username);
                    editor.putString("orgnumber", mUserLoginInfo.orgnumber);
                    editor.putString("usernumber", mUserLoginInfo.usernumber);
                    editor.putString("email", mUserLoginInfo.mailaddr);
                    editor.putString("mphone", mUserLoginInfo.mphone);
                    editor.putInt("userType", 1);//正式用户

                    // The enterprise fields are saved only for the fixed host name and a non-blank
                    // orgname taken from the username.
                    if (mMcuAddress.equals("hub.conference.example") && !CommonUtil.isBlank(orgname)) {
                        //保存企业名称
                        editor.putString("enterprisename", orgname);
                        editor.putString("orgloginname", mUserLoginInfo.username);
                    }
                    editor.apply();
                } else {
                    // A failure keeps only the code, so the handler can tell a server rejection
                    // from no response, which is stored as 0.
                    mUserLoginInfo = new LoginUserInfo();
                    mUserLoginInfo.requestCode = result.requestCode;
                }
            } else {
                mUserLoginInfo = new LoginUserInfo();
                mUserLoginInfo.requestCode = 0;

            }

            if (isLoginSuccess) {
                NativeCallback.callbackUserLoginStatus(handleruserloginsuccess);//登入成功
            } else {
                NativeCallback.callbackUserLoginStatus(handleruserloginfaild);//登入失败
            }

        }
    }

    /**
     * Posts the room-info request; success needs resCode 200 and then the returned RoomVo becomes
     * mCurRoom.
     */
    class GetRoomInfoTast extends AsyncTask<Request, Void, RoomVo> {

        @Override
        protected RoomVo doInBackground(Request... params) {
            return (RoomVo) HttpUtil.submitPostData(params[0], "utf-8");
        }

        protected void onPostExecute(RoomVo result) {

            super.onPostExecute(result);

            boolean isConfSuccess = false;
            if (result != null) {
                if (result.resCode == 200) {
                    isConfSuccess = true;
                    mCurRoom = result;
                } else {
                    mCurRoom = new RoomVo();
                    mCurRoom.resCode = result.resCode;
                }
            } else {
                // A null result (no response or parse failure) is stored as resCode 0.
                mCurRoom = new RoomVo();
                mCurRoom.resCode = 0;
            }

            if (isConfSuccess) {
                NativeCallback.callbackMeetingInfoStatus(handlerGetRoomIdsuccess);//获取会议信息成功
            } else {
                //根据错误信息提示
                NativeCallback.callbackMeetingInfoStatus(handlerGetRoomIdfaild);//获取会议信息失败
            }

        }
    }

    /**
     * Opens an anonymous guest session on the MCU; the outcome does not come back from the task
     * but through callbackStatus with status 1 or 31.
     */
    private class loginMcuAsyncTask extends AsyncTask<String, Void, String> {
        //登录mcu

        @Override
        protected String doInBackground(String... msgs) {
            String mcu = msgs[0];

            if (mcu.indexOf(":") > 0) {
                if (mcu.indexOf(":") == mcu.length() - 1) {
                    mMcuAddress = mcu.substring(0, mcu.length() - 1);
                    mMcuPort = "";
                } else {
                    String mips[] = mcu.split(":");
                    if (mips != null && mips.length == 2) {
                        mMcuAddress = mips[0];
                        mMcuPort = mips[1];
                    }
                }
            } else {
                mMcuAddress = mcu;
                mMcuPort = "";
            }

            MeetingInfo info = new MeetingInfo();

            if (mMcuAddress.equals("hub.conference.example")) {
                info.head = "liveuc";
                info.serverUTF8 = 1;
            } else {
                info.head = "activemeeting";
                info.serverUTF8 = 0;
            }
            info.username = "guest";
            info.userpass = "";
            info.isAnonymous = 1;
            // After the split above, mMcuAddress keeps a colon only when the input had more than
            // one, and then srvIP is set only for exactly two parts; the common path is the else
            // branch.
            if (mMcuAddress.contains(":")) {
                String temp[] = mMcuAddress.split(":");
                if (temp != null && temp.length == 2) {
                    if (mMcuAddress.indexOf(":") == mMcuAddress.length() - 1) {
                        info.srvIP = mMcuAddress.substring(0,
                                mMcuAddress.length() - 1);
                    } else {
                        String ss[] = mMcuAddress.split(":");
                        if (ss != null && ss.length == 2) {
                            info.srvIP = temp[0];
                            info.servertcpport = temp[1];
                        }
                    }
                }
            } else {
                // The port is added only when one was given, otherwise MeetingInfo keeps its
                // default TCP port.
                info.srvIP = mMcuAddress;
                if (!CommonUtil.isBlank(mMcuPort))
                    info.servertcpport = mMcuPort;

            }

            // Room 0 with the guest nickname and isAnonymous 1 logs in to the server without user
            // credentials.
            info.roomId = 0;
            info.nickname = "guest";

            m_UserLoginStatusCls.StartMeetingStatus(info);

            // Returns null, and onPostExecute does nothing, because the result arrives through the
            // native callback.
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    public void SetHandler(Handler nHandler) {
        // Replaces the handler for all later messages, including those from tasks that are already
        // running.
        m_handler = nHandler;
    }

    /**
     * Needs a non-blank mMcuAddress, otherwise it shows a toast and returns. roomId comes from the
     * argument, while the serial and password are read from mCurRoom.
     */
    private void startMeeting(RoomVo roominfo) {

        StartMeeting sc = new StartMeeting();
        MeetingInfo info = new MeetingInfo();
        info.srvIP = mMcuAddress;
        if (!CommonUtil.isBlank(mMcuPort))
            info.servertcpport = mMcuPort;

        if (CommonUtil.isBlank(info.srvIP)) {
            CommonUtil.showToast(m_context, R.string.imm_join_room_mcuip_isnull, Toast.LENGTH_SHORT);
            return;
        }

        info.roomId = roominfo.roomId;
        info.meetingSerial = mCurRoom.cid;
        info.roompass = mCurRoom.roomPwd;
        info.isAnonymous = 1;
        info.nickname = mNickName;
        sc.start(m_context, info);

    }


    /**
     * 获取登入方式
     * **/
    public void getLoginUserPassType()
     {
         // The host and path were stored by ParseDBcallAddress; they are read on the calling
         // thread before the worker thread starts.
         SharedPreferences iactivesp=SpUtil.getSharePerference(m_context);
         final String dbcall_Url=SpUtil.getStringSharedPreferencesValue(iactivesp,"imm_dbcall_host");
         final String dbcall_Path=SpUtil.getStringSharedPreferencesValue(iactivesp,"imm_dbcall_path");

         new Thread(new Runnable() {
             @Override
             public void run() {

                 Request request = new Request();
                 request.context = m_context;
                 request.jsonParser = new ImmLoginUserPassTypeParser();
                 JSONObject o = new JSONObject();
                 try {
                     // The numeric method code is sent as JSON text in the "data" form field.
                     o.put("method", 14157);
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
                 TreeMap<String, String> mBusDataMap = new TreeMap<String, String>();
                 mBusDataMap.put("data", o.toString());
                 request.requestDataMap = mBusDataMap;
                 ImmLoginUserPassTypeVo userinfo=null;
                 for (int i = 0; i < m_dbcallarr.size(); i++) {

                     request.mStrRequestUrl = dbcall_Url
                             + m_dbcallarr.get(i).serverip + ":"
                             + m_dbcallarr.get(i).serverport
                             + dbcall_Path;

                     Log.d(TAG, "getLoginUserPassType Url:"+request.mStrRequestUrl);

                     userinfo = (ImmLoginUserPassTypeVo) HttpUtil
                             .onGetData(request, "utf-8");

                     if (userinfo != null) {
                         // is_encry 1 sends 6003, any other value 6004; Handler.sendMessage may be
                         // called from this worker thread.
                         if (userinfo.is_encry==1)
                         {
                             Message message = new Message();
                             message.what = handlerGetLoginUserPassEncry;
                             m_handler.sendMessage(message);
                         }
                         else
                         {
                             Message message = new Message();
                             message.what =handlerGetLoginUserPassNoEncry;
                             m_handler.sendMessage(message);
                         }

                         break;
                     }
                 }

                 // Reached with null only when every server failed or the list was empty, and then
                 // plain text (6004) is reported.
                 if (userinfo==null)
                 {
                     // 如果接口返回没有结果默认密码以明文方式传送
                     Log.d(TAG, "getLoginUserPassType is null");
                     Message message = new Message();
                     message.what =handlerGetLoginUserPassNoEncry;
                     m_handler.sendMessage(message);
                 }


             }
         }).start();
     }

    public void getMeetApiTask(String str_mcuip) {
        // Uses the MCU host without its port; the task reports through m_handler or moves on to
        // UserLogin or goToMcuPlatform.
        GetMeetManagerInfoTask meetManagerInfoTask = new GetMeetManagerInfoTask(str_mcuip);
        meetManagerInfoTask.execute();
    }

    /**
     * 获取 会议分配接口地址
     * **/
    class GetMeetManagerInfoTask extends AsyncTask<Void, Void, IaMeetManagerVo> {
        /**
         * m_mcuip is the MCU host, used as the first argument to nativeGetValidIactiveUrl and as
         * the fallback server in goToMcuPlatform.
         */
        private String m_mcuip;
        private String m_username;
        private String m_userpass;

        private String host;
        private String path;


        /**
         * Copies the credentials and dbcall host/path when the task is built, so later changes to
         * these fields do not affect this task.
         */
        public GetMeetManagerInfoTask(String str_mcuip) {
            m_mcuip = str_mcuip;
            m_username = mUserName;
            m_userpass = mUserPass;

            SharedPreferences iactivesp = SpUtil
                    .getSharePerference(m_context);
            host = SpUtil.getStringSharedPreferencesValue(
                    iactivesp, "imm_dbcall_host");
            path = SpUtil.getStringSharedPreferencesValue(iactivesp,
                    "imm_dbcall_path");
        }

        @Override
        protected IaMeetManagerVo doInBackground(Void... params) {
            Request request = new Request();
            request.context = m_context;
            request.jsonParser = new IaMeetManagerParser();
            JSONObject o = new JSONObject();
            try {
                o.put("method", 14116);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            TreeMap<String, String> mBusDataMap = new TreeMap<String, String>();
            mBusDataMap.put("data", o.toString());
            request.requestDataMap = mBusDataMap;

            IaMeetManagerVo meetmangerinfo = null;
            // Stops at the first server that echoes method 14116 with a non-blank address;
            // otherwise the last reply is returned, which may be null or unusable.
            for (int i = 0; i < m_dbcallarr.size(); i++) {

                request.mStrRequestUrl = host
                        + m_dbcallarr.get(i).serverip + ":"
                        + m_dbcallarr.get(i).serverport
                        + path;

                Log.i(TAG, "doInBackgroundmStrRequestUrl: " + request.mStrRequestUrl);

                meetmangerinfo = (IaMeetManagerVo) HttpUtil
                        .onGetData(request, "utf-8");

                if (meetmangerinfo != null) {
                    if (meetmangerinfo.method == 14116 && !CommonUtil.isBlank(meetmangerinfo.address)) {
                        break;
                    }
                }
            }

            return meetmangerinfo;

        }

        @Override
        protected void onPostExecute(IaMeetManagerVo mmvo) {
            super.onPostExecute(mmvo);
            String address = "";
            String port="";
            String url = "";
            try {
                if (mmvo != null) {
                    // exten_address is used when non-empty, otherwise address. The dispatch suffix
                    // is added before nativeGetValidIactiveUrl and removed from its result, so the
                    // stored URL has no dispatch path.
                    if (mmvo.method == 14116 && (!CommonUtil.isBlank(mmvo.address)|| !CommonUtil.isBlank(mmvo.exten_address))) {
                        if (!mmvo.exten_address.equals(""))
                        {
                            mmvo.exten_address=mmvo.exten_address+"/meetapi/dispatch";
                            byte[] nrMcuByte = NativeFuncs.nativeGetValidIactiveUrl(m_mcuip, mmvo.exten_address.getBytes());
                            url=new String(nrMcuByte);
                            url=url.replace("/meetapi/dispatch","");
                        }
                        else
                        {
                            mmvo.address=mmvo.address+"/meetapi/dispatch";
                            byte[] nrMcuByte = NativeFuncs.nativeGetValidIactiveUrl(m_mcuip, mmvo.address.getBytes());
                            url=new String(nrMcuByte);
                            url=url.replace("/meetapi/dispatch","");
                        }
                        if (url.indexOf("http://") >= 0) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("acim_meetmng_protocol", "http://");
                            editor.commit();
                            int first = url.lastIndexOf(":");
                            int st = url.indexOf("http://");
                            int end = url.length();
                            if (first > 7 && first < end - 1) {
                                address = url.substring(st + 7, first);
                                port=url.substring(first+1, end);
                            } else {
                                address = url.substring(st + 7, end);
                                port="";
                            }
                        } else if (url.indexOf("https://") >= 0) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("acim_meetmng_protocol", "https://");
                            editor.commit();
                            int first = url.lastIndexOf(":");
                            int st = url.indexOf("https://");
                            int end = url.length();
                            if (first > 8 && first < end - 1) {
                                address = url.substring(st + 8, first);
                                port=url.substring(first+1, end);

                            } else {
                                address = url.substring(st + 8, end);
                                port="";
                            }
                        } else {
                            // Without a scheme, only an exact "host:port" is accepted; anything
                            // else leaves address "", which counts as a failed lookup below.
                            String temp[] = url.split(":");
                            if (temp != null && temp.length == 2) {
                                address = temp[0];
                                port=temp[1];
                            }

                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("acim_meetmng_protocol", "http");
                            editor.commit();
                        }
                    }
                }

            } catch (Exception e) {
                // An exception clears the port but keeps any address found before it.
                port = "";
                e.printStackTrace();
            }

            String iactive_phone_version_type = "";
            // Both keys are always written, even as empty strings, so an earlier server address is
            // overwritten.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("join_et_server1", address);
            editor.putString("join_et_server1_port", port);
            editor.apply();
            iactive_phone_version_type = SpUtil.getVersionTypeStringSharedPreferences(
                    sp, "iactive_phone_version_type");
            // Four version types only report success or failure. The others either join the MCU
            // directly with the user credentials when no address was found, or log in at
            // address:port with ismd5 1; an empty port gives "address:", which UserLogin's
            // trailing-colon rule handles.
            if (iactive_phone_version_type.equals("ent")
                    || iactive_phone_version_type.equals("cug")
                    || iactive_phone_version_type.equals("spt")
                    || iactive_phone_version_type.equals("imm_cegc"))
            {
                if (CommonUtil.isBlank(address)) {
                    Message message = new Message();
                    message.what = handlerGetMeetApiFaild;
                    m_handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = handlerGetMeetApiSuccess;
                    m_handler.sendMessage(message);
                }
            } else {
                if (CommonUtil.isBlank(address)) {
                    goToMcuPlatform(m_context, m_mcuip, m_username,
                            m_userpass);
                } else {
                    UserLogin(address+":"+port, m_username,
                            m_userpass, 1);
                }
            }
        }
    }

    /**
     * Saves the MCU host and the credentials under the join_et_* keys, then starts a named session
     * (isAnonymous 0) with the username also used as the nickname.
     */
    private void goToMcuPlatform(Context context,
                                 String str_mcuip, String username, String userpass) {

        // 在打开前保存mcu地址
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("mcu_ip", str_mcuip);
        editor.putString("join_et_nickname", username);
        editor.putString("join_et_roompass", userpass);
        editor.apply();

        StartMeeting sc = new StartMeeting();
        MeetingInfo info = new MeetingInfo();
        if (str_mcuip.equals("hub.conference.example")) {
            info.head="liveuc";
            info.serverUTF8=1;
        } else {
            info.head="activemeeting";
            info.serverUTF8=0;
        }

        info.username = username;
        info.userpass = userpass;
        info.nickname = username;
        info.isAnonymous = 0;
        info.srvIP = str_mcuip;
        sc.start(context, info);
    }

    public void ParseDBcallAddress(String strDBCALLAddress) {
        Log.d(TAG, "ParseDBcallAddress start url=" + strDBCALLAddress);
        if(TextUtils.isEmpty(strDBCALLAddress)) return;
        String srcData = strDBCALLAddress;
        if (m_dbcallarr != null)
            m_dbcallarr.clear();
        else
            m_dbcallarr = new ArrayList<DBCallInfo>();

        SharedPreferences iactivesp = SpUtil.getSharePerference(m_context);

        String curmcu = iactivesp.getString("mcu_ip", "default.meetserver.example");
        String curmcuport = "80";

        // Splits the stored MCU at its first colon and defaults the port to "80"; these values
        // replace CONST_SERVER/CONST_PORT and are the fallback entry.
        int curmcuindex = curmcu.indexOf(":");
        if (curmcuindex > 0) {
            curmcuport = curmcu.substring(curmcuindex + 1);
            curmcu = curmcu.substring(0, curmcuindex);
        }


        // Only the text before the first ';' is parsed and later saved.
        if (strDBCALLAddress.contains(";"))// 分区要号处理#zone
        {
            int zoneindex = strDBCALLAddress.indexOf(";");
            strDBCALLAddress = strDBCALLAddress.substring(0, zoneindex);
        }

        String dst = "";
        String dst_host="";
        String dst_path="";
        try{
            dst = strDBCALLAddress.substring(0, strDBCALLAddress.indexOf("://") + 3);
            if (strDBCALLAddress.contains("|")) {
                int startIndex = strDBCALLAddress.indexOf("|");
                int endIndex = strDBCALLAddress.lastIndexOf("|");
                if (startIndex < endIndex && startIndex == dst.length()) {
                    // 服务器地址列表位于协议后的首个"|"与最后一个"|"之间，最后一个"|"之后为访问路径
                    dst_host = strDBCALLAddress.substring(startIndex + 1, endIndex);
                    dst_path = strDBCALLAddress.substring(endIndex + 1);
                } else {
                    String rest = strDBCALLAddress.substring(dst.length());
                    if (startIndex == dst.length()) {
                        dst_host = rest.substring(1, rest.indexOf("/"));
                        dst_path = rest.substring(rest.indexOf("/"));
                    } else if (startIndex - dst.length() + 1 == rest.indexOf("/")) {
                        // "|"后紧跟访问路径
                        dst_host = rest.substring(0, rest.indexOf("|"));
                        dst_path = rest.substring(rest.indexOf("|") + 1);
                    } else {
                        // Any other placement of '|' splits rest at its first '/', keeping the '|'
                        // inside the host part for the multi-host split below.
                        dst_host = rest.substring(0, rest.indexOf("/"));
                        dst_path = rest.substring(rest.indexOf("/"));
                    }
                }
            } else {
                String rest = strDBCALLAddress.substring(dst.length());
                dst_host = rest.substring(0, rest.indexOf("/"));
                dst_path = rest.substring(rest.indexOf("/"));
            }
        }catch (Exception e)
        {
            Log.e(TAG, "ParseDBcallAddress split url exception, msg: " + CommonUtil.getExceptionAllinformation(e));
        }

        if (!TextUtils.isEmpty(dst_host)) {
            // The placeholders are replaced with the stored MCU host and port; replaceAll takes a
            // regex, and these placeholder words contain no special characters.
            if (dst_host.contains("CONST_SERVER")) {
                dst_host = dst_host.replaceAll("CONST_SERVER", curmcu);
            }

            if (dst_host.contains("CONST_PORT")) {
                dst_host = dst_host.replaceAll("CONST_PORT", curmcuport);
            }

            // 从sharepreference获取默认服务器地址，如果地址包含在服务群中默认服务器使用设定的端口
            String mcu_ip = "";// 默认服务器
            mcu_ip = SpUtil
                    .getStringSharedPreferencesValue(iactivesp, "mcu_ip");

            // 判断是否含有多个端口地址
            if (dst_host.contains("|")) {
                boolean isdefmcuinlist = false;
                String daarr[] = dst_host.split("\\|");
                if (daarr != null) {
                    for (int j = 0; j < daarr.length; j++) {
                        String dxr = daarr[j];

                        DBCallInfo dbcall = new DBCallInfo();
                        if (dxr.contains(":")) {
                            dbcall.serverip = dxr.substring(0, dxr.indexOf(":"));
                            dbcall.serverport = dxr
                                    .substring(dxr.indexOf(":") + 1);
                        } else {
                            dbcall.serverip = dxr;
                            dbcall.serverport = "80";
                        }
                        m_dbcallarr.add(dbcall);
                        if (isdefmcuinlist == false
                                && !TextUtils.isEmpty(mcu_ip)
                                && dbcall.serverip.equals(mcu_ip)) {
                            // 如果地址包含在服务群中默认服务器使用设定的端口
                            SpUtil.setStringSharedPerference(iactivesp,
                                    "mcu_port", dbcall.serverport);
                            isdefmcuinlist = true;
                        }
                    }
                    if (isdefmcuinlist == false) {
                        SpUtil.setStringSharedPerference(iactivesp,
                                "mcu_port", "80");
                    }
                }
            } else {
                DBCallInfo dbcall = new DBCallInfo();
                // A single host is split only when it has exactly one colon; otherwise the whole
                // text is the ip with port "80".
                String temp[] = dst_host.split(":");
                if (temp != null && temp.length == 2) {
                    dbcall.serverip = temp[0];
                    dbcall.serverport = temp[1];
                } else {
                    dbcall.serverip = dst_host;
                    dbcall.serverport = "80";
                }
                m_dbcallarr.add(dbcall);

                if (!TextUtils.isEmpty(mcu_ip)
                        && dbcall.serverip.equals(mcu_ip)) {
                    // 如果地址包含在服务群中默认服务器使用设定的端口
                    SpUtil.setStringSharedPerference(iactivesp,
                            "mcu_port", dbcall.serverport);
                } else {
                    SpUtil.setStringSharedPerference(iactivesp,
                            "mcu_port", "80");
                }

            }
        } else {
            // With no host parsed, the current MCU becomes the only dbcall server and its port
            // becomes mcu_port.
            DBCallInfo dbcall = new DBCallInfo();
            dbcall.serverip = curmcu;
            dbcall.serverport = curmcuport;
            m_dbcallarr.add(dbcall);// 取当前服务器地址作为dbcall地址

            SpUtil.setStringSharedPerference(iactivesp, "mcu_port",
                    dbcall.serverport);
        }

        // Defaults used when parsing found no scheme or path.
        if(TextUtils.isEmpty(dst))//不对外域名http
            dst="http://";
        if(TextUtils.isEmpty(dst_path))//默认路径
            dst_path="/acenter/dbcall.action";
        SpUtil.setStringSharedPerference(iactivesp, "imm_dbcall_host", dst);
        SpUtil.setStringSharedPerference(iactivesp, "imm_dbcall_path", dst_path);
        String dbcallUrl=dst + m_dbcallarr.get(0).serverip
                + ":" + m_dbcallarr.get(0).serverport
                + dst_path;
        SpUtil.setStringSharedPerference(iactivesp, "dbcall", dbcallUrl);
        Log.d(TAG, "ParseDBcallAddress dbcallUrl=" + dbcallUrl);
        // Saves the text cut at ';', while the log below shows the full input.
        SpUtil.setStringSharedPerference(iactivesp, "strDBCALLAddress",
                strDBCALLAddress);
        Log.d(TAG, "ParseDBcallAddress dbcall src_data=" + srcData);
    }

    public static void SetLiveUpdateUrl(String m_strCNT_LiveUpdateUrl) {
        try {
            String strCNT_LiveUpdateUrl = m_strCNT_LiveUpdateUrl;
            if (strCNT_LiveUpdateUrl.contains("|")) {
                int start = strCNT_LiveUpdateUrl.indexOf("|");
                int end = strCNT_LiveUpdateUrl.lastIndexOf("|");
                String oldServer = strCNT_LiveUpdateUrl
                        .substring(start, end + 1);
                strCNT_LiveUpdateUrl = strCNT_LiveUpdateUrl.replace(oldServer,
                        "CONST_SERVER");
                strCNT_LiveUpdateUrl = strCNT_LiveUpdateUrl
                        .replace("|", "");

                LOGUtils.i("",
                        "strCNT_LiveUpdateUrl=" + strCNT_LiveUpdateUrl);
            }

            SharedPreferences hlsp = SpUtil
                    .getSharePerference(m_context);
            SharedPreferences.Editor edit = hlsp.edit();

            String curmcu = hlsp.getString("mcu_ip",
                    "default.meetserver.example");

            strCNT_LiveUpdateUrl = strCNT_LiveUpdateUrl.replace(
                    "CONST_SERVER", curmcu);


            int spostion = strCNT_LiveUpdateUrl.indexOf("oem=");

            // When "oem=" is present, everything after it is dropped and a value chosen by version
            // type is appended; an unknown type gets "imm_sdk".
            if (spostion>=0) {
                String oemUrl=strCNT_LiveUpdateUrl.substring(0,spostion+4);
                String versionType= SpUtil.getVersionTypeStringSharedPreferences(
                        hlsp, "iactive_phone_version_type"
                );
                if (versionType.equals("cug"))
                {
                    strCNT_LiveUpdateUrl=oemUrl+IMMAppVersionMng.getCurrentVersionTypeValue("cug");
                }
                else if (versionType.equals("ent"))
                {
                    // The ent type is split again by IMMAppVersionMng.imm_cur_versionType01, and
                    // "ent_pure" gets its own value.
                    if( IMMAppVersionMng.imm_cur_versionType01.equals("ent_pure")){
                        strCNT_LiveUpdateUrl=oemUrl+IMMAppVersionMng.getCurrentVersionTypeValue("ent_pure");
                    }else{
                        strCNT_LiveUpdateUrl=oemUrl+IMMAppVersionMng.getCurrentVersionTypeValue("ent");
                    }
                }

                else if (versionType.equals("spt"))
                {
                    strCNT_LiveUpdateUrl=oemUrl+IMMAppVersionMng.getCurrentVersionTypeValue("spt");
                }
                else if (versionType.equals("imm_cegc"))
                {
                    strCNT_LiveUpdateUrl=oemUrl+IMMAppVersionMng.getCurrentVersionTypeValue("imm_cegc");
                }
                else
                {
                    strCNT_LiveUpdateUrl=oemUrl+"imm_sdk";
                }
            }

            edit.putString("CNT_LiveUpdateUrl", strCNT_LiveUpdateUrl);
            LOGUtils.d("CNT_LiveUpdateUrl",
                    "strCNT_LiveUpdateUrl1= " + strCNT_LiveUpdateUrl);
            Log.d("CNT_LiveUpdateUrl", "strCNT_LiveUpdateUrl1= "
                    + strCNT_LiveUpdateUrl);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the field and saves the flag to preferences through SpUtil.
     */
    public void setSupportContactModule(boolean isSupportContactModule) {
        this.isSupportContactModule = isSupportContactModule;
        SpUtil.setSupportContactModule(sp, isSupportContactModule);
    }

    /**
     * Same pattern as setSupportContactModule, for the user-center setting.
     */
    public void setSupportUserCenterSetting(boolean isSupportUserCenterSetting) {
        this.isSupportUserCenterSetting = isSupportUserCenterSetting;
        SpUtil.setSupportUserCenterModule(sp, isSupportUserCenterSetting);
    }


    public void setCustomContactActivity(String CustomContactActivity){
        // Only saves the activity name to preferences; no field is kept here.
        SpUtil.setCustomContactActivityName(sp,CustomContactActivity);
    }

}

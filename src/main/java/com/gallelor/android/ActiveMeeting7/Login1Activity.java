/*
 * Runs the join flow for a meeting. It builds one "&key=value" login string from launch parameters
 * and stored config, hands it to the native layer to connect, then handles the server's room list
 * and login results. newInstance stores the launch uri and parameter text in static fields.
 * getParameterByIntent parses them and calls loginMeeting, which builds the string, keeps it in
 * m_params and calls SetCOnnectServer. Replies arrive as messages on the static MyHandler, which
 * calls back into the static m_LoginActivity to show or join rooms, report errors, or resend
 * m_params with a forced-kickout flag. Much of the state lives in static fields of this class and
 * ActiveMeeting7Activity, and newInstance keeps reusing one instance until SetClearData nulls
 * m_LoginActivity.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.adapter.ImmJoinRoomAdapter;
import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.LOGUtils;
import cn.com.lanrator.utils.MeetingListBack;
import cn.com.lanrator.utils.OrientationSensorListener;
import cn.com.lanrator.utils.SpUtil;
import cn.com.lanrator.view.CustomStyleDialog;
import cn.com.lanrator.vo.MasterInfo;
import cn.com.lanrator.vo.MeetingInfo;
import cn.com.lanrator.vo.Room;

import com.gyf.immersionbar.ImmersionBar;
import com.belrelor.android.Natives.ConfigMethod;
import com.belrelor.android.Natives.NativeFuncs;
import com.serenegiant.common.BaseFragment;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;

import java.lang.ref.WeakReference;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding the login screen and the searchable room list; one instance is cached in the
 * static m_LoginActivity and handed out again by newInstance.
 */
public class Login1Activity extends BaseFragment implements View.OnClickListener {
    private String TAG = Login1Activity.class.getSimpleName();
    /**
     * Optional listener for room-list, password and login-error events; every use checks it for
     * null first, so leaving it unset only skips those callbacks.
     */
    public static MeetingListBack m_MeetingListBack;
    public static final String PREF = "ACTIVEMEETING_PREF";
    public static final String PREF_ENTERPRISE = "Enterprise";
    public static final String PREF_SERVERIP = "ServerIP";
    public static final String PREF_SERVERPORT = "ServerPort";
    public static final String PREF_USERNAME = "UserName";
    public static final String PREF_PASSWORD = "Password";
    public static final String PREF_ROOMID = "RoomID";
    public static final String PREF_PROTOCOL = "Protocol";
    public static final String PREF_APPLETYPE = "applyType";
    public static final String PREF_CLASSPWD = "PasswordMeeting";
    public static final String PREF_NOTEPATH = "NotePath";
    public static final String PREF_CHECKENTERPRISE = "CheckEnterprise";
    public static final String PREF_CHECKSAVEPASSWORD = "CheckSavePassword";
    public static final String PREF_CHECKANONYMOUS= "CheckAnonymous";
    private ListView mMeetingList = null;
    private ImmJoinRoomAdapter joinRoomAdapter;
    /**
     * Public and static so code outside this fragment can post login results to it; rebuilt in
     * onCreate1 and nulled in SetClearData.
     */
    public static MyHandler myHandler;
    /**
     * Hardware id derived from the MAC address in onCreate1 and sent as "&hid=" in the login
     * string; reset to 0 on every create and clear.
     */
    private int mHID = 0;
    String txtRoomID = "";
    String txtEnterpriseName= "";
    /**
     * Server TCP port sent as "&srvtcpport="; stays "11010" unless the srvtcpport launch parameter
     * overrides it.
     */
    String txtServerPort = "11010";
    String txtUserName = "";
    String txtPasswordUser = "";
    String txtPasswordMeeting = "";
    /**
     * guid and areaid are copied from launch parameters and appended only when non-null, so as
     * empty strings they still go out as "&guid=" and "&areaid=" with no value.
     */
    String loginGUID = "";
    String loginAreaID = "";
    /**
     * Sent as "&roomname=" only on intranet logins whose room id is "0".
     */
    String mRoomName = "";
    /**
     * Sent as "&EncodeUserPwd="; stays "0" unless the launch parameters supply EncodeUserPwd.
     */
    String mMD5 = "0";
    private SensorManager m_sm;
    private Sensor m_sensor;
    private OrientationSensorListener m_listener;

    //默认本公有云
    public String LIVEUC_SERVER = "master.meetcloud.example";
    // 支持三个服务器
    public String MASTER_IP0 = "";
    /**
     * With MASTER_IP0 above, these hold up to three cloud master addresses from the launch
     * parameters; each non-empty one adds "&master_ipN=" with port 11010, and an empty one adds
     * nothing.
     */
    public String MASTER_IP1 = "";
    public String MASTER_IP2 = "";

    /**
     * Meeting password from the classpwd launch parameter; rcvNotifyShowMeetingList checks it
     * against a single room's password and clears it once the list is shown or a password-free
     * room is joined.
     */
    String m_classpwd = "";
    public boolean m_isBack = false;
    private SharedPreferences sp;
    public RelativeLayout imm_title_login = null;
    public LinearLayout imm_title_loginlist = null;
    public ImageView user_handup_img = null;
    public LinearLayout user_login_lay = null;
    public EditText imm_firmName = null;
    public LinearLayout imm_layout_main = null;
    public TextView mTvLoginTip= null;

    String roomid_input = "";
    /**
     * The kickout paths in MyHandler append "&forceKickout=1" to this string at most once, because
     * they check contains first.
     */
    public String m_params = ""; // 保存NativeConnect的参数，用于重发。
    /**
     * Search text from the name field; an empty string means every room is listed.
     */
    public String m_seachmeetinginfo= "";  // 搜索会议的信息
    /**
     * Set true once showMeetingList has installed the list; while it is true, onLayoutClick does
     * not touch the keyboard.
     */
    private boolean showMeeting = false;  // 会议列表显示
    /**
     * Backing list for the adapter; cleared and refilled in place on each rebuild.
     */
    List<Room> m_roomList = null; // Room的会议列表信息

    private Intent mIntent;
    /**
     * Recreated in each onCreate1 and filled by loginMeeting with server address, user name,
     * password and the anonymous flag as 1 or 0.
     */
    public static MeetingInfo m_info;

    /**
     * The "IMM_IPHONE" preferences are written in a named cloud login only when this is true and
     * struserID, from the userid launch parameter, is non-zero.
     */
    boolean bool1 = false;
    int struserID=0;
    /**
     * Launch uri and raw parameter text set by newInstance and read by getParameterByIntent; being
     * static, they outlive any one instance.
     */
    static Uri uri;
    static String mparams;
    public static Login1Activity m_LoginActivity;
    private PendingIntent mPendingIntent;
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    public static final int REQ_LOGIN_list = 30;
    private static final int REQ_LOGIN_list_cancel = 31;
    /**
     * Preference keys for a JSON object of per-room notify info and its "updated" flag, both
     * written by changeNotifyRoomList.
     */
    public static final String LOGED_NOTIFY_ROOM_INFOS="loged.notify.room.infos.storage.json";
    public static final String LOGED_NOTIFY_ROOM_INFOS_UPDATE="loged.notify.room.infos.update";
    private Dialog mDlg_waiting=null;
    private int resID;
    private ConfigEntity configEntity;
    private LinearLayout layDialog=null;
    LayoutInflater inflater=null;
    AlphaAnimation alphaAnimation2;

    /**
     * Stores both arguments in static fields and returns the cached fragment, creating one only
     * when m_LoginActivity is null. Called again before SetClearData, it returns the same
     * fragment, and the new parameters are read the next time initView runs.
     */
    public static Login1Activity newInstance(Uri structUri, String params)
    {
        uri = structUri;
        mparams = params;

        if(m_LoginActivity==null)
        {
            m_LoginActivity = new Login1Activity();
        }
        return m_LoginActivity;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.imm_login;
    }

    @Override
    protected void initView() {
        onCreate1();
    }

    /**
     * Resets per-login fields, binds the views, then loads config, restores the notes path and
     * parses launch parameters, which may already start a login. configEntity and sp must be set
     * before restorePrefs and getParameterByIntent, since both read or write them.
     */
    private void onCreate1()
    {
        // A fresh MeetingInfo per setup keeps the values from an earlier login out of m_info.
        m_info = new MeetingInfo();
        mHID = 0;
        txtRoomID="";
        // txtServerIP is static, so it is cleared here explicitly rather than by creating a new
        // instance.
        txtServerIP="";
        txtEnterpriseName= "";
        txtServerPort = "11010";
        txtUserName = "";
        txtPasswordUser = "";
        txtPasswordMeeting = "";
        loginGUID = "";
        loginAreaID = "";
        mRoomName = "";
        m_classpwd = "";
        m_isBack=false;

        imm_title_login = mRootView.findViewById(R.id.imm_title_login);
        imm_title_loginlist = mRootView.findViewById(R.id.imm_title_loginlist);
        imm_firmName = mRootView.findViewById(R.id.imm_firmName);
        user_handup_img = mRootView.findViewById(R.id.user_handup_img);
        user_login_lay = mRootView.findViewById(R.id.user_login_lay);
        user_handup_img.setOnClickListener(this);
        mTvLoginTip = mRootView.findViewById(R.id.imm_login_text);
        imm_layout_main = mRootView.findViewById(R.id.imm_layout_main);
        // Meeting types 0, 1, 4 and 5 get the call background and call wording; other types get
        // the call wording only when m_isIMCall is set.
        if(ActiveMeeting7Activity.m_curMeetingType== 0 || ActiveMeeting7Activity.m_curMeetingType== 1
        || ActiveMeeting7Activity.m_curMeetingType== 4 ||
                ActiveMeeting7Activity.m_curMeetingType== 5){
            imm_layout_main.setBackgroundResource(R.drawable.imm_chat_call_bg);
            mTvLoginTip.setText(R.string.imm_user_logining_call);
        }else if(ActiveMeeting7Activity.m_isIMCall){
            mTvLoginTip.setText(R.string.imm_user_logining_call);
        }
        // The handler holds only a weak reference to the main activity and drops messages once
        // that activity is gone.
        myHandler = new MyHandler(ActiveMeeting7Activity.m_ActiveMeeting7Activity);
        // Registered before any login starts so that handler messages caused by the login reach
        // this instance.
        m_LoginActivity = this;
        configEntity = ConfigService.LoadConfig(ActiveMeeting7Activity.m_ActiveMeeting7Activity);
        imm_title_login.setVisibility(View.GONE);
        imm_title_loginlist.setVisibility(View.GONE);
        mHID = ConfigMethod.LocalMacAddressToInt(ActiveMeeting7Activity.m_ActiveMeeting7Activity,"");
        sp = SpUtil.getSharePerference(ActiveMeeting7Activity.m_ActiveMeeting7Activity);
        findViews();
        setListeners();
        restorePrefs();
        getParameterByIntent();
        // Auto-login applies only to intranet configs; a cloud login starts only from parsed
        // launch parameters.
        if(configEntity.isAutoLogin && !configEntity.isLiveUC)
            loginMeeting();
        // 搜索
        imm_firmName.addTextChangedListener(new TextWatcher()
        {
            // Latest text seen by onTextChanged; afterTextChanged reads it, so each edit refilters
            // with the whole current text.
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s)
            {
                // 输入字符
                m_seachmeetinginfo = temp + "";
                // Every edit builds a new adapter and sets showMeeting true, even if the list had
                // not been shown before.
                showMeetingList();
            }
        });
        ImmersionBar.with(this).init();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Only logs the new orientation next to the static mPortraitOrLandscape value; no view is
        // rebuilt here.
        super.onConfigurationChanged(newConfig);
        //判断当前模式是横屏还是竖屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LOGUtils.e("ORIENTATION_PORTRAIT","onConfigurationChanged login 111 ORIENTATION_LANDSCAPE" +
                    " ActiveMeeting7Activity.mPortraitOrLandscape="+ActiveMeeting7Activity.mPortraitOrLandscape);
        } else {
            LOGUtils.e("ORIENTATION_PORTRAIT","onConfigurationChanged login 222 ORIENTATION_LANDSCAPE" +
                    " ActiveMeeting7Activity.mPortraitOrLandscape="+ActiveMeeting7Activity.mPortraitOrLandscape);

        }
    }
    /**
     * Formats bytes as two-digit lowercase hex joined by colons, e.g. {0x0A, (byte)0xFF} gives
     * "0a:ff"; an empty array gives "".
     */
    public static String byte2hex(byte[] b) {
        StringBuffer sb = new StringBuffer(b.length);
        String tmp = "";
        for (int n = 0, len = b.length; n < len; n++) {
            // Masking with 0xFF first maps negative bytes to 0..255, so (byte)0xFF prints as "ff"
            // and not as a sign-extended "ffffffff".
            tmp = Integer.toHexString(b[n] & 0xFF);
            if (tmp.length() == 1) {
                sb.append("0").append(tmp);
            } else {
                sb.append(tmp);
            }
            // 冒号分割
            if (n < len - 1) {
                sb.append(":");
            }
        }
        return String.valueOf(sb);
    }

    /**
     * Returns the first non-loopback IPv4 address, in enumeration order, on any interface not
     * named "eth1"; returns null when there is none or when enumeration throws.
     */
    public static String getLocalIpAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (intf.getName().compareTo("eth1") == 0)
                    continue;

                List<InetAddress> addresses = Collections.list(intf.getInetAddresses());
                for (InetAddress inetAddress : addresses) {
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    private void findViews() {
        mMeetingList = mRootView.findViewById(R.id.imm_lv_join_roomList);
    }
    // 点击空白区域隐藏软键盘
    public void onLayoutClick(View view) {
        // Acts only before the room list is shown; getCurrentFocus can return null, and the
        // resulting exception is caught and printed.
        if (!showMeeting) {
            try { // 隐藏软键盘
                ((InputMethodManager) mActivity.
                        getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        mActivity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the hand-up image reacts, and it leaves the flow through activityeixt.
     */
    public void onClick(View view) {
        int viewID = view.getId();
        switch (viewID) {
            case R.id.user_handup_img:
                activityeixt();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the login string in two steps. The first branch, cloud or intranet and anonymous or
     * named, sets server, user, room and password keys and fills m_info. The second appends master
     * servers, port, protocols, guid, hid, areaid and the password-encoding flag. Then the result
     * is stored in m_params and sent.
     */
    void loginMeeting()
    {
        String params = null;
        //登陆公有云
        if(configEntity.isLiveUC)
        {
            if(ActiveMeeting7Activity.isAnonymous)
            {
                // An anonymous cloud login needs a room id; an empty one shows a toast and sends
                // nothing. The "0" that getParameterByIntent sets by default passes this check.
                if(txtRoomID==null || "".equals(txtRoomID)){
                    Toast.makeText(mActivity, getString(R.string.imm_tip_inputRoomID), Toast.LENGTH_SHORT).show();
                    return;
                }
                params = "&srvip=" + LIVEUC_SERVER;
                params += "&username=";  //123456&classpwd=0000&usertype=0&anonymoususer=1
                // Anonymous names of 16 or more characters are cut to their first 15, e.g. a
                // 20-character name is sent as 15; names of 15 or fewer pass unchanged.
                if(txtUserName.length()<16)
                    params += txtUserName;
                else
                    params += txtUserName.substring(0,15);
                params += "&classpwd=";
                params += txtPasswordMeeting;
                params += "&usertype=0"; //非会议主持人
                params += "&anonymoususer=1"; //匿名用户
                params += "&roomid=";
                params += txtRoomID;
            } else {
                params = "&srvip=" + LIVEUC_SERVER;
                params += "&username=";
                // Named cloud users are sent as "enterprise|user", e.g. enterprise "corp" and user
                // "user1" give "corp|user1"; a name that already holds "|" is sent as is. The same
                // rule fills m_info.username below.
                if(txtUserName.indexOf("|")>=0)
                    params += txtUserName;
                else
                    params += txtEnterpriseName+"|"+txtUserName;
                params += "&roomid=";
                params += txtRoomID;
                params += "&password=";
                params += txtPasswordUser;
                if(bool1){
                    // Writes the login name, user id, "enterprise|name" and password, all from
                    // ConfigEntity statics, into the "IMM_IPHONE" preference file.
                    if(struserID!=0)
                    {
                        sp = mActivity.getSharedPreferences("IMM_IPHONE", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("loginname", ConfigEntity.USERNAME);
                        editor.putInt("userId", struserID);
                        editor.putString("username", txtEnterpriseName+"|"+ConfigEntity.USERNAME);
                        editor.putString("password", ConfigEntity.USERPASSWORD);
                        editor.apply();
                    }
                }
            }
            m_info.srvIP = LIVEUC_SERVER;
            if(txtUserName.indexOf("|")>=0)
                m_info.username = txtUserName;
            else
                m_info.username = txtEnterpriseName+"|"+txtUserName;
            m_info.userpass = txtPasswordUser;
            if(ActiveMeeting7Activity.isAnonymous)
                m_info.isAnonymous = 1;
            else
                m_info.isAnonymous = 0;
            // 从用户端获取支持Viewdoc版本或Powerpoint版本
            if (configEntity.applyType == 0) {
                // applyType 0 sends appver=2 and 1 sends appver=1; on cloud any other value adds
                // no appver key, while the intranet branch falls back to 2.
                params += "&appver=2";
            }
            else if (configEntity.applyType == 1)
                params += "&appver=1";

            //公有云肯定是utf8
            ActiveMeeting7Activity.mbServerUtf8 = true;
            // Cloud logins always mark the server as UTF-8, so SetCOnnectServer sends the string
            // without GBK conversion.
            params += "&serverutf8=1";

        }
        //登陆内网
        else
        {
            if (ActiveMeeting7Activity.isAnonymous)
            {
                // Anonymous intranet logins follow the same truncation and keys as the cloud case
                // but use txtServerIP as the server.
                params = "&srvip=" + txtServerIP;
                params += "&username=";  //123456&classpwd=0000&usertype=0&anonymoususer=1
                if (txtUserName.length() < 16)
                    params += txtUserName;
                else
                    params += txtUserName.substring(0, 15);
                params += "&classpwd=";
                params += txtPasswordMeeting;
                params += "&usertype=0"; //非会议主持人
                params += "&anonymoususer=1"; //匿名用户
                params += "&roomid=";
                params += txtRoomID;
            } else{
                // Named intranet logins send the user name as given, with no enterprise prefix,
                // and also send classpwd.
                params = "&srvip=" + txtServerIP;
                params += "&username=";
                params += txtUserName;
                params += "&roomid=";
                params += txtRoomID;
                params += "&password=";
                params += txtPasswordUser;
                params += "&classpwd=";
                params += txtPasswordMeeting;
            }
            m_info.srvIP = txtServerIP;
            m_info.username = txtUserName;
            m_info.userpass = txtPasswordUser;
            if (ActiveMeeting7Activity.isAnonymous)
                m_info.isAnonymous = 1;
            else
                m_info.isAnonymous = 0;
            int showDoc = configEntity.applyType;
            if (showDoc == 0){
                params += "&appver=2";
            }
            else if (showDoc == 1)
                params += "&appver=1";
            else
                params += "&appver=2";

            // UTF-8 is chosen only when the server string equals the cloud host exactly; any other
            // address sets mbServerUtf8 false, so the string is sent GBK-encoded.
            if(txtServerIP.equals("master.meetcloud.example")){
                ActiveMeeting7Activity.mbServerUtf8 = true;
                params += "&serverutf8=1";
            }
            else{
                ActiveMeeting7Activity.mbServerUtf8 = false;
            }

            // Room id "0", the default getParameterByIntent sets when no roomid is given, is
            // paired with the launch room name when one exists.
            if( "0".equals(txtRoomID) && mRoomName != null){
                params += "&roomname=" + mRoomName;
            }
        }
        //登陆公有云
        if(configEntity.isLiveUC)
        {
            // Each of the three cloud master fields is added only when non-empty, always with port
            // 11010.
            if (!MASTER_IP0.equals("")) {
                params += "&master_ip0=" + MASTER_IP0 + "&master_port0=11010";
            }
            if (!MASTER_IP1.equals("")) {
                params += "&master_ip1=" + MASTER_IP1 + "&master_port1=11010";
            }
            if (!MASTER_IP2.equals("")) {
                params += "&master_ip2=" + MASTER_IP2 + "&master_port2=11010";
            }
        }
        else{
            // Intranet master servers come from the stored "MASTER_LIST" preference; a missing or
            // empty value adds no master keys.
            String m_szMasterArray = SpUtil.getStringSharedPreferencesValue(
                    SpUtil.getSharePerference(this.mActivity), "MASTER_LIST");
            if( m_szMasterArray == null || m_szMasterArray.equals("")){
            }else{
                String arr[] = ActiveMeeting7Activity.getNode(m_szMasterArray, ";");
                if (arr != null && arr.length > 0) {
                    for (int k = 0; k < arr.length; k++) {
                        String arr1[] = ActiveMeeting7Activity.getNode(arr[k], "||");
                        MasterInfo masterInfo = new MasterInfo();
                        masterInfo.m_szServerIP = arr1[0];
                        // A non-numeric port makes parseInt throw out of loginMeeting before any
                        // connect call.
                        masterInfo.m_dwLsnPort = Integer.parseInt(arr1[1]);
                        params += "&master_ip"+k+"="+masterInfo.m_szServerIP;
                        // The port goes out byte-swapped by GetIntHigh, so a stored 11010 is sent
                        // as 555.
                        params += "&master_port"+k+"="+(GetIntHigh(masterInfo.m_dwLsnPort));
                    }
                }
            }
        }

        // 服务器端口
        params += "&srvtcpport=";
        params = params + txtServerPort;
        // 协议
        params += "&rcvprotocol=";
        params += configEntity.protocol;

        // 发送协议
        params += "&sendprotocol=";
        params += configEntity.protocolsend;
        if (loginGUID != null) {
            params += "&guid=" + loginGUID;
        }
        params += "&hid=" + mHID;
        if (loginAreaID != null)
            params += "&areaid=" + loginAreaID;

        // 密码编码方式
        params += "&EncodeUserPwd=" + mMD5;
        // Both log lines pass through hideSecrets, so password and classpwd values appear as
        // "***".
        LOGUtils.e(TAG, hideSecrets(params));
        Log.d("ThirdIntent", "Login1Activity params: " + hideSecrets(params));

        savePrefs();
        // Published before connecting; a later room choice in showMeetingList or
        // rcvNotifyShowMeetingList overwrites it with the chosen room's id.
        ActiveMeeting7Activity.m_roomid = txtRoomID;
        // Kept so MyHandler can resend the same string, plus a kickout flag, without rebuilding
        // it.
        m_params = params;

        // Native文件夹路径
        NativeFuncs.nativeSetFileDir(ActiveMeeting7Activity.mLocalFilePath.getBytes(), mActivity.getFilesDir().getAbsolutePath().getBytes());
        // The local file path and the app's internal files directory are passed as raw bytes
        // before the connect call.
        SetCOnnectServer();
    }

    // 日志中隐藏密码
    private static String hideSecrets(String params) {
        // Case-insensitive, and masks each value up to the next "&"; e.g. "&password=abc&roomid=5"
        // becomes "&password=***&roomid=5". Keys such as EncodeUserPwd do not match and stay
        // visible.
        return params.replaceAll("(?i)(password|classpwd)=[^&]*", "$1=***");
    }

    public void SetCOnnectServer()
    {
        int ntype = 3;// 安卓的类型是3
        // A non-UTF-8 server gets the string as GBK bytes; if that encoding throws, the exception
        // is printed and no connect call is made, though IP and version below are still sent.
        if (!ActiveMeeting7Activity.mbServerUtf8) {
            try {
                NativeFuncs.nativeConnectServer(m_params.getBytes("GBK"), ntype, UDPServer.PORT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // getBytes() with no charset uses the platform default, which is UTF-8 on Android.
            NativeFuncs.nativeConnectServer(m_params.getBytes(), ntype, UDPServer.PORT);
        }


        // 设置本机IP和版本
        LOGUtils.e(TAG,"nativeSetIPVersion m_StrIP="+ ActiveMeeting7Activity.m_StrIP+"  strVersion="+ ActiveMeeting7Activity.strVersion);
        // Sent after every connect attempt, including the kickout resends from MyHandler.
        NativeFuncs.nativeSetIPVersion(ActiveMeeting7Activity.m_StrIP.getBytes(),
                ActiveMeeting7Activity.strVersion.getBytes());
    }

    /**
     * Rebuilds the visible room list from the activity's mClassList, applies the search filter and
     * installs a fresh adapter whose item clicks join a room, prompting for a password when the
     * room has one.
     */
    public void showMeetingList()
    {
        if (m_roomList == null) {
            m_roomList = new ArrayList<Room>();
        }else {
            m_roomList.clear();
        }

        // Each ClassInfo is copied into a Room; an empty source list leaves the adapter with no
        // rows.
        if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.mClassList.roomList.size()>0) {
            for (ClassList.ClassInfo classInfo:ActiveMeeting7Activity.m_ActiveMeeting7Activity.mClassList.roomList) {
                Room room = new Room();
                room.roomId = classInfo.roomid;
                room.roomName = classInfo.roomName;
                room.roomPass = classInfo.roomPass;
                room.nTOnline = classInfo.nTOnline;
                room.onlineUser = classInfo.nOnlineUser;
                room.nTotalUser = classInfo.nTotalUser;
                //  搜索关键字
                if (!m_seachmeetinginfo.equals("")) {
                    // The match is a case-sensitive substring test on the name or the id text,
                    // e.g. filter "12" keeps room id 1203 and a room named "Room 12".
                    if (classInfo.roomName.contains(m_seachmeetinginfo) || ("" + classInfo.roomid).contains(m_seachmeetinginfo)) {
                        m_roomList.add(room);
                    }
                } else {
                    m_roomList.add(room);
                }
            }
        }

        joinRoomAdapter = new ImmJoinRoomAdapter(mActivity, m_roomList);
        final AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Any non-null roomPass, even an empty one, makes the click ask for a password
                // first.
                final Room room = m_roomList.get(position);
                if (room.roomPass != null) {
                    final EditText editPwd = new EditText(mActivity);
                    new AlertDialog.Builder(mActivity).setTitle(Login1Activity.this.getString(R.string.imm_meeting_password_title)).setView(editPwd)
                            .setPositiveButton(Login1Activity.this.getString(R.string.imm_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // 隐藏软键盘
                                        ((InputMethodManager) mActivity.
                                                getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                                editPwd.getWindowToken(),
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    final String m_roomPass = editPwd.getText().toString();
                                    // An empty entry is rejected locally with the error callback
                                    // and a toast; the native layer is not called.
                                    if ("".equals(m_roomPass)) {
                                        if (m_MeetingListBack != null) {
                                            m_MeetingListBack.MeetingpassError();
                                        }
                                        String strHint = getResources().getString(R.string.imm_password_no_null);
                                        initToast(strHint);
                                        return;
                                    }
                                    // A return of 0 means the room accepted the password. Any
                                    // other value raises the error callback and a toast, and the
                                    // dialog closes either way, as AlertDialog buttons dismiss it.
                                    int nRet = NativeFuncs.nativeLoginRoom(room.roomId, m_roomPass.getBytes(), m_roomPass.getBytes().length);
                                    if (nRet == 0) {
                                        showMeeting = false;
                                        ActiveMeeting7Activity.m_roompwd = m_roomPass;
                                        ActiveMeeting7Activity.m_roomid = room.roomId + "";
                                        Intent intent = new Intent();
                                        intent.putExtra("roomName", room.roomName);
                                        if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.meeting_name_text_id != null) {
                                            ActiveMeeting7Activity.m_ActiveMeeting7Activity.meeting_name_text_id.setText(room.roomName);
                                        }
                                        // Popping this fragment off the back stack returns to the
                                        // previous screen once a room is chosen.
                                        getFragmentManager().popBackStack();
                                    } else {
                                        if (m_MeetingListBack != null) {
                                            m_MeetingListBack.MeetingpassError();
                                        }
                                        String strHint = getResources().getString(R.string.imm_room_password_error);
                                        initToast(strHint);
                                    }
                                }
                            }).setNegativeButton(Login1Activity.this.getString(R.string.imm_cancel1), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // 隐藏软键盘
                                ((InputMethodManager) mActivity.
                                        getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                        editPwd.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }).show();
                } else {
                    // Password-free rooms are joined with a null password and length 0, and the
                    // list closes right away.
                    m_classpwd = "";
                    ActiveMeeting7Activity.m_roomid = room.roomId + "";
                    NativeFuncs.nativeLoginRoom(room.roomId, null, 0);
                    showMeeting = false;
                    Intent intent = new Intent();
                    intent.putExtra("roomName", room.roomName);
                    if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.meeting_name_text_id != null) {
                        ActiveMeeting7Activity.m_ActiveMeeting7Activity.meeting_name_text_id.setText(room.roomName);
                    }
                    getFragmentManager().popBackStack();
                }
            }
        };

        mMeetingList.setAdapter(joinRoomAdapter);
        mMeetingList.setOnItemClickListener(clickListener);
        showMeeting = true;
    }


    // UDPServer接收服务通知,获取会议室列表
    public void rcvNotifyShowMeetingList()
    {
        // Called when the server's room list arrives; it shows the list, joins the single room
        // directly, or reports that no room is usable and exits.
        if (m_MeetingListBack != null) {
            m_MeetingListBack.Meetinglistback();
        }

        // The list is shown when there are several rooms, or at least one room and no pending
        // password. The single-room branch below is therefore reached only with a non-empty
        // m_classpwd; e.g. 1 room with m_classpwd "" shows the list, but 1 room with "1234" tries
        // a direct join.
        if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.mClassList.roomList.size() > 1
                || (m_classpwd.equals("") && ActiveMeeting7Activity.m_ActiveMeeting7Activity.mClassList.roomList.size() > 0))
        {
            imm_title_login.setVisibility(View.VISIBLE);
            imm_title_loginlist.setVisibility(View.VISIBLE);
            user_login_lay.setVisibility(View.GONE);
            user_handup_img.setVisibility(View.GONE);
            m_classpwd = "";
            showMeetingList();
        }
        else if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.mClassList.roomList.size() == 1) {
            // The launch password is compared with the room's password as plain string equality
            // before anything is sent; a mismatch gives the error callback and toast and stays on
            // this screen.
            if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.mClassList.roomList.get(0).roomPass != null) {
                if (m_classpwd.equals(ActiveMeeting7Activity.m_ActiveMeeting7Activity.mClassList.roomList.get(0).roomPass)) {
                    ClassList.ClassInfo classInfo = ActiveMeeting7Activity.m_ActiveMeeting7Activity.mClassList.roomList.get(0);

                    NativeFuncs.nativeLoginRoom(classInfo.roomid, m_classpwd.getBytes(), m_classpwd.getBytes().length);
                    Intent intent = new Intent();
                    ActiveMeeting7Activity.m_roompwd = m_classpwd;
                    ActiveMeeting7Activity.m_roomid = classInfo.roomid + "";
                    intent.putExtra("roomName", classInfo.roomName);
                    if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.meeting_name_text_id != null) {
                        ActiveMeeting7Activity.m_ActiveMeeting7Activity.meeting_name_text_id.setText(classInfo.roomName);
                    }
                    getFragmentManager().popBackStack();
                } else {
                    if (m_MeetingListBack != null) {
                        m_MeetingListBack.MeetingpassError();
                    }
                    String strHint = getResources().getString(R.string.imm_room_password_error);
                    initToast(strHint);
                }
            } else {
                // A room without a password is joined with no password even though one was
                // supplied, and m_classpwd is then cleared.
                ClassList.ClassInfo classInfo = ActiveMeeting7Activity.m_ActiveMeeting7Activity.mClassList.roomList.get(0);
                NativeFuncs.nativeLoginRoom(classInfo.roomid, null, 0);
                ActiveMeeting7Activity.m_roomid = classInfo.roomid + "";
                Intent intent = new Intent();
                intent.putExtra("roomName", classInfo.roomName);
                if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.meeting_name_text_id != null) {
                    ActiveMeeting7Activity.m_ActiveMeeting7Activity.meeting_name_text_id.setText(classInfo.roomName);
                }
                getFragmentManager().popBackStack();
                m_classpwd = "";
            }
        } else {

            // No rooms at all: the error callback fires, and the toast wording depends on meeting
            // type 0, 1, 4 or 5 and then on anonymous mode, before leaving. Any exception from the
            // toast or exit is swallowed.
            if (m_MeetingListBack != null) {
                m_MeetingListBack.MeetingpassError();
            }
            String strHint = (1 == ActiveMeeting7Activity.m_curMeetingType
                || 4 == ActiveMeeting7Activity.m_curMeetingType
                || 5 == ActiveMeeting7Activity.m_curMeetingType
                || 0 == ActiveMeeting7Activity.m_curMeetingType) ?
                    getString(R.string.imm_comm_dialog_title4) :
                    (ActiveMeeting7Activity.isAnonymous? getString(R.string.imm_room_no_use1): getString(R.string.imm_room_no_use));
            try {
                initToast(strHint);
                activityeixt();
            }catch (Exception e){

            }
        }
    }

    /**
     * Posts message 1019 to the main activity's handler; nothing happens when that handler is
     * null.
     */
    public void activityeixt() {
        if (ActiveMeeting7Activity.mMainHandler != null) {
            //结束线程
            Message message = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1019);
            ActiveMeeting7Activity.mMainHandler.sendMessage(message);
        }
    }

    private void setListeners()
    {
    }

    private void savePrefs()
    {
    }

    private void restorePrefs()
    {
        // The only restored setting is the note path, copied into the activity's static field.
        ActiveMeeting7Activity.mNotefilePath = configEntity.notePath;
    }

    /**
     * Parses the stored launch parameters into login fields and then calls loginMeeting. Values
     * are read in string order, so a later key sees what earlier keys set.
     */
    public void getParameterByIntent()
    {
        // No stored parameters means no parse and no login from here.
        if( mparams == null ){
            return;
        }
        try{
            String params = null;
            // With a uri that has a scheme and a host, everything after the first "?" in mparams
            // is used. Otherwise the text from the first "SrvIP" on is used.
            if(uri != null
                && !TextUtils.isEmpty(uri.getScheme())
                && !TextUtils.isEmpty(uri.getHost())) {   // 旧的机制
                // A "?" at index 0 is ignored because the check needs an index above 0.
                if(!TextUtils.isEmpty(mparams)  && mparams.indexOf("?") > 0){
                    params = mparams.substring(mparams.indexOf("?") + 1);
                }
            }else{
                // 传递过来的参数没有“?”标记时，包含一个SrvIP关键词，这样也可以接收SrvIP以后的参数。
                if( mparams.indexOf("SrvIP") >= 0 ){
                    params = mparams.substring(mparams.indexOf("SrvIP") );
                }
            }

            // The room id defaults to "0" before parsing. If neither form matched, params is still
            // null, the split throws, and the outer catch skips the login.
            txtRoomID = "0";
            String[] tmps = params.split("&");
            for (String param:tmps) {
                // split("=") keeps only the second piece as the value, so "classpwd=a=b" yields
                // "a". "roomid=" gives one piece and is skipped, since trailing empty strings are
                // dropped.
                String[] var = param.split("=");
                if (var.length > 1) {
                    // Keys are compared ignoring case, so "SrvIP", "srvip" and "SRVIP" all match.
                    if (var[0].compareToIgnoreCase("srvip") == 0) {
                        txtServerIP = var[1];
                        try{
                            SharedPreferences sp = SpUtil.getSharePerference(mActivity);
                            // The server address is also saved as "mcu_ip" unless the
                            // "imm_is_third_open" flag is true.
                            boolean isThirdOpen = SpUtil.getBooleanSharedPerference(sp, "imm_is_third_open", false);
                            if(!isThirdOpen){
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("mcu_ip", var[1]);
                                edit.apply();
                                Log.d("newmeeting", "save new mcu_ip Login1Activity 1178");
                            }
                        }catch (Exception e){  }
                    } else if (var[0].compareToIgnoreCase("sdk_mode") == 0) {
                        //简单模式
                        try{
                            // A bad sdk_mode number falls back to 0 instead of aborting the parse.
                            ActiveMeeting7Activity.m_userisRcvvideoOrSendVideo = Integer.valueOf(var[1]);
                        }catch (Exception e){
                            ActiveMeeting7Activity.m_userisRcvvideoOrSendVideo = 0;
                        }

                    } else if (var[0].compareToIgnoreCase("enterprisename") == 0) {
                        txtEnterpriseName = var[1];
                    } else if (var[0].compareToIgnoreCase("srvtcpport") == 0) {
                        txtServerPort = var[1];
                    } else if (var[0].compareToIgnoreCase("username") == 0) {
                        //匿名用户UserName为临时用户名
                        if (ActiveMeeting7Activity.isAnonymous)
                            continue;

                        // Decoded as UTF-8, so "a%20b" and "a+b" both become "a b"; srvip, roomid
                        // and enterprisename are used without decoding.
                        txtUserName = URLDecoder.decode(var[1], "UTF-8");

                    } else if (var[0].compareToIgnoreCase("nickname") == 0) {
                        // A nickname is used only when no user name is set, which after onCreate1
                        // means none appeared earlier in the string.
                        if (txtUserName == null || txtUserName.equals("")) {
                            txtUserName = URLDecoder.decode(var[1], "UTF-8");
                        }
                    } else if (var[0].compareToIgnoreCase("password") == 0) {
                        txtPasswordUser = URLDecoder.decode(var[1], "UTF-8");
                        // Also copied to the static ConfigEntity.USERPASSWORD, which the
                        // "IMM_IPHONE" preference write in loginMeeting reads.
                        ConfigEntity.USERPASSWORD = txtPasswordUser;


                    } else if (var[0].compareToIgnoreCase("roomid") == 0) {
                        txtRoomID = var[1];
                    } else if (var[0].compareToIgnoreCase("classpwd") == 0) {
                        //匿名用户ClassPWD为密码
                        txtPasswordMeeting = URLDecoder.decode(var[1], "UTF-8");
                        // The meeting password feeds three places: the classpwd key via
                        // txtPasswordMeeting, the single-room check via m_classpwd, and the
                        // activity's room password.
                        m_classpwd = txtPasswordMeeting;
                        ActiveMeeting7Activity.m_roompwd = txtPasswordMeeting;
                    }
                    else if (var[0].compareToIgnoreCase("sendprotocol") == 0) {
                        // A non-numeric value here, or in any other parseInt below, throws to the
                        // outer catch and cancels the rest of the parse and the login.
                        configEntity.protocolsend = Integer.parseInt(var[1]);
                    } else if (var[0].compareToIgnoreCase("revprotocol") == 0) {
                        // The key read is "revprotocol", and its value is sent as "&rcvprotocol=".
                        configEntity.protocol = Integer.parseInt(var[1]);
                    }
                    else if (var[0].compareToIgnoreCase("anonymoususer") == 0) {
                        ActiveMeeting7Activity.isAnonymous = Integer.parseInt(var[1]) == 1 ? true : false;
                    } else if (var[0].compareToIgnoreCase("guid") == 0) {
                        loginGUID = var[1];
                    } else if (var[0].compareToIgnoreCase("areaid") == 0) {
                        loginAreaID = var[1];
                    } else if (var[0].compareToIgnoreCase("AppVer") == 0) {
                        configEntity.applyType = Integer.parseInt(var[1]);
                    } else if (var[0].compareToIgnoreCase("EncodeUserPwd") == 0) {
                        mMD5 = var[1];
                    } else if (var[0].compareToIgnoreCase("roomname") == 0) {
                        mRoomName = var[1];
                    } else if (var[0].compareToIgnoreCase("mode") == 0) {
                        ActiveMeeting7Activity.mode = Integer.parseInt(var[1]);
                    } else if (var[0].compareToIgnoreCase("userid") == 0) {
                        struserID = Integer.parseInt(var[1]);
                    } else if (var[0].compareToIgnoreCase("ServerUTF8") == 0) {
                        // 0 selects intranet login; any other number selects cloud and copies
                        // txtServerIP into LIVEUC_SERVER, so srvip must come earlier in the string
                        // for that copy to hold the launch address.
                        if (Integer.parseInt(var[1]) == 0) {
                            configEntity.isLiveUC = false;

                        } else {
                            configEntity.isLiveUC = true;
                            //公有云intent传入的IP指定为公有云ip
                            LIVEUC_SERVER = txtServerIP;
                        }
                    } else if (var[0].compareToIgnoreCase("master_ip0") == 0) {
                        MASTER_IP0 = var[1];
                    } else if (var[0].compareToIgnoreCase("master_ip1") == 0) {
                        MASTER_IP1 = var[1];
                    } else if (var[0].compareToIgnoreCase("master_ip2") == 0) {
                        MASTER_IP2 = var[1];
                    }
                }
            }
            // Runs only if every key above parsed without throwing.
            loginMeeting();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Strips every "%" and then reads hex pairs as UTF-8 bytes, e.g. "%41%42" gives "AB". With an
     * odd length the last digit is dropped, and a bad pair leaves a zero byte after printing the
     * stack trace.
     */
    public String toStringHex2(String s){
        String baKeyword = s.replaceAll("%", "");

        int len = baKeyword.length();

        int baLength = len / 2;
        byte[] baKeyword2 = new byte[baLength];
        for(int i = 0;i < baLength;i++)
        {
           try {
               int iVal;
               int iStart = i * 2;
               int iEnd = iStart + 2;
               iVal = Integer.parseInt(baKeyword.substring(iStart, iEnd), 16);
               iVal = (byte) (iVal & 0xFF);
               baKeyword2[i] = (byte) iVal;
           }catch(Exception e){
               e.printStackTrace();
           }
        }

        // If UTF-8 decoding throws, the "%"-stripped input is returned instead.
        String cnName = baKeyword;
        try{
            cnName = new String(baKeyword2, "utf-8");
        }catch(Exception e){
            e.printStackTrace();
        }
        return  cnName;
    }

    /**
     * Same pairwise hex-to-UTF-8 decoding as toStringHex2 but without removing "%", e.g. "4142"
     * gives "AB"; an odd final digit is ignored.
     */
    public static String toStringHex1(String hexString)
    {
        int len = hexString.length();
        int baLength = len / 2;
        byte[] baKeyword2 = new byte[baLength];
        for(int i = 0;i < baLength;i++)
        {
            try {
                int iVal;
                int iStart = i * 2;
                int iEnd = iStart + 2;
                iVal = Integer.parseInt(hexString.substring(iStart, iEnd), 16);
                iVal = (byte) (iVal & 0xFF);
                baKeyword2[i] = (byte) iVal;
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        String cnName = hexString;
        try{
            cnName = new String(baKeyword2, "utf-8");
        }catch(Exception e){
            e.printStackTrace();
        }
        return  cnName;
    }

    /**
     * Decodes "%"-escaped runs of fixed width ntmp and copies other characters as they are. E.g.
     * "a%41%42b" with ntmp 6 gives "a", then "%41%42" decoded to "AB", then "b", for "aABb"; text
     * with no "%" is returned unchanged.
     */
    public String toStringHex(String s,int ntmp){
        String cnName = "";
        if (s.indexOf("%")<0)
        {
            return s;
        }
        while(s.indexOf("%")>=0)
        {
            if  (s.indexOf("%")==0)
            {
                // Each run starting at a "%" takes exactly ntmp characters, so callers must pass
                // an ntmp no longer than the text left from that "%", or substring throws.
                String baKeyword1 = s.substring(0,ntmp);
                s = s.substring(ntmp);
                String baKeyword = baKeyword1.replaceAll("%","");
                int len = baKeyword.length();
                int baLength = len / 2;
                byte[] baKeyword2 = new byte[baLength];
                for (int i = 0;i<baLength;i++)
                {
                    try {
                        int iVal;
                        int iStart = i * 2;
                        int iEnd = iStart + 2;
                        iVal = Integer.parseInt(baKeyword.substring(iStart, iEnd), 16);
                        iVal = (byte) (iVal & 0xFF);
                        baKeyword2[i] = (byte) iVal;
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                try{
                    cnName = cnName + new String(baKeyword2, "utf-8");
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            else
            {
                // Characters before the next "%" are copied one at a time.
                String baKeyword2 = s.substring(0,1);
                s = s.substring(1);
                cnName = cnName + baKeyword2;
            }
        }
        // Text left after the last "%" run is appended unchanged.
        cnName = cnName + s;
        return cnName;
    }

    /**
     * Builds a full-screen dialog from the imm_waiting1 layout without showing it. resID is 0
     * unless set, and a resource of 0 clears the layout's background.
     */
    void initWaitingDialog() {
        mDlg_waiting = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        inflater = getLayoutInflater();
        layDialog = (LinearLayout) inflater.inflate(R.layout.imm_waiting1, null);
        layDialog.setBackgroundResource(resID);
        mDlg_waiting.setContentView(layDialog);
    }

    /**
     * Receives login and room events by code and acts on the static m_LoginActivity; the weak
     * reference only decides whether a message is handled at all.
     */
    public static class MyHandler extends Handler {
        WeakReference<Activity> mActivityReference;
        public MyHandler(Activity activity) {
            this.mActivityReference = new WeakReference<Activity>(activity);
        }
        public MyHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            try {
                // Messages arriving after the main activity has been collected are dropped.
                Activity activity = mActivityReference.get();
                if (activity == null) {
                    return;
                }
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1069:
                    {
                        // Room list arrived: notify the listener, then let
                        // rcvNotifyShowMeetingList decide between list, direct join or exit.
                        if( m_MeetingListBack != null ){
                            m_MeetingListBack.finishMeetingListBack();
                        }
                        m_LoginActivity.rcvNotifyShowMeetingList();
                        break;
                    }

                    case 1070:
                    {
                        // Success: notify the listener and close this screen.
                        if( m_MeetingListBack != null ){
                            m_MeetingListBack.finishMeetingsuccessBack();
                        }
                        m_LoginActivity.getFragmentManager().popBackStack();
                        break;
                    }
                    case 1071: {
                        // 登录失败
                        int nObj = msg.arg1;//errorcode
                        // An error code of 0 is ignored.
                        if (nObj != 0) {
                            boolean isLive = false; //Toast是否提示错误码
                            String textInfo = "";
                            // Codes map to fixed messages; codes 1 and 9 share one message, and
                            // any unlisted code gets the network message with the code shown.
                            switch (nObj) {
                                case 1:
                                case 9://User Info Error
                                    textInfo = m_LoginActivity.getString(R.string.imm_login_error_userwrong);
                                    break;
                                case 41://房间号锁定
                                    textInfo = m_LoginActivity.getString(R.string.imm_login_error_room_locked);
                                    break;
                                case 2:
                                    // Code 2 asks whether to force the other session out instead
                                    // of failing. OK resends m_params with "&forceKickout=1"
                                    // through SetCOnnectServer, and Cancel closes this screen and
                                    // exits.
                                    isLive = true;
                                    textInfo = m_LoginActivity.getString(R.string.imm_login_error_userlogined);

                                    if (ActiveMeeting7Activity.mbServerUtf8) {
                                        final CustomStyleDialog.Builder builder = new CustomStyleDialog.Builder(m_LoginActivity.mActivity)
                                                .setTitle(m_LoginActivity.getString(R.string.imm_prompt));
                                        builder.setMessage(m_LoginActivity.getString(R.string.imm_login_error_userlogined) +
                                                m_LoginActivity.getString(R.string.imm_login_error_userlogined_forceKickout))
                                                .setPositiveButton(m_LoginActivity.getString(R.string.imm_tv_ok),
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                if (!m_LoginActivity.m_params.contains("forceKickout"))
                                                                    m_LoginActivity.m_params = m_LoginActivity.m_params + "&forceKickout=1";
                                                                builder.CancelPostionButton();
                                                                m_LoginActivity.SetCOnnectServer();
                                                                dialog.dismiss();
                                                            }
                                                        }).setNegativeButton(m_LoginActivity.getString(R.string.imm_tv_cancel),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        builder.CancelPostionButton();
                                                        m_LoginActivity.getFragmentManager().popBackStack();
                                                        m_LoginActivity.activityeixt();
                                                    }
                                                }).create().show();
                                        builder.setPositiveButton(m_LoginActivity.getString(R.string.imm_tv_ok), 10);

                                    } else {
                                        final CustomStyleDialog.Builder builder = new CustomStyleDialog.Builder(m_LoginActivity.mActivity)
                                                .setTitle(m_LoginActivity.getString(R.string.imm_prompt));
                                        builder.setMessage(m_LoginActivity.getString(R.string.imm_login_error_userlogined) +
                                                m_LoginActivity.getString(R.string.imm_login_error_userlogined_forceKickout))
                                                .setPositiveButton(m_LoginActivity.getString(R.string.imm_tv_ok),
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                if (!m_LoginActivity.m_params.contains("forceKickout"))
                                                                    m_LoginActivity.m_params = m_LoginActivity.m_params + "&forceKickout=1";
                                                                builder.CancelPostionButton();
                                                                m_LoginActivity.SetCOnnectServer();
                                                                dialog.dismiss();
                                                            }
                                                        }).setNegativeButton(m_LoginActivity.getString(R.string.imm_tv_cancel),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        builder.CancelPostionButton();
                                                        m_LoginActivity.getFragmentManager().popBackStack();
                                                        m_LoginActivity.activityeixt();
                                                    }
                                                }).create().show();
                                        builder.setPositiveButton(m_LoginActivity.getString(R.string.imm_tv_ok), 10);
                                    }
                                    // Returning here skips the error callback, toast and exit
                                    // below, since the dialog decides what happens next.
                                    return;
                                case 6: //版本过期
                                    textInfo = m_LoginActivity.getString(R.string.imm_login_error_countlimit);
                                    break;
                                case 8://没有从服务器
                                    textInfo = m_LoginActivity.getString(R.string.imm_login_error_noslaver);
                                    break;
                                case 16://没有权限
                                    textInfo = m_LoginActivity.getString(R.string.imm_login_error_nopower);
                                    break;
                                case 50://密码错误次数超限
                                    textInfo = m_LoginActivity.getString(R.string.imm_login_error_pass_max);
                                    break;
                                case 51://密码错误锁定
                                    textInfo = m_LoginActivity.getString(R.string.imm_login_error_pass_max_locked);
                                    break;
                                default:
                                    textInfo = m_LoginActivity.getString(R.string.imm_login_error_internet);
                                    isLive = true;
                                    break;
                            }
                            // An empty message, or the network message, always gets the code
                            // appended.
                            if (TextUtils.isEmpty(textInfo) || textInfo.equals(m_LoginActivity.getString(R.string.imm_login_error_internet)))
                                isLive = true;
                            if (m_MeetingListBack != null)
                                m_MeetingListBack.OnLoginErrorCallback(nObj, textInfo);

                            // E.g. code 99 shows the network message followed by ", 99", while
                            // code 41 shows only the room-locked message.
                            m_LoginActivity.initToast(textInfo + (isLive ? (", " + nObj) : ""));
                            // Every other non-zero code ends in activityeixt after the toast.
                            m_LoginActivity.activityeixt();
                        }

                        break;
                    }

                    case 1072:
                        // Forces the kickout and reconnects without asking, adding the flag only
                        // if absent.
                        if (!m_LoginActivity.m_params.contains("forceKickout"))
                            m_LoginActivity.m_params =  m_LoginActivity.m_params + "&forceKickout=1";
                        m_LoginActivity.SetCOnnectServer();
                        break;

                    case 1068:
                        Log.i("StartMeeting", "LoginOutClear");
                        // Clears this instance's state and the static links to it.
                        m_LoginActivity.SetClearData();
                        break;
                    default:
                        break;
                }
            }catch (Exception ex){
                // Any exception, such as m_LoginActivity already being null after SetClearData, is
                // logged with this fixed message and the message is dropped.
                LOGUtils.i("Login1Activity", "Join Room Error");
            }
        }
    }
    /**
     * Removes one room's entry from the stored JSON object of notify info and flags the change.
     */
    public void changeNotifyRoomList(int roomid){
        String StrRoomInfos = sp.getString(LOGED_NOTIFY_ROOM_INFOS, "");
        SharedPreferences.Editor editor = sp.edit();
        JSONObject jsonRoomInfos;
        try {
            if (StrRoomInfos != null && !StrRoomInfos.equals("")) {
                jsonRoomInfos = new JSONObject(StrRoomInfos);
            }else{
                jsonRoomInfos = new JSONObject();
            }
            // isNull is true for a missing key or a JSON null, so only a real entry is removed.
            // E.g. {"88":{...},"90":{...}} with roomid 88 is saved as {"90":{...}} with the update
            // flag true; otherwise nothing is written.
            if(!jsonRoomInfos.isNull(roomid+"")){
                jsonRoomInfos.remove(roomid+"");
                editor.putString(LOGED_NOTIFY_ROOM_INFOS, jsonRoomInfos.toString());
                editor.putBoolean(LOGED_NOTIFY_ROOM_INFOS_UPDATE, true);
                editor.apply();
            }
        } catch (JSONException e) {
            // Stored text that is not a valid JSON object ends here, with nothing written.
            e.printStackTrace();
        }
    }

    /**
     * Drops views, config, handler and the static m_LoginActivity so a later newInstance builds a
     * new fragment. txtServerIP and the static uri and mparams keep their values.
     */
    public void SetClearData() {

        imm_firmName = null;
        imm_title_login = null;
        imm_title_loginlist = null;
        m_isBack = false;
        m_params = null;
        showMeeting = false;

        myHandler = null;
        configEntity = null;
        sp = null;
        inflater = null;
        alphaAnimation2 = null;

        bool1 = false;
        struserID = 0;
        sp = null;
        inflater = null;
        alphaAnimation2 = null;
        roomid_input = "";
        m_classpwd = "";
        LIVEUC_SERVER = "master.meetcloud.example";
        mHID = 0;
        myHandler = null;
        configEntity = null;
        mUserName = null;
        // From here on, MyHandler code that uses m_LoginActivity throws inside its catch, so those
        // messages are dropped.
        m_LoginActivity = null;
    }
    public String mUserName;
    /**
     * Static, so it is shared by every instance; onCreate1 clears it and the srvip launch
     * parameter sets it.
     */
    public static String txtServerIP = "";

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Swaps the two low bytes and drops any higher bits, e.g. 11010 (0x2B02) becomes 0x022B, which
     * is 555.
     */
    public static int GetIntHigh(int srcshort) {
        // 交换低两个字节
        byte tmp1 = (byte)(srcshort&0xFF);
        byte tmp2 = (byte)((srcshort&0xFF00)>>8);
        return (tmp1&0xFF)<<8|(tmp2&0xFF);
    }
}

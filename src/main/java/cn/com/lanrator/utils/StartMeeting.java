/*
 * Launches a meeting screen from login data. Each entry point fills a MeetingInfo, either
 * directly, from a host string, or from a token decoded by NativeFuncs.IAToken_Decode, and stores
 * it in m_info and m_context before posting slowlyStartMeetingStatusRunnable to the handler. That
 * runnable sends handler_slowlyStartMeeting, whose case calls SetStartMeeting; it builds a URL in
 * getURL and queues a StartTask on the thread pool. StartTask starts ActiveMeeting7Activity with
 * that URL as its data and then sends START_OK so the handler closes the progress dialog. The
 * static mLastTime is shared by all instances and limits starts to one per three seconds.
 */
package cn.com.lanrator.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.com.lanrator.Interface.AuthCugUserCallback;
import cn.com.lanrator.task.AuthCugUserTask;
import cn.com.lanrator.utils.ImmOnMeetListenerUtil.ImmOnMeetExitListener;
import cn.com.lanrator.utils.ImmOnMeetListenerUtil.ImmOnMeetInviteListener;
import cn.com.lanrator.utils.ImmOnMeetListenerUtil.ImmOnMeetShareListener;
import cn.com.lanrator.vo.CugUserInfoVo;
import cn.com.lanrator.vo.MeetingInfo;
import cn.com.lanrator.vo.Room;

import com.google.gson.Gson;
import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

import java.net.URLEncoder;

/**
 * 直播会议入口函数
 */
public class StartMeeting {
	/**
	 * Message code that StartTask always sends after its launch attempt; the handler closes the
	 * progress dialog when it sees it.
	 */
	private static final int START_OK = 1;
	protected final String TAG = "StartMeeting";
	/**
	 * Always written into the URL as SrvUDPPort, whatever MeetingInfo holds.
	 */
	private final String serverudpport="8000" ;
	private final String servertcpport="11010";
	private ProgressDialog progressDialog=null;
	Context m_context;
	MeetingInfo m_info;
	/**
	 * Set through setRoomInfo; when it is null, no room extra is put on the launch intent.
	 */
	private Room m_CurStartMeetingRoom = null;
	private int roomidMax = 0x10000000;
	
	/**
	 * 一些事件的触发接口
	 */
	private ImmOnMeetListenerUtil immOnMeetListenerUtil = null;
	private ImmOnMeetExitListener immOnMeetExitListener = null;
	private ImmOnMeetInviteListener immOnMeetInviteListener = null;
	private ImmOnMeetShareListener immOnMeetShareListener = null;
	
	private SharedPreferences sp;
	
	/**
	 * Static, so a start on one instance also blocks starts on every other instance for three
	 * seconds. Rejecting a negative roomId sets it back to 0 so the user can retry at once.
	 */
	private static long mLastTime;
	/**
	 * Built with no Looper argument, so it binds to the Looper of the thread that constructs this
	 * object. handleMessage runs there, and it both closes the dialog and starts SetStartMeeting.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case START_OK:
				try {
					// Setting the field to null lets the next showProgressDialog create a fresh
					// dialog. Errors from dismiss are ignored so the message is still handled.
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				} catch (Exception e) {

				}
				break;
			case handler_slowlyStartMeeting:
				// Drops any copy of the runnable that is still queued, so one message gives one
				// launch.
				handler.removeCallbacks(slowlyStartMeetingStatusRunnable);
				SetStartMeeting() ;
				break;
			default:
				break;
			}

		}
	};

	 
	
	/**
	 * Start methods post this with a delay. It sends a message instead of calling SetStartMeeting
	 * itself, so the launch always passes through handleMessage.
	 */
	public Runnable slowlyStartMeetingStatusRunnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = handler_slowlyStartMeeting;
			handler.sendMessage(msg);
		}
	};
	/**
	 * A compile-time constant, which lets it serve as a case label in handleMessage.
	 */
	public final int handler_slowlyStartMeeting = 0x23;
	/**
	 * token 中 pt=1 时为 "1"，表示密码已是 md5
	 */
	public String m_bMD5 = "0";
	private ThreadPoolManager threadPoolManager ;
	
	
	
	/**
	 * Runs on a pool thread. It keeps the context and URL it was built with, but reads
	 * m_CurStartMeetingRoom only when it runs.
	 */
	class StartTask implements Runnable{
		private Context context;
		private String meetingUrl;
		public StartTask(Context context, String meetingUrl) {
			this.context = context;
			this.meetingUrl = meetingUrl;
			
		}

		@Override
		public void run() {
			Message msg = new Message();
			Intent fIntent = new Intent();
			// Needed because the context may not be an Activity, and starting an activity from
			// such a context requires a new task.
			fIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			fIntent.setClass(context, ActiveMeeting7Activity.class);
			if (m_CurStartMeetingRoom != null) {
				fIntent.putExtra("Intent_From_StartActivity_JoinMeetInfo", m_CurStartMeetingRoom);
			}
			fIntent.setData(Uri.parse(meetingUrl));
			try {
				context.startActivity(fIntent);
			} catch (Exception e) {
				LOGUtils.e(TAG, e.getLocalizedMessage());
			} finally {
				// Runs in finally so the dialog is closed even when startActivity throws.
				msg.what = START_OK;
				handler.sendMessage(msg);
			}
		}

		
	}

	public StartMeeting() {
		m_bMD5 = "0";
		// Called by both constructors, and again by the token methods before they decode.
		NativeFuncs.init();
		threadPoolManager = ThreadPoolManager.getInstance();
	}

	public StartMeeting(Context context) {
		m_bMD5 = "0";
		m_context = context;
		NativeFuncs.init();
		threadPoolManager = ThreadPoolManager.getInstance();
	}

	/**
	 * Needs m_info and m_context to be set first. The log masks the password value:
	 * "…&Password=abc&RoomID=5" is logged as "…&Password=***&RoomID=5".
	 */
	public void SetStartMeeting() {
		String getUrl = getURL();
		Log.i(TAG, "getUrl: " +getUrl.replaceAll("Password=[^&]*", "Password=***"));
		StartTask startTask = new StartTask(m_context,getUrl);
		threadPoolManager.addTask(startTask);
	}

	/**
	 * Builds the same intent StartTask would launch, but at once and without throttling, the
	 * dialog or the thread pool.
	 */
	public Intent getIntent( ){
		Intent fIntent = new Intent();
		fIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fIntent.setClass(m_context, ActiveMeeting7Activity.class);
		if (m_CurStartMeetingRoom != null) {
			fIntent.putExtra("Intent_From_StartActivity_JoinMeetInfo", m_CurStartMeetingRoom);
		}
		fIntent.setData(Uri.parse(getURL()));

		return fIntent;
	}

	/**
	 * Changes m_info as it runs. When srvIP does not contain the master host, it sets head, clears
	 * enterprisename and sets serverUTF8 to 0, so its choice wins over any head a login method
	 * set. The result has the form "head:SrvIP=host&SrvUDPPort=8000&SrvTCPPort=…&…".
	 */
	private String getURL() {
		
		String server =  m_info.srvIP;
		if( server.contains("master.liveuc.net")){
			m_info.head = "liveuc";
		}
		else{
			 m_info.head = "activemeeting";
			 m_info.enterprisename = "";
			 m_info.serverUTF8 = 0;
		}
		String head = m_info.head ;
		String enterprisename = m_info.enterprisename;
		String nickname = m_info.nickname;
		String un = m_info.username;
		String pw = m_info.userpass;
		String rpw = m_info.roompass;
		String rtn = "";
		
		try {
			
			// The nickname falls back to the raw username before any encoding. If an encode
			// throws, for example on a null nickname or userpass, values not yet encoded stay raw,
			// and those already encoded stay encoded.
			if( !TextUtils.isEmpty(un)){
				un =  URLEncoder.encode(m_info.username, "utf-8");
				if( TextUtils.isEmpty(nickname)){
					m_info.nickname = m_info.username;
				}
			}
			if( !TextUtils.isEmpty(rpw)){
				rpw = URLEncoder.encode(rpw, "utf-8");
			}
			// Encoded after the fallback, so a nickname copied from the username is encoded too.
			nickname = URLEncoder.encode(m_info.nickname , "utf-8");
			pw =  URLEncoder.encode(m_info.userpass, "utf-8");
			 
		} catch (Exception e) {
			 
		}
		StringBuilder sb = new StringBuilder(head+":");
		// The UDP port comes from the field and the TCP port from m_info.
		sb.append("SrvIP="+server+"&SrvUDPPort="+serverudpport+"&SrvTCPPort="+m_info.servertcpport);
		sb.append("&Password="+pw+"&RoomID="+m_info.roomId+"&UserType="+m_info.userType);
		sb.append("&AnonymousUser="+m_info.isAnonymous);
		sb.append("&ClassPwd="+rpw+"&ServerUTF8="+m_info.serverUTF8+"&NameUTF8=2");
		sb.append("&nickname="+nickname);
		// EnterpriseName and the three master_ip entries are added only when the head chosen above
		// is the master-host one.
		if(head.equals("liveuc")){
			sb.append("&EnterpriseName="+enterprisename);
		} 
		sb.append("&LiveUCSrvIP="+server);
		sb.append("&AppVer=2");
		sb.append("&UserName="+un);
		// m_info.m_bMD5 is filled by ActiveMeeting_LoginServer from this object's m_bMD5, which
		// the token parsing sets.
		sb.append("&EncodeUserPwd=" + m_info.m_bMD5);//判断是否是md5字符 加的
		sb.append("&sdk_mode="+ m_info.sdk_mode);
		if(head.equals("liveuc")){
			sb.append("&master_ip0="+ m_info.master_ip0);
			sb.append("&master_ip1="+ m_info.master_ip1);
			sb.append("&master_ip2="+ m_info.master_ip2);
		}
		rtn = sb.toString();
		return rtn;
	}


	/**
	 * Checks run in order: network, throttle, roomId, then scheduling. Throttle example: a call at
	 * 10000 ms is accepted; one at 11500 ms returns, since 1500 < 3000; one at 13000 ms is
	 * accepted and becomes the new mLastTime.
	 */
	public void start(Context context, MeetingInfo info) {
        //1、判断是否有网络，没有网直接return
		if (!HttpUtil.hasNetwork(context)) {
			return;
		}
		//2、短时间内不能重复点击加入
		long tmep = System.currentTimeMillis();
		if (tmep - mLastTime < 3 * 1000) {
			return;
		} else {
			mLastTime = tmep;
		}
		//3、检测传入的数据是否合理，只检测roomId
		m_info = info;
    	if(m_info.roomId<0){
			//不允许临时会议
    		mLastTime = 0;
			Toast.makeText(context, R.string.imm_room_notexist, Toast.LENGTH_SHORT).show();
        	return;
        }
    	//4、设置内部数据有效，处理页面跳转逻辑
    	m_context = context;
    	// Removing the runnable before posting keeps at most one launch pending when start is
    	// called again quickly.
    	handler.removeCallbacks(slowlyStartMeetingStatusRunnable);
		handler.postDelayed(slowlyStartMeetingStatusRunnable, 10);
        showProgressDialog(m_context);
	}
	
										
	/**
	 * Uses the same network, throttle and roomId checks as start, then authenticates through
	 * AuthCugUserTask before scheduling. The throttle time is recorded before authentication, so a
	 * failed login still blocks a retry for three seconds. The caller's info object is changed in
	 * place.
	 */
	public void cug_start(Context context, MeetingInfo info, String api_url, final String ipt_uname, String ipt_upass) {
		if (!HttpUtil.hasNetwork(context)) {
			return;
		}
		//2、短时间内不能重复点击加入
		long tmep = System.currentTimeMillis();
		if (tmep - mLastTime < 3 * 1000) {
			return;
		} else {
			mLastTime = tmep;
		}
    	m_context = context;
    	m_info = info;
    	if(m_info.roomId<0){
			//不允许临时会议
    		mLastTime = 0;
			Toast.makeText(context, R.string.imm_room_notexist, Toast.LENGTH_SHORT).show();
        	return;
        }
    	Log.d("cug_joinroom","rcv uname: "+ ipt_uname);
		new AuthCugUserTask(m_context, api_url, ipt_uname, ipt_upass, new AuthCugUserCallback(){
			@Override
			public void authCugUserCallback(CugUserInfoVo cug_user) {
				if (cug_user != null) {
					int code = cug_user.resCode;
					if( code == 0) {
						// resCode 0 means success. upass is Base64, and the decoded bytes become
						// the password under the platform default charset. The password is also
						// saved under "password" in shared preferences.
						m_info.userpass = new String(Base64.decode(cug_user.upass, Base64.DEFAULT));
						m_info.username = ipt_uname;
						
						SharedPreferences sp = SpUtil.getSharePerference(m_context);
				    	SpUtil.setStringSharedPerference(sp, "password", m_info.userpass);
				    	
						Log.d("cug_joinroom","new uname: "+ m_info.username);
				    	handler.removeCallbacks(slowlyStartMeetingStatusRunnable);
						// A 500 ms delay here, against 10 ms in start.
						handler.postDelayed(slowlyStartMeetingStatusRunnable, 500);
				    	showProgressDialog(m_context);
					}
					else if(code == 1)
					{
						CommonUtil.showToast(m_context, "认证用户名或密码错误", Toast.LENGTH_SHORT);
					}
					else {
						CommonUtil.showToast(m_context, "认证异常", Toast.LENGTH_SHORT);
					}
				}
				else {
					CommonUtil.showToast(m_context, "认证失败", Toast.LENGTH_SHORT);
				}
			}}
		).execute();
		
	}
	
	
	/**一些事件的触发接口*/
	public void setImmOnMeetListenerUtil(ImmOnMeetListenerUtil _immOnMeetListenerUtil) {
		// Forwards any listener set earlier, so listeners and the util can be set in either order.
		this.immOnMeetListenerUtil = _immOnMeetListenerUtil;
		if( immOnMeetExitListener != null){
			this.immOnMeetListenerUtil.setImmOnMeetExitListener(immOnMeetExitListener);
		}
		
		if( immOnMeetInviteListener != null){
			this.immOnMeetListenerUtil.setImmOnMeetInviteListener(immOnMeetInviteListener);
		}
		if( immOnMeetShareListener != null){
			this.immOnMeetListenerUtil.setImmOnMeetShareListener(immOnMeetShareListener);
		}
	}

	/**
	 * Caches the listener and forwards it right away if a util is already set; the invite and
	 * share setters below follow the same rule.
	 */
	public void setImmOnMeetExitListener(ImmOnMeetExitListener _immOnMeetExitListener) {
		this.immOnMeetExitListener = _immOnMeetExitListener;
		if( immOnMeetListenerUtil != null){
			this.immOnMeetListenerUtil.setImmOnMeetExitListener(_immOnMeetExitListener);
		}
	}
	
	public void setImmOnMeetInviteListener(ImmOnMeetInviteListener _immOnMeetInviteListener) {
		this.immOnMeetInviteListener = _immOnMeetInviteListener;
		if( immOnMeetListenerUtil != null){
			this.immOnMeetListenerUtil.setImmOnMeetInviteListener(_immOnMeetInviteListener);
		}
	}
	
	public void setImmOnMeetShareListener(ImmOnMeetShareListener _immOnMeetShareListener) {
		 
		this.immOnMeetShareListener = _immOnMeetShareListener;
		if( immOnMeetListenerUtil != null){
			this.immOnMeetListenerUtil.setImmOnMeetShareListener(_immOnMeetShareListener);
		}
	}
	
	//2.不带token的登录方式
	public void EnterMeeting(Context context,String MeetingAddr,String Nickname,int roomid,String roompass)
	{
		// Anonymous join using the default scheme. MeetingAddr is split only when it has exactly
		// one colon: "h:11010" gives host "h" and TCP port "11010", while "a:b:c" stays the whole
		// host with MeetingInfo's default port.
		if (!HttpUtil.hasNetwork(context)) {
			return;
		}
		sp = SpUtil.getSharePerference(context);
		
		String serverip = MeetingAddr;
		String serverport = "";
		if (serverip.contains(":")) {
			String[] array = serverip.split(":");
			if (array != null && array.length == 2) {
				serverip = array[0] ;
				serverport = array[1];
			}

		}
		MeetingInfo bean = new MeetingInfo();
		bean.head = "activemeeting";
		bean.isAnonymous =  1;
		bean.serverUTF8 =  0;
		bean.username = Nickname;
		bean.nickname = bean.username;
		bean.srvIP = serverip;
		bean.m_speakopen = false;
		bean.roomId = roomid;
		bean.roompass = roompass;
		
		// An empty port keeps whatever servertcpport MeetingInfo starts with.
		if( !serverport.equals("")){
			bean.servertcpport = serverport;
		}
		// 开启直播
		start(context, bean);
	}
 
	
	/**
	 * 这个方法供内部使用
	 * @param context
	 * @param info
	 */
	public void startByService(Context context, MeetingInfo info) {
		// Unlike start, this has no roomId check and shows no dialog, and it uses a 100 ms delay.
		if (!HttpUtil.hasNetwork(context)) {
			return;
		}
		long tmep = System.currentTimeMillis();
		if (tmep - mLastTime < 3000) {
			return;
		} else {
			mLastTime = tmep;
		}
		m_info = info;
    	m_context = context;
		handler.removeCallbacks(slowlyStartMeetingStatusRunnable);
		handler.postDelayed(slowlyStartMeetingStatusRunnable, 100);
	}
	
	/**
	 * Only stores state, so getIntent or SetStartMeeting can be used without scheduling a launch.
	 */
	public void init(Context context,MeetingInfo info ){
		m_info = info;
    	m_context = context;
	}

	public void setRoomInfo(Room roomInfo) {
		this.m_CurStartMeetingRoom = roomInfo;
	}
	
	/**
	 * Reuses one dialog and closes it first if it is showing. The dialog cannot be cancelled, so
	 * only START_OK closes it. Any exception while building or showing it is ignored.
	 */
	protected void showProgressDialog(Context context) {
        try {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(context);
            else if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog.setMessage(context.getString(R.string.imm_meeting_is_starting));
            progressDialog.setCancelable(false);
            Window window = progressDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 0.6f;
            window.setAttributes(lp);
            if (context != null) {
                progressDialog.show();
            }
        } catch (Exception e) {
        }
    }
	
	/**
    * 非匿名用户连接服务器
	 * szServerIP 可带端口 ip:port
	 * */
	public void ActiveMeeting_LoginServer(Context mContext,String szServerIP,String szUserName,String szPassword,int nRoomID,String szRoomPwd,String szParamExJson)
	{
		// The host test here is an exact match, so "master:port" gets the other head. getURL later
		// decides the head again from srvIP alone.
		MeetingInfo bean = new MeetingInfo();
		ActiveMeeting7Activity.szParamExJson = szParamExJson;
		if( szServerIP.equals("master.liveuc.net")){
			bean.head = "liveuc";
			bean.serverUTF8 =  1;
		}
		else{
			bean.head = "activemeeting";
			bean.serverUTF8 = 0;
		}
		bean.roomId = nRoomID;
		bean.roompass = szRoomPwd;
		bean.isAnonymous = 0;
		bean.username = szUserName;
		bean.userpass = szPassword;
		
		// Any colon splits the string, and only the first two parts are used. "h:1:2" gives host
		// "h" and port "1".
		String[] strRet = szServerIP.split(":");
		if( strRet != null && strRet.length >1 )
		{
			bean.srvIP = strRet[0];
			bean.servertcpport = strRet[1];
		} else {
			bean.srvIP = szServerIP;
		}
		
		// Must run before the token methods reset m_bMD5 to "0" after this call returns.
		bean.m_bMD5 = m_bMD5;
		
		if( szServerIP.equals("master.liveuc.net")){
			// name@domain 转为 domain|name
			if( szUserName.contains("@")){
				String[] adddom = szUserName.split("@");
				if( adddom != null && adddom.length == 2){
					String oldname = adddom[0];
					
					adddom[1] = adddom[1] +"|"+ oldname;
					oldname = adddom[1];
					szUserName = oldname;
				}
			}
		}
		
		bean.nickname = szUserName;
		try
		{
			// Exceptions from start are ignored.
			start(mContext, bean);
		}
		catch(Exception e)
		{
			
		}
	};
	
	/**
    * 匿名用户连接服务器
	 * szServerIP 可带端口 ip:port
	 **/
	 
	public void ActiveMeeting_LoginServerAnonymous(Context mContext,String szServerIP,String szUserName,int nRoomID,String szRoomPwd,String szParamExJson)
	{
		// Unlike the non-anonymous path, this sets no userpass and does not copy m_bMD5.
		MeetingInfo bean = new MeetingInfo();
		ActiveMeeting7Activity.szParamExJson = szParamExJson;
		if( szServerIP.equals("master.liveuc.net")){
			bean.head = "liveuc";
			bean.serverUTF8 =  1;
		}
		else{
			bean.head = "activemeeting";
			bean.serverUTF8 = 0;
		}
		bean.roomId = nRoomID;
		bean.roompass = szRoomPwd;
		bean.isAnonymous =  1;
		bean.username = szUserName;
		
		String[] strRet = szServerIP.split(":");
		if( strRet != null && strRet.length >1 )
		{
			bean.srvIP = strRet[0];
			bean.servertcpport = strRet[1];
		} else {
			bean.srvIP = szServerIP;
		}
		
		if( szServerIP.equals("master.liveuc.net")){
			// name@domain 转为 domain|name
			if( szUserName.contains("@")){
				String[] adddom = szUserName.split("@");
				if( adddom != null && adddom.length == 2){
					String oldname = adddom[0];
					
					adddom[1] = adddom[1] +"|"+ oldname;
					oldname = adddom[1];
					szUserName = oldname;
				}
			}
		}
		
		bean.nickname = szUserName;
		try
		{
			start(mContext, bean);
		}
		catch(Exception e)
		{
			
		}
	};
	
	/**
     * 用 token 连接服务器，服务器地址、房间号等都取自 token
	 **/
	public void ActiveMeeting_LoginServerToken(Context mContext,String szServerIP, String szToken ,String szParamExJson)
	{
		// 解码token并开始直播
		m_context = mContext;
		try
		{
			// The decoded token must fit in 1024 bytes. IAToken_Decode returns the decoded length,
			// and a length of 0 or less shows the token-error toast. A null token does nothing.
			int		maxTokenLen = 1024;
			
			ActiveMeeting7Activity.szParamExJson = szParamExJson;
			byte[] token64_out = new byte[maxTokenLen];
			NativeFuncs.init();
			new Gson();

			if( szToken != null ) {
				int len = NativeFuncs.IAToken_Decode(szToken.getBytes(), szToken.getBytes().length, token64_out, maxTokenLen);
				if( len > 0 ) {
					String tokstr = new String(token64_out, 0, len);
					String un = "", pw = "", rpw = "", ip = "";
					int rid = 0;
					int isAnonymous = -1;
					//0 非匿名用户  1匿名用户  (但-1=自动判断)

					if( tokstr.length() > 0 ) {
						ActiveMeeting7Activity.getNode(tokstr,"&" );
						
						// The token is "key=value&…". Keys match without regard to case, unknown
						// keys are ignored, and a later duplicate overwrites an earlier one.
						// Splitting with a limit of 2 keeps any '=' inside a value. Example:
						// "un=a&rid=12&pt=1" gives un "a", rid 12 and m_bMD5 "1". A non-numeric
						// rid or an value throws, which leads to the catch block.
						String[] tokn_ary = tokstr.split("&");
						for( int i=0, len2 = tokn_ary.length; i < len2; i++ ) {
							String[] kv = tokn_ary[i].split("=", 2);
							if( kv.length > 1 ) {
								if( kv[0].compareToIgnoreCase("un") == 0 ) {
									un = kv[1];
								}else if( kv[0].compareToIgnoreCase("tm") == 0 ) {
									// tm 不使用
								} else if( kv[0].compareToIgnoreCase("pw") == 0 ) {
									pw = kv[1];
								} else if( kv[0].compareToIgnoreCase("rid") == 0) {
									rid = Integer.parseInt(kv[1]);
								} else if( kv[0].compareToIgnoreCase("rpw") == 0) {
									rpw = kv[1];
								} else if( kv[0].compareToIgnoreCase("ip") == 0)  {
									ip = kv[1];
								} else if( kv[0].compareToIgnoreCase("an") == 0)  {
									isAnonymous = Integer.parseInt(kv[1]);
								} else if( kv[0].compareToIgnoreCase("pt") == 0)  {
									//是否md5密码
									if(  kv[1].equals("1")){
										m_bMD5 = "1";
									}
									else{
										m_bMD5 = "0";
									}
								}
							}
						}

						// Example: rid 12, no rpw, un "a", pw "b" gives 0. Leave out pw and it
						// gives 1.
						if(isAnonymous==-1){
							//房间号有效、房间密码为空且用户名密码都已填写时为非匿名，否则为匿名
							if( rid >=0 && TextUtils.isEmpty(rpw) &&(!TextUtils.isEmpty(un)) &&(!TextUtils.isEmpty(pw) )){
								isAnonymous = 0;
							}
							else{
								isAnonymous = 1;
							}
						}
						
						if(isAnonymous==1){
							ActiveMeeting_LoginServerAnonymous( m_context,ip, un, rid, rpw, szParamExJson);
							// Reset after the call, once ActiveMeeting_LoginServer has copied the
							// flag into its bean. The next token starts from "0".
							m_bMD5 = "0";
						}
						else
						{
							ActiveMeeting_LoginServer(m_context ,ip,un,pw,rid,rpw,szParamExJson);
							m_bMD5 = "0";
							
						}
					}
					else {
						Toast.makeText(m_context, R.string.imm_token_error, Toast.LENGTH_SHORT).show();
					}
				}
				else {
					Toast.makeText(m_context, R.string.imm_token_error, Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch(Exception e)
		{
			// Any parse or decode failure also resets the MD5 flag before showing the token error.
			m_bMD5 = "0";
			Toast.makeText(m_context, R.string.imm_token_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
     * 用 token 连接服务器，用户名密码取自 token，其余由参数给出
	 * szAnonymous =1匿名用户 =0 非匿名用户 =-1 自动判断
	 **/
	public void ActiveMeeting_LoginServerToken2(Context mContext,String szServerIP,String szRoomId,String szRoomPwd,int szAnonymous, String szToken ,String szParamExJson)
	{
		// 解码token并开始直播
		m_context = mContext;
		// Only un, pw and pt are read from the token. The server, room and anonymity come from the
		// parameters.
		try
		{
			int		maxTokenLen = 1024;
			
			ActiveMeeting7Activity.szParamExJson = szParamExJson;
			byte[] token64_out = new byte[maxTokenLen];
			NativeFuncs.init();
			new Gson();

			if( szToken != null ) {
				int len = NativeFuncs.IAToken_Decode(szToken.getBytes(), szToken.getBytes().length, token64_out, maxTokenLen);
				if( len > 0 ) {
					String tokstr = new String(token64_out, 0, len);
					String un = "", pw = "";

					if( tokstr.length() > 0 ) {
						ActiveMeeting7Activity.getNode(tokstr,"&" );
						
						String[] tokn_ary = tokstr.split("&");
						for( int i=0, len2 = tokn_ary.length; i < len2; i++ ) {
							String[] kv = tokn_ary[i].split("=", 2);
							if( kv.length > 1 ) {
								if( kv[0].compareToIgnoreCase("un") == 0 ) {
									un = kv[1];
								}else if( kv[0].compareToIgnoreCase("tm") == 0 ) {
									// tm 不使用
								} else if( kv[0].compareToIgnoreCase("pw") == 0 ) {
									pw = kv[1];
								} else if( kv[0].compareToIgnoreCase("pt") == 0)  {
									//是否md5密码
									if(  kv[1].equals("1")){
										m_bMD5 = "1";
									}
									else{
										m_bMD5 = "0";
									}
								}
							}
						}

						int isAnonymous = szAnonymous;
						if(isAnonymous==-1){
							//房间号有效、房间密码为空且用户名密码都已填写时为非匿名，否则为匿名
							int nRoomID = Integer.valueOf(szRoomId);
							if( nRoomID >=0 && TextUtils.isEmpty(szRoomPwd) &&(!TextUtils.isEmpty(un)) &&(!TextUtils.isEmpty(pw) )){
								isAnonymous = 0;
							}
							else{
								isAnonymous = 1;
							}
						}
						
						if( isAnonymous == 1)
						{
							int nRoomID = Integer.valueOf(szRoomId);
							ActiveMeeting_LoginServerAnonymous( m_context,szServerIP, un, nRoomID, szRoomPwd, szParamExJson);
							m_bMD5 = "0";
						}
						else
						{
							int nRoomID = Integer.valueOf(szRoomId);
							ActiveMeeting_LoginServer(m_context ,szServerIP,un,pw,nRoomID,szRoomPwd,szParamExJson);
							m_bMD5 = "0";

						}
					}
					else {
						Toast.makeText(m_context, R.string.imm_token_error, Toast.LENGTH_SHORT).show();
					}
				}
				else {
					Toast.makeText(m_context, R.string.imm_token_error, Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch(Exception e)
		{
			m_bMD5 = "0";
			Toast.makeText(m_context, R.string.imm_room_notexist, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
     * 退出登录 + 结束直播
	 * */
	public void ActiveMeeting_LogoutServer()
	{
		// Exits the meeting activity held in the static reference; if none is set, this does
		// nothing.
		if( ActiveMeeting7Activity.m_ActiveMeeting7Activity != null) {
			ActiveMeeting7Activity.m_ActiveMeeting7Activity.exit();
		}
	}
	 
}

/*
 * Receives status callbacks posted from the native client, decodes their text payloads, and turns
 * them into shared static state plus calls on a registered UserStatusInterface and on the live
 * ActiveMeeting7Activity. handleMessage dispatches on arg1: server time sets a clock offset,
 * registration and logout toggle the static online flag, and messages are split into meeting
 * invitations, updates, acks and NVR proxy traffic, which NVRMeetingCallBackData forwards to
 * NVR_nvrproxyParser. Replies go out through NativeFuncs.nativeSendMsg, and Sendm_Meetingroom_ask
 * needs SetCurCallUserID to have been called first. The date helpers read times in the fixed UTC+8
 * zone, and getResCodeMessage maps numeric result codes to string resources.
 */
package com.gallelor.android.Natives;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.lanrator.parser.NVR_nvrproxyParser;
import cn.com.lanrator.vo.CallBackRoomRemoveUser;
import cn.com.lanrator.vo.CallBackUserOnlineInfo;
import cn.com.lanrator.vo.CallBackUserStatus;
import cn.com.lanrator.vo.NVRDBCALLUserInfo;

import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handler for status callbacks from the native layer. Only messages whose what is
 * MessageOnJniStringStatusCallBack are handled; arg1 picks the sub-type and obj carries the text
 * payload. Every parse or callback failure is caught and its stack trace printed, so a bad
 * payload is dropped.
 */
public class MainHandlerMsg extends Handler
{
	/**
	 * Local clock minus server clock in milliseconds, both read in UTC+8; only the McuTime
	 * callback sets it, and it stays 0 until one arrives.
	 */
	public static long m_server_time_interval = 0L;
	/**
	 * arg1 values that tell handleMessage which kind of payload a 4001 message carries; each one
	 * drives one else-if branch there.
	 */
	public static final int IactiveGkClt_Received_Register_Code = 1;
	public static final int IactiveGkClt_Received_Message = 2;
	public static final int IactiveGkClt_Received_MessageAck = 3;
	public static final int IactiveGkClt_Received_RequestAck = 4;
	public static final int IactiveGkClt_Received_UserInfo = 5;
	public static final int IactiveGkClt_Received_UserLogout = 6;
	public static final int IactiveGkClt_Received_Reconnect_Code = 7;
	public static final int IactiveGkClt_Received_McuTime = 8;
	
	public static Context 	m_context = null;
	/**
	 * Recipient of the next meeting-notice reply; -1 means none is pending, and
	 * Sendm_Meetingroom_ask both checks and restores that value.
	 */
	private static int m_call_user_id = -1;
	
    /**
     * Set true only on registration code 0; cleared on other registration codes except 2, on
     * reconnect, and on a logout outside the 500 ms window.
     */
    public static boolean m_isUserOnline = false;//默认不在线
    
    SharedPreferences 	m_sp = null;

    public static String m_HandlerStrIP = "11";


	/**
	 * Arms Sendm_Meetingroom_ask for one reply; calling again before the send replaces the
	 * recipient.
	 */
	public static void SetCurCallUserID(int call_user_id)
	{
		m_call_user_id = call_user_id;
	}
	
	//发送会议通知，接受者应答会议信息
	public static void Sendm_Meetingroom_ask(String res)
	{
        try
        {	
        	// Without a recipient there is nobody to address, so the call does nothing.
        	if ( m_call_user_id == -1 )
        	{
        		return;
        	}
        	
            // The payload built below has the shape {msgId, msgcallback:{msgType:"ack",
            // msg:{res}}, autoSave:1, arrUserId:[recipient]}.
            JSONObject m_Msg = new JSONObject();
            m_Msg.put("msgId", NativeFuncs.nativeGetMsgId());
            
            JSONObject m_MsgCallBack = new JSONObject();
            m_MsgCallBack.put("msgType", "ack");
            
            JSONObject m_Msg_Data = new JSONObject();
            m_Msg_Data.put("res", res);
            
            m_MsgCallBack.put("msg", m_Msg_Data);
            
            m_Msg.put("msgcallback",m_MsgCallBack);
            m_Msg.put("autoSave",1);
            
            JSONArray user_id_array = new JSONArray();
            user_id_array.put(m_call_user_id);
            m_Msg.put("arrUserId",user_id_array);
            
            String sendMsg = m_Msg.toString();
            
            NativeFuncs.nativeSendMsg(sendMsg);
            
            // Reset only after a send that did not throw, so each armed recipient gets at most one
            // reply; an exception anywhere above is swallowed silently and leaves the recipient
            // armed.
            m_call_user_id = -1;//置为默认值
        }
        catch (Exception e)
        {
        }  	 
	}
	
	public static boolean isInitUserLoginGKOnline = false;
	public static boolean m_kickoutUser = true;
	/**
	 * Wall-clock time of the last successful registration (code 0); the logout branch ignores
	 * logouts that arrive within 500 ms of it. It starts at 0, so a logout before any registration
	 * is never ignored.
	 */
	private long nLastCalcTime = 0L;
	
	/**
	 * Binds to the given looper but leaves m_sp, m_context and the static flags untouched.
	 */
	public MainHandlerMsg(Looper L)
	{
		super(L);
	}
	
	/**
	 * Uses Handler's no-argument constructor, so it must run on a thread that has a Looper; it
	 * also stores the context statically and resets the shared login flags for a new session.
	 */
	public MainHandlerMsg(SharedPreferences sp,Context context)
	{
		m_sp = sp;
		m_context = context;
		

    	m_kickoutUser = true;
    	m_isUserOnline = false;
    	isInitUserLoginGKOnline = false;
	}
	
	/**
	 * Receiver of the status callbacks; every call site checks it for null, so events that arrive
	 * before it is set are dropped rather than queued.
	 */
	private UserStatusInterface		m_UserStatusInterface = null;
	public void SetUserStatusInfterface(UserStatusInterface nUserStatusInterface) 
	{
	    m_UserStatusInterface = nUserStatusInterface;
	}
	
	@Override
	public void handleMessage(Message m)
	{
		super.handleMessage(m);
		
		try
		{
			// Other what values, including MessageOnJniByteCallBack, pass through with no effect.
			if( m.what == MessageOnJniStringStatusCallBack )
			{
				String msg = (String)m.obj;
		
				// The time payload is plain text, so it is handled before the JSON parse that
				// every other branch needs.
				if( m.arg1 == IactiveGkClt_Received_McuTime )
				{
					String CallMessageText = msg;
					
			        long StartDateTime = 0L;
			        // The colon count picks the format: "yyyy-MM-dd HH:mm:ss" splits into 3 parts
			        // and "yyyy-MM-dd HH:mm" into 2; any other shape leaves StartDateTime at 0,
			        // which makes the offset equal to the local time itself.
			        String[] tmpTexts = CallMessageText.split(":");
			        if( tmpTexts.length == 3 )
			        	StartDateTime = MainHandlerMsg.dateTimeString2Long(CallMessageText);
			        else if ( tmpTexts.length == 2 )
			        	StartDateTime = MainHandlerMsg.dateTimeString2Long(CallMessageText,"yyyy-MM-dd HH:mm");
			        
			        // Both sides are parsed in UTC+8, so the zone cancels out: a server string
			        // reading 12:00:00 against a local clock at 12:00:05 gives 5000. A failed
			        // parse yields null, whose unboxing throws into the outer catch and keeps the
			        // old offset.
			        m_server_time_interval = GetCurTimerMillis() - StartDateTime;
			        
			        return;
				}
				
				// A payload that is not valid JSON throws here, and the outer catch drops the
				// whole message.
				JSONObject mObject = new JSONObject(msg);
				
				if( m.arg1 == IactiveGkClt_Received_Register_Code )
				{
					if( mObject.has("code") )
					{
						// Code 0 goes online, 2 reports a kick-out, and any other value goes
						// offline; a payload without "code" changes nothing.
						int flag = mObject.getInt("code");
						
						if( flag == 0 )
						{
							// Stamped first so that the logout guard measures from this moment.
							nLastCalcTime = System.currentTimeMillis();
							NativeFuncs.nativeSetAutoKickOutOld(0);
							NativeFuncs.nativeAskOfflineMsg(NativeFuncs.nativeGetMsgId());
							
							m_isUserOnline = true;
							if( m_UserStatusInterface != null )
							{
							    m_UserStatusInterface.UpdateMyPhotoStatus();
							}
						}
						else if( flag == 2 )
						{
							//被踢下线
							if ( m_UserStatusInterface != null )
							{
								// A kick-out leaves m_isUserOnline as it was; only the listener is
								// told.
								m_UserStatusInterface.KickOutUserOnline();
							}
						}
						else
						{
							m_isUserOnline = false;
							if( m_UserStatusInterface != null )
							{
							    m_UserStatusInterface.UpdateMyPhotoStatus();
							}
						}
					}
					
				}
				else if( m.arg1 == IactiveGkClt_Received_Message )
				{
					
					// Top-level fields that are missing keep the defaults of
					// CallBackUserOnlineInfo.
					CallBackUserOnlineInfo nCallBackUserOnlineInfo = new CallBackUserOnlineInfo();
			
					if( mObject.has("src_uid") )
						nCallBackUserOnlineInfo.m_src_uid = mObject.getInt("src_uid");
					
					if( mObject.has("nick_name"))
						nCallBackUserOnlineInfo.m_nick_name = mObject.getString("nick_name");					
					
					if ( mObject.has("offline_msg") )
					{
						nCallBackUserOnlineInfo.m_offlinemsg = mObject.getInt("offline_msg");
						// A nonzero offline_msg requires msg_time; if msg_time is absent,
						// getString throws and the outer catch drops the whole message.
						if ( nCallBackUserOnlineInfo.m_offlinemsg != 0 )
						{
							nCallBackUserOnlineInfo.m_strmsg_time = mObject.getString("msg_time");		
						}
					}
						
					if( mObject.has("msgcallback"))
					{	
						// msgcallback is read as a string and parsed a second time into its own
						// object.
						String mgsObject = mObject.getString("msgcallback");
						JSONObject mObject1 = new JSONObject(mgsObject);
						
						// A missing msgApp counts as 0, the ordinary message path.
						int msgApp = 0;
						if ( mObject1.has("msgApp") )
						{
							msgApp = mObject1.getInt("msgApp");						
						}
						
						if( msgApp == 1 )
						{
							//NVR代理消息
							  NVRMeetingCallBackData(mObject1, nCallBackUserOnlineInfo.m_src_uid, nCallBackUserOnlineInfo.m_nick_name);
							// Proxy traffic returns here and never reaches the msgType branches
							// below.
							return;
						}
						
						if( mObject1.has("msgType") )
						{
							nCallBackUserOnlineInfo.m_msgType = mObject1.getString("msgType");
				
							
							// chat, call and cancel are matched but take no action here.
							if ( "chat".equals(nCallBackUserOnlineInfo.m_msgType) )
							{
								
							}
							else if ( "inviteMT".equals(nCallBackUserOnlineInfo.m_msgType))
							{
								// This try has its own catch, so a malformed invitation is printed
								// and dropped without calling the listener. Call-ID, roomID,
								// roomName, startTime and endTime are required, and roomInfo is
								// optional.
								try
								{
									String strMsg = mObject1.getString("msg");
									
									JSONObject mMsgObject = new JSONObject(strMsg);
									nCallBackUserOnlineInfo.m_strCallID = mMsgObject.getString("Call-ID");
									nCallBackUserOnlineInfo.m_roomID = mMsgObject.getInt("roomID");
									nCallBackUserOnlineInfo.m_roomName = mMsgObject.getString("roomName");
									nCallBackUserOnlineInfo.m_startTime = mMsgObject.getString("startTime");
									nCallBackUserOnlineInfo.m_endTime = mMsgObject.getString("endTime");
									if( mMsgObject.has("roomInfo"))
										nCallBackUserOnlineInfo.m_roomInfo = mMsgObject.getString("roomInfo");
									
									if ( m_UserStatusInterface != null )
									{
										m_UserStatusInterface.GetUserinviteMTInterface(nCallBackUserOnlineInfo);
									}
								} catch (Exception e)
								{
									e.printStackTrace();
								}
							}
							else if ( "call".equals(nCallBackUserOnlineInfo.m_msgType))
							{
								
							}
							else if ( "ack".equals(nCallBackUserOnlineInfo.m_msgType) )
							{
								// Same handling as an ack inside proxy traffic in
								// NVRMeetingCallBackData: parse it, then refresh the activity if
								// one exists.
								NVR_nvrproxyParser.Parsem_DBCALLUSERack(mObject1, nCallBackUserOnlineInfo.m_src_uid, nCallBackUserOnlineInfo.m_nick_name);	

								if( ActiveMeeting7Activity.m_ActiveMeeting7Activity != null )
								{
									ActiveMeeting7Activity.m_ActiveMeeting7Activity.SetNVRDBCALLUSERInfoStatus();
								}
								
							}
							else if ( "cancel".equals(nCallBackUserOnlineInfo.m_msgType) )
							{
							}
							else if ( "update".equals(nCallBackUserOnlineInfo.m_msgType) )
							{
								CallBackRoomRemoveUser m_CallBackRoomRemoveUser = new  CallBackRoomRemoveUser();
								
						        // Any missing field skips the delete callback.
						        try {  
						        	String strMsg = mObject1.getString("msg");
						        	JSONObject mMsgObject = new JSONObject(strMsg);
						        	m_CallBackRoomRemoveUser.m_strCallID = mMsgObject.getString("Call-ID");
						        	// This message reads the key roomId, whereas invitations read
						        	// roomID.
						        	m_CallBackRoomRemoveUser.m_roomID = mMsgObject.getInt("roomId");
						        	m_CallBackRoomRemoveUser.m_status = mMsgObject.getString("status");
						        
						        	if ( m_UserStatusInterface != null )
						        	{						        		
						        		m_UserStatusInterface.GetUserMeetingDeleteInterface(m_CallBackRoomRemoveUser);
						        	}
						        }  
						        catch (Exception e) 
						        {  
						        	e.printStackTrace();

						        }  
	
							}
							
						}
					}
				
				}//else if( m.arg1 == IactiveGkClt_Received_Message )
				else if( m.arg1 == IactiveGkClt_Received_MessageAck )
				{
					if( mObject.has("msg_id"))
					{
						int strMsg_id = mObject.getInt("msg_id");
					}
					
					if( mObject.has("res") )
					{
						int strRes = mObject.getInt("res");					
					}
						
					if(mObject.has("user_id_array"))
					{
						JSONArray m_user_id_array = mObject.getJSONArray("user_id_array");						
					}
					
				}//else if( m.arg1 == IactiveGkClt_Received_MessageAck )
				else if( m.arg1 == IactiveGkClt_Received_RequestAck )
				{
					if( mObject.has("reqNo"))
					{
						int reqNo = mObject.getInt("reqNo");
					}
					
					if( mObject.has("cmdId"))
					{
						int cmdId = mObject.getInt("cmdId");
					}
					
					if( mObject.has("res") )
					{
						int m_res = mObject.getInt("res");
					}
					
				}//else if( m.arg1 == IactiveGkClt_Received_RequestAck )
				else if( m.arg1 == IactiveGkClt_Received_UserInfo )
				{
					//用户在线状态通知
					CallBackUserStatus mCallBackUserStatus = new CallBackUserStatus();
					
					// Each field is optional; absent ones keep the defaults of CallBackUserStatus,
					// and those defaults also reach SetNVRDBCALLUserInfo below.
					if( mObject.has("reqNo"))
						mCallBackUserStatus.m_reqNo = mObject.getInt("reqNo");
					
					if( mObject.has("uid"))
						mCallBackUserStatus.m_uid = mObject.getInt("uid");
					
					if( mObject.has("idName"))
						mCallBackUserStatus.m_idName = mObject.getString("idName");
					
					if( mObject.has("nickName"))
						mCallBackUserStatus.m_nickName = mObject.getString("nickName");
					
					if( mObject.has("status"))
						mCallBackUserStatus.m_status = mObject.getInt("status");						
					
					if( mObject.has("online"))
						mCallBackUserStatus.m_online = mObject.getInt("online");
					
					// The listener is told first, then the activity's NVR user list receives the
					// uid and online value.
					if ( m_UserStatusInterface != null )
					{
						m_UserStatusInterface.GetUserOnlineinfoInterface(mCallBackUserStatus);
					}
					
					
					if( ActiveMeeting7Activity.m_ActiveMeeting7Activity != null )
					{
						ActiveMeeting7Activity.m_ActiveMeeting7Activity.SetNVRDBCALLUserInfo(mCallBackUserStatus.m_uid, mCallBackUserStatus.m_online);
					}
					
				}//else if( m.arg1 == IactiveGkClt_Received_UserInfo )
				else if( m.arg1 == IactiveGkClt_Received_UserLogout )
				{
					if( mObject.has("uid"))
					{
						int uid = mObject.getInt("uid");
					}
					
					if( mObject.has("kickout"))
					{
						int kickout = mObject.getInt("kickout");
					}
					
					// Logouts within 500 ms of the last successful registration are ignored. For
					// example, after a registration at 1000 ms, a logout at 1300 ms is dropped,
					// while one at 1600 ms marks the user offline.
					if(System.currentTimeMillis() - nLastCalcTime >= 500)
					{
						m_isUserOnline = false;
						if( m_UserStatusInterface != null )
						{
							m_UserStatusInterface.MySelfKickoutOnline();
						}
					}
				}
				else if( m.arg1 == IactiveGkClt_Received_Reconnect_Code)
				{
					// A reconnect only marks the user offline; going online again waits for the
					// next code-0 registration.
					m_isUserOnline = false;
					if( m_UserStatusInterface != null )
					{
					    m_UserStatusInterface.UpdateMyPhotoStatus();
					}
				}
				else
				{
					
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	 //NVR代理消息回调
    public static void NVRMeetingCallBackData(JSONObject pJSONObject,int src_uid,String nick_name)
    {
    	// Routes proxy messages by msgType to NVR_nvrproxyParser and, for some types, refreshes
    	// ActiveMeeting7Activity; a missing or unmatched msgType does nothing, and any exception
    	// is printed and swallowed.
    	try
    	{
    		String msgType = null;
    		
    		if( pJSONObject.has("msgType") )
    		{
    			msgType = pJSONObject.getString("msgType");	
    			
    			
    			// A null msgType cannot occur past the has() check unless getString returns one,
    			// so equals is called on the received value directly.
    			if( msgType.equals("nvrproxy-info") )
    			{
    				//服务注册信息
    				NVR_nvrproxyParser.ParserNvRproxyonline(pJSONObject, src_uid, nick_name);
    			}//if( msgType.equals("nvrproxy-info") )
				else if( msgType.equals("ack") )
				{
					//会议通知消息
					NVR_nvrproxyParser.Parsem_DBCALLUSERack(pJSONObject, src_uid, nick_name);	
					if( ActiveMeeting7Activity.m_ActiveMeeting7Activity != null )
					{
						ActiveMeeting7Activity.m_ActiveMeeting7Activity.SetNVRDBCALLUSERInfoStatus();
					}
				}//if( msgType.equals("ack") )
				else if( msgType.equals("nvrproxy-queryinroom-ack"))
				{
					//会议队列
					NVR_nvrproxyParser.Parsem_nvrproxy_queryinroom_ack(pJSONObject,src_uid, nick_name);	
					if( ActiveMeeting7Activity.m_ActiveMeeting7Activity != null )
					{
						ActiveMeeting7Activity.m_ActiveMeeting7Activity.SetNVRDBCALLUserInfoIsMeeting();
					}
				}//if( msgType.equals("nvrproxy-queryinroom-ack"))
				else if( msgType.equals("nvrproxy-monitorinfo-ack") )
				{
					//解析服务列表
					NVR_nvrproxyParser.Parsenvrproxymonitorinfoack(pJSONObject, src_uid, nick_name);
				}
				else if( msgType.equals("nvrproxy-monitordepartment-ack") )
				{
					//解析组织结构
					NVR_nvrproxyParser.Parsernvrproxy_monitordepartment_ack(pJSONObject, src_uid, nick_name);					
				}
				else if( msgType.equals("nvrproxy-nvrchannel-config") )
				{
					//解析通道配置
					NVR_nvrproxyParser.Parsernvrproxy_nvrchannelconfig(pJSONObject, src_uid, nick_name);			
					
				}
				else if( msgType.equals("nvrproxy-nvrchannel-config-ask") )
				{
					//回复通道配置
					byte[] rbdata = NativeFuncs.nativeGetNvrChannelConfig(src_uid);
					// The bytes are decoded with the platform default charset before being sent
					// back.
					String strbdata = new String(rbdata);
					
					
					// ActiveMeeting7Activity.m_roomid must hold a decimal number; otherwise
					// parseInt throws and no reply is sent.
					NVR_nvrproxyParser.SendNVRproxy_nvrchannel_config_ask(Integer.parseInt(ActiveMeeting7Activity.m_roomid), src_uid,strbdata);			
					
				}
				else if( msgType.equals("nvrproxy-hangup-ack") )
				{
					if( ActiveMeeting7Activity.m_ActiveMeeting7Activity != null )
					{
		                // Only the first entry whose nvr_uid matches src_uid is reset; the
		                // meeting-state refresh below runs even when nothing matches.
		                for(int i=0;i<ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.size();i++)
		                {
		                	NVRDBCALLUserInfo tmpNvrDbCallUserInfo = ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.get(i);
		                	if( tmpNvrDbCallUserInfo.nvr_uid == src_uid )
		                	{
		                		tmpNvrDbCallUserInfo.isSendOnlineStatus = false;
		                		tmpNvrDbCallUserInfo.inroom = 0;
		                		break;
		                	}		                	             	
		                	                	
		                }
						
						ActiveMeeting7Activity.m_ActiveMeeting7Activity.SetNVRDBCALLUserInfoIsMeeting();						
					}
				}
    		}
    		
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		
    	}
    }	
	
	//得到二十四小时制的以毫秒为单位的时间
	public static long GetCurTimerMillis()
	{
		// Formats the current time in UTC+8 to whole seconds and parses it back in the same zone,
		// so the result is the current epoch time cut to the second, on the same footing as the
		// server time parsed in handleMessage: 10:15:30.750 becomes 10:15:30.000.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  		
		// "Etc/GMT-8" uses the inverted POSIX sign convention and means UTC+8.
		TimeZone timeZoneChina = TimeZone.getTimeZone("Etc/GMT-8");  		
		Date curDate = new Date(System.currentTimeMillis());
		sdf.setTimeZone(timeZoneChina);  		
		String str = sdf.format(curDate);
		try
		{
			return MainHandlerMsg.dateTimeString2Long(str);
		}
		catch(Exception e)
		{
			// The fallback keeps milliseconds, unlike the normal path.
			return System.currentTimeMillis();
		}
		
	}
	
	//将日期字符串转换成毫秒数
	public static Long dateTimeString2Long(String dateTime)
	{
		// Returns null rather than throwing on text that does not match; a caller that assigns the
		// result to a long will then throw on unboxing.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("Etc/GMT-8"));
		Date date = null;
		try
		{   date = formatter.parse(dateTime);
		}
		catch (ParseException e)
		{   return null;
		}
		return new Long(date.getTime());
	}
	
	//按指定格式将日期字符串转换成毫秒数
	public static Long dateTimeString2Long(String dateTime,String fmt)
	{
		// Works like the one-argument form but with a caller-chosen pattern; handleMessage uses it
		// for times without seconds.
		SimpleDateFormat formatter = new SimpleDateFormat (fmt);
		formatter.setTimeZone(TimeZone.getTimeZone("Etc/GMT-8"));
		Date date = null;
		try
		{   date = formatter.parse(dateTime);
		}
		catch (ParseException e)
		{   return null;
		}
		return new Long(date.getTime());
	}	
	
	/**
	 * 错误号：
	 */
	//成功
	private static final int ERR_SUCCESS = 0;
	//连接服务器失败
	private static final int ERR_FAIL_CONNECT_SERVER = 1;
	//用户已经登录
	private static final int ERR_USER_LOGINED = 2;
	//无效用户
	private static final int ERR_INVALID_USER = 3; 
	
	/**
	 * 错误号
	 */
	//超时
	private static final int ERR_CNT_TIMEOUT = 4; 
	//VERIFY ERROR
	private static final int ERR_CNT_V_EEROR = 5; 
	//访客或用户不存在
	private static final int ERR_CNT_USER_NOT_EXIST = 6;
	//HID错误(设备号错误)
	private static final int ERR_CNT_HID_ERROR = 7;
	//用户连接数满
	private static final int ERR_CNT_USER_MAXED = 8;
	//连接时间无效
	private static final int ERR_CNT_TIME_INVALID = 9; 
	//当前会议没有桥
	private static final int ERR_CNT_NO_SLAVER = 10;
	//密码错误
	private static final int ERR_CNT_PASS_ERROR = 11;
	//被踢出
	private static final int ERR_CNT_BEEN_KICKOUT = 12;
	//下载文件失败
	private static final int ERR_CNT_DOWN_FILE_FAILED = 13;
	//访客登录已经达到最大值
	private static final int ERR_LOGINSRV_ANONYMOUS_EXIST = 14;
	//APP错误
	private static final int ERR_APP_ERROR = 16;
	//没钱
	private static final int ERR_NO_MONEY = 17;
	
	//获取错误号描述信息
	public static String getResCodeMessage(Context mContext, int rescode)
	{
		// Codes with no case, such as 0 or 26, keep this default string.
		String strRet = mContext.getResources().getString(R.string.imm_login_error_internet);
		
        // Most cases map code n to imm_login_room_error_n, for example 3 to
        // imm_login_room_error_3, but 1, 2, 6, 8, 16 and 41 use differently named resources.
        switch (rescode) 
        {
	        case ERR_FAIL_CONNECT_SERVER: 
	        {
	        	strRet = mContext.getResources().getString(R.string.imm_login_error_userwrong);
	          	break;
	        }
	        case ERR_USER_LOGINED:   
	        {
	    		strRet = mContext.getResources().getString(R.string.imm_login_error_userlogined);
	        	break;
	        }
	        case ERR_INVALID_USER:
	        {
		    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_3);
	        	break;
	        }
	        case ERR_CNT_TIMEOUT:
	        {
		    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_4);
	    		break;
	        }
	        case ERR_CNT_V_EEROR:
	        {
		    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_5);
	    		break;
	        }
	        case ERR_CNT_USER_NOT_EXIST:   
	        {
		    	strRet = mContext.getResources().getString(R.string.imm_login_error_countlimit);
	    		break;
	        }
	        case ERR_CNT_HID_ERROR: 
	        {
		    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_7);
	        	break;
	        }
	        case ERR_CNT_USER_MAXED: 
	        {
		    	strRet = mContext.getResources().getString(R.string.imm_login_error_noslaver);
	        	break;
	        }
	        case ERR_CNT_TIME_INVALID:    
	        {
		    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_9);
	    		break;
	        }
       case ERR_CNT_NO_SLAVER:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_10);
   	    		break;
    	   }
       case ERR_CNT_PASS_ERROR:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_11);
    	    	break;
    	    }
       case ERR_CNT_BEEN_KICKOUT:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_12);
    	    	break;
    	    }
       case ERR_CNT_DOWN_FILE_FAILED:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_13);
    	    	break;
    	    }
       case ERR_LOGINSRV_ANONYMOUS_EXIST:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_14);
    	    	break;
    	    }
       // Code 15 and every code from 18 upward have no named constant and are matched as literals.
       case 15:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_15);
    	    	break;
    	    }
       case ERR_APP_ERROR:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_error_nopower);
    	    	break;
    	    }
       case ERR_NO_MONEY:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_17);
    	    	break;
    	    }
       case 18:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_18);
    	    	break;
    	    }
       case 19:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_19);
    	    	break;
    	    }
       case 20:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_20);
    	    	break;
    	    }
       case 21:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_21);
    	    	break;
    	    }
       case 22:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_22);
    	    	break;
    	    }
       case 23:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_23);
    	    	break;
    	    }
       case 24:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_24);
    	    	break;
    	    }
       case 25:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_25);
    	    	break;
    	    }    
       case 40:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_40);
    	    	break;
    	    }
       case 41:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_error_room_locked);
    	    	break;
    	    }
       case 50:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_50);
    	    	break;
    	    }
       case 51:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_51);
    	    	break;
    	    }    	    	       
       case 1000:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_1000);
    	    	break;
    	    }   
       case 1001:
    	   {
    	    	strRet = mContext.getResources().getString(R.string.imm_login_room_error_1001);
    	    	break;
    	    }   
       case 0:    	   
       default: 
        {
           //何都没做
        }
    }
       return strRet;
	}	
	
	/**
	 * The what value of the only messages handleMessage decodes; MessageOnJniByteCallBack is
	 * defined beside it but gets no branch there.
	 */
	public static final int MessageOnJniStringStatusCallBack = 4001;
	public static final int MessageOnJniByteCallBack = 4002;

}

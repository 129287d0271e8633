/*
 * Keeps the meeting roster keyed by user ID, parses the little-endian binary user records that
 * arrive as byte arrays, and applies status-bit changes to stored users. The parsers
 * onGetUserListData, onUserLogin, onUserLogout and onUserOtherStatus turn packets into UserInfo
 * maps, single users, IDs or UserOtherStatus objects. addUser and setUserOtherStatus store those
 * results in m_usermap. onSetStatus flips bits on stored users and often re-runs addUser so the
 * display group and the hand-up list are recomputed. Many steps also write static fields here, in
 * ActiveMeeting7Activity and in UserStatus, and post messages to the activity's main handler, so
 * the activity must exist before these methods run.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.vo.HanziToPinyin;

import com.belrelor.android.Natives.NativeFuncs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class UserList {
	
	private final static String TAG = "UserList";
	
 	public static final int USER_TYPE_TEACHER = 1;
 	public static final int USER_TYPE_STUDENT = 2;
 	/**
 	 * onUserLogin returns null for the recorder and MCU types, so those users never come back as a
 	 * UserInfo from that parser.
 	 */
 	public static final int USER_TYPE_REC = 31;
 	public static final int USER_TYPE_MCU = 32;
 	public static final int USER_TYPE_CALLPHONE = 9;
	public static final int USER_TYPE_ASSISTANT = 3;
	public static final int USER_TYPE_WPAD = 16;
	public static final int USER_TYPE_WPHONE = 14;
	public static final int USER_TYPE_APAD = 15;
	public static final int USER_TYPE_APHONE = 13;
	public static final int USER_TYPE_IPAD = 12;
	public static final int USER_TYPE_IPHONE = 11;

	/**
	 * Values compared against UserInfo.utpEx; USER_EX_TYPE_PC and USER_EX_TYPE_GK_H323 share 0, so
	 * a utpEx of 0 matches both.
	 */
	public static final int USER_EX_TYPE_EX_vds = 67;
	public static final int USER_EX_TYPE_EX_TV = 59;
	public static final int USER_EX_TYPE_EX_MAC = 58;
	public static final int USER_EX_TYPE_EX_IPHONE = 51;
	public static final int USER_EX_TYPE_PC = 0;
	public static final int USER_EX_TYPE_EX_IPAD = 52;
	public static final int USER_EX_TYPE_EX_SDK = 50;	 
	public static final int USER_EX_TYPE_EX_ONLINE = 56;
	public static final int USER_EX_TYPE_EX_ANDROID = 53;
	public static final int USER_EX_TYPE_EX_WINPHONE = 54;	
	public static final int USER_EX_TYPE_EX_TELEPRESENCE = 57;
	public static final int USER_EX_TYPE_EX_HARDWARE = 55;

	public static final int USER_EX_TYPE_GK_SIP = 6;
	public static final int USER_EX_TYPE_GK_H323 = 0;
	
 	public static final int USERLIST_SORT_TYPE_NONE = 0;
 	public static final int USERLIST_SORT_TYPE_ID = 1;
 	public static final int USERLIST_SORT_TYPE_NICKNAME = 2;
 
 	/**
 	 * Set by onUserLogin whenever an MCU-type user logs in; -1 means none has been seen. Being
 	 * static, it outlives any single UserList.
 	 */
 	public static int m_mcu_id=-1;
 	/**
 	 * Written by addUser with the ID of the most recent teacher-type user it stored.
 	 */
 	public static int m_userTEACHERid=-1;
 
 	/**
 	 * Reset by the constructor and set by onUserLogin when an APAD-type user logs in.
 	 */
 	public static int m_USER_TYPE_APAD_id=-1;
	private int mSortType = USERLIST_SORT_TYPE_NICKNAME;
	public ActiveMeeting7Activity mContext = null;

	/*
	 * 声明类UserOtherStatus
	 */
 	public class  UserOtherStatus{

		/**
		 * Capture state for one user, built by onUserOtherStatus and attached to a UserInfo
		 * through setUos.
		 */
		public int userID = 0;
		public int captureCount = 0;
		public int vidCapStatus = 0;
		public int mainVidCap=0;

		/**
		 * As built by onUserOtherStatus, index 0 is the "all video" entry with channel -1,
		 * followed by one entry for each set capture bit.
		 */
		public List<VideoShowInfo> arrVidCap;

		public UserOtherStatus(int t_userID) {
			userID = t_userID;
			arrVidCap = new ArrayList<VideoShowInfo>();
		}

		/**
		 * Stores the given list reference as is, so later changes to that list show up here.
		 */
		public UserOtherStatus(int t_userID, int t_vidCapStatus, int t_mainVidCap,
				int t_nCapCount, List<VideoShowInfo> t_arrVidCap) {
			userID = t_userID;
			vidCapStatus = t_vidCapStatus;
			mainVidCap = t_mainVidCap;
			captureCount = t_nCapCount;
			arrVidCap = t_arrVidCap;
		}
		
		/**
		 * Linear scan that returns the first entry with the channel, or null; channel -1 finds the
		 * "all video" entry.
		 */
		public VideoShowInfo findByChannel(int t_nchannel){
			
			
			for (VideoShowInfo videoShowInfo : arrVidCap) {
				
				if(videoShowInfo.nChannel == t_nchannel){
					
					return videoShowInfo;
				}
				
			}
			
			return null;
		}
		
		/**
		 * True as soon as any entry, including the "all video" one, is marked as showing; false
		 * for an empty list.
		 */
		public boolean isShowing(){
			
			for (VideoShowInfo videoShowInfo : arrVidCap) {
				if(videoShowInfo.isShowing()){
					return true;
				}
			}
			return false;
		}
	}
	/*
	 * 声明类UserInfo
	 */

	public static class UserInfo {
		public Rect rect;
		public String userIDname = "";
		public int userID = -1;
		public int nchannel = -1;
		public int status;
		public int type;
		/**
		 * The default of 10 remains only until addUser runs, because addUser always assigns a
		 * value from 1 to 7.
		 */
		public int collection = 10; /* 标记该项目代表的集合 1自己 2管理员 3助理 4主讲人 5音频广播 6举手 7普通成员 */
		public LinearLayout m_Speak_lay = null;
		public TextView m_Admin_Text = null;
		public ImageView m_imgSpeakIcon;
		public ImageView m_imgSpeakIconclose;
		public int vidCapStatus;
		public int nCapCount;
		
		/**
		 * Plain position fields; the shown code never reads them.
		 */
		int m_user_cx = 0,m_user_cy = 0, m_user_cw = 0,m_user_ch = 0;
		int  bHaveGetDetailsInfo=0;
		boolean m_GetUserDetail=false;
		// 终端扩展类型，见 USER_EX_TYPE_*
		public int utpEx = -1;
		public String nickName = "";
		public String nickpinyin = "";
		public boolean isSelect = false;
		public boolean m_isAllUser = false;
		public TextView m_usernameText;
		public boolean m_isSelect;
		public String sortLetters = ""; // 显示数据拼音的首字母
		public boolean isShowing = false;         //   是否正在显示
		int isSpeaking = 0;

		public UserOtherStatus uos;
		/**
		 * Survives replacement in addUser, which copies it from the old entry, and is cleared by
		 * onSetStatus when the camera bit is removed.
		 */
		public boolean isShowing1 = false; 
		
		/**
		 * Filled by onUserLogin from a two-byte field; it stays -1 when the packet ends before
		 * that field.
		 */
		public int usergrade=-1;        
		/*
		 * 申请ds时  m_isHaveDsharePower 是否有上麦权限 此标位
		 */
		public boolean m_isHaveDsharePower = false;                          
		public boolean m_first_user    = false;
		public boolean m_isHandupuser = false; 
		public boolean m_isEnduser = false; 

		public void setShowing(boolean t_isShowing) {
			this.isShowing = t_isShowing;
		}

		public UserOtherStatus getUos() {
			return uos;
		}

		/**
		 * @des   个人监控画面替换
		 *			/更新数据显示状态
		 */
		public void setUos(UserOtherStatus uos1) {

			// When the current status has a shown channel and the same number of entries, the
			// current object is kept and the incoming one is dropped, so per-channel showing flags
			// stay as they are.
			if (uos1!=null && uos!=null && uos.isShowing()) {

				// Equal list sizes keep the old object, as the comment above describes.
				if(uos.arrVidCap.size()==uos1.arrVidCap.size()){
					
					return;
				}
				/*
				 * 根据频道号保留每一路视频的显示状态
				 */
				UserOtherStatus tmp = uos;
				uos = uos1 ;

				for (int i = 0; i < uos1.arrVidCap.size(); i++) {

					VideoShowInfo v = tmp.findByChannel(uos.arrVidCap.get(i).nChannel);

					if(v!=null){
						uos.arrVidCap.get(i).setShowing(v.isShowing);
					}
				}
			} else {

				// Taken when either object is null or nothing is currently shown, so the incoming
				// status replaces the old one outright, including with null.
				uos =  uos1;
			}
		}

		public VideoShowInfo findByChannel(int t_nchannel) {
			
			if(uos!=null){
				
				return uos.findByChannel(t_nchannel);
			}
			
			return null;
		}

		/**
		 * Refreshes the cached flag from uos when present; otherwise returns whatever setShowing
		 * stored last.
		 */
		public boolean isShowing() {
			
			if(uos!=null){
				
				isShowing = uos.isShowing();
			}
			return isShowing;
		}
		/**
		 * The count includes the "all video" entry, so a user with one camera bit set reports 2.
		 * Without uos it reports 0.
		 */
		public int getCapCount() {
			if(uos!=null){
			return uos.arrVidCap.size();
			}
			return 0;
		}
		public List<VideoShowInfo> getCapArray() {

			if(uos!=null){
				
				return uos.arrVidCap;
			}
			return null;
		}
		public UserInfo() {

		}

		/**
		 * Copies only ID, status, type and nickname. uos is shared by reference, so both objects
		 * see the same capture list, and every other field keeps its default.
		 */
		public UserInfo(UserInfo userInfo) {
			this.userID = userInfo.userID;
			this.status = userInfo.status;
			this.type   = userInfo.type;
			this.nickName = (userInfo.nickName != null) ? new String(userInfo.nickName) : "" ;
			this.uos = userInfo.uos;
		}

		public Drawable m_drawable = null;
		public int m_playvalumeSum = 0;
		public Drawable m_Maindrawable = null;
	}
    /**
     * Users whose hand-up bit is set; addUser moves a user to the end when it is stored again.
     */
    public ArrayList<UserInfo>m_usermapHandup1=null;
	public HashMap<Integer, UserInfo> m_usermap = null;

	/**
	 * The context must be an ActiveMeeting7Activity or the cast throws; the pinyin converter is
	 * needed by both nickname parsers.
	 */
	public UserList(Context context) {
		mContext = (ActiveMeeting7Activity) context;
		m_usermap = new HashMap<Integer, UserInfo>();
		m_usermapHandup1 = new ArrayList<UserInfo>();
		hanziToPinyin = HanziToPinyin.getInstance();
		m_USER_TYPE_APAD_id=-1;

	}

	/**
	 * Looks up the local user's own entry by UserStatus.mMyUserID and tests its type.
	 */
	public boolean isASSISTANT(){
		
		if(m_usermap!=null && m_usermap.size()>0){
			
			if(m_usermap.get(UserStatus.mMyUserID).type ==USER_TYPE_ASSISTANT ){
				
				return true;
			}
		}
		
		return false;
	}
	/**
	 * A status for a user ID that is not in the roster is dropped.
	 */
	public void setUserOtherStatus(UserOtherStatus uos) {

		/*
		 * 给UserInfo 赋值
		 */
		UserInfo userInfo = getUserById(uos.userID);
		if (userInfo!=null) {
			userInfo.setUos(uos);
		}
	}

	public int getSortType() {
		return mSortType;
	}

	public void setSortType(int sortType) {
	}
	private HanziToPinyin hanziToPinyin;

	/**
	 * @des   通过ID获取用户
	 */
	public UserInfo getUserById(int userID) {
		UserInfo user = null;
		if (m_usermap!=null) {
			user = m_usermap.get(userID);
		}
		return user;
	}

	/**
	 * @des   添加用户
	 */
	public void addUser(UserInfo user) {
		// Sorts the user into a display group: 1 self, 2 teacher, 3 assistant, 4 speaker, 5 voice
		// broadcast, 6 hand up, 7 other. Type is tested before status bits, so a teacher holding
		// the speaker bit still gets 2.
		boolean isself=false;
		if (user==null) {
			return;
		}

		if(user.userID==UserStatus.mMyUserID){
			user.collection = 1;
			isself= true;
		}else{
			isself= false;
		}

		// Every teacher record posts message 1004 and rewrites bIsAdmin, so a teacher record for
		// another user sets it to false.
		if (user.type == USER_TYPE_TEACHER) {
			user.collection = 2;
			Message message = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler,
					1004);
			if(user.userID==UserStatus.mMyUserID){
				UserStatus.bIsAdmin=true;
			}else{
				UserStatus.bIsAdmin=false;	
			}
			  m_userTEACHERid=user.userID;
			ActiveMeeting7Activity.mMainHandler.sendMessage(message);

		}else if (user.type == USER_TYPE_ASSISTANT) {

			user.collection = 3;
			// Only the local user's own assistant record sets bIsAssistant and posts 1004; another
			// assistant only gets group 3.
			if(user.userID==UserStatus.mMyUserID){
				UserStatus.bIsAssistant=true;
				Message message2 = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler,
						1004);
				ActiveMeeting7Activity.mMainHandler.sendMessage(message2);

			}
		}else if ((user.status & UserStatus.ST_SPEAKER) != 0) {
			user.collection = 4;
		
		} else if ((user.status & UserStatus.ST_VOICECAST) != 0) {
			user.collection = 5;
		} else if ((user.status & UserStatus.ST_HANDUP) != 0) {
			user.collection = 6;
		} else {
			if(isself==false)
			{
			user.collection = 7;
			}
		}
		
		// Self always ends in group 1, overriding the teacher or assistant group set above.
		if(user.userID==UserStatus.mMyUserID){
			user.collection = 1;
		}


		
		/*
		 * 用户列表刷新
		 */
		
		UserInfo tmp = getUserById(user.userID);

		// The incoming object replaces the stored one, so the shown-video flag is carried over
		// from the previous entry with the same ID.
		if(tmp!=null && tmp.isShowing1){

			user.isShowing1 = tmp.isShowing1;
		}
		
		m_usermap.put(user.userID, user);
  		// Remove-then-add keeps one reference to this object and moves it to the end. A user
  		// without the hand-up bit is not removed from the list here.
  		if ((user.status & UserStatus.ST_HANDUP) == UserStatus.ST_HANDUP) {
            m_usermapHandup1.remove(user);
            m_usermapHandup1.add(user);
 		}
	}

	/**
	 * @des   删除用户
	 */
	public UserInfo removeUserById(int userID) {
		UserInfo user = null;
		if (m_usermap!=null) {
			user = m_usermap.get(userID);
			m_usermap.remove(userID);
		}

		// The loop breaks right after the removal, so the iterator is not advanced over a modified
		// list; only the first matching entry is removed.
		for(UserInfo user1:m_usermapHandup1)
		{
            if(user1.userID==userID)
            {
            	m_usermapHandup1.remove(user1);
            	break;
            }
		}
		// This returns the removed user, or null when none was found.
		return user;
	}

 
	/**
	 * Layout: a 4-byte count, then for each user six 4-byte ints (ID, status, capture status,
	 * capture count, type, extended type), a 4-byte nickname length and that many name bytes. The
	 * result is a new map, and m_usermap is left unchanged.
	 */
	public HashMap<Integer, UserInfo> onGetUserListData(byte[] lpData, int nLen) { // 登入用户列表信息

		if (nLen < 4) {
			return null;
		}

		HashMap<Integer, UserInfo> strList = new HashMap<Integer, UserInfo>();
		byte[] b4 = new byte[4];
		byte[] bName = new byte[128];
		UserInfo user;

		int pos = 0;

		// num
		System.arraycopy(lpData, pos, b4, 0, 4);
		pos += 4;
		int userNum = UDPServer.toIntegerLE(b4);

		for (int i = 0; i < userNum; i++) {
			// 28 bytes is the fixed part of one record (seven 4-byte ints). A shorter remainder
			// ends parsing, and users already read are kept.
			if (nLen - pos < 28) {
				break;
			}
			user = new UserInfo();

			// user.userID
			System.arraycopy(lpData, pos, b4, 0, 4);
			pos += 4;
			user.userID = UDPServer.toIntegerLE(b4);
		
			// user.status
			System.arraycopy(lpData, pos, b4, 0, 4);
			pos += 4;
			user.status = UDPServer.toIntegerLE(b4);

			// user.vidCapStatus
			System.arraycopy(lpData, pos, b4, 0, 4);
			pos += 4;
			user.vidCapStatus = UDPServer.toIntegerLE(b4);

			// user.nCapCount
			System.arraycopy(lpData, pos, b4, 0, 4);
			pos += 4;
			user.nCapCount = UDPServer.toIntegerLE(b4);

			// user.type
			System.arraycopy(lpData, pos, b4, 0, 4);
			pos += 4;
			user.type = UDPServer.toIntegerLE(b4);

			// user.utpEx
			System.arraycopy(lpData, pos, b4, 0, 4);
			pos += 4;
			user.utpEx = UDPServer.toIntegerLE(b4);

			// user.nickName
			System.arraycopy(lpData, pos, b4, 0, 4);
			pos += 4;
			int nicklen = UDPServer.toIntegerLE(b4);
			// A length that is negative, over the 128-byte buffer or past the data stops parsing
			// at this user.
			if (nicklen < 0 || nicklen > bName.length || nicklen > nLen - pos) {
				break;
			}
			System.arraycopy(lpData, pos, bName, 0, nicklen);
			pos += nicklen;

			if (nicklen > 0) {

				try {

					user.nickName = ActiveMeeting7Activity.localHelper
							.getStringFromeServerString(bName, 0, nicklen);
					user.nickpinyin = hanziToPinyin
							.getPinYin(user.nickName);
					// The first pinyin letter, upper-cased, becomes the sort key: "zhang" gives
					// "Z", and a name whose pinyin starts with a digit gives "#". Empty pinyin
					// makes substring throw; the catch then leaves sortLetters as "".
					String sortString = (user.nickpinyin).substring(0, 1)
							.toUpperCase();
					// 正则表达式，判断是否为字母

					if (sortString.matches("[A-Z]")) {
						user.sortLetters = sortString.toUpperCase();
					} else {
						user.sortLetters = "#";
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// 自己的昵称
				if(user.userID==UserStatus.mMyUserID){
					ActiveMeeting7Activity.mUserName = user.nickName;
		        	mContext.SetBitmap();
				}
			}

			// Records with status 0 are read so the offset advances, but they are left out of the
			// result.
			if (user.status != 0) {
				strList.put(user.userID, user);
			}
		}

		return strList;
	}

	public UserInfo onUserLogin(byte[] lpData, int nLen) {
		// 24 bytes covers the six fixed ints; the nickname block and the trailing fields are
		// optional.
		if (nLen < 24) {
			return null;
		}
		UserInfo user = null;
		byte[] b4 = new byte[4];
		user = new UserInfo();
		int pos = 0;
		System.arraycopy(lpData, pos, b4, 0, 4);
		pos += 4;
		user.userID = UDPServer.toIntegerLE(b4);
		System.arraycopy(lpData, pos, b4, 0, 4);
		pos += 4;
		user.status = UDPServer.toIntegerLE(b4);
		System.arraycopy(lpData, pos, b4, 0, 4);
		pos += 4;
		user.vidCapStatus = UDPServer.toIntegerLE(b4);
		System.arraycopy(lpData, pos, b4, 0, 4);
		pos += 4;
		user.nCapCount = UDPServer.toIntegerLE(b4);
		System.arraycopy(lpData, pos, b4, 0, 4);
		pos += 4;
		user.type = UDPServer.toIntegerLE(b4);
		System.arraycopy(lpData, pos, b4, 0, 4);
		pos += 4;
		user.utpEx = UDPServer.toIntegerLE(b4);
		if (pos < nLen) {
			// Once any bytes follow the fixed part, a 4-byte nickname length is required.
			if (nLen - pos < 4) {
				return null;
			}
			System.arraycopy(lpData, pos, b4, 0, 4);
			pos += 4;
			int nicklen = UDPServer.toIntegerLE(b4);
			if (nicklen < 0 || nicklen > nLen - pos) {
				return null;
			}
			byte[] b = new byte[nicklen];
			System.arraycopy(lpData, pos, b, 0, nicklen);
			pos += nicklen;
			if (nicklen > 0) {

				try {
					user.nickName = ActiveMeeting7Activity.localHelper
							.getStringFromeServerString(b, 0, nicklen);

					user.nickpinyin = hanziToPinyin
							.getPinYin(user.nickName);// 将用户昵称转换成拼音

					String pinyin = user.nickpinyin;
					String sortString = pinyin.substring(0, 1).toUpperCase();

					// MCU and recorder logins return null at one of three checks: here after a
					// name was converted, below when the name was empty or conversion failed, and
					// after the block when no name was sent.
					if (user.type == UserList.USER_TYPE_MCU
							|| user.type == UserList.USER_TYPE_REC) {
						if (user.type == UserList.USER_TYPE_MCU) {
							m_mcu_id = user.userID;
							String name="VMCU_UHD";                      
							
							if(user.nickName.equals(name)){
								ActiveMeeting7Activity.m_McuHaveH265=true;   //mcu 支持 h.265
							}
						}

						return null;
					}

					// 正则表达式，判断是否为字母
					if (sortString.matches("[A-Z]")) {
						user.sortLetters = sortString.toUpperCase();
					} else {
						user.sortLetters = "#";
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (user.type == UserList.USER_TYPE_MCU
					|| user.type == UserList.USER_TYPE_REC) {
				if (user.type == UserList.USER_TYPE_MCU) {
					m_mcu_id = user.userID;
					
					String name="VMCU_UHD";
					
					if(user.nickName.equals(name)){
						ActiveMeeting7Activity.m_McuHaveH265=true;   //mcu 支持 h.265
					}
				}

				return null;
			}
			// For the local user's own record, an APAD type exits the activity; any other type
			// records the name, stores the user as UserStatus.mMyuser and refreshes the bitmap.
			if(user.userID==UserStatus.mMyUserID)
			{   
				// 自己为APAD类型时退出
				if(user.type==USER_TYPE_APAD){
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.exit();
					return null;
				}else{
					 ActiveMeeting7Activity.mUserName=user.nickName;
			 		 UserStatus.mMyuser=user;
				   mContext.SetBitmap();
				}
			}
		}

		if (user.type == UserList.USER_TYPE_MCU
				|| user.type == UserList.USER_TYPE_REC) {
			if (user.type == UserList.USER_TYPE_MCU) {
				m_mcu_id = user.userID;
				
				String name="VMCU_UHD";   //mcu h.265

				if(user.nickName.equals(name)){
					ActiveMeeting7Activity.m_McuHaveH265=true;
				}
			}

			return null;
		}
		// Trailing fields are read in order: a 4-byte details flag, a 2-byte grade, then a
		// length-prefixed ID name. Running short throws inside the try, and the fields not yet
		// read keep their defaults.
		int pos1=pos;
		try {
			System.arraycopy(lpData, pos1, b4, 0, 4);
			pos1+=4;
			user.bHaveGetDetailsInfo=UDPServer.toIntegerLE(b4);
			System.arraycopy(lpData, pos1, b4, 0, 2);
			pos1+=2;	
			user.usergrade=UDPServer.toIntegerLE2(b4);
			
		} catch (Exception e) {
		}


		try {
			System.arraycopy(lpData, pos1, b4, 0, 4);
			pos1+=4;
			int nicklen = UDPServer.toIntegerLE(b4);
			// An invalid length is treated as 0, so the ID name is skipped and parsing does not
			// fail.
			if (nicklen < 0 || nicklen > nLen - pos1) {
				nicklen = 0;
			}
			byte[] b = new byte[nicklen];
			// The ID name is the last field, so pos1 is not advanced past it.
			System.arraycopy(lpData, pos1, b, 0, nicklen);

			if (nicklen > 0) {
				try {
					user.userIDname =ActiveMeeting7Activity.localHelper
							.getStringFromeServerString(b, 0, nicklen);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
		}
		if(user.type==UserList.USER_TYPE_APAD){
			m_USER_TYPE_APAD_id=user.userID;
		}

		return user;
	}

	/**
	 * @des   解析退出登录的用户ID
	 */
	public int onUserLogout(byte[] lpData, int nLen) {
		if (nLen < 4) {
			return -1;
		}
		int userID = 0;
		byte[] b4 = new byte[4];
		System.arraycopy(lpData, 0, b4, 0, 4);
		userID = UDPServer.toIntegerLE(b4);

		return userID;
	}

	/**
	 * @des   设置用户状态
	 */
	public Boolean onSetStatus(int userID, int nStatus, int bSet) {
	    // Only the first matching bit in the if/else-if chain is applied, in this order:
	    // screencast, assistant run, hand up, voice cast, video cast, camera, speaker, playback
	    // ban. Example: nStatus with both the screencast and hand-up bits changes only screencast.
	    // bSet 1 sets the bit and any other value clears it. The result is false for an unknown
	    // user or an unmatched bit.
	    if (m_usermap==null) {
			return false;
		}
		UserInfo user = m_usermap.get(userID);
		if (user==null) {
			return false;
		}
		if ((UserStatus.ST_SCREENCAST & nStatus) != 0) {
			if (bSet == 1) {
 				user.status |= UserStatus.ST_SCREENCAST;
			} else {
				user.status &= ~UserStatus.ST_SCREENCAST;
			}
			return true;
		}else if ((UserStatus.ST_ASSIS_RUN_COURSE & nStatus) != 0) {
			if (bSet == 1) {
 				ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_speakid=userID;
				user.status |= UserStatus.ST_ASSIS_RUN_COURSE;
			} else {
				user.status &= ~UserStatus.ST_ASSIS_RUN_COURSE;
				// Clearing this bit on the local user's own teacher or assistant record posts
				// message 1042.
				if (user.userID == UserStatus.mMyUserID) {
					if ((user.type == USER_TYPE_ASSISTANT)
							|| (user.type == USER_TYPE_TEACHER)) {

						Message message = AppMessage.GetMessage(
								ActiveMeeting7Activity.mMainHandler,
								1042);

						ActiveMeeting7Activity.mMainHandler.sendMessage(message);
					}
				}
			}
			return true;
		}else if ((UserStatus.ST_HANDUP & nStatus) != 0) {
			if (bSet == 1) {
				user.status |= UserStatus.ST_HANDUP;
				// The user is re-queued only if already listed; the addUser call below then
				// appends it anyway while the bit is set.
				boolean isContainer=false;
				for(UserInfo userinfo : m_usermapHandup1){
				if(userinfo.userID==user.userID){
					m_usermapHandup1.remove(userinfo);
					isContainer=true;
					break;
				}
				}
				if(isContainer)
				m_usermapHandup1.add(user);
			} else {
				user.status &= ~UserStatus.ST_HANDUP;
				m_usermapHandup1.remove(user);
			}
			 
			 if(userID==UserStatus.mMyUserID)
			 {
				 if(bSet == 1)
				 {
					 UserStatus.bHandup=true;
				 }else
				 {
					 UserStatus.bHandup=false; 
				 }
			 }
			 // addUser recomputes the display group from the new status and updates the hand-up
			 // list.
			 addUser(user);
             SetCtrUserNewDialogData(user);
			 
			 // For an admin with queued hand-ups, pending 2030 messages are removed before a new
			 // one is posted 5000 ms later, so repeated hand-ups restart the delay.
			 if(bSet == 1&&UserStatus.isAdminControl()&& m_usermapHandup1!=null&&m_usermapHandup1.size()>0){
			 ActiveMeeting7Activity.mMainHandler.removeMessages(2030);	
			 mContext.imm_user_handuplay.setVisibility(View.VISIBLE);
			 ActiveMeeting7Activity.mMainHandler.sendEmptyMessageDelayed(2030,5000);
			 }else{
			 mContext.imm_user_handuplay.setVisibility(View.GONE);	 
			 }
			 
			 
			 ActiveMeeting7Activity.m_ActiveMeeting7Activity.ShowHandupTip();
			 return true;
		}else if ((UserStatus.ST_VOICECAST & nStatus) != 0) {
			if (bSet == 1) {
				user.status |= UserStatus.ST_VOICECAST;
			} else {
				user.status &= ~UserStatus.ST_VOICECAST;
			}
			 addUser(user);
			 ActiveMeeting7Activity.mMainHandler.sendEmptyMessage(1031);
           SetCtrUserNewDialogData(user);
			return true;
		}else if ((UserStatus.ST_VIDEOCAST & nStatus) != 0) {
			if (bSet == 1) {
				user.status |= UserStatus.ST_VIDEOCAST;
			} else {
				user.status &= ~UserStatus.ST_VIDEOCAST;
			}
           SetCtrUserNewDialogData(user);
			return true;
		}else if ((UserStatus.ST_HAVE_CAMERA & nStatus) != 0) {
			if (bSet == 1) {
				user.status |= UserStatus.ST_HAVE_CAMERA;
			} else {
				user.status &= ~UserStatus.ST_HAVE_CAMERA;
				// Removing the camera clears the shown flag and, in room type 0, closes the user's
				// video natively if it was being shown.
				user.isShowing1 = false;
				if(user.isShowing){
					if(ActiveMeeting7Activity.m_roomtype==0){
						NativeFuncs.nativeOpenCloseVideo(user.userID, 0);
					}
				}
			}
			if(ActiveMeeting7Activity.m_roomtype==0)
			if(m_usermap!=null&&m_usermap.size()<10){
			Message message = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler,
					1067);
			ActiveMeeting7Activity.mMainHandler.sendMessage(message);
			}
			return true;
		}else if ((UserStatus.ST_SPEAKER & nStatus) != 0) {  //主讲人
			if (bSet == 1) {
				// m_speakid is updated only for speakers who are neither teacher nor assistant.
				if ((user.type==USER_TYPE_ASSISTANT)||(user.type==USER_TYPE_TEACHER))
				{}else{
                ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_speakid=userID;
				}
				user.status |= UserStatus.ST_SPEAKER;
			} else {
				user.status &= ~UserStatus.ST_SPEAKER;
			}
			 addUser(user);
           SetCtrUserNewDialogData(user);
           mContext.SetSurfaceIndex();
			return true;
		}else if ((UserStatus.ST_BAN_PLAYVOC & nStatus) != 0) {
			if (bSet == 1) {
				user.status |= UserStatus.ST_BAN_PLAYVOC;
			} else {
				user.status &= ~UserStatus.ST_BAN_PLAYVOC;
			}
           SetCtrUserNewDialogData(user);
			return true;
		}
		return false;
	}
	
	/**
	 * 设置ControlUserNewDialog 数据
	 */
	public void SetCtrUserNewDialogData(UserInfo user){
		try {
		   if(ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_ControlUserNewDialog!=null && ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_ControlUserNewDialog.m_userinfo!=null&&user.userID==ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_ControlUserNewDialog.m_userinfo.userID){
			   ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_ControlUserNewDialog.UpdateCtrlString();
		   }
		   if(UserStatus.isAdminControl() && ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_UserListDialog!=null){
			   ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_UserListDialog.SetShowHandupLayout();
		   }
		   if(ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_UserMessageDialog!=null){
			   ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_UserMessageDialog.Setmeeting_status_chat_tv();
		   }
		} catch (Exception e) {
		}
	
	
	}
	
	/*
	 * 解析用户的视频采集状态
	 */
	public UserOtherStatus onUserOtherStatus(byte[] lpData, int nLen){

		if (nLen < 16) {

			return null;
		}

		int pos = 0;
		byte[] b4 = new byte[4];

		System.arraycopy(lpData, pos, b4, 0, 4);
		pos += 4;
		int userID = UDPServer.toIntegerLE(b4);

		System.arraycopy(lpData, pos, b4, 0, 4);
		pos += 4;
		int vidCapStatus = UDPServer.toIntegerLE(b4);

		System.arraycopy(lpData, pos, b4, 0, 4);
		pos += 4;
		int mainVidCap = UDPServer.toIntegerLE(b4);

		System.arraycopy(lpData, pos, b4, 0, 4);
		pos += 4;
		int captureCount = UDPServer.toIntegerLE(b4);

		/*
		 * 给用户的每一路监控进行初始化
		 * false  未显示 
		 */

		List<VideoShowInfo> arrVidCap = new ArrayList<VideoShowInfo>();
		arrVidCap.add(new VideoShowInfo(-1,mContext.getString(R.string.imm_all_video),false));
		// The count is capped at 32 so the shift below stays within an int, and a negative count
		// yields no capture entries.
		int capLimit = Math.min(captureCount, Integer.SIZE);
		for (int i = 0; i < capLimit; i++) {
			
			/*
			 * 判断第i路监控是否存在
			 */
			 int j=1;      
			 
			 // Bit i marks capture i. Example: mask 0b101 with count 3 adds channel 0 named with
			 // suffix 1 and channel 2 named with suffix 3.
			 j=j<<i;
			 
			 if((vidCapStatus & j )==j){
				 
				 arrVidCap.add(new VideoShowInfo(i,mContext.getString(R.string.imm_video)+(i+1),false));
			 }
		}
		//5路监控时，最后一路存在则通道号设为100

		if(captureCount == 5 ){

			 int j=1;      

			 // Binary minus binds tighter than the shift, so this is 1 << 4 = 16. With that bit
			 // set, the last entry added is channel 4, and it is renumbered to 100.
			 j=j<<captureCount-1;
			 
			 if((vidCapStatus & j ) ==j){
				 
				 arrVidCap.get(arrVidCap.size()-1).nChannel = 100;
			 }
		}
		UserOtherStatus stataus = new UserOtherStatus( userID, vidCapStatus,
				mainVidCap, captureCount, arrVidCap);

		return stataus;
	}

	/*
	 * @des   当前是否存在主讲人或管理员、助理
	 */
	public boolean HaveSpeakerOrAdmin(){
		// True for any teacher or assistant, or for any user with the speaker bit; the second half
		// only adds the speaker case.
		Collection<UserInfo> valueCollection = m_usermap.values(); 
		for(UserInfo userInfo : valueCollection){
			if(userInfo.type ==UserList. USER_TYPE_TEACHER ||userInfo.type== UserList.USER_TYPE_ASSISTANT|| (userInfo.status & UserStatus.ST_SPEAKER)!=0 && (userInfo.type!=UserList. USER_TYPE_TEACHER &&userInfo.type!= UserList.USER_TYPE_ASSISTANT)){
				return true;
			}
		}
		return false;
	}
	public boolean HaveSpeaker(){
		Collection<UserInfo> valueCollection = m_usermap.values(); 
		for(UserInfo userInfo : valueCollection){
			// Counts only speaker-bit holders who are neither teacher nor assistant.
			if( (userInfo.status & UserStatus.ST_SPEAKER)!=0 && (userInfo.type!=UserList. USER_TYPE_TEACHER &&userInfo.type!= UserList.USER_TYPE_ASSISTANT)){
				return true;
			}
		}
		return false;
	}
	public boolean HaveTeacherORAssistant(){
		Collection<UserInfo> valueCollection = m_usermap.values(); 
		for(UserInfo userInfo : valueCollection){
			if(userInfo.type ==UserList. USER_TYPE_TEACHER ||userInfo.type== UserList.USER_TYPE_ASSISTANT){
				return true;
			}
		}
		return false;
	}
 
	
	/**
	 * One selectable video source for a user. The outer class reads and writes nChannel directly,
	 * for example when setting channel 100.
	 */
	public class VideoShowInfo {
         	
		private int nChannel;
		
		private String videoName;
		
		//该监控是否显示
		private boolean  isShowing;
		int m_user_cx=0,m_user_cy=0,m_user_cw=0,m_user_ch=0;
		
		public VideoShowInfo(int channel,String videoName,boolean isShowing){
			this.nChannel = channel;
			this.videoName = videoName;
			this.isShowing = isShowing;
		}
		
		public void setShowing(boolean showing){
			isShowing = showing;
		}

        //获取该监控是否显示
		public boolean isShowing() {
			return isShowing;
		}
		
		public void setChannel(int channel){
			this.nChannel = channel;
		}

		public int getChannel() {
			return nChannel;
		}

		public String getVideoName() {
			return videoName;
		}
 
	}

}

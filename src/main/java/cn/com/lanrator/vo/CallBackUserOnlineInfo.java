/*
 * Holds one online-status notice for the current user, such as a meeting invitation or a kick-out,
 * and moves it between components as a Parcelable. The four constants are local broadcast action
 * names for such notices. The Parcel constructor and writeToParcel handle eleven values, three
 * ints and eight strings, in one fixed sequence. A field added to one of them must be added at the
 * same position in the other.
 */
package cn.com.lanrator.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class CallBackUserOnlineInfo implements Parcelable {

	/** 用户有CallBack在线状态的接收广播名称 */
	public static final String Imm_LocalBroadCast_Action_OnlineInfo_Msg_InviteMT = "Imm_LocalBroadCast_Action_OnlineInfo_Msg_InviteMT";
	public static final String Imm_LocalBroadCast_Action_OnlineInfo_Mykickout = "Imm_LocalBroadCast_Action_OnlineInfo_Mykickout";
	public static final String Imm_LocalBroadCast_Action_OnlineInfo_Msg_InviteMTRefresh = "Imm_LocalBroadCast_Action_OnlineInfo_Msg_InviteMTRefresh";
	public static final String Imm_LocalBroadCast_Action_OnlineInfo_Msg_InviteMTkickout = "Imm_LocalBroadCast_Action_OnlineInfo_Msg_InviteMTkickout";

	/** 邀请人UID或者主持人UID */
	public int m_src_uid = -1;
	/** 邀请人昵称或者主持人昵称 */
	public String m_nick_name = "";
	/**
	 * 消息类型 10:邀请消息 20邀请自己踢出自己取消邀请(被邀请人忙,或者不方便上线，会议已经结束)
	 */
	public String m_msgType = "";
	/** Call ID */
	public String m_strCallID = "";
	/** 邀请Call方的roomID，在参会后知道那个会议 */
	public int m_roomID = 0;
	/** 邀请Call方的roomNumber，在参会后加入那个会议 */
	public String m_roomName = "";
	/** 开始时间 2013-05-10 16:56:00 */
	public String m_startTime = "";
	/** 结束时间 */
	public String m_endTime = "";

	public int m_offlinemsg = 0;

	public String m_roomInfo = "";//获取房间信息错误提示信息

	public String m_strmsg_time = "";//请求邀请的时间

	public CallBackUserOnlineInfo() {
		super();
	}

	/**
	 * Protected, so other code rebuilds instances through CREATOR; strings that were written as
	 * null are read back as null and replace the empty-string defaults.
	 */
	protected CallBackUserOnlineInfo(Parcel in) {
		m_src_uid = in.readInt();
		m_nick_name = in.readString();
		m_msgType = in.readString();
		m_strCallID = in.readString();
		m_roomID = in.readInt();
		m_roomName = in.readString();
		m_startTime = in.readString();
		m_endTime = in.readString();
		m_offlinemsg = in.readInt();
		m_roomInfo = in.readString();
		m_strmsg_time = in.readString();
	}

	/**
	 * This sequence is the contract with the Parcel constructor above: for example, m_roomID must
	 * stay the fifth value, after one int and three strings.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_src_uid);
		dest.writeString(m_nick_name);
		dest.writeString(m_msgType);
		dest.writeString(m_strCallID);
		dest.writeInt(m_roomID);
		dest.writeString(m_roomName);
		dest.writeString(m_startTime);
		dest.writeString(m_endTime);
		dest.writeInt(m_offlinemsg);
		dest.writeString(m_roomInfo);
		dest.writeString(m_strmsg_time);
	}

	public static final Creator<CallBackUserOnlineInfo> CREATOR = new Creator<CallBackUserOnlineInfo>() {
		@Override
		public CallBackUserOnlineInfo createFromParcel(Parcel in) {
			return new CallBackUserOnlineInfo(in);
		}

		@Override
		public CallBackUserOnlineInfo[] newArray(int size) {
			return new CallBackUserOnlineInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}

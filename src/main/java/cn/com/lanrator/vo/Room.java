/*
 * Describes one meeting room as shown in room lists and passes it between components as a
 * Parcelable. writeToParcel writes sixteen values, and CREATOR rebuilds the room by passing
 * sixteen reads straight to the long constructor. The write order, the read order and that
 * constructor's parameter order must therefore all agree. Fields outside those sixteen, such as
 * serverip, hostName, hostPass, retunrCode and position, are not carried and come back with their
 * declared defaults.
 */
package cn.com.lanrator.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class Room implements Parcelable {

	/** 会议ID */
	public int roomId = 0;
	/** 会议服务器IP地址 */
	public String serverip = "";
	/** 会议名称 */
	public String roomName = "";
	/** 会议密码 */
	public String roomPass = "";
	/** 会议主题 */
	public String roomSubject = "";
	/** 开始时间 2013-05-10 16:56:00 */
	public String startTime = "";
	/** 结束时间 */
	public String endTime = "";
	/** 系列号 */
	public String meetingSerial = "";
	/** 课程id */
	public int courseId = 0;
	/** 是否永久房间(1是 0 否) */
	public int isPermRoom = 0;
	/** 周期房间标记：只有周期会议，此字段才有用 0否 ,1是 */
	public int isPermanent = 0;
	/**
	 * 用户角色 0：主持 2：参会者 1：旁听 */
	public int userRole = 2;
	/** 在线人数 */
	public int onlineUser = -1;
	/** 在线人数 状态 <0:表示不显示>1显示 */
	public int hostStatus = -1;
	/**
	 * 主持人名称
	 */
	public String hostName = "";
	/** 主持人登录密码 */
	public String hostPass = "";
	/** 是否默认房间 */
	public int isDefaultRoom = 0;
	/** 房间类型 = 0（旧） 1新 */
	public int roomType = 0;
	public int retunrCode = 200;
	/** 房间创建者 */
	public String creatId = "0";
	/** 是否企业公有 */
	public int isPublic = 0;

	public int nTotalUser,nTOnline;
	/**
	 * position is a plain holder read and written through getPosition and setPosition; it starts
	 * at -1 and is not parceled.
	 */
	public int position = -1;
	
	public Room() {
		super();
	}
	/**
	 * Sets only id, name, password and start time; every other field keeps its declared default,
	 * such as userRole 2 and onlineUser -1.
	 */
	public Room(int roomId, String roomName, String roomPass, String startTime) {
		super();
		this.roomId = roomId;
		this.roomName = roomName;
		this.roomPass = roomPass;
		this.startTime = startTime;
	}

	public Room(int roomId, String creatId, String roomName, String roomPass,
			String startTime, String endTime, String roomSubject,
			String meetingSerial, int courseId, int isPermRoom,
			int isPermanent, int userRole, int onlineUser,int nTotalUser,int nTOnline,int isPublic) {
		super();
		this.roomId = roomId;
		this.creatId = creatId;
		this.roomName = roomName;
		this.roomPass = roomPass;
		this.startTime = startTime;
		this.endTime = endTime;
		this.roomSubject = roomSubject;
		this.meetingSerial = meetingSerial;
		this.courseId = courseId;
		this.isPermRoom = isPermRoom;
		this.isPermanent = isPermanent;
		this.userRole = userRole;
		this.onlineUser = onlineUser;
		this.nTotalUser = nTotalUser;
		this.nTOnline = nTOnline;
		this.isPublic = isPublic;
	}
	

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order here fixes the parcel layout; creatId is second, right after roomId.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(roomId);
		parcel.writeString(creatId);
		parcel.writeString(roomName);
		parcel.writeString(roomPass);
		parcel.writeString(startTime);
		parcel.writeString(endTime);
		parcel.writeString(roomSubject);
		parcel.writeString(meetingSerial);
		parcel.writeInt(courseId);
		parcel.writeInt(isPermRoom);
		parcel.writeInt(isPermanent);
		parcel.writeInt(userRole);
		parcel.writeInt(onlineUser);
		parcel.writeInt(nTotalUser);
		parcel.writeInt(nTOnline);
		parcel.writeInt(isPublic);
	}

	public static final Parcelable.Creator<Room> CREATOR = new Creator<Room>() {
		public Room createFromParcel(Parcel parcel) {
			// Arguments are evaluated left to right, so the reads run in parameter order: roomId,
			// creatId, six strings, then eight ints, mirroring writeToParcel.
			return new Room(parcel.readInt(), parcel.readString(),
					parcel.readString(), parcel.readString(),
					parcel.readString(), parcel.readString(),
					parcel.readString(), parcel.readString(), parcel.readInt(),
					parcel.readInt(), parcel.readInt(), parcel.readInt(),
					parcel.readInt(), parcel.readInt(), parcel.readInt(),parcel.readInt());
		}

		public Room[] newArray(int i) {
			return new Room[i];
		}
	};

}

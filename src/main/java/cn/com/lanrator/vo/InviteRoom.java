/*
 * Describes a meeting a user is invited to and passes it between components as a Parcelable. Nine
 * fields go into the parcel, and CREATOR rebuilds the object by calling the nine-argument
 * constructor. requestCode is not among those fields, so a rebuilt copy has requestCode 0.
 */
package cn.com.lanrator.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteRoom implements Parcelable{
	/** 会议ID */
	public int roomId = 0;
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
	/** 课程id */
	public int courseId = 0;
	/** 主持人名称 */
	public String hostName = "";
	/** 是否flash模式2（1：是，2：否） */
	public int isFlashLive;
	/** 请求号 */
	public int requestCode;
	
	public InviteRoom() {
	}

	
	
	/**
	 * Parameter order differs from field declaration order: roomSubject comes after endTime, which
	 * matches the parcel layout.
	 */
	public InviteRoom(int roomId, String roomName, String roomPass,
			String startTime, String endTime, String roomSubject,
			int courseId, String hostName, int isFlashLive) {
		super();
		this.roomId = roomId;
		this.roomName = roomName;
		this.roomPass = roomPass;
		this.startTime = startTime;
		this.endTime = endTime;
		this.roomSubject = roomSubject;
		this.courseId = courseId;
		this.hostName = hostName;
		this.isFlashLive = isFlashLive;
	}



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(roomId);
		parcel.writeString(roomName);
		parcel.writeString(roomPass);
		parcel.writeString(startTime);
		parcel.writeString(endTime);
		parcel.writeString(roomSubject);
		parcel.writeInt(courseId);
		parcel.writeString(hostName);
		parcel.writeInt(isFlashLive);
	}
	public static final Parcelable.Creator<InviteRoom> CREATOR = new Creator<InviteRoom>() {
		public InviteRoom createFromParcel(Parcel parcel) {
			// Java evaluates arguments left to right, so the reads run in parameter order, and
			// that matches the write order in writeToParcel.
			return new InviteRoom(parcel.readInt(),parcel.readString(),parcel.readString(),
					parcel.readString(),parcel.readString(),parcel.readString(),parcel.readInt(),
					parcel.readString(),parcel.readInt());
		}

		public InviteRoom[] newArray(int i) {
			return new InviteRoom[i];
		}
	};
}

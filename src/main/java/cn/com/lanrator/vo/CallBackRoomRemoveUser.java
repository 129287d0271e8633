/*
 * Carries a call ID, a room ID and a status string between Android components as a Parcelable,
 * along with the name of the local broadcast action that delivers it. writeToParcel and the Parcel
 * constructor must handle the three values in the same order, because a parcel stores them by
 * position only.
 */
package cn.com.lanrator.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class CallBackRoomRemoveUser implements Parcelable {

	public static final String ImmRrmoveRoomLocalBroadcastReceivedCallBackRoomRemoveUser = "ImmRrmoveRoomLocalBroadcastReceivedCallBackRoomRemoveUser";

	/** CallID */
	public String m_strCallID = "";
	/** 会议ID */
	public int m_roomID = 0;
	public String m_status;

	public CallBackRoomRemoveUser() {
		super();
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		out.writeString(m_strCallID);
		out.writeInt(m_roomID);
		out.writeString(m_status);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** Parcelable.Creator 必须覆盖的变量 */
	public final static Parcelable.Creator<CallBackRoomRemoveUser> CREATOR = new Parcelable.Creator<CallBackRoomRemoveUser>() {
		@Override
		public CallBackRoomRemoveUser createFromParcel(Parcel source) {
			return new CallBackRoomRemoveUser(source);
		}

		@Override
		public CallBackRoomRemoveUser[] newArray(int size) {
			return new CallBackRoomRemoveUser[size];
		}
	};

	/**
	 * Reads the call ID, room ID and status in the order writeToParcel wrote them; a status
	 * written as null comes back as null.
	 */
	public CallBackRoomRemoveUser(Parcel source) {
		m_strCallID = source.readString();
		m_roomID = source.readInt();
		m_status = source.readString();
	}

}

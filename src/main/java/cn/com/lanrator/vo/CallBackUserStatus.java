/*
 * Records one extension user's terminal status and online state, tagged with a request number, and
 * passes it between components as a Parcelable. writeToParcel and the Parcel constructor carry six
 * values, four ints and two strings, in the same order: request number, UID, ID name, nickname,
 * status and online state.
 */
package cn.com.lanrator.vo;

import android.os.Parcel;
import android.os.Parcelable;

/** 用户状态信息收集 */
public class CallBackUserStatus implements Parcelable {
    /** 用户状态信息收集广播名称 */
    public static final String Imm_LocalBroadCast_Action_OnlineInfo_UserStatus = "Imm.LocalBroadCast.Action.OnlineInfo.UserStatus";
    /** 请求号 */
    public int m_reqNo = 0;
    /** 分机用户UID */
    public int m_uid = 0;
    /** 分机用户ID */
    public String m_idName = "";
    /** 分机用户名称 */
    public String m_nickName = "";
    /** 终端状态
     * 10：在线
     * 11：不在线
     * 12：被叫忙时收到的回应
     * 13：主叫忙时收到的回应
     * 14：通话中
     */
    public int m_status = 0;
    /**
     * 在线状态
     * <br><b>0</b> 不在线
     * <br><b>1</b> 重连中
     * <br><b>2</b> 在线
     * <br><b>3</b> 需要重连
     */
    public int m_online = 0;

    public CallBackUserStatus() {
        super();
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping two int reads on either side would
     * silently put, for example, m_status into m_online.
     */
    protected CallBackUserStatus(Parcel in) {
        m_reqNo = in.readInt();
        m_uid = in.readInt();
        m_idName = in.readString();
        m_nickName = in.readString();
        m_status = in.readInt();
        m_online = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(m_reqNo);
        dest.writeInt(m_uid);
        dest.writeString(m_idName);
        dest.writeString(m_nickName);
        dest.writeInt(m_status);
        dest.writeInt(m_online);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<CallBackUserStatus> CREATOR = new Creator<CallBackUserStatus>() {
        @Override
        public CallBackUserStatus createFromParcel(Parcel source) {
            return new CallBackUserStatus(source);
        }

        @Override
        public CallBackUserStatus[] newArray(int size) {
            return new CallBackUserStatus[size];
        }
    };
}

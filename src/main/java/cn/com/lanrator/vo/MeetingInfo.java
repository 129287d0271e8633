/*
 * Bundles the connection and identity settings for joining a meeting through a proxy server, and
 * is Serializable so it can be passed as a whole. The constructor gives most fields a default so
 * callers change only what differs. By its own field comments, the default user joins as a
 * non-anonymous participant, with UTF8 encoding, over port 11010.
 */
package cn.com.lanrator.vo;

import java.io.Serializable;

public class MeetingInfo implements Serializable {

    public String srvIP; // 会议代理服务地址
    public int roomId; // roomID
    public String roompass; // 房间密码
    public String username; // 用户名
    public String userpass; // 用户名密码
    public int userType; // 0 会议主持，1 旁听，2 会议参与人员
    public int isAnonymous; // 0 匿名，1 非匿名
    public String nickname; // 昵称
    public String enterprisename; // 企业名称
    public int sdk_mode; // 会议模式 0 标清、1 1080p 高清
    public int serverUTF8; // 代理服务使用的编码， 0 GB2312(默认) ，1 UTF8
    public String head; // 头标注
    public int m_MCU_index; // 不用设置
    public boolean m_isUserCurInfo; // 不用设置
    public boolean m_islogout; // 不用设置
    public boolean m_speakopen; // 不用设置
    public String servertcpport; // 会议代理服务端口号"11010"
    public String meetingSerial; // 不用设置
    public String m_bMD5; // 密码模式，0 MD5 模式，1 明文模式
    public boolean m_isSpeak_Meeting;
    public boolean m_cidmuteMic; // 麦克风静音状态，true不静音
    public String cug_host; // 不用设置
    public int m_src_uid;
    public String master_ip0;
    public String master_ip1;
    public String master_ip2;


    /**
     * roomId is the only field not assigned here, so it stays 0 until a caller sets it.
     */
    public MeetingInfo(){
        srvIP = "master.meeting.example";
        roompass = "";
        username = "";
        userpass = "";
        userType = 2; // 2 参会人员
        isAnonymous = 1;
        nickname = "";
        enterprisename = "imm";
        sdk_mode = 0;
        serverUTF8 = 1; // 1 UTF8
        head = "liveuc";
        m_MCU_index = 2;
        m_isUserCurInfo = false;
        m_islogout = false;
        m_speakopen = false;
        servertcpport = "11010";
        meetingSerial = "";
        // The mode is held as the text "0", not as a number.
        m_bMD5 = "0";
        m_isSpeak_Meeting = false;
        m_cidmuteMic = true;
        cug_host = "";
        m_src_uid = 0;
        master_ip0 = "master.meeting.example";
        master_ip1 = "master2.meeting.example";
        master_ip2 = "master3.meeting.example";
    }
}

package cn.com.lanrator.vo;

import java.util.Date;

/**
 * One line of the meeting chat: who sent it (or -1 for a system notice), text, time, private or not.
 */
public class UserMessage {
    public int userID;
    public String nickName;
    public String othername;
    public String Message;
    public Date Time;
    public boolean isMe;
    public boolean isPrivate;
    public int avatarId;
    public int Image;
    public int status;
    public int type;
}

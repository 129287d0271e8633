/*
 * Starts a meeting join from a JSON parameter string. joinMeeting parses the string into the
 * static m_dxJoinMeetingParams and takes one of two paths: a non-empty userInfo.ctoken is decoded
 * natively into '&'-separated key=value pairs that supply the server, credentials and room, and
 * otherwise the plain userInfo fields are checked for an anonymous or named join. A path that
 * passes its checks calls GoStartMeeting, which fills a MeetingInfo and creates the StartMeeting
 * instance that the three listener setters then configure. initSdk calls NativeFuncs.init and sets
 * a preference flag.
 */
package com.belrelor.android.Natives;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.ImmOnMeetListenerUtil;
import cn.com.lanrator.utils.SpUtil;
import cn.com.lanrator.utils.StartMeeting;
import cn.com.lanrator.vo.DXJoinMeetingParams;
import cn.com.lanrator.vo.MeetingInfo;

import com.google.gson.Gson;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

public class IactiveJoinMeeting {
    /**
     * Shared by all instances and replaced on each joinMeeting; the token path also writes decoded
     * values back into it.
     */
    public static DXJoinMeetingParams m_dxJoinMeetingParams;
    /**
     * Holds the raw "tm" value from the last decoded token that had one; a token without tm leaves
     * the earlier value in place.
     */
    public static String m_startMeetingtimer = "";
    Context mContext = null;
    private SharedPreferences sp;
    /**
     * Null until GoStartMeeting passes its address check; each later start replaces it with a new
     * instance and a new listener holder.
     */
    private StartMeeting startMeeting;
    public IactiveJoinMeeting(Context _context)
    {
        mContext = _context;
    }

    public void initSdk(Context context) {
        NativeFuncs.init();
        sp = SpUtil.getSharePerference(mContext);
        SpUtil.setFromAboveIntentContactActivity(sp, true);
    }

    public void joinMeeting(String paramStr) {
        Gson gson = new Gson();
        // Gson returns null for an empty string, which leads to the error toast below; malformed
        // JSON throws JsonSyntaxException out of this method.
        m_dxJoinMeetingParams = gson.fromJson(paramStr, DXJoinMeetingParams.class);

        if (m_dxJoinMeetingParams != null) {


            // do/while(false) is a block that break can leave: the token path always breaks after
            // its work, so the plain userInfo checks run only when there is no usable ctoken.
            do
            {
                if ((m_dxJoinMeetingParams.userInfo !=null) &&  (m_dxJoinMeetingParams.userInfo.ctoken != null) && !(m_dxJoinMeetingParams.userInfo.ctoken.equals("")))
                {
                    final byte[] strdecodestr = new byte[1024];
                    int iRetlen = NativeFuncs.IAToken_Decode(m_dxJoinMeetingParams.userInfo.ctoken.getBytes(),
                            m_dxJoinMeetingParams.userInfo.ctoken.getBytes().length,strdecodestr,1024);
                    // A result of 0 or less skips the join silently: no toast is shown, and the
                    // break below still ends the block.
                    if(iRetlen > 0)
                    {
                        // decoded token: key=value pairs separated by '&'
                        final String str = new String(strdecodestr, 0, iRetlen);
                        if(str.length() > 0)
                        {
                            ActiveMeeting7Activity.getNode(str,"&");
                            String[] strTokens = str.split("&");
                            String strtmp[] = null;
                            // Defaults for keys the token omits: not anonymous, room 0, MD5 flag
                            // "1" (the plain-field path sends "0"), and empty strings for the
                            // rest.
                            int anonymous = 0 ;
                            String roompass = "";
                            int roomid = 0;
                            String mcuaddress = "";
                            String strusername = "";
                            String strpassword = "";
                            String enablemd5 = "1";
                            for (String strToken : strTokens) {

                                // Keys match ignoring case, and unknown keys are ignored. The value
                                // is all the text after the first '=', so "k=a=b" yields "a=b". "k="
                                // has no value and is skipped.
                                strtmp = strToken.split("=", 2);
                                if(strtmp.length > 1)
                                {
                                    if(strtmp[0].compareToIgnoreCase("un") == 0)
                                    {
                                        m_dxJoinMeetingParams.userInfo.username = strtmp[1];
                                        strusername = strtmp[1];
                                    }
                                    else if(strtmp[0].compareToIgnoreCase("tm") == 0)
                                    {
                                        m_startMeetingtimer = strtmp[1];

                                    }
                                    else if(strtmp[0].compareToIgnoreCase("pw") == 0)
                                    {
                                        m_dxJoinMeetingParams.userInfo.userpass = strtmp[1];
                                        strpassword = strtmp[1];
                                    }
                                    else if(strtmp[0].compareToIgnoreCase("rid") == 0)
                                    {
                                        // Integer.parseInt throws NumberFormatException on a
                                        // non-numeric rid or an value; it is not caught here, so
                                        // the join is abandoned.
                                        roomid = Integer.parseInt(strtmp[1]);
                                    }
                                    else if(strtmp[0].compareToIgnoreCase("rpw") == 0)
                                    {
                                        if(m_dxJoinMeetingParams.meetingOptions == null)
                                        {
                                            m_dxJoinMeetingParams.meetingOptions = new DXJoinMeetingParams.DXParserMeetingOptions();
                                        }
                                        m_dxJoinMeetingParams.meetingOptions.meetPasswd = strtmp[1];

                                        roompass = strtmp[1];
                                    }
                                    else if(strtmp[0].compareToIgnoreCase("ip") == 0)
                                    {
                                        mcuaddress = strtmp[1];
                                    }
                                    else if(strtmp[0].compareToIgnoreCase("an") == 0)
                                    {
                                        anonymous = Integer.parseInt(strtmp[1]);
                                        // Only an=1 marks userInfo as anonymous, but the parsed
                                        // number is what GoStartMeeting receives, so an=2 passes
                                        // 2.
                                        m_dxJoinMeetingParams.userInfo.anonymous = (anonymous == 1) ? true : false;
                                    }
                                    else if(strtmp[0].compareToIgnoreCase("pt") == 0){
                                    	enablemd5 = strtmp[1];
                                    }
                                }
                            }
                            // The nickname comes from the JSON, not the token. For example, the
                            // token "ip=h&rid=12&an=1" starts room 12 on host h anonymously, with
                            // an empty username and password.
                            GoStartMeeting(mcuaddress,strusername,strpassword,roomid,roompass,anonymous,m_dxJoinMeetingParams.userInfo.nickName,enablemd5);
                        }
                    }
                    break;

                }
                if( m_dxJoinMeetingParams.userInfo !=null ) {
                    if( m_dxJoinMeetingParams.userInfo.anonymous == true) {
                        // An anonymous join needs a server, a room password and a positive room
                        // id, and always sends anonymous 1 and MD5 flag "0".
                        if (CommonUtil.isNotBlank(m_dxJoinMeetingParams.userInfo.serverip)
                                && CommonUtil.isNotBlank(m_dxJoinMeetingParams.userInfo.roompass)
                                && m_dxJoinMeetingParams.userInfo.roomid > 0) {

                             GoStartMeeting(m_dxJoinMeetingParams.userInfo.serverip, m_dxJoinMeetingParams.userInfo.username,
                                    m_dxJoinMeetingParams.userInfo.userpass, m_dxJoinMeetingParams.userInfo.roomid, m_dxJoinMeetingParams.userInfo.roompass, 1,m_dxJoinMeetingParams.userInfo.nickName,"0");
                        } else {
                            Toast.makeText(mContext,R.string.imm_token_error,Toast.LENGTH_SHORT).show();

                        }
                    }
                    else {
                        // A named join needs a server, username and password; roomid and roompass
                        // are passed as given, even when 0 or empty.
                        if (CommonUtil.isNotBlank(m_dxJoinMeetingParams.userInfo.serverip)
                                && CommonUtil.isNotBlank(m_dxJoinMeetingParams.userInfo.username)
                                && CommonUtil.isNotBlank(m_dxJoinMeetingParams.userInfo.userpass)) {
                             GoStartMeeting(m_dxJoinMeetingParams.userInfo.serverip, m_dxJoinMeetingParams.userInfo.username,
                                    m_dxJoinMeetingParams.userInfo.userpass, m_dxJoinMeetingParams.userInfo.roomid, m_dxJoinMeetingParams.userInfo.roompass, 0,m_dxJoinMeetingParams.userInfo.nickName,"0");
                        } else {
                            Toast.makeText(mContext,R.string.imm_token_error,Toast.LENGTH_SHORT).show();

                        }

                    }
                } else {
                    Toast.makeText(mContext,R.string.imm_token_error,Toast.LENGTH_SHORT).show();
                }
                break;
            } while(false);

        } else {
            Toast.makeText(mContext,R.string.imm_token_error,Toast.LENGTH_SHORT).show();
        }
    }


    public void GoStartMeeting( String mcuaddress,String strusername,String strpassword,int roomid,String strroompass,int anonymous,String nickName,String enablemd5) {
        // A blank address shows a toast and returns before startMeeting is replaced, so the
        // listener setters still act on any earlier instance.
        if(CommonUtil.isBlank(mcuaddress))
        {
            Toast.makeText(mContext,R.string.imm_token_error, Toast.LENGTH_SHORT).show();
            return;
        }
        startMeeting = new StartMeeting();
        ImmOnMeetListenerUtil immOnMeetListenerUtil = new ImmOnMeetListenerUtil();
        startMeeting.setImmOnMeetListenerUtil(immOnMeetListenerUtil);
        MeetingInfo meetingInfo = new MeetingInfo();

        // That one host selects the "liveuc" head with the UTF-8 server flag; every other address
        // uses "activemeeting" and 0.
        if(mcuaddress.equals("master.confhost.example"))
        {
            meetingInfo.head = "liveuc";
            meetingInfo.serverUTF8 = 1;
        }
        else
        {
            meetingInfo.head = "activemeeting";
            meetingInfo.serverUTF8 = 0;
        }

        if(mcuaddress.equals("master.confhost.example")) {
            // For that host "u@d" becomes "d|u", and a name with more than one '@' is kept as is.
            // An anonymous join may have no name, which is passed on as null.
            if(strusername != null && strusername.contains("@")) {
                String[] astrUserName = strusername.split("@");
                // split drops trailing empty strings, so "u@" yields one part and the name stays
                // unchanged.
                if(astrUserName != null && astrUserName.length == 2) {
                    strusername = astrUserName[1] + "|" + astrUserName[0];
                }
            }
        }

        meetingInfo.roomId = roomid;
        meetingInfo.m_bMD5 = enablemd5;
        meetingInfo.roompass = strroompass;
        meetingInfo.isAnonymous = anonymous;
        meetingInfo.username = strusername;
        meetingInfo.userpass = strpassword;
        meetingInfo.srvIP = mcuaddress;
        // A blank nickname leaves the MeetingInfo default untouched.
        if(CommonUtil.isNotBlank(nickName)){
            meetingInfo.nickname = nickName;
        }
        // Any exception from start is swallowed, so this method shows nothing to the user when the
        // start fails.
        try {
            startMeeting.start(mContext, meetingInfo);
        } catch (Exception e) {
        }
    }

    /**
     * Each setter does nothing while startMeeting is null, so it only takes effect after
     * GoStartMeeting has created an instance. Because each start creates a fresh StartMeeting, the
     * setter must be called again to reach the new one.
     */
    public void setOnMeetShareListener(ImmOnMeetListenerUtil.ImmOnMeetShareListener onMeetShareListener) {
        if(onMeetShareListener != null && startMeeting != null) {
            startMeeting.setImmOnMeetShareListener(onMeetShareListener);
        }
    }

    public void setOnMeetExitListener(ImmOnMeetListenerUtil.ImmOnMeetExitListener onMeetExitListener) {
        if(onMeetExitListener != null && startMeeting != null) {
            startMeeting.setImmOnMeetExitListener(onMeetExitListener);
        }
    }

    public void setOnMeetInviteListener(ImmOnMeetListenerUtil.ImmOnMeetInviteListener onMeetInviteListener) {
        if(onMeetInviteListener != null && startMeeting != null) {
            startMeeting.setImmOnMeetInviteListener(onMeetInviteListener);
        }
    }

}

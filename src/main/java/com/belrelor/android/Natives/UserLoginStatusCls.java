package com.belrelor.android.Natives;

import android.content.Context;
import android.os.Handler;

import cn.com.lanrator.utils.StartMeeting;
import cn.com.lanrator.vo.MeetingInfo;

/**
 * What the platform sign-in (UserLoginTool) does once it knows the meeting to join: it opens the
 * meeting with StartMeeting, and tells the optional handler.
 */
public class UserLoginStatusCls {

    /** Handler message sent when a meeting is being started. */
    public static final int MSG_START_MEETING = 5005;
    private static UserLoginStatusCls sInstance;
    private final Context mContext;
    private final Handler mHandler;

    public UserLoginStatusCls(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public static void SetUserLoginStatusCls(UserLoginStatusCls cls) {
        sInstance = cls;
    }

    public static UserLoginStatusCls GetUserLoginStatusCls() {
        return sInstance;
    }

    public void StartMeetingStatus(MeetingInfo info) {
        new StartMeeting().start(mContext, info);
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_START_MEETING);
        }
    }
}

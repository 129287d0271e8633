/*
 * A callback interface whose implementer receives meeting and login events, including errors,
 * hang-up, exit, meeting end, logout and invite requests. The numeric arguments, such as
 * ErrorType, flag and PeopelCount, are passed through without being interpreted here.
 */
package cn.com.lanrator.utils;

import android.app.Activity;

public interface MeetingListBack {
    public void Medicaladvice();


    public void MeetingpassError();


    public void finishMeetingListBack();

    public void Meetinglistback();

    public void finishMeetingsuccessBack();

    public void MeetingOtherPartyHangUp();

    public void OnLogoutServer();

    public void OnLoginErrorCallback(int ErrorType, String ErrorMsg);


    public void finishMeetingwaittingBack(int PeopelCount);

    public void MySelfExitMeeting();

    public void EndingMeeting();

    public void MeetingP2PUserLoginOut(int flag);
    public void ClickUploadPhoto();

    /**
     * 显示”邀请成员“画面
     */
    public void onMeetInvite(Activity activity, int currentScreenOritentation);
}

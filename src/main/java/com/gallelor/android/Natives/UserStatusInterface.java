package com.gallelor.android.Natives;

import cn.com.lanrator.vo.CallBackRoomRemoveUser;
import cn.com.lanrator.vo.CallBackUserOnlineInfo;
import cn.com.lanrator.vo.CallBackUserStatus;

/**
 * What the gatekeeper messages (MainHandlerMsg) report to the signed-in screen: presence changes,
 * invitations, rooms removed, and being signed out elsewhere.
 */
public interface UserStatusInterface {
    void UpdateMyPhotoStatus();

    void KickOutUserOnline();

    void MySelfKickoutOnline();

    void GetUserinviteMTInterface(CallBackUserOnlineInfo info);

    void GetUserMeetingDeleteInterface(CallBackRoomRemoveUser info);

    void GetUserOnlineinfoInterface(CallBackUserStatus status);
}

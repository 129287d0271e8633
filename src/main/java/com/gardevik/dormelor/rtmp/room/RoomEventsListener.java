/*
 * Gives empty bodies to the RTC room callbacks that a call screen does not handle, so a subclass
 * only writes the ones it needs. These events are dropped unless a subclass overrides them.
 */
package com.gardevik.dormelor.rtmp.room;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;

import java.util.List;

/**
 * Room events a call screen leaves alone; it overrides only joins, leaves, publishes and messages.
 */
public abstract class RoomEventsListener extends IRCRTCRoomEventsListener {

    @Override
    public void onRemoteUserMuteAudio(RCRTCRemoteUser remoteUser, RCRTCInputStream stream, boolean mute) {
    }

    @Override
    public void onRemoteUserMuteVideo(RCRTCRemoteUser remoteUser, RCRTCInputStream stream, boolean mute) {
    }

    @Override
    public void onRemoteUserUnpublishResource(RCRTCRemoteUser remoteUser, List<RCRTCInputStream> streams) {
    }

    @Override
    public void onUserOffline(RCRTCRemoteUser remoteUser) {
    }

    /**
     * reasonCode is ignored. A subclass that must react to being removed from the room has to
     * override this.
     */
    @Override
    public void onLeaveRoom(int reasonCode) {
    }

    @Override
    public void onPublishLiveStreams(List<RCRTCInputStream> streams) {
    }

    @Override
    public void onUnpublishLiveStreams(List<RCRTCInputStream> streams) {
    }
}

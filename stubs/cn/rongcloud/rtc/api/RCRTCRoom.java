// Stand-in for RongCloud RTC SDK (a joined room): its members, their streams and room messages, as the RongCloud service reports them.
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import io.rong.cloud.RongCloud;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Members come first from RongCloud.join, with their streams, then through the Peer callbacks,
 * which update the member map and tell the listener. sendMessage calls onAttached before checking
 * membership, so a send after leaving still attaches and then fails with NOT_IN_ROOM.
 */
public class RCRTCRoom implements RongCloud.Peer {
    private final String roomId;
    private final RCRTCLocalUser localUser;
    private final LinkedHashMap<String, RCRTCRemoteUser> remoteUsers = new LinkedHashMap<>();
    private volatile IRCRTCRoomEventsListener listener;
    private volatile boolean joined;

    RCRTCRoom(String roomId, String userId) {
        this.roomId = roomId;
        this.localUser = new RCRTCLocalUser(this, userId);
    }

    void join() {
        List<String> others = RongCloud.join(roomId, localUser.getUserId(), this);
        synchronized (remoteUsers) {
            for (String id : others) {
                RCRTCRemoteUser user = new RCRTCRemoteUser(id);
                user.streams.addAll(RongCloud.streams(roomId, id));
                remoteUsers.put(id, user);
            }
        }
        joined = true;
    }

    void leave() {
        joined = false;
        localUser.unpublishAll();
        RongCloud.leave(roomId, localUser.getUserId());
    }

    boolean isJoined() {
        return joined;
    }

    public String getRoomId() {
        return roomId;
    }

    public RCRTCLocalUser getLocalUser() {
        return localUser;
    }

    public List<RCRTCRemoteUser> getRemoteUsers() {
        synchronized (remoteUsers) {
            return new ArrayList<>(remoteUsers.values());
        }
    }

    public RCRTCRemoteUser getRemoteUser(String userId) {
        synchronized (remoteUsers) {
            return remoteUsers.get(userId);
        }
    }

    public void registerRoomListener(IRCRTCRoomEventsListener listener) {
        this.listener = listener;
    }

    public void sendMessage(MessageContent content, IRongCoreCallback.ISendMessageCallback callback) {
        Message message = Message.obtain(roomId, Conversation.ConversationType.RTC_ROOM, content);
        message.setSenderUserId(localUser.getUserId());
        message.setSentTime(System.currentTimeMillis());
        RCRTCEngine.getInstance().post(() -> {
            if (callback != null) {
                callback.onAttached(message);
            }
            if (!joined) {
                if (callback != null) {
                    callback.onError(message, IRongCoreEnum.CoreErrorCode.NOT_IN_ROOM);
                }
                return;
            }
            RongCloud.roomMessage(roomId, message);
            if (callback != null) {
                callback.onSuccess(message);
            }
        });
    }

    @Override
    public void joined(String userId) {
        RCRTCRemoteUser user = new RCRTCRemoteUser(userId);
        synchronized (remoteUsers) {
            remoteUsers.put(userId, user);
        }
        IRCRTCRoomEventsListener l = listener;
        if (l != null) {
            l.onUserJoined(user);
        }
    }

    @Override
    public void left(String userId) {
        RCRTCRemoteUser user;
        synchronized (remoteUsers) {
            user = remoteUsers.remove(userId);
        }
        IRCRTCRoomEventsListener l = listener;
        if (l != null && user != null) {
            l.onUserLeft(user);
        }
    }

    @Override
    public void published(String userId, List<RCRTCInputStream> streams) {
        RCRTCRemoteUser user = getRemoteUser(userId);
        if (user == null) {
            return;
        }
        synchronized (user.streams) {
            user.streams.addAll(streams);
        }
        IRCRTCRoomEventsListener l = listener;
        if (l != null) {
            l.onRemoteUserPublishResource(user, new ArrayList<>(streams));
        }
    }

    @Override
    public void unpublished(String userId, List<RCRTCInputStream> streams) {
        RCRTCRemoteUser user = getRemoteUser(userId);
        if (user == null) {
            return;
        }
        synchronized (user.streams) {
            user.streams.removeIf(s -> {
                for (RCRTCInputStream r : streams) {
                    if (r.getTag().equals(s.getTag()) && r.getMediaType() == s.getMediaType()) {
                        return true;
                    }
                }
                return false;
            });
        }
        IRCRTCRoomEventsListener l = listener;
        if (l != null) {
            l.onRemoteUserUnpublishResource(user, new ArrayList<>(streams));
        }
    }

    @Override
    public void message(Message message) {
        IRCRTCRoomEventsListener l = listener;
        if (l != null) {
            l.onReceiveMessage(message);
        }
    }
}

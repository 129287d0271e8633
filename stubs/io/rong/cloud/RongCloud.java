// Stand-in for the RongCloud service that the IM and RTC SDK stand-ins talk to: tokens, message routing and RTC rooms, in this process.
package io.rong.cloud;

import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The service side: the app's backend asks it for a user's token ({@link #issueToken}), the SDKs sign in with that
 * token, send messages through it and meet in its rooms. Users of other devices (a web page in the same room, a
 * caller) act here through the same methods the SDKs use.
 */
public final class RongCloud {

    /** A signed-in client that receives messages. */
    public interface Inbox {
        void receive(Message message);
    }

    /** A room member's client that hears the room's events. */
    public interface Peer {
        void joined(String userId);

        void left(String userId);

        void published(String userId, List<RCRTCInputStream> streams);

        void unpublished(String userId, List<RCRTCInputStream> streams);

        void message(Message message);
    }

    private static final class Member {
        final Peer peer;
        final List<RCRTCInputStream> streams = new ArrayList<>();

        Member(Peer peer) {
            this.peer = peer;
        }
    }

    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, Inbox> online = new HashMap<>();
    private static final Map<String, List<Message>> offline = new HashMap<>();
    private static final Map<String, LinkedHashMap<String, Member>> rooms = new HashMap<>();
    private static final Map<String, List<Message>> roomMessages = new HashMap<>();

    private RongCloud() {
    }

    /** Forgets every token, client, room and message. */
    public static synchronized void reset() {
        tokens.clear();
        online.clear();
        offline.clear();
        rooms.clear();
        roomMessages.clear();
    }

    public static synchronized String issueToken(String appKey, String userId) {
        String token = appKey + "@" + UUID.randomUUID();
        tokens.put(token, userId);
        return token;
    }

    /** The user a token was issued for, or null for a token this service never issued. */
    public static synchronized String userOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    public static void online(String userId, Inbox inbox) {
        List<Message> waiting;
        synchronized (RongCloud.class) {
            online.put(userId, inbox);
            waiting = offline.remove(userId);
        }
        if (waiting != null) {
            for (Message message : waiting) {
                inbox.receive(message);
            }
        }
    }

    public static synchronized void offline(String userId) {
        online.remove(userId);
    }

    public static synchronized boolean isOnline(String userId) {
        return online.containsKey(userId);
    }

    /** Sends a one-to-one message from its sender to its target; it waits while the target is offline. */
    public static void send(Message message) {
        Message delivered = copy(message);
        Inbox inbox;
        synchronized (RongCloud.class) {
            inbox = online.get(message.getTargetId());
            if (inbox == null) {
                offline.computeIfAbsent(message.getTargetId(), k -> new ArrayList<>()).add(delivered);
                return;
            }
        }
        inbox.receive(delivered);
    }

    /** Joins a room; the members already in it hear of the newcomer. Returns the ids of the others. */
    public static List<String> join(String roomId, String userId, Peer peer) {
        List<Peer> others = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        synchronized (RongCloud.class) {
            LinkedHashMap<String, Member> room = rooms.computeIfAbsent(roomId, k -> new LinkedHashMap<>());
            for (Map.Entry<String, Member> e : room.entrySet()) {
                if (!e.getKey().equals(userId)) {
                    ids.add(e.getKey());
                    if (e.getValue().peer != null) {
                        others.add(e.getValue().peer);
                    }
                }
            }
            room.put(userId, new Member(peer));
        }
        for (Peer other : others) {
            other.joined(userId);
        }
        return ids;
    }

    public static void leave(String roomId, String userId) {
        List<Peer> others = new ArrayList<>();
        synchronized (RongCloud.class) {
            LinkedHashMap<String, Member> room = rooms.get(roomId);
            if (room == null || room.remove(userId) == null) {
                return;
            }
            for (Member m : room.values()) {
                if (m.peer != null) {
                    others.add(m.peer);
                }
            }
            if (room.isEmpty()) {
                rooms.remove(roomId);
            }
        }
        for (Peer other : others) {
            other.left(userId);
        }
    }

    public static synchronized List<String> members(String roomId) {
        LinkedHashMap<String, Member> room = rooms.get(roomId);
        return room == null ? new ArrayList<>() : new ArrayList<>(room.keySet());
    }

    /** The streams a member has published, as the others subscribe to them. */
    public static synchronized List<RCRTCInputStream> streams(String roomId, String userId) {
        LinkedHashMap<String, Member> room = rooms.get(roomId);
        Member member = room == null ? null : room.get(userId);
        return member == null ? new ArrayList<>() : new ArrayList<>(member.streams);
    }

    /** A member publishes a stream with a tag and a media type; the others hear of it. */
    public static void publish(String roomId, String userId, String tag, RCRTCMediaType mediaType) {
        RCRTCInputStream stream = mediaType == RCRTCMediaType.VIDEO
                ? new RCRTCVideoInputStream(userId, tag) : new RCRTCInputStream(userId, tag, mediaType);
        List<Peer> others = new ArrayList<>();
        synchronized (RongCloud.class) {
            LinkedHashMap<String, Member> room = rooms.get(roomId);
            Member member = room == null ? null : room.get(userId);
            if (member == null) {
                throw new IllegalStateException(userId + " is not in room " + roomId);
            }
            member.streams.removeIf(s -> s.getTag().equals(tag) && s.getMediaType() == mediaType);
            member.streams.add(stream);
            for (Map.Entry<String, Member> e : room.entrySet()) {
                if (!e.getKey().equals(userId) && e.getValue().peer != null) {
                    others.add(e.getValue().peer);
                }
            }
        }
        List<RCRTCInputStream> list = new ArrayList<>();
        list.add(stream);
        for (Peer other : others) {
            other.published(userId, list);
        }
    }

    public static void unpublish(String roomId, String userId, String tag, RCRTCMediaType mediaType) {
        List<RCRTCInputStream> removed = new ArrayList<>();
        List<Peer> others = new ArrayList<>();
        synchronized (RongCloud.class) {
            LinkedHashMap<String, Member> room = rooms.get(roomId);
            Member member = room == null ? null : room.get(userId);
            if (member == null) {
                return;
            }
            for (RCRTCInputStream s : new ArrayList<>(member.streams)) {
                if (s.getTag().equals(tag) && s.getMediaType() == mediaType) {
                    member.streams.remove(s);
                    removed.add(s);
                }
            }
            for (Map.Entry<String, Member> e : room.entrySet()) {
                if (!e.getKey().equals(userId) && e.getValue().peer != null) {
                    others.add(e.getValue().peer);
                }
            }
        }
        if (!removed.isEmpty()) {
            for (Peer other : others) {
                other.unpublished(userId, removed);
            }
        }
    }

    /** A member's message to the room; the other members get it, and the room keeps it. */
    public static void roomMessage(String roomId, Message message) {
        List<Peer> others = new ArrayList<>();
        synchronized (RongCloud.class) {
            LinkedHashMap<String, Member> room = rooms.get(roomId);
            if (room == null || !room.containsKey(message.getSenderUserId())) {
                throw new IllegalStateException(message.getSenderUserId() + " is not in room " + roomId);
            }
            roomMessages.computeIfAbsent(roomId, k -> new ArrayList<>()).add(message);
            for (Map.Entry<String, Member> e : room.entrySet()) {
                if (!e.getKey().equals(message.getSenderUserId()) && e.getValue().peer != null) {
                    others.add(e.getValue().peer);
                }
            }
        }
        for (Peer other : others) {
            other.message(copy(message));
        }
    }

    /** The messages sent to a room so far, as a member that has no client here reads them. */
    public static synchronized List<Message> roomMessages(String roomId) {
        List<Message> list = roomMessages.get(roomId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** What the receiver gets: the content encoded by the sender and decoded again. */
    private static Message copy(Message message) {
        MessageContent content = message.getContent();
        MessageContent decoded;
        try {
            decoded = content.getClass().getConstructor(byte[].class).newInstance((Object) content.encode());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("message type cannot be decoded: " + content.getClass(), e);
        }
        Message copy = Message.obtain(message.getTargetId(), message.getConversationType(), decoded);
        copy.setSenderUserId(message.getSenderUserId());
        copy.setSentTime(message.getSentTime());
        return copy;
    }
}

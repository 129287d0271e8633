// Stand-in for RongCloud RTC SDK (this device's member of a room): publishes its streams to the room and subscribes to others'.
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import cn.rongcloud.rtc.base.RTCErrorCode;
import io.rong.cloud.RongCloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Publishing, unpublishing and subscribing run on the engine's worker thread and fail with
 * NotInRoom once the room is left; published streams are announced to RongCloud and listed, where
 * republishing moves a stream to the end rather than duplicating it.
 */
public class RCRTCLocalUser {
    private final RCRTCRoom room;
    private final String userId;
    private final List<RCRTCOutputStream> published = new ArrayList<>();

    RCRTCLocalUser(RCRTCRoom room, String userId) {
        this.room = room;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public List<RCRTCOutputStream> getStreams() {
        synchronized (published) {
            return new ArrayList<>(published);
        }
    }

    public RCRTCMicOutputStream getDefaultAudioStream() {
        return RCRTCEngine.getInstance().getDefaultAudioStream();
    }

    public void publishDefaultStreams(IRCRTCResultCallback callback) {
        List<RCRTCOutputStream> streams = new ArrayList<>();
        streams.add(RCRTCEngine.getInstance().getDefaultVideoStream());
        streams.add(RCRTCEngine.getInstance().getDefaultAudioStream());
        publishStreams(streams, callback);
    }

    public void publishStream(RCRTCOutputStream stream, IRCRTCResultCallback callback) {
        publishStreams(Collections.singletonList(stream), callback);
    }

    public void publishStreams(List<RCRTCOutputStream> streams, IRCRTCResultCallback callback) {
        RCRTCEngine.getInstance().post(() -> {
            if (!room.isJoined()) {
                fail(callback, RTCErrorCode.RongRTCCodeNotInRoom);
                return;
            }
            for (RCRTCOutputStream stream : streams) {
                if (stream == null) {
                    fail(callback, RTCErrorCode.RongRTCCodeParameterError);
                    return;
                }
            }
            for (RCRTCOutputStream stream : streams) {
                stream.setUserId(userId);
                synchronized (published) {
                    published.remove(stream);
                    published.add(stream);
                }
                RongCloud.publish(room.getRoomId(), userId, stream.getTag(), stream.getMediaType());
            }
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public void unpublishStream(RCRTCOutputStream stream, IRCRTCResultCallback callback) {
        unpublishStreams(Collections.singletonList(stream), callback);
    }

    public void unpublishStreams(List<RCRTCOutputStream> streams, IRCRTCResultCallback callback) {
        RCRTCEngine.getInstance().post(() -> {
            if (!room.isJoined()) {
                fail(callback, RTCErrorCode.RongRTCCodeNotInRoom);
                return;
            }
            for (RCRTCOutputStream stream : streams) {
                if (stream == null) {
                    continue;
                }
                synchronized (published) {
                    published.remove(stream);
                }
                RongCloud.unpublish(room.getRoomId(), userId, stream.getTag(), stream.getMediaType());
            }
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    /** Subscribes to streams that other members publish in this room. */
    public void subscribeStreams(List<RCRTCInputStream> streams, IRCRTCResultCallback callback) {
        RCRTCEngine.getInstance().post(() -> {
            if (!room.isJoined()) {
                fail(callback, RTCErrorCode.RongRTCCodeNotInRoom);
                return;
            }
            // A subscription only checks that RongCloud lists a stream of the same tag and media
            // type for that user, then marks it subscribed; unlike the library, no media flows.
            for (RCRTCInputStream stream : streams) {
                boolean exists = false;
                for (RCRTCInputStream s : RongCloud.streams(room.getRoomId(), stream.getUserId())) {
                    exists |= s.getTag().equals(stream.getTag()) && s.getMediaType() == stream.getMediaType();
                }
                if (!exists) {
                    fail(callback, RTCErrorCode.RongRTCCodeSubscribeNotExistResources);
                    return;
                }
            }
            for (RCRTCInputStream stream : streams) {
                stream.setSubscribed(true);
            }
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    void unpublishAll() {
        for (RCRTCOutputStream stream : getStreams()) {
            RongCloud.unpublish(room.getRoomId(), userId, stream.getTag(), stream.getMediaType());
        }
        synchronized (published) {
            published.clear();
        }
    }

    private static void fail(IRCRTCResultCallback callback, RTCErrorCode code) {
        if (callback != null) {
            callback.onFailed(code);
        }
    }
}

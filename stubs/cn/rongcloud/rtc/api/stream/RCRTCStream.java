// Stand-in for RongCloud RTC SDK (a published or subscribed media stream: owner, tag, media type).
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;

public abstract class RCRTCStream {
    String userId;
    final String tag;
    final RCRTCMediaType mediaType;

    RCRTCStream(String userId, String tag, RCRTCMediaType mediaType) {
        this.userId = userId;
        this.tag = tag;
        this.mediaType = mediaType;
    }

    public String getUserId() {
        return userId;
    }

    public String getTag() {
        return tag;
    }

    public RCRTCMediaType getMediaType() {
        return mediaType;
    }

    public String getStreamId() {
        return userId + "_" + tag;
    }

    @Override
    public String toString() {
        return getStreamId() + ":" + mediaType;
    }
}

// Stand-in for RongCloud RTC SDK (a local stream that can be published).
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;

public class RCRTCOutputStream extends RCRTCStream {

    public RCRTCOutputStream(String tag, RCRTCMediaType mediaType) {
        super(null, tag, mediaType);
    }

    /** The engine names the owner when the local user joins a room. */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}

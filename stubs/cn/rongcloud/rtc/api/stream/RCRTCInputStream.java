// Stand-in for RongCloud RTC SDK (a remote user's stream that can be subscribed).
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;

public class RCRTCInputStream extends RCRTCStream {
    private boolean subscribed;

    public RCRTCInputStream(String userId, String tag, RCRTCMediaType mediaType) {
        super(userId, tag, mediaType);
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}

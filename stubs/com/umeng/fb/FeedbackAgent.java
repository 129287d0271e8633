// Stand-in for the Umeng feedback SDK (analytics vendor service); it keeps the user info and replies on the device and sends nothing.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
    private static final Conversation DEFAULT_CONVERSATION = new Conversation();
    private static UserInfo userInfo;

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        return DEFAULT_CONVERSATION;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /** The vendor service is not reachable from here: nothing is sent. */
    public boolean updateUserInfo() {
        return false;
    }
}

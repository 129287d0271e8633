// Stand-in for the Umeng feedback SDK: a feedback conversation kept on the device.
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final List<String> replies = new ArrayList<>();

    public void addUserReply(String text) {
        replies.add(text);
    }

    /** The vendor service is not reachable from here: the replies stay on the device. */
    public void sync(Object listener) {
    }
}

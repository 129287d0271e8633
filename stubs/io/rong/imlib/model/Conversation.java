// Stand-in for RongCloud IMLib (conversation types).
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE, GROUP, CHATROOM, SYSTEM, RTC_ROOM
    }
}

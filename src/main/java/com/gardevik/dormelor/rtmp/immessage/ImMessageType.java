/*
 * Command strings carried in the "command" field of IM text messages; the queue handles only call
 * and hangUp.
 */
package com.gardevik.dormelor.rtmp.immessage;

public class ImMessageType {
    /**
     * 呼叫
     */
    public static final String COMMAND_CALL = "call";
    /**
     * 对方忙的应答
     */
    public static final String COMMAND_BUSING = "busing";
    /**
     * 挂断
     */
    public static final String COMMAND_HANGUP = "hangUp";
    /**
     * 进入房间
     */
    public static final String COMMAND_ENTER_ROOM = "enterRoom";
}

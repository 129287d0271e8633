/*
 * Request body for a turn: sender and recipient ids and names, plus the message.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.turn;

public class TurnParam {
    public String fromUserId;
    public String fromUserName;
    public String toUserId;
    public String toUserName;
    public String message;
}

/*
 * Value object for one IM command received from a remote user: a call id, the sender's user,
 * tenant and project ids and name, a room type, a reference id, a command type string, the send
 * time and a room id. Every field except roomId is fixed at construction.
 */
package com.gardevik.dormelor.rtmp.immessage;

public class Command {
    private String callId;
    private String remoteUserId;
    private String remoteUserName;
    private String remoteTenantId;
    private String remoteProjectId;
    private String roomType;
    private String refId;
    private String commandType;
    /**
     * A boxed Long, so it can be null; the listener treats a null time as never timing out.
     */
    private Long commandTime;
    private String roomId;

    /**
     * The uId argument is not stored, and getters exist only for the fields assigned here.
     */
    public Command(String callId, String remoteUserId, String remoteUserName, String remoteTenantId, String remoteProjectId, String roomType, String refId, String commandType, Long commandTime, String uId, String roomId) {
        this.callId = callId;
        this.remoteUserId = remoteUserId;
        this.remoteUserName = remoteUserName;
        this.remoteTenantId = remoteTenantId;
        this.remoteProjectId = remoteProjectId;
        this.roomType = roomType;
        this.refId = refId;
        this.commandType = commandType;
        this.commandTime = commandTime;
        this.roomId = roomId;
    }

    public String getCallId() {
        return callId;
    }

    public String getRemoteUserId() {
        return remoteUserId;
    }

    public String getRemoteUserName() {
        return remoteUserName;
    }

    public String getRemoteTenantId() {
        return remoteTenantId;
    }

    public String getRemoteProjectId() {
        return remoteProjectId;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getRefId() {
        return refId;
    }

    public String getCommandType() {
        return commandType;
    }

    public Long getCommandTime() {
        return commandTime;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * roomId is the only field that can be changed after construction.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}

package com.gardevik.dormelor.rtmp.helper.param;

/**
 * A user in a meeting room, also the body of the send-video update. retry counts this client's
 * attempts and is not sent.
 */
public class VideoUser {

    private Long userId;
    private String userName;
    private String avatarUrl;
    private String clientType;
    private String roomCode;
    private Integer muteState;
    private Boolean sendVideo;
    private Boolean toastMaster;
    private transient int retry;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public Integer getMuteState() {
        return muteState;
    }

    public void setMuteState(Integer muteState) {
        this.muteState = muteState;
    }

    public Boolean getSendVideo() {
        return sendVideo;
    }

    public void setSendVideo(Boolean sendVideo) {
        this.sendVideo = sendVideo;
    }

    public Boolean getToastMaster() {
        return toastMaster;
    }

    public void setToastMaster(Boolean toastMaster) {
        this.toastMaster = toastMaster;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    @Override
    public String toString() {
        return "VideoUser{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", clientType='" + clientType + '\'' +
                ", muteState=" + muteState +
                ", sendVideo=" + sendVideo +
                ", toastMaster=" + toastMaster +
                '}';
    }
}

package com.gardevik.dormelor.rtmp.helper.result;

import com.gardevik.dormelor.rtmp.helper.param.VideoUser;

import java.util.List;

/**
 * A meeting room as the safety service keeps it. muteState, enableFaceRecognize and
 * enableDangerIdentify are 1 for on and 0 for off.
 */
public class RongCloudRoom {

    private List<VideoUser> userList;
    private Integer muteState;
    private String roomType;
    private Long createTime;
    private Long createUserId;
    private Integer enableFaceRecognize;
    private Integer enableDangerIdentify;

    public List<VideoUser> getUserList() {
        return userList;
    }

    public void setUserList(List<VideoUser> userList) {
        this.userList = userList;
    }

    public Integer getMuteState() {
        return muteState;
    }

    public void setMuteState(Integer muteState) {
        this.muteState = muteState;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(Long createUserId) {
        this.createUserId = createUserId;
    }

    public Integer getEnableFaceRecognize() {
        return enableFaceRecognize;
    }

    public void setEnableFaceRecognize(Integer enableFaceRecognize) {
        this.enableFaceRecognize = enableFaceRecognize;
    }

    public Integer getEnableDangerIdentify() {
        return enableDangerIdentify;
    }

    public void setEnableDangerIdentify(Integer enableDangerIdentify) {
        this.enableDangerIdentify = enableDangerIdentify;
    }
}

package com.gardevik.dormelor.rtmp.helper.param;

import java.util.List;
import java.util.Map;

/**
 * Body of the mute-state update: the room and, per user, a map of userId and muteState.
 */
public class UserMuteStateParam {

    private Long projectId;
    private String roomId;
    private List<Map<String, Object>> videoUserList;

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public List<Map<String, Object>> getVideoUserList() {
        return videoUserList;
    }

    public void setVideoUserList(List<Map<String, Object>> videoUserList) {
        this.videoUserList = videoUserList;
    }
}

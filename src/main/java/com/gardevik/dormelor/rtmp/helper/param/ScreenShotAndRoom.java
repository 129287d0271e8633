/*
 * Mutable parameter holder that pairs a room id and a stored object key with the creating user's
 * id and name, an identify type, a business type and a free-text explain value. Callers fill it
 * either through the six-argument constructor or through the no-argument constructor followed by
 * setters.
 */
package com.gardevik.dormelor.rtmp.helper.param;

public class ScreenShotAndRoom {

    /**
     * Fields are package-private, so classes in the same package can read and write them directly
     * without the accessors.
     */
    String createUser;
    String createUserName;
    String ossKey;
    /**
     * Primitive int, so an unset identify type reads as 0, whereas bizType below is an Integer and
     * stays null when unset.
     */
    int identifyType;
    String roomId;
    String explain;

    Integer bizType;

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getOssKey() {
        return ossKey;
    }

    public void setOssKey(String ossKey) {
        this.ossKey = ossKey;
    }

    public int getIdentifyType() {
        return identifyType;
    }

    public void setIdentifyType(int identifyType) {
        this.identifyType = identifyType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public Integer getBizType() {
        return bizType;
    }

    public void setBizType(Integer bizType) {
        this.bizType = bizType;
    }
    public ScreenShotAndRoom() {
    }

    /**
     * The argument order puts roomId before identifyType, unlike the field order, and explain is
     * not taken here, so it stays null until setExplain is called.
     */
    public ScreenShotAndRoom(String createUser, String createUserName, String ossKey, String roomId,int identifyType,Integer bizType) {
        this.createUser = createUser;
        this.createUserName = createUserName;
        this.ossKey = ossKey;
        this.roomId = roomId;
        this.setIdentifyType(identifyType);
        this.bizType = bizType;
    }
}

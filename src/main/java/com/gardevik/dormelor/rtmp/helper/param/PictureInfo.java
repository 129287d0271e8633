package com.gardevik.dormelor.rtmp.helper.param;

/**
 * A frame sent for recognition: the room it belongs to and when it was taken.
 */
public class PictureInfo {
    private String uuid;
    private long timeStamp = System.currentTimeMillis();

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}

/*
 * Mutable record for one device channel entry; RoomAdapter shows its deviceName and colours the
 * row by checked and by selection.
 */
package com.gardevik.playlib.ysyopen;

public class Room {
    public String sourceType;
    public String deviceId;
    public String deviceName;
    public String deviceSerial;
    public String validateCode;
    public int channelNo;
    public Boolean controllable;
    public int clearFluntValue = 0;
    public Boolean checked = false;

    public Room() {
    }
}

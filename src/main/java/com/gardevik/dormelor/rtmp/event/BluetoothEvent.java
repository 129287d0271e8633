/*
 * Three Bluetooth connection states, each holding a string equal to its own constant name.
 */
package com.gardevik.dormelor.rtmp.event;

public enum BluetoothEvent {
    STATE_CONNECTED("STATE_CONNECTED"),
    STATE_DISCONNECTED("STATE_DISCONNECTED"),
    STATE_OFF("STATE_OFF")
    ;
    private String state;

    BluetoothEvent(String state) {
        this.state = state;
    }


}

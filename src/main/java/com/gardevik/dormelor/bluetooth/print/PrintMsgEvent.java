package com.gardevik.dormelor.bluetooth.print;

/**
 * A message from the Bluetooth printer to the page that started the print (EventBus). The pages
 * show {@link #msg} as a toast when {@link #type} is 2.
 */
public class PrintMsgEvent {

    public int type;
    public String msg;

    public PrintMsgEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }
}

package com.gardevik.dormelor.nfc;

/**
 * One UHF tag of a scan: its EPC, how often it was read, the latest signal strength and its TID.
 */
public class UhfCardBean {
    private String epc;
    private int valid;
    private String rssi;
    private String tid;

    public UhfCardBean(String epc, int valid, String rssi, String tid) {
        this.epc = epc;
        this.valid = valid;
        this.rssi = rssi;
        this.tid = tid;
    }

    public String getEpc() {
        return epc;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }
}

// Stand-in for the Speedata UHF SDK (com.speedata.libuhf.bean): one tag seen in an inventory.
package com.speedata.libuhf.bean;

public class SpdInventoryData {
    public String epc;
    public String rssi;
    public String tid;

    public SpdInventoryData(String epc, String rssi, String tid) {
        this.epc = epc;
        this.rssi = rssi;
        this.tid = tid;
    }
}

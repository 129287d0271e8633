// Stand-in for the Hikvision iVMS-8700 mobile SDK: the root control centre of the resource tree.
package com.hikvision.sdk.net.bean;

public class RootCtrlCenter {
    private int id;
    private String nodeType;

    public RootCtrlCenter(int id, String nodeType) {
        this.id = id;
        this.nodeType = nodeType;
    }

    public int getId() {
        return id;
    }

    public String getNodeType() {
        return nodeType;
    }
}

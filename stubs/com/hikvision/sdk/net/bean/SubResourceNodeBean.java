// Stand-in for the Hikvision iVMS-8700 mobile SDK: a node of the resource tree (centre, region or camera).
package com.hikvision.sdk.net.bean;

public class SubResourceNodeBean {
    private int id;
    private String name;
    private int nodeType;
    private String sysCode;
    private int state;

    public SubResourceNodeBean(int id, String name, int nodeType, String sysCode) {
        this.id = id;
        this.name = name;
        this.nodeType = nodeType;
        this.sysCode = sysCode;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNodeType() {
        return nodeType;
    }

    public String getSysCode() {
        return sysCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

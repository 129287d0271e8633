// Stand-in for the Hikvision iVMS-8700 mobile SDK: one page of resource tree nodes.
package com.hikvision.sdk.net.bean;

import java.util.List;

public class SubResourceParam {
    private List<SubResourceNodeBean> nodeList;

    public SubResourceParam(List<SubResourceNodeBean> nodeList) {
        this.nodeList = nodeList;
    }

    public List<SubResourceNodeBean> getNodeList() {
        return nodeList;
    }
}

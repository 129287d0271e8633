package com.huawei.idea.ideasharesdk.object;

/**
 * What to discover: the projection code shown on the room device, search attributes and a delay.
 */
public class DiscoverInfo {
    private String tag;
    private String searchAttr;
    private int delayMs;

    public DiscoverInfo() {
    }

    public DiscoverInfo(String tag, String searchAttr, int delayMs) {
        this.tag = tag;
        this.searchAttr = searchAttr;
        this.delayMs = delayMs;
    }

    public String getTag() {
        return tag;
    }

    public String getSearchAttr() {
        return searchAttr;
    }

    public int getDelayMs() {
        return delayMs;
    }
}

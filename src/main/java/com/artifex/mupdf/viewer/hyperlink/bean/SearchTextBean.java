/*
 * Pairs a searched text with the rectangles where it sits in the PDF and the hotspot id it belongs
 * to. It has plain getters and setters with no checks, so each field stays null until it is set.
 */
package com.artifex.mupdf.viewer.hyperlink.bean;

import android.graphics.RectF;

import java.util.List;

public class SearchTextBean {


    private String searchText; //搜索的文本

    private List<RectF> rectFs; //搜索的文本相应的pdf里的位置

    private String hotpointId; //热点id

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public List<RectF> getRectFs() {
        return rectFs;
    }

    public void setRectFs(List<RectF> rectFs) {
        this.rectFs = rectFs;
    }

    public String getHotpointId() {
        return hotpointId;
    }

    public void setHotpointId(String hotpointId) {
        this.hotpointId = hotpointId;
    }


}

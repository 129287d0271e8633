/*
 * Serializable holder for one document's link data: its URLs, link numbers, file hotspot
 * rectangles, search words and a tracking payload. getLinkIds takes ids from the link_no items
 * when there are any, else from the list passed to setLinkIds, else returns a new empty list.
 * Hotspot coordinates are divided by 5 when read, and the width and height getters return the
 * right and bottom edges, not sizes.
 */
package com.artifex.mupdf.viewer.hyperlink.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HyperLinkBean implements Serializable{
    public String url;
    public String id;
    public String name;

    public List<LinkNoItem> link_no;

    public List<FileHotItem> fileHotList;

    public String fileHotUrl;
    public String searchUrl;
    public List<String> searchWords;

    /**
     * Ids keep link_no order. A non-empty link_no wins over linkIds, and a new list is built on
     * each call, so editing the result leaves link_no unchanged.
     */
    public List<String> getLinkIds() {
        if (link_no != null && link_no.size() > 0){
            List<String> dataList = new ArrayList<>();
            for (LinkNoItem temp : link_no){
                dataList.add(temp.link_no);
            }
            return dataList;
        }else if (linkIds != null){
            return linkIds;
        }else {
            return new ArrayList<>();
        }
    }

    public void setLinkIds(List<String> linkIds) {
        this.linkIds = linkIds;
    }

    private List<String> linkIds;

    public String trackingUrl;
    // 需要上报的数据
    public Map<String, Object> trackingData;



    public static class LinkNoItem implements Serializable{
        public String link_no;
    }

    public static class FileHotItem implements Serializable{
        public String link_file_id;
        private float pos_x;
        private float pos_y;
        private float pos_w;
        private float pos_h;

        /**
         * Stored values are divided by 5 on read, so a pos_x of 100 gives 20.
         */
        public float getPos_x() {
            return pos_x / 5;
        }

        public float getPos_y() {
            return pos_y / 5;
        }

        /**
         * Returns the right edge, not a width: pos_x 100 and pos_w 50 give (100 + 50) / 5 = 30.
         */
        public float getPos_w() {
            return (pos_x + pos_w)/5;
        }

        /**
         * Returns the bottom edge in the same way: pos_y plus pos_h, divided by 5.
         */
        public float getPos_h() {
            return (pos_y + pos_h)/5;
        }
    }


}

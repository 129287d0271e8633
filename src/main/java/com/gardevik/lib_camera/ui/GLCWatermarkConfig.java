/*
 * Holds one page of watermark template records with paging counters and a local query time, and
 * builds the watermark page URL by joining the current service URL with a fixed relative path.
 */
package com.gardevik.lib_camera.ui;

import com.gardevik.http.HttpManager;
import com.gardevik.lib_camera.widget.watermark.WatermarkEntity;
import com.gardevik.utils.UrlUtil;

import java.io.Serializable;
import java.util.List;

public class GLCWatermarkConfig implements Serializable {

    private static final long serialVersionUID = 0L;

    /**
     * A shared instance whose fields all keep their defaults: null Integers and list, and a zero
     * query time.
     */
    public static GLCWatermarkConfig ERROR = new GLCWatermarkConfig();

    public Integer currentPage;

    public long localLastQueryTime;

    public List<WatermarkEntity> records;

    public Integer recordTotal;

    public Integer totalPage;

    /**
     * The URL is built on each call, so it follows whatever service URL HttpManager holds at that
     * moment.
     */
    public static String getMarkUrl() {
        return UrlUtil.concat(HttpManager.getInstance().getServiceUrl(), "mobile-apps/watermark/");
    }

}

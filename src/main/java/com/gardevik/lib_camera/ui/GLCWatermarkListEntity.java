/*
 * Holds one page of watermark records from a paged query, plus a local timestamp of the last
 * query. ERROR is a shared empty instance, and getMarkUrl builds a file URL to index.html inside
 * the locally cached watermark package.
 */
package com.gardevik.lib_camera.ui;

import com.gardevik.lib_camera.utils.CameraCacheUtils;
import com.gardevik.lib_camera.widget.watermark.WatermarkEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 水印列表分页数据
 **/
public class GLCWatermarkListEntity implements Serializable {
    private static final long serialVersionUID = 0L;
    public List<WatermarkEntity> records;
    public Integer totalPage;
    public Integer recordTotal;
    public Integer currentPage;
    public static GLCWatermarkListEntity ERROR = new GLCWatermarkListEntity();

    /**
     * 记录水印上次查询时间
     */
    public long localLastQueryTime;

    /**
     * 水印包中 index.html 的本地地址
     */
    public static String getMarkUrl() {
        return "file://"+CameraCacheUtils.getUrlOfWatermarkPackage() + "/index.html";
    }
}

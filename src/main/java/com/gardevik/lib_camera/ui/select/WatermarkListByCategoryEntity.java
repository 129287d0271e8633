/*
 * Holds one category's id and name together with the watermarks listed under it.
 */
package com.gardevik.lib_camera.ui.select;

import com.gardevik.lib_camera.widget.watermark.WatermarkEntity;

import java.util.List;

public class WatermarkListByCategoryEntity {
    public String categoryId;
    public String categoryName;
    public List<WatermarkEntity> watermarkDTOList;
}

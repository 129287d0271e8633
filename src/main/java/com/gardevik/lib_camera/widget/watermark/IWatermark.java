/*
 * Declares how a watermark view is configured: opacity, pixel size, template id, changed items,
 * and style overrides for transparency, scale and colour.
 */
package com.gardevik.lib_camera.widget.watermark;

import java.util.List;

public interface IWatermark {

    void setAlpha(float alpha);

    void setSize(int width, int height);

    void setTemplateId(Long templateId);

    void changeItem(List<WatermarkChangeItem> items);

    void setStyle(Float transparency, Float scale, String color);

}

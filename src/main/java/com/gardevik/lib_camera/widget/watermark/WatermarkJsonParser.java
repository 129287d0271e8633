/*
 * Builds the JSON string used for rendering a watermark: the layout config and type, style values
 * resolved through the style getters, and the checked items converted with Gson.
 */
package com.gardevik.lib_camera.widget.watermark;

import com.gardevik.utils.GsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 水印转JSON帮助类
 */
public class WatermarkJsonParser {

    private static final String TAG = "WatermarkJsonParser";

    /**
     * The layout and style blocks are left out when null. A JSONException is printed, and the keys
     * put so far are still returned.
     */
    public static String watermarkToRenderInfo(WatermarkEntity watermark) {
        JSONObject renderInfoObj = new JSONObject();
        try {
            if (watermark.watermarkLayoutDto != null) {
                // canvasConfig goes in as a string, without being parsed as JSON.
                renderInfoObj.put("watermarkTemplateConfig", watermark.watermarkLayoutDto.canvasConfig);
                renderInfoObj.put("watermarkTemplateType", watermark.watermarkLayoutDto.styleType);
            }

            if (watermark.watermarkTemplateStyleDTO != null) {
                JSONObject styleObj = new JSONObject();
                styleObj.put("themeColor", watermark.watermarkTemplateStyleDTO.getColor());
                styleObj.put("opacity", watermark.watermarkTemplateStyleDTO.getTransparency());
                // On Android, putting a null value removes the key, so a missing width is simply
                // absent.
                styleObj.put("width", watermark.watermarkTemplateStyleDTO.getWidth());
                styleObj.put("iconUrl", watermark.watermarkTemplateStyleDTO.getIconUrl());
                renderInfoObj.put("watermarkStyle", styleObj);
            }

            String itemJsonStr = GsonUtils.toJson(watermark.getWatermarkChangeList());
            renderInfoObj.put("watermarkItemList", new JSONArray(itemJsonStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return renderInfoObj.toString();
    }
}

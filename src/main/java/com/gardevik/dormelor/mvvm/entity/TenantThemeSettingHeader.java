/*
 * Watermark settings kept in private fields without setters; the watermark counts as open only
 * when watermarkSwitch is 1 and watermarkScopeType is 0, and both default to 0.
 */
package com.gardevik.dormelor.mvvm.entity;

public class TenantThemeSettingHeader {

    private int watermarkSwitch = 0;
    private int watermarkScopeType = 0;
    private String watermarkTemplate;

    public boolean isOpenWatermark() {
        return watermarkSwitch == 1 && isAllShow();
    }

    public boolean isAllShow() {
        return watermarkScopeType == 0;
    }

    public String getWatermarkTemplateId() {
        return watermarkTemplate;
    }

}

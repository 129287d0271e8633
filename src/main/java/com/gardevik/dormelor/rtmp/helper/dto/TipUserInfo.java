/*
 * Pairs a tip type with its description; both are set in the constructor and can be replaced later
 * through the setters, with no checks on either value.
 */
package com.gardevik.dormelor.rtmp.helper.dto;

public class TipUserInfo {
    /**
     * 提醒用户的类别
     */
    private String tipType;
    /**
     * 提醒用户的描述
     */
    private String description;

    public TipUserInfo(String tipType, String description) {
        this.tipType = tipType;
        this.description = description;
    }

    public String getTipType() {
        return tipType;
    }

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

/*
 * Holds a scan result whose m field has a default value when read.
 */
package com.gardevik.dormelor.mvvm.entity;

import android.text.TextUtils;

public class BaseScanResultEntity {

    public String s;
    public String e;
    private String m;
    public String t;

    /**
     * An unset or empty m reads as "call_app".
     */
    public String getM() {
        return TextUtils.isEmpty(m) ? "call_app" : m;
    }

    public void setM(String m) {
        this.m = m;
    }
}

/*
 * Records the device manufacturer, model, Android release and SDK level from Build when it is
 * constructed, along with the creation time formatted as yyyy-MM-dd HH:mm:ss. The device fields
 * have getters and setters; happenTime has neither.
 */
package com.gardevik.dormelor.rtmp.leancloud.pojo;

import android.os.Build;

import com.gardevik.dormelor.utils.DateUtils;

import java.util.Date;

public class MachineInfo {

    String manufacturer; //手机品牌
    String model;//手机型号
    String sysversion;//系统版本
    int sdkversion;//SDK版本号
    /**
     * Moment of construction as a formatted string.
     */
    String happenTime;

    public MachineInfo() {
        // Any exception is only printed. Fields set before the failure keep their values and the
        // rest stay null or 0. If the date formatting throws first, no Build values are stored.
        try {
            this.happenTime = DateUtils.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
            String model = Build.MODEL;
            String phoneBrand = Build.MANUFACTURER;
            this.setManufacturer(phoneBrand);
            this.setModel(model);
            String version = Build.VERSION.RELEASE;
            int appversion = Build.VERSION.SDK_INT;
            this.setSysversion(version);
            this.setSdkversion(appversion);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getSysversion() {
        return sysversion;
    }

    public void setSysversion(String sysversion) {
        this.sysversion = sysversion;
    }

    public int getSdkversion() {
        return sdkversion;
    }

    public void setSdkversion(int sdkversion) {
        this.sdkversion = sdkversion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}

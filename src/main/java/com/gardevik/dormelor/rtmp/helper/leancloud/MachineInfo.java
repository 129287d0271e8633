/*
 * Records when and on which device something happened: construction stamps the local time as
 * "yyyy-MM-dd HH:mm" and copies the model, manufacturer, OS release and SDK level from
 * android.os.Build through the setters.
 */
package com.gardevik.dormelor.rtmp.helper.leancloud;

import java.util.Date;

public class MachineInfo {
    String happenTime;
    String model;
    String manufacturer;
    int sdkversion;
    String sysversion;

    /**
     * All steps share one try, so if one throws, the fields not yet assigned stay null or 0 and
     * the exception is only printed.
     */
    public MachineInfo(){
        try {
            happenTime = getDateString();
            String model = android.os.Build.MODEL; // 手机型号
            String manufacturer = android.os.Build.MANUFACTURER;
            setManufacturer(manufacturer);
            setModel(model);

            String sysVersion = android.os.Build.VERSION.RELEASE;// 系统版本
            int sdkVersion = android.os.Build.VERSION.SDK_INT;

            setSysversion(sysVersion);
            setSdkversion(sdkVersion);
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

    /**
     * Adds 1900 to the year and 1 to the zero-based month from the Date getters; hours run from 0
     * to 23, and only month, day, hour and minute are padded.
     */
    private String getDateString() {
        String dataString = "";
        Date date = new Date();
        int year = date.getYear() + 1900;
        int month = date.getMonth() + 1;
        int day = date.getDate();
        int hour = date.getHours();
        int minute = date.getMinutes();
        dataString += year + "-";
        dataString += twoChar(month) + "-";
        dataString += twoChar(day) + " ";
        dataString += twoChar(hour) + ":";
        dataString += twoChar(minute);
        return dataString;
    }

    /**
     * Pads values below 10 with one leading zero, so 7 gives "07" and 12 stays "12".
     */
    private String twoChar(int num) {
        return num >= 10 ? "" + num : "0" + num;
    }
}

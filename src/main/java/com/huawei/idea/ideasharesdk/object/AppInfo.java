/*
 * Holds an app id and an executable path, both checked on every assignment, plus an optional log
 * setting.
 */
package com.huawei.idea.ideasharesdk.object;

import java.security.InvalidParameterException;

public class AppInfo {

    private String appid;

    private String exepath;

    private LogInfo logInfo;

    /**
     * 构造函数
     *
     * @param appid 应用id
     * @param exepath 应用的执行路径
     */
    public AppInfo(String appid, String exepath) {
        // If either string is null, empty or over 128 characters, an unchecked
        // InvalidParameterException is thrown; for example, a 129-character path is rejected.
        if (!isValidStr(appid) || !isValidStr(exepath)) {
            throw new InvalidParameterException("invalid parameters...");
        }
        this.appid = appid;
        this.exepath = exepath;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        if (!isValidStr(appid)) {
            throw new InvalidParameterException("invalid parameters...");
        }
        this.appid = appid;
    }

    public String getExepath() {
        return exepath;
    }

    public void setExepath(String exepath) {
        if (!isValidStr(exepath)) {
            throw new InvalidParameterException("invalid parameters...");
        }
        this.exepath = exepath;
    }

    public LogInfo getLogInfo() {
        return logInfo;
    }

    /**
     * Unlike the two strings, this value is not validated and may be null.
     */
    public void setLogInfo(LogInfo logInfo) {
        this.logInfo = logInfo;
    }

    // 判断字符串是否合法
    private boolean isValidStr(String str) {
        // Length counts UTF-16 chars: 128 passes, while 0 and 129 fail.
        return str != null && str.length() != 0 && str.length() <= 128;
    }
}

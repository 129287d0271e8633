/*
 * Carries the name of the device a connection reached, as a single get/set field.
 */
package com.huawei.idea.ideasharesdk.object;

/**
 * The device a connection reached.
 */
public class ConnectResult {
    private String devName;

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }
}

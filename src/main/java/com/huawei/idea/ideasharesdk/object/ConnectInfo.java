/*
 * Holds a discovered device's connection data as plain get/set fields: a password, an address
 * count and an address array; nothing ties addressNum to the array's length, so callers keep the
 * two consistent.
 */
package com.huawei.idea.ideasharesdk.object;

/**
 * Where to connect: the discovered device's password and addresses.
 */
public class ConnectInfo {
    private String password;
    private int addressNum;
    private String[] addressArray;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getAddressNum() {
        return addressNum;
    }

    public void setAddressNum(int addressNum) {
        this.addressNum = addressNum;
    }

    public String[] getAddressArray() {
        return addressArray;
    }

    public void setAddressArray(String[] addressArray) {
        this.addressArray = addressArray;
    }
}

/*
 * Plain holder for a discovery answer: a password, an address count and an address array.
 */
package com.huawei.idea.ideasharesdk.object;

import java.util.Arrays;

public class DiscoverResult {

    private String password;

    private int addressNum;

    private String[] addressArray;

    /**
     * addressNum is not checked against addressArray.length, and the array is kept by reference,
     * so later changes to it show through the getter.
     */
    public DiscoverResult(String password, int addressNum, String[] addressArray) {
        this.password = password;
        this.addressNum = addressNum;
        this.addressArray = addressArray;
    }

    public DiscoverResult() {
    }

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

    @Override
    public String toString() {
        // Arrays.toString lists the elements, or prints null when no array was set.
        return "DiscoverResult{"
                + "password='" + password + '\''
                + ", addressNum=" + addressNum
                + ", addressArray=" + Arrays.toString(addressArray)
                + '}';
    }
}

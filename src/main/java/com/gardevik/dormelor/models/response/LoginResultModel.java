/*
 * Result carrying a ticket and a nested holder with one data string.
 */
package com.gardevik.dormelor.models.response;

public class LoginResultModel extends BaseResultModel {

    public String ticket;

    public LoginData data;

    public static class LoginData {
        public String data;
    }
}

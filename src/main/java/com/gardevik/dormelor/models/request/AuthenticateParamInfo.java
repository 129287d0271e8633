/*
 * Four public string fields holding type, data, salt and device id.
 */
package com.gardevik.dormelor.models.request;

public class AuthenticateParamInfo {
    public String type;
    public String data;
    public String salt;
    public String deviceId;
}

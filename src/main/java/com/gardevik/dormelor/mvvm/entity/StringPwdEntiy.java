/*
 * Response wrapper where success means a zero code or a true success flag, and the message falls
 * back to errorMsg when message is empty.
 */
package com.gardevik.dormelor.mvvm.entity;

import android.text.TextUtils;

public class StringPwdEntiy {

    public boolean success;
    public String data;

    public Integer code;

    private String message;
    private String errorMsg;

    public boolean isSuccess() {
        return code != null && code == 0 || success;
    }

    public String getMessage() {
        return TextUtils.isEmpty(message) ? errorMsg : message;
    }

}

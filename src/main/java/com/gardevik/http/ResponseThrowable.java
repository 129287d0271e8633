/*
 * Carries a failure's cause and a numeric code. The constructor does not set the public message
 * field; callers fill it in.
 */
package com.gardevik.http;

/**
 * 统一的网络异常：code 见 ExceptionHandle.ERROR，message 为可显示的说明
 */
public class ResponseThrowable extends Exception {

    public int code;
    public String message;

    public ResponseThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}

/*
 * A server reply envelope. isSuccess treats a missing (null) success flag as failure.
 */
package com.gardevik.http;

/**
 * 通用响应体：是否成功、错误码与错误信息、数据
 */
public class BaseResponse<T> {
    public Boolean success;
    public String errorCode;
    public String errorMsg;
    public T data;

    public boolean isSuccess() {
        return success != null && success;
    }
}

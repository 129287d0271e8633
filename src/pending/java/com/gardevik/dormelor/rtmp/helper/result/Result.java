package com.gardevik.dormelor.rtmp.helper.result;

/**
 * Envelope of the safety service's answers: whether the call succeeded, its message and its data.
 */
public class Result<T> {

    private Boolean success;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success != null && success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

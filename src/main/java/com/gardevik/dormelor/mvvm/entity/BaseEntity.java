/*
 * A generic response envelope with a code, messages, a success flag and a typed data payload.
 */
package com.gardevik.dormelor.mvvm.entity;

public class BaseEntity<T> {
    public static BaseEntity ERROR = new BaseEntity();
    public Integer code;
    public String errorMsg;
    public String message;
    public T data;
    public boolean success;

    /**
     * Returns the single shared ERROR instance for any T without a type check, so any change made
     * to it is seen by every caller.
     */
    public static <T> BaseEntity<T> error() {
        return ERROR;
    }
}

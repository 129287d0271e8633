/*
 * An error body holding only a message and a numeric code.
 */
package com.gardevik.dormelor.mvvm.entity;

public class BaseErrorEntity {

    public String message;
    public int code;
}

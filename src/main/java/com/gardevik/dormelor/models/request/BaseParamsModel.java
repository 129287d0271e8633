package com.gardevik.dormelor.models.request;

/**
 * base entity, only some fields that the sever request parameters
 */
public abstract class BaseParamsModel {
    /**
     * Subclasses inherit both payload fields; either may be left null.
     */
    public String data;//加密数据
    public String data1;//未加密数据
}

/*
 * Holds a tenant id and an intranet flag; ERROR is a shared instance left at default values.
 */
package com.gardevik.dormelor.mvvm.net.entity;

public class V2ServiceConfigEntity {

    public String ensTenantId;

    public boolean intranet;

    public static V2ServiceConfigEntity ERROR = new V2ServiceConfigEntity();
}

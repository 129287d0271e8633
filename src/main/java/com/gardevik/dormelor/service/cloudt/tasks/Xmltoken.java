/*
 * Plain data holder of four public String fields, success included.
 */
package com.gardevik.dormelor.service.cloudt.tasks;

public class Xmltoken {
    public String parameters;
    public String success;
    public String errorCode;
    public String errorMessage;
}

/*
 * Holds one public name field and has no behaviour of its own.
 */
package com.gardevik.dormelor.models.cloudt;

public class ImageOperationBean {
    public String name;
}

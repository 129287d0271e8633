/*
 * Supplies a value of type T on each call, taking no arguments.
 */
package com.gardevik.dormelor.rtmp.utils.interfas;

public interface MySupplier<T> {
    T get();
}

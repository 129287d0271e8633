/*
 * Callback that receives one value of type T and returns nothing.
 */
package com.gardevik.dormelor.rtmp.utils.interfas;

public interface MyConsumer<T> {
    void accept(T value);
}

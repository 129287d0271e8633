/*
 * Callback that maps one argument of type T to a result of type R.
 */
package com.gardevik.dormelor.rtmp.utils.interfas;

public interface MyFunctionTr<T, R> {
    R function(T t);
}

/*
 * Callback that takes no argument and returns a result of type R.
 */
package com.gardevik.dormelor.rtmp.utils.interfas;

public interface MyFunctionR<R> {
    R function();
}

/*
 * Value-returning callback; BindingCommand uses a Boolean one as its gate.
 */
package com.gardevik.binding.command;

public interface BindingFunction<T> {
    T call();
}

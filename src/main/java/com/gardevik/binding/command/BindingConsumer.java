/*
 * Callback taking one parameter, used by BindingCommand.execute(T).
 */
package com.gardevik.binding.command;

public interface BindingConsumer<T> {
    public void call(T parameter);
}

/*
 * Callback with no argument and no result, run by BindingCommand.execute().
 */
package com.gardevik.binding.command;

/**
  *
  * BindingCommand 绑定没有返回值
  */
public interface BindingAction {
    void call();
}

/*
 * Wraps either a no-argument action or a one-argument consumer, optionally gated by a Boolean
 * predicate checked on every execute call. Each execute overload runs only its own kind of target,
 * so execute() on a consumer-built command does nothing, and execute(T) on an action-built one
 * does nothing too.
 */
package com.gardevik.binding.command;

public class BindingCommand<T> {
    private BindingAction execute;
    private BindingFunction<Boolean> canExecute0;
    private BindingConsumer<T> consumer;

    public BindingCommand(BindingAction execute) {
        this.execute = execute;
    }

    public BindingCommand(BindingConsumer<T> execute){
        this.consumer = execute;
    }

    public BindingCommand(BindingAction execute, BindingFunction<Boolean> canExecute0) {
        this.execute = execute;
        this.canExecute0 = canExecute0;
    }

    public BindingCommand(BindingConsumer<T> execute, BindingFunction<Boolean> canExecute0) {
        this.consumer = execute;
        this.canExecute0 = canExecute0;
    }

    public void execute() {
        if (execute != null && canExecute0()) {
            execute.call();
        }
    }

    public void execute(T parameter) {
        if(consumer != null && this.canExecute0()){
            consumer.call(parameter);
        }
    }

    /**
     * With no predicate the command may always run.
     */
    private boolean canExecute0() {
        if (canExecute0 == null) {
            return true;
        }
        return canExecute0.call();
    }
}

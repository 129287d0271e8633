package com.gardevik.binding.viewadapter.view;

import android.view.View;

import androidx.databinding.BindingAdapter;

import com.gardevik.binding.command.BindingCommand;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * View 适配器: click and focus commands
 */
public class ViewAdapter {

    /**
     * Clicks within this many seconds of the last one are dropped (unless isThrottleFirst is false).
     */
    public static final int CLICK_INTERVAL = 1;

    /**
     * @param isThrottleFirst false: every click runs the command
     */
    @BindingAdapter(value = {"onClickCommand", "isThrottleFirst"}, requireAll = false)
    public static void onClickCommand(View view, final BindingCommand clickCommand, final boolean isThrottleFirst) {
        if (clickCommand == null) {
            view.setOnClickListener(null);
            return;
        }
        if (isThrottleFirst) {
            RxView.clicks(view)
                    .throttleFirst(CLICK_INTERVAL, TimeUnit.SECONDS)
                    .subscribe(o -> clickCommand.execute());
        } else {
            view.setOnClickListener(v -> clickCommand.execute());
        }
    }

    @BindingAdapter({"onFocusChangeCommand"})
    public static void onFocusChangeCommand(View view, final BindingCommand<Boolean> onFocusChangeCommand) {
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (onFocusChangeCommand != null) {
                onFocusChangeCommand.execute(hasFocus);
            }
        });
    }
}

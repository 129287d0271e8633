/*
 * Binds a textChanged command to an EditText, so that each text change sends the whole new text to
 * the command. A static weak map keeps one watcher per EditText, so binding again replaces the old
 * watcher instead of adding another.
 */
package com.gardevik.binding.viewadapter.edittext;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Map;
import java.util.WeakHashMap;

import androidx.databinding.BindingAdapter;

import com.gardevik.binding.command.BindingCommand;

/**
 * EditText 适配器: the text after each change goes to the command.
 */
public class ViewAdapter {

    /**
     * Weak keys let an EditText that is no longer referenced be collected along with its entry.
     * The map has no locking of its own.
     */
    private static final Map<EditText, TextWatcher> sTextWatchers = new WeakHashMap<>();

    @BindingAdapter(value = {"textChanged"}, requireAll = false)
    public static void addTextChangedListener(EditText editText, final BindingCommand<String> textChanged) {
        // Removing the previous watcher first means that repeated bindings leave one listener, not
        // one per bind.
        TextWatcher oldWatcher = sTextWatchers.remove(editText);
        if (oldWatcher != null) {
            editText.removeTextChangedListener(oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // A null command still installs a watcher, which then does nothing.
                if (textChanged != null) {
                    textChanged.execute(text.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        editText.addTextChangedListener(watcher);
        sTextWatchers.put(editText, watcher);
    }
}

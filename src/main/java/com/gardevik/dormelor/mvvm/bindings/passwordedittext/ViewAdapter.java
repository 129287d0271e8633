/*
 * Provides two-way data binding of android:text for PasswordEditText. The binding writes text
 * through setTextValue, reads it back through getDataName, and learns of user edits through the
 * watcher that setListener installs.
 */
package com.gardevik.dormelor.mvvm.bindings.passwordedittext;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;

import com.gardevik.dormelor.mvvm.widget.PasswordEditText;

public class ViewAdapter {
    @BindingAdapter("android:text")
    public static void setTextValue(PasswordEditText editText, String textValue) {
        editText.setText(textValue);
    }

    @InverseBindingAdapter(attribute = "android:text", event = "android:textAttrChanged")
    public static String getDataName(PasswordEditText editText) {
        return editText.getText();
    }

    @BindingAdapter(value = {"android:textAttrChanged"})
    public static void setListener(PasswordEditText editText, final InverseBindingListener listener) {
        // A one-element array lets the anonymous watcher update the last value it reported. It
        // starts empty, so the first non-empty text triggers a notification.
        final String[] text = {""};
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The binding is notified only when the text differs from the last reported value,
                // so a change that leaves the content the same does not trigger it again.
                if (!text[0].equals(s.toString())) {
                    listener.onChange();
                    text[0] = s.toString();
                }
            }
        });
    }
}

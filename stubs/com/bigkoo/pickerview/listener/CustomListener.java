// Stand-in for Android-PickerView: CustomListener (wires up the views of a custom picker layout).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}

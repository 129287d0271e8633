package com.gardevik.dormelor.general.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch of the V1 setting rows: the row's click opens or closes it, and it shows its
 * state by its colour.
 */
public class EaseSwitchButton extends View {
    private static final int COLOR_OPEN = Color.parseColor("#1E6FD9");
    private static final int COLOR_CLOSE = Color.parseColor("#CCCCCC");
    private boolean switchOpen;

    public EaseSwitchButton(Context context) {
        this(context, null);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(COLOR_CLOSE);
    }

    public void openSwitch() {
        switchOpen = true;
        setBackgroundColor(COLOR_OPEN);
    }

    public void closeSwitch() {
        switchOpen = false;
        setBackgroundColor(COLOR_CLOSE);
    }

    public boolean isSwitchOpen() {
        return switchOpen;
    }
}
